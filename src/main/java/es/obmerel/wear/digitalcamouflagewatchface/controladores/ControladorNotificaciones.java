/*
 * Posts and cancels a notification under one fixed id, so each new post replaces the previous one
 * and a cancel removes it. Also turns a stored alert-type string into a vibration pattern. The
 * test method plays that pattern directly on the Vibrator and schedules a cancel once the
 * pattern's length has passed.
 */
package es.obmerel.wear.digitalcamouflagewatchface.controladores;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

/**
 * <b>Clase controladora de las notificaciones.</b><br/>
 */
public class ControladorNotificaciones {

    private static final int NOTIFICACION_ID=1;

    /**
     * Metodo para lanzar las notificaciones.
     *
     * @param con contexto
     * @param fondo imagen de fondo
     * @param rSmallIcono icono del mensaje
     * @param tit titulo del mensaje
     * @param msg cuerpo del mensaje
     * @param patronVib patron de vibracion
     */
    public static void lanzarNotificacion(Context con, Bitmap fondo, int rSmallIcono, String tit, String msg, long [] patronVib){
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(con)
                .setSmallIcon(rSmallIcono)
                .setLargeIcon(fondo)
                .setContentTitle(tit)
                .setContentText(msg)
                .setVibrate(patronVib);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(con);

        notificationManager.notify(NOTIFICACION_ID, notificationBuilder.build());

    }

    /**
     * Metodo para descartar la notificacion.
     *
     * @param context contexto
     */
    static void descartarNotificacion(Context context) {
        NotificationManagerCompat notificationManager;
        notificationManager = NotificationManagerCompat.from(context);
        notificationManager.cancel(NOTIFICACION_ID);
    }

    /**
     * Patterns alternate wait and vibrate times in milliseconds, starting with a 1 ms wait. Any
     * type other than "0" to "3" falls back to the same pattern as "1".
     */
    public static long [] getPatternPorString(String type){
        switch (type){
            case "0": return new long[] {1, 100, 50, 100};
            case "1": return new long[] {1, 100, 100, 400};
            case "2": return new long[] {1, 200, 50, 300, 50, 400, 50, 500};
            case "3": return new long[] {1, 400, 25, 400, 25, 400, 25, 400,25, 1000};
        }
        //Por defecto.
        return new long[] {1, 100, 100, 400};
    }

    public static void lanzarPruebaNotificacionPattern(Context con, String type) {
        final Vibrator v = (Vibrator) con.getSystemService(Context.VIBRATOR_SERVICE);
        // A repeat index of -1 plays the pattern once instead of looping.
        v.vibrate(getPatternPorString(type), -1);
        // new Handler() binds to the calling thread's Looper, so this method has to run on a
        // thread that has one, such as the main thread.
        final Handler handler = new Handler();
        // Each delay equals the pattern's total length: type 0 is 1+100+50+100 = 251, type 1 is
        // 601, type 2 is 1551 and type 3 is 2701. A type outside these plays the default pattern
        // with no scheduled cancel.
        switch (type){
            case "0":
                handler.postDelayed(new Runnable(){
                    @Override
                    public void run() {
                        v.cancel();
                    }
                },251);
                break;
            case "1":
                handler.postDelayed(new Runnable(){
                    @Override
                    public void run() {
                        v.cancel();
                    }
                },601);
                break;
            case "2":
                handler.postDelayed(new Runnable(){
                    @Override
                    public void run() {
                        v.cancel();
                    }
                },1551);
                break;
            case "3":
                handler.postDelayed(new Runnable(){
                    @Override
                    public void run() {
                        v.cancel();
                    }
                },2701);
                break;
        }
    }
}
