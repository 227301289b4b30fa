/*
 * Turns a java.util.Calendar month constant into the month name from the app's string resources,
 * so the text follows the device language.
 */
package es.obmerel.wear.digitalcamouflagewatchface.tools.time;

import android.content.Context;

import es.obmerel.wear.digitalcamouflagewatchface.R;

import java.util.Calendar;

public class Tiempo {

    /**
     * TRADUCTOR DE MESES SEGÚN IDIOMA
     * @param id
     * @return Texto traducido
     */
    public static String traducirMes(int id, Context c){
        // Any id outside the twelve Calendar month constants leaves the result as the empty
        // string.
        String result = "";
        // Calendar months are zero-based, with JANUARY at 0 and DECEMBER at 11. A one-based month
        // such as 12 matches no case and yields "", and 1 yields February, not January.
        switch (id){

            case Calendar.JANUARY:
                result              = c.getString(R.string.s_enero);
                break;
            case Calendar.FEBRUARY:
                result              = c.getString(R.string.s_febrero);
                break;
            case Calendar.MARCH:
                result              = c.getString(R.string.s_marzo);
                break;
            case Calendar.APRIL:
                result              = c.getString(R.string.s_abril);
                break;
            case Calendar.MAY:
                result              = c.getString(R.string.s_mayo);
                break;
            case Calendar.JUNE:
                result              = c.getString(R.string.s_junio);
                break;
            case Calendar.JULY:
                result              = c.getString(R.string.s_julio);
                break;
            case Calendar.AUGUST:
                result              = c.getString(R.string.s_agosto);
                break;
            case Calendar.SEPTEMBER:
                result              = c.getString(R.string.s_septiembre);
                break;
            case Calendar.OCTOBER:
                result              = c.getString(R.string.s_octubre);
                break;
            case Calendar.NOVEMBER:
                result              = c.getString(R.string.s_noviembre);
                break;
            case Calendar.DECEMBER:
                result              = c.getString(R.string.s_diciembre);
                break;

        }
        return result;
    }
}
