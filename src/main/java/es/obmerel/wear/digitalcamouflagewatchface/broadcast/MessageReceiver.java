package es.obmerel.wear.digitalcamouflagewatchface.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import es.obmerel.wear.digitalcamouflagewatchface.service.ServicioMonBat;

/**
 * Receiver que captura el mensaje desde el móvil y actúa en consecuencia
 */
public class MessageReceiver extends BroadcastReceiver {
    /**
     * Servicio monitor de batería que implementa y escucha los mensajes para despertar el envío de batería
     */
    private final ServicioMonBat servicioMonBat;

    /** Constructor del receiver
     * @param servicio servicio monitor de batería
     */
    public MessageReceiver(ServicioMonBat servicio) {
        super();
        servicioMonBat = servicio;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String message = intent.getStringExtra("message");
        // ServicioMensajes sends "path:payload", so a substring test is used. The keywords are
        // checked in this order and the first one found wins.
        if (message.contains("despierta")) {
            //Enviamos el nivel de batería al móvil
            servicioMonBat.envioBateria();
        } else if (message.contains("destruir")) {//Nos notifican desde el móvil que eliminemos la tarea en ejecución
            //Borramos el indicador
            SharedPreferences preferences = context.getSharedPreferences("PREFERENCIAS", Context.MODE_PRIVATE);
            preferences.edit().putInt("WFA", -1).apply();

            // This stops the service instance passed to the constructor, not one looked up by
            // class.
            servicioMonBat.stopSelf();
        } else if (message.contains("inicia")) {
            //Iniciamos el servicio monitor de batería
            context.startService(new Intent(context, ServicioMonBat.class));

            //Y registramos sus receivers
            if (null != servicioMonBat) {
                // startServicio does nothing once its registrados flag is set, so repeated
                // "inicia" messages add no receivers.
                servicioMonBat.startServicio();
            }
        }
    }
}
