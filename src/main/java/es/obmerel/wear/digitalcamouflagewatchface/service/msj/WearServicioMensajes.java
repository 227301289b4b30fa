/*
 * Receives drawer settings and messages from a connected Wearable node. A changed data item at the
 * drawer-settings path is unpacked into three values, which are stored through CacheTools under
 * PRFCAJON keys; MontaListaAppsATask later reads PRFCAJONORDENACION the same way. Each message
 * whose path is one of the listed constants is rebroadcast inside the app as an ACTION_SEND intent
 * whose "message" extra joins the path and the payload with a colon. Messages on any other path
 * are passed to the superclass and are not broadcast.
 */
package es.obmerel.wear.digitalcamouflagewatchface.service.msj;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.WearableListenerService;

import es.obmerel.wear.digitalcamouflagewatchface.tools.prf.CacheTools;

/**
 * Servicio para recibir mensajes desde el teléfono
 */
public class WearServicioMensajes extends WearableListenerService {

    /**
     * Message paths are matched exactly in onMessageReceived; a string switch needs them to be
     * compile-time constants, which static final literals are.
     */
    public static final String pathBateria = "/digitalcam/bateria";
    public static final String pathDesconexion = "/digitalcam/desconexion";
    public static final String pathConectado = "/digitalcam/conectado";

    /**
     * Path of the data item that carries the drawer settings; it is compared exactly, so a
     * trailing slash or a different case would not match.
     */
    private static final String pathConfCajon="/digitalcam/confcajon";
    /**
     * These are keys inside that item's DataMap, not paths, and they only have to match the keys
     * the sender puts in the map.
     */
    private static final String itemConfCajonFondo="/digitalcam/itemcajonfondo";
    private static final String itemConfCajonMostrarNom="/digitalcam/itemconfcajonmostrarnom";
    private static final String itemConfCajonOrdenacion="/digitalcam/itemcajonordenacion";

    public static final String pathColorFondo = "/digitalcam/colorfondo";
    public static final String pathColorFondob = "/digitalcam/colorfondob";
    public static final String pathColorDetalle = "/digitalcam/colordetalle";
    public static final String pathObjetivoPasos = "/digitalcam/objpasos";
    public static final String pathPasosDia = "/digitalcam/pasosdia";
    public static final String pathTimeout = "/digitalcam/timeout";
    public static final String pathTipoAlertaDex = "/digitalcam/tipalertdex";
    public static final String pathTipoAlertaObj = "/digitalcam/tipalertobj";
    public static final String pathAlertaObj = "/digitalcam/alertobj";
    public static final String pathTipoAgujas = "/digitalcam/tipagujas";
    public static final String pathCardPeekMode = "/digitalcam/cardpeekmode";
    public static final String pathBack = "/digitalcam/tipback";

    /**
     * Walks every event in the buffer, so several changed items delivered together are each
     * handled.
     */
    @Override
    public void onDataChanged(DataEventBuffer dataEvent) {
        super.onDataChanged(dataEvent);
        for (DataEvent event : dataEvent) {
            // Only changed items are read; deleted data items leave the stored drawer settings as
            // they are.
            if (event.getType() == DataEvent.TYPE_CHANGED) {
                DataItem item = event.getDataItem();
                if (item.getUri().getPath().compareTo(pathConfCajon) == 0) {
                    // DataMap returns 0 or false for a missing key, so an item without the
                    // ordering key stores false and overrides the default of true that readers
                    // use.
                    DataMap dataMap = DataMapItem.fromDataItem(item).getDataMap();
                    int fondo = dataMap.getInt(itemConfCajonFondo);
                    boolean ordenacion = dataMap.getBoolean(itemConfCajonOrdenacion);
                    boolean mostrarNom= dataMap.getBoolean(itemConfCajonMostrarNom);

                    // All three values are written on every change, even when only one of them
                    // differs.
                    CacheTools ct = new CacheTools(this);

                    ct.setPar("PRFCAJONFONDO",fondo);
                    ct.setPar("PRFCAJONMOSTRARNOMB",mostrarNom);
                    ct.setPar("PRFCAJONORDENACION",ordenacion);
                }
            }
        }

    }

    /**
     * Turns each known Wearable message into a local broadcast, so the rest of the app never has
     * to handle MessageEvent.
     */
    @Override
    public void onMessageReceived(MessageEvent messageEvent) {

        String pathMsg = messageEvent.getPath();

        // The payload bytes are decoded with the platform default charset, which is UTF-8 on
        // Android.
        String message = new String(messageEvent.getData());

        // A new intent is built for each message; LocalBroadcastManager delivers it only to
        // receivers inside this app.
        Intent messageIntent = new Intent();
        messageIntent.setAction(Intent.ACTION_SEND);

        switch (pathMsg) {

            case pathTimeout: {
                // For example, payload "5" on the timeout path becomes "/digitalcam/timeout:5"; no
                // listed path contains a colon, so the first colon is where the payload begins.
                messageIntent.putExtra("message",pathMsg+":"+message);
                LocalBroadcastManager.getInstance(this).sendBroadcast(messageIntent);
                break;
            }

            // Handled like the timeout case, as is every listed path; supporting a new path takes
            // a constant plus one case of this same shape.
            case pathTipoAgujas: {
                messageIntent.putExtra("message",pathMsg+":"+message);
                LocalBroadcastManager.getInstance(this).sendBroadcast(messageIntent);
                break;
            }

            case pathColorFondob: {
                messageIntent.putExtra("message",pathMsg+":"+message);
                LocalBroadcastManager.getInstance(this).sendBroadcast(messageIntent);
                break;
            }

            case pathBack: {
                messageIntent.putExtra("message",pathMsg+":"+message);
                LocalBroadcastManager.getInstance(this).sendBroadcast(messageIntent);
                break;
            }

            case pathCardPeekMode: {
                messageIntent.putExtra("message",pathMsg+":"+message);
                LocalBroadcastManager.getInstance(this).sendBroadcast(messageIntent);
                break;
            }

            case pathAlertaObj: {
                messageIntent.putExtra("message",pathMsg+":"+message);
                LocalBroadcastManager.getInstance(this).sendBroadcast(messageIntent);
                break;
            }

            case pathTipoAlertaObj: {
                messageIntent.putExtra("message",pathMsg+":"+message);
                LocalBroadcastManager.getInstance(this).sendBroadcast(messageIntent);
                break;
            }

            case pathTipoAlertaDex: {
                messageIntent.putExtra("message",pathMsg+":"+message);
                LocalBroadcastManager.getInstance(this).sendBroadcast(messageIntent);
                break;
            }

            case pathObjetivoPasos: {
                messageIntent.putExtra("message",pathMsg+":"+message);
                LocalBroadcastManager.getInstance(this).sendBroadcast(messageIntent);
                break;
            }

            case pathColorDetalle: {
                messageIntent.putExtra("message",pathMsg+":"+message);
                LocalBroadcastManager.getInstance(this).sendBroadcast(messageIntent);
                break;
            }

            case pathColorFondo: {
                messageIntent.putExtra("message",pathMsg+":"+message);
                LocalBroadcastManager.getInstance(this).sendBroadcast(messageIntent);
                break;
            }

            // Connection and disconnection notices use the same format, with whatever payload the
            // sender attached.
            case pathConectado: {
                messageIntent.putExtra("message",pathMsg+":"+message);
                LocalBroadcastManager.getInstance(this).sendBroadcast(messageIntent);
                break;
            }

            case pathDesconexion: {
                messageIntent.putExtra("message",pathMsg+":"+message);
                LocalBroadcastManager.getInstance(this).sendBroadcast(messageIntent);
                break;
            }

            // Battery messages are forwarded unchanged, without parsing the payload.
            case pathBateria: {
               messageIntent.putExtra("message",pathMsg+":"+message);
               LocalBroadcastManager.getInstance(this).sendBroadcast(messageIntent);
               break;
            }

            // The intent built above is dropped here, so a message on an unknown path produces no
            // broadcast.
            default:
                //Si llega un mensaje con path desconocido
                super.onMessageReceived(messageEvent);

        }
    }
}
