package es.obmerel.wear.digitalcamouflagewatchface.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * <b>Receiver destinado a lanzar el recuento de pasos.</b><br/>
 */
public class ControlPasosReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent != null){
           // Only the "msjRcvChEnvAction" action triggers a step recount; other actions are
           // ignored.
           if(intent.getAction().equals("msjRcvChEnvAction")){
               sendMessage(context);
           }
        }
    }

    /**
     * Lanza el recuento de pasos mediante un broadcast local.
     *
     * @param ctx contexto
     */
    private void sendMessage(Context ctx) {
        // Sent through LocalBroadcastManager, so only in-process receivers registered for
        // "serviciomain" see the "refresh" extra.
        Intent intent = new Intent("serviciomain");
        intent.putExtra("msjRcvChEnv", "refresh");
        LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);
    }
}
