/*
 * On boot completion, connects a client for the Wearable API. Once connected, it sends a wake-up
 * message on the /digitalcam/despierta path through AsyncTaskEnvioMensajes. The client is kept in
 * a field so onConnected, which the client calls later, can pass it to the task.
 */
package es.obmerel.wear.digitalcamouflagewatchface.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;

import es.obmerel.wear.digitalcamouflagewatchface.service.msj.AsyncTaskEnvioMensajes;
import es.obmerel.wear.digitalcamouflagewatchface.tools.log.L;
import es.obmerel.wear.digitalcamouflagewatchface.tools.system.BCTools;

/**
 * <b>Recibidor para cuando se inicia el Reloj.</b><br/>
 */
public class WearBootReceiver extends BroadcastReceiver implements GoogleApiClient.ConnectionCallbacks{

    private GoogleApiClient googleApiClient;

    @Override
    public void onReceive(Context context, Intent intent) {
        if(BCTools.getAction(intent).equals(Intent.ACTION_BOOT_COMPLETED)){

            L.i(" DESPIERTA DESDE RELOJ ");

            // The receiver registers itself as the connection callback, so the message is sent
            // only after connect() succeeds, not during onReceive.
            googleApiClient = new GoogleApiClient.Builder(context).addConnectionCallbacks(this)
                    .addApi(Wearable.API).build();
            googleApiClient.connect();

        }
    }

    @Override
    public void onConnected(Bundle bundle) {

        new AsyncTaskEnvioMensajes("/digitalcam/despierta", "/digitalcam/despierta", googleApiClient)
                .execute();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }
}
