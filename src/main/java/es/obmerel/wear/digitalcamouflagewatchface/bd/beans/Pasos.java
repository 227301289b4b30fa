/*
 * One daily row of the steps table; id -999 marks a bean not loaded from it.
 */
package es.obmerel.wear.digitalcamouflagewatchface.bd.beans;

/**
 * Bean para los pasos
 *
 */
public class Pasos {

    public int id = -999;

    public long fecha;

    public int pasos = 0;

    public float distancia;

    public int calorias;

    public int objetivo;

}
