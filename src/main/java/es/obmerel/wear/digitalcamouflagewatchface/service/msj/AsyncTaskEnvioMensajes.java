package es.obmerel.wear.digitalcamouflagewatchface.service.msj;

import android.os.AsyncTask;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

public class AsyncTaskEnvioMensajes extends AsyncTask<Void, Void, Void> {
    /**
     * Path del mensaje
     */
    private final String path;

    /**
     * Data del mensaje a enviar
     */
    private final String mensaje;

    /**
     * Api de google para comunicación
     */
    private final GoogleApiClient api;

    /**
     * Constructor con los parametros necesarios
     *
     * @param p  Path del mensaje
     * @param m  Data del mensaje a enviar
     * @param ac Api de google para comunicación
     */
    public AsyncTaskEnvioMensajes(String p, String m, GoogleApiClient ac) {

        this.path = p;
        this.mensaje = m;
        this.api = ac;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // await() blocks, so this must run off the main thread, as doInBackground does.
        NodeApi.GetConnectedNodesResult nodes = Wearable.NodeApi.getConnectedNodes(api).await();
        // Tries the connected nodes one at a time and stops at the first that accepts the message;
        // with no nodes nothing is sent.
        for (Node node : nodes.getNodes()) {
            MessageApi.SendMessageResult result = Wearable.MessageApi.sendMessage(
                    api, node.getId(), path, mensaje.getBytes()).await();
            if (result.getStatus().isSuccess()) {
                break;
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // After a "destruir" message the client is disconnected; after "inicia" a "despierta"
        // message follows on the same client.
        if (mensaje.contains("destruir") && api.isConnected()) {
            api.disconnect();
        } else if (mensaje.contains("inicia")) {
            (new AsyncTaskEnvioMensajes("/digitalcam/despierta", "despierta", api)).execute();
        }
    }
}
