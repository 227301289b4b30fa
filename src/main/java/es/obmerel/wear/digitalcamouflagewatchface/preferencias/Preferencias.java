/*
 * Collects string constants for stored settings, among them the name of a private
 * shared-preferences file. Its one method clears the two step-goal alert flags in that file.
 */
package es.obmerel.wear.digitalcamouflagewatchface.preferencias;

import android.content.Context;

public class Preferencias {
    //PREFERENCIAS
    public static final String PF_TIPO_ALERTA_DEX = "TIPOALERTADEX";
    public static final String PF_TIPO_ALERTA_OBJETIVO_PASOS = "TIPOALERTAOBJETIVO";
    public static final String PF_ALERTA_OBJETIVO_PASOS = "ALERTAOBJETIVO";
    public static final String PF_TIPO_BACK = "TIPOBACK";
    public static final String PF_TIPO_AGUJAS = "TIPOAGUJAS";
    public static final String PF_CARD_PEEK_MODE = "CARDPEEKMODE";

    /**
     * This is the file name passed to getSharedPreferences in Context.MODE_PRIVATE;
     * ComprListaAppsATask also reads its PRFCAJONORDENACION flag from this file.
     */
    public static final String PREFERENCIAS = "preferences";

    public static final String TIME_OUT_SCREEN = "timeOutPantalla";

    public static final String COLOR_FONDO = "colorFondo";
    public static final String COLOR_FONDOB = "colorFondob";
    public static final String MES_ACTUAL = "mesActual";
    public static final String DIA_ACTUAL = "diaActual";
    public static final String PASOS_ACTUALES = "pasosActuales";
    public static final String PASOS_OBJETIVO = "pasosObjetivo";
    /**
     * These two keys hold booleans; flushXmlReinicio writes false to both of them in a single
     * edit.
     */
    public static final String PASOS_CASI_CUMPLIDO = "pasosObjetivo01";
    public static final String PASOS_CUMPLIDO = "pasosObjetivo02";
    public static final String COLOR_DETALLES = "colorDetalles";
    public static final String ANIO_ACTUAL = "anioActual";
    public static final String ESREDONDO = "esRedondo";
    public static final String PRIMERA_VEZ = "primeraVez";

    /**
     * Metodo para reiniciar en las preferencias los avisos de objetivo de pasos
     *
     * @param ctx Contexto de la aplicación
     */
    public static void flushXmlReinicio(Context ctx) {

        // apply() commits both puts together to the in-memory copy at once and writes to disk in
        // the background, so a read right after this call already sees false.
        ctx.getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(PASOS_CASI_CUMPLIDO, false)
                .putBoolean(PASOS_CUMPLIDO, false)
                .apply();

    }

}
