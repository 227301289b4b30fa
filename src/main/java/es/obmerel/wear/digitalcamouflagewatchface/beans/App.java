package es.obmerel.wear.digitalcamouflagewatchface.beans;

/**
 * <b>Clase que representa a cada App.</b><br/>
 */
public class App {
    public String paquete;
    public String nombre;
    /**
     * Usage count and favourite flag; a newly installed app starts with both at 0.
     */
    public int usos;
    public int favorito;

}
