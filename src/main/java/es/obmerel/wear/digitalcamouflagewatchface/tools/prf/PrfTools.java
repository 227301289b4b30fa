/*
 * Preference keys for internal screen values, each paired with an int default; every key string
 * equals its constant's name.
 */
package es.obmerel.wear.digitalcamouflagewatchface.tools.prf;

// Clase con las preferencias usadas internamente
public class PrfTools {

    // Dimensiones de la pantalla
    public static final String CTRSCRN_HSCRN         = "CTRSCRN_HSCRN";
    /**
     * A -1 default, passed as valorDef to CacheTools.getPar, comes back while nothing is stored
     * under that key.
     */
    public static final int CTRSCRN_HSCRN_PRD        = -1;
    public static final String CTRSCRN_WSCRN         = "CTRSCRN_WSCRN";
    public static final int CTRSCRN_WSCRN_PRD        = -1;
    public static final String CTRSCRN_ESREDONDO     = "CTRSCRN_ESREDONDO";
    public static final int CTRSCRN_ESREDONDO_PRD    = -1;

}
