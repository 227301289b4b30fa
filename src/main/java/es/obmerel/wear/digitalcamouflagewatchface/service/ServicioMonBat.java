package es.obmerel.wear.digitalcamouflagewatchface.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

import es.obmerel.wear.digitalcamouflagewatchface.R;
import es.obmerel.wear.digitalcamouflagewatchface.activity.ExplicacionNotificacionMonBat;
import es.obmerel.wear.digitalcamouflagewatchface.broadcast.BatteryReceiver;
import es.obmerel.wear.digitalcamouflagewatchface.broadcast.MessageReceiver;

/**
 * Servicio en segundo plano para enviar y escuchar los mensajes para controlar el servicio en el reloj.
 *
 */
public class ServicioMonBat extends Service implements GoogleApiClient.ConnectionCallbacks {

    /**
     *  Nivel de batería actualizado
     */
    private float batLevel = -1;

    /**
     * Cliente de la api para envío de mensajes.
     */
    private GoogleApiClient clienteApi;

    /**
     * Broadcast receiver para conocer el cambio en el nivel de la batería
     */
    private BatteryReceiver batteryReceiver;

    /**
     * Booleano que indica si los receivers se han registrado.
     */
    private boolean registrados = false;

    /**
     * Broadcast receiver de cambio de nivel de batería que además da orden de envío del nivel al móvil.
     */
    private final BroadcastReceiver cambioBatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The level is -1 if the extra is missing. Without a connection the value waits in
            // batLevel for the next send.
            batLevel = intent.getFloatExtra(BatteryReceiver.PAR_NIVEL_BATERIA, -1);
            if (null != clienteApi && clienteApi.isConnected()) {
                new DataTask(clienteApi).execute();
            }
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Método que envía el nivel de batería al móvil, conectando antes el cliente si hace falta.
     */
    public void envioBateria() {
        if (null == clienteApi) {
            // A client built here has no connection callbacks, so connecting it sends nothing, and
            // the level goes out on a later call once connected. The client from onCreate does
            // call onConnected, which sends.
            clienteApi = new GoogleApiClient.Builder(this)
                    .addApi(Wearable.API)
                    .build();
            clienteApi.connect();
        } else if (!clienteApi.isConnected()) {
            clienteApi.connect();
        } else {
            DataTask dataTask = new DataTask(clienteApi);
            dataTask.execute();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        startServicio();

        clienteApi = new GoogleApiClient.Builder(this)
                .addApi(Wearable.API)
                .addConnectionCallbacks(this)
                .build();

        clienteApi.connect();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (null != clienteApi && clienteApi.isConnected()) {
            DataTask dataTask = new DataTask(clienteApi);
            dataTask.execute();
        } else {
            // No second connect is started while one is already in progress.
            if (null != clienteApi && !clienteApi.isConnecting()) {
                clienteApi.connect();
            }
        }
        // START_STICKY lets the system recreate the service after killing it. The intent may then
        // be null, and it is not read here.
        return START_STICKY;
    }

    /**
     * Método que registra todos los receivers escuchando las acciones.
     */
    public void startServicio() {
        // registrados keeps the receivers and the foreground notification from being set up twice
        // when startServicio is called from both onCreate and MessageReceiver.
        if (!registrados) {
            //Iniciamos el servicio messageservice
            startService(new Intent(this, ServicioMensajes.class));

            //Registramos el broadcast para los mensajes
            IntentFilter messageFilter = new IntentFilter(Intent.ACTION_SEND);
            MessageReceiver messageReceiver = new MessageReceiver(this);
            LocalBroadcastManager.getInstance(this).registerReceiver(
                    messageReceiver, messageFilter);

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
            mBuilder.setContentText(getString(R.string.titulo_notificacion_barra));
            // The minimum priority keeps the ongoing notification as unobtrusive as possible.
            mBuilder.setPriority(NotificationCompat.PRIORITY_MIN);
            mBuilder.setSmallIcon(R.drawable.icono_app);
            mBuilder.setContentTitle(getString(R.string.titulo_notificacion_barra));
            mBuilder.setContentText(getString(R.string.aviso_notificacion_barra));
            Intent notifyIntent = new Intent(this, ExplicacionNotificacionMonBat.class);
            notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notifyIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(pendingIntent);

            startForeground(1, mBuilder.build());

            IntentFilter ifilter2 = new IntentFilter(BatteryReceiver.ACCION_NIVEL_BATERIA);

            // cambioBatReceiver is registered before batteryReceiver because
            // ACTION_BATTERY_CHANGED is sticky. Registering delivers the current level at once and
            // BatteryReceiver rebroadcasts it, so this receiver must already be listening to catch
            // it.
            registerReceiver(cambioBatReceiver, ifilter2);

            //MonitorBateria
            IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);

            batteryReceiver = new BatteryReceiver();

            // ACTION_BATTERY_CHANGED is only delivered to receivers registered at runtime, not to
            // ones declared in the manifest.
            registerReceiver(batteryReceiver, ifilter);


            registrados = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        stopForeground(true);
        // unregisterReceiver throws for receivers that were never registered, hence the flag
        // check.
        if (registrados) {
            unregisterReceiver(cambioBatReceiver);
            unregisterReceiver(batteryReceiver);
        }
        if (null != clienteApi && (clienteApi.isConnected() || clienteApi.isConnecting())) {
            clienteApi.disconnect();
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        // This sends whatever batLevel holds, which is -1 if no reading has arrived yet.
        DataTask dataTask = new DataTask(clienteApi);
        dataTask.execute();
    }

    @Override
    public void onConnectionSuspended(int causa) {

    }

    //------------------------------------SUBCLASE DE TAREAS ASÍNCRONAS------------------------------------

    /**
     * Subclase que sobreescribe el AsyncTask para enviar el mensaje con el nivel de la batería.
     */
    private class DataTask extends AsyncTask<Void, Void, Void> {
        /**
         * Cliente de la api que se usará para enviar el mensaje
         */
        private final GoogleApiClient api;

        /**
         * Ruta del mensaje
         */
        private final String path;

        /**
         * Constructor que asigna los valores a los atributos.
         *
         * @param apiClient cliente de la api
         */
        DataTask(GoogleApiClient apiClient) {
            api = apiClient;
            path = "/digitalcam/bateria";
        }

        @Override
        protected Void doInBackground(Void... args) {
            if (null != api && api.isConnected()) {
                // batLevel is read when the task runs, not when it was created. The text is e.g.
                // "85.0" or "0.85" depending on the scale.
                String message = String.valueOf(batLevel);

                //Obtenemos los nodos conectados
                NodeApi.GetConnectedNodesResult nodes = Wearable.NodeApi.getConnectedNodes(api).await();
                for (Node node : nodes.getNodes()) {
                    //Se envía el estado de la batería.
                    Wearable.MessageApi.sendMessage(api, node.getId(), path, message.getBytes()).await();
                }
            }
            return null;
        }
    }
}
