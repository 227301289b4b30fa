package es.obmerel.wear.digitalcamouflagewatchface.tools.system;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

// Métodos con "alarmas"
public class Alarmas {

    // Alarma para indicar que un proceso se debe lanzar
    public static void alarma(Context context, Intent intent, long tiempo){
        AlarmManager alrMng = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Fixed request code 9001 with FLAG_UPDATE_CURRENT: each call replaces any earlier pending
        // alarm whose intent matches, updating its extras.
        PendingIntent pi = PendingIntent.getBroadcast(context, 9001, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Se usa la versión "exacta"; desde M también en modo reposo
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // tiempo is an elapsedRealtime timestamp, not wall-clock time.
            alrMng.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, tiempo, pi);
        } else {
            alrMng.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, tiempo, pi);
        }
    }

}
