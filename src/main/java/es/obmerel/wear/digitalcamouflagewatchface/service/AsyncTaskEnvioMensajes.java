package es.obmerel.wear.digitalcamouflagewatchface.service;

import android.os.AsyncTask;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

/**
 * Clase que en un hilo en background envía los mensajes a los nodos conectados.
 */
public class AsyncTaskEnvioMensajes extends AsyncTask<Void, Void, Void> {
    /**
     * Ruta del mensaje
     */
    private final String path;

    /**
     * Mensaje
     */
    private final String mensaje;

    /**
     * Cliente de la api que se usará para enviar el mensaje
     */
    private final GoogleApiClient api;

    /**
     * Constructor de la clase.
     *
     * @param ruta    ruta del mensaje
     * @param texto   mensaje
     * @param cliente cliente de la api para enviar el mensaje
     */
    public AsyncTaskEnvioMensajes(String ruta, String texto, GoogleApiClient cliente) {
        path = ruta;
        mensaje = texto;
        api = cliente;
    }

    @Override
    protected Void doInBackground(Void... params) {

        // await() blocks until the result arrives, so this must stay on the background thread.
        NodeApi.GetConnectedNodesResult nodes = Wearable.NodeApi.getConnectedNodes(api).await();
        for (Node node : nodes.getNodes()) {
            // Nodes are messaged one after another, each waiting for its own result. With no
            // connected nodes nothing is sent. getBytes uses the platform default charset.
            Wearable.MessageApi.sendMessage(api, node.getId(), path, mensaje.getBytes()).await();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
    }
}
