/*
 * Caches screen facts for the watch face through CacheTools under CTRSCRN_ keys: a roundness flag,
 * plus pixel width and height. A stored -1 means the value is not yet known. Width and height are
 * read from the default display on first request and saved for later calls. Static helpers scale a
 * bitmap to the screen and keep a screen timeout and a canvas width in SharedPreferences.
 */
package es.obmerel.wear.digitalcamouflagewatchface.tools.screen;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import es.obmerel.wear.digitalcamouflagewatchface.tools.prf.CacheTools;

public class CtrScrn {
    private final Context ctx;

    public CtrScrn(Context ctx){
        this.ctx=ctx;
    }

    /**
     * Returns -1 until setRedondo has stored 1 for round or 0 otherwise.
     */
    public int esRedondo(){
        CacheTools ct = new CacheTools(ctx);
        return (int) ct.getPar("CTRSCRN_ESREDONDO",-1);
    }

    public void setRedondo(boolean redondo){
        int esRed=0;
        if (redondo) {esRed = 1;} else {esRed = 0;} ;
        CacheTools ct = new CacheTools(ctx);
        ct.setPar("CTRSCRN_ESREDONDO",esRed);
    }
    /**
     * The -1 default marks a missing cache entry; once filled, later calls return the stored value
     * without querying WindowManager.
     */
    public int getAnchoPantEnPx(){
        CacheTools ct = new CacheTools(ctx);
        int valor = (int) ct.getPar("CTRSCRN_WSCRN",-1);
        if (valor==-1) {
            WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            valor=metrics.widthPixels;
            ct.setPar("CTRSCRN_WSCRN",valor);
        }
        return valor;
    }
    public int getAltoPantEnPx(){
        CacheTools ct = new CacheTools(ctx);
        int valor = (int) ct.getPar("CTRSCRN_HSCRN",-1);
        if (valor==-1) {
            WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            valor=metrics.heightPixels;
            ct.setPar("CTRSCRN_HSCRN",valor);
        }
        return valor;
    }


    /**
     * Factor is truncated to int to choose a branch, so -1.5 also takes the width case. A factor
     * of -1 makes the width equal wscreen. Otherwise the height becomes wscreen minus
     * wscreen/factor, e.g. wscreen 400 and factor 4 give height 300. Both sides use the same
     * escala, so the aspect ratio is kept.
     */
    public static Bitmap redimensionarBitmap(Bitmap original, int wscreen, float factor){
        float escala;
        switch ((int)factor) {
            case -1:
                escala = (float)wscreen/original.getWidth();
                break;
            default:
                escala = (wscreen-wscreen/factor) /original.getHeight();
                break;
        }

        return Bitmap.createScaledBitmap(original, (int) (original.getWidth()*escala), (int) (original.getHeight()*escala), true);
    }


      public static void cambiarTimeOutPantalla(long timeout, Context ctx){
        SharedPreferences pref = ctx.getSharedPreferences("preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = pref.edit();
        e.putLong("timeOutPantalla",timeout);
        e.apply();
    }

    /**
     * Defaults to 8000 when no timeout has been stored.
     */
    public static long getTimeOutPantalla(Context ctx){
        SharedPreferences pref = ctx.getSharedPreferences("preferences", Context.MODE_PRIVATE);
        return pref.getLong("timeOutPantalla",8000);
    }

    /**
     * The width goes under the key "primeraVez" in the "otraspreferencias" file, not the
     * "preferences" file used for the timeout.
     */
    public static void setAnchoCanvas(int width, Context context){
        SharedPreferences pref = context.getSharedPreferences("otraspreferencias", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = pref.edit();
        e.putInt("primeraVez",width);
        e.apply();
    }

}
