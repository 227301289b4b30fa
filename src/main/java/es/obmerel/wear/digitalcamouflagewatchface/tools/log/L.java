package es.obmerel.wear.digitalcamouflagewatchface.tools.log;

// Clase usada para las salidas de LOG de la aplicación (sin salida en esta versión)
public class L {

    /**
     * Both methods discard the message, though callers still build the string argument.
     */
    public static void i(String msg) {
    }

    public static void e(String msg) {
    }

}
