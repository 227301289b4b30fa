package es.obmerel.wear.digitalcamouflagewatchface.controladores;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

/**
 * <b>Clase controladora de la pantalla.</b><br/>
 */
public class ControladorPantalla {

    /**
     * Metodo para guardar el ancho del canvas.
     *
     * @param w ancho medido del canvas
     * @param context contexto
     */
    public static void setAnchoCanvas(int w, Context context){
        SharedPreferences preferences = context.getSharedPreferences(
                "otraspreferencias"
                , Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // The width is stored under the key "primeraVez" in "otraspreferencias"; readers must use
        // that key.
        editor.putInt("primeraVez", w);
        editor.apply();
    }

    /**
     * Metodo para redimensionar los bitmaps.
     *
     * @param bitmap el bitmap original de la imagen.
     * @param width el ancho del canvas.
     * @param offset el offset correspondiente para no pintar fuera.
     * @return devuelve el bitmap redimensionado.
     */
    public static Bitmap redimensionarBitmap(Bitmap bitmap, int width, float offset){
        float escala;

        // The offset is truncated to int, so any value in (-2, -1] takes the fit-to-width branch.
        // Otherwise the target height is width - width/offset. For example, with width 320 and
        // offset 10 the target is 288 px, which scales a 576 px-high bitmap by 0.5.
        switch ((int) offset){
            case -1:
                escala = (float) width / bitmap.getWidth();
                break;
            default:
                escala = ((float) width - (width / (float) offset)) / bitmap.getHeight();
                break;
        }
        // The same scale is applied to both sides, which keeps the aspect ratio; sizes are
        // truncated to whole pixels.
        return Bitmap.createScaledBitmap(bitmap,(int)(bitmap.getWidth() * escala), (int)(bitmap.getHeight() * escala), true);
    }

    /**
     * Metodo para cambiar el timeout de la pantalla
     *
     * @param sec milisegundos para el timeout.
     * @param context contexto.
     */
    public static void cambiarTimeOutPantalla(long sec,Context context){
        SharedPreferences sp = context.getSharedPreferences("preferences"
                , Context.MODE_PRIVATE);
        // Stored in milliseconds despite the parameter name.
        sp.edit().putLong("timeOutPantalla", sec).apply();
    }

    /**
     * Metodo para recuperar el timeout de la pantalla.
     *
     * @param context contexto.
     * @return milisegundos del timeout de la pantalla.
     */
    public static long getTimeOutPantalla(Context context){
        SharedPreferences sp = context.getSharedPreferences("preferences",
                Context.MODE_PRIVATE);
        // Defaults to 8000 ms when nothing has been stored.
        return sp.getLong("timeOutPantalla", 8000);
    }
}
