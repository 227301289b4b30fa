/*
 * Aggregate result for a date range, where -1 means a field was never filled.
 */
package es.obmerel.wear.digitalcamouflagewatchface.bd.beans;

public class InfoPasos {
    public long totalPasos = -1;
    public float mediaPasos = -1f;
    public long totalKcal = -1;
    public float mediaKcal = -1f;
    public long totalDist = -1;
    public float mediaDist = -1f;
}
