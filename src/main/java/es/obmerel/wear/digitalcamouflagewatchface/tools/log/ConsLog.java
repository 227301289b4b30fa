package es.obmerel.wear.digitalcamouflagewatchface.tools.log;

//Constantes para la salida del LOG
public class ConsLog {

    // Prefijo dentro de los logs de la aplicación
    final static String TAG = "MCWF";

    /**
     * Each fragment starts and ends with a space so it can be concatenated straight between other
     * log text without adding separators.
     */
    final public static String ACTION       = " ACTION: ";
    final public static String NULL         = " NULL ";
    final public static String DESPIERTA    = " DESPIERTA DESDE RELOJ ";
    final public static String INSTNEW      = " INST NEW: ";
    final public static String UNINST       = " UNINST: ";
    final public static String ERRINSTNEW   = " ERR INST NEW PKG ";
    final public static String ERRUNINST    = " ERR UNINST PKG ";
    final public static String BATRECV      = " BATERIA RECIVIDA:  ";

}
