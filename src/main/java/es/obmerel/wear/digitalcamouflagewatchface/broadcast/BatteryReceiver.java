package es.obmerel.wear.digitalcamouflagewatchface.broadcast;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Broadcast receiver para escuchar los cambios en el nivel de la batería y avisar del nuevo nivel.
 */
public class BatteryReceiver extends BroadcastReceiver {
    /**
     * Acción de envío en el broadcast
     */
    public static final String ACCION_NIVEL_BATERIA = "ACTION_BAT_LEVEL";

    /**
     * Nombre del parámetro
     */
    public static final String PAR_NIVEL_BATERIA = "NIVEL_BATERIA";

    /**
     * Último nivel de batería para no registrar cambios si no los hay.
     */
    private float bateriaAnterior = 0;

    //Por el filtro con el que se registra, si se llega aqui es porque se llama con esa acción
    @SuppressLint("UnsafeProtectedBroadcastReceiver")
    @Override
    public void onReceive(Context context, Intent intent) {
        if (null != intent) {
            // Both extras default to -1 when absent.
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

            float batLevel = level;

            // With a scale of 100 the raw level goes out as 0 to 100. Any other scale gives a
            // fraction, e.g. level 50 over scale 200 sends 0.25.
            if (scale != 100) {
                batLevel = (float) level / (float) scale;
            }

            // bateriaAnterior starts at 0, so a first reading of 0 is never broadcast. Repeated
            // equal readings are dropped.
            if (batLevel != bateriaAnterior) {
                bateriaAnterior = batLevel;

                Intent msgIntent = new Intent();
                msgIntent.setAction(ACCION_NIVEL_BATERIA);
                msgIntent.putExtra(PAR_NIVEL_BATERIA, batLevel);

                //Avisamos del cambio en el nivel de la batería
                context.sendBroadcast(msgIntent);
            }
        }
    }
}
