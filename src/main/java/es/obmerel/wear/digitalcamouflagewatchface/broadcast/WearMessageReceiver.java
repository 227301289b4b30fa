/*
 * Dispatches text messages from the phone, carried in the message extra, to the running
 * ServicioMain. Each message is a path, a colon and a value, and the first path found in the text
 * picks the branch. A branch either passes the value straight to the service or saves it in the
 * preferences file under a fixed key and then asks the service to reload that setting. Messages
 * that match no path are ignored.
 */
package es.obmerel.wear.digitalcamouflagewatchface.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import es.obmerel.wear.digitalcamouflagewatchface.R;
import es.obmerel.wear.digitalcamouflagewatchface.service.main.ServicioMain;
import es.obmerel.wear.digitalcamouflagewatchface.tools.log.L;

/**
 *
 * <b>Recibidor para mensajes del movil.</b><br/>
 */
public class WearMessageReceiver extends BroadcastReceiver {

    private final ServicioMain servicioMain;

    public WearMessageReceiver(ServicioMain servicio){
        servicioMain=servicio;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent != null) {

            // Every branch that reads a value takes everything after the first colon. For example,
            // /digitalcam/bateria:85 gives 85.
            String message = intent.getStringExtra("message");

            if(message.contains("/digitalcam/bateria")) {
                L.i(" BATERIA RECIVIDA:  " + message.substring(message.indexOf(":")+1));
                servicioMain.setBateriaTfno(message.substring(message.indexOf(":")+1));
            }else if (message.contains("/digitalcam/desconexion")) {
                // Any number other than 0 sets desconexion to true, so :1 gives true and :0 gives
                // false. A non-numeric value throws NumberFormatException out of onReceive.
                int m = Integer.parseInt(message.substring(message.indexOf(":") + 1));
                boolean dcon = m != 0;
                servicioMain.setDesconexion(dcon);
            }else if(message.contains("/digitalcam/conectado")){
                servicioMain.envioConectado();
            }else if(message.contains("/digitalcam/colorfondob")){
                SharedPreferences sp = context.getSharedPreferences("preferences"
                        , Context.MODE_PRIVATE);
                sp.edit().putString("colorFondob", message.substring(message.indexOf(":")+1)).apply();
                servicioMain.controlColoresPublico();
            }else if(message.contains("/digitalcam/colorfondo")){
                SharedPreferences sp = context.getSharedPreferences("preferences"
                        , Context.MODE_PRIVATE);
                sp.edit().putString("colorFondo", message.substring(message.indexOf(":")+1)).apply();
                servicioMain.controlColoresPublico();
            }else if(message.contains("/digitalcam/colordetalle")){
                SharedPreferences sp = context.getSharedPreferences("preferences"
                        , Context.MODE_PRIVATE);
                sp.edit().putString("colorDetalles", message.substring(message.indexOf(":")+1)).apply();
                servicioMain.controlColoresPublico();
            }else if(message.contains("/digitalcam/objpasos")){
                // The value is an index into the steps_selector array, not a step count. Index 2
                // picks the third entry, and that entry is parsed into the stored goal. An index
                // outside the array throws ArrayIndexOutOfBoundsException.
                int seleccion = Integer.parseInt(message.substring(message.indexOf(":")+1));
                String [] selector = context.getResources().getStringArray(R.array.steps_selector);
                int objetivos = Integer.parseInt(selector[seleccion]);
                SharedPreferences sp = context.getSharedPreferences("preferences"
                        , Context.MODE_PRIVATE);
                sp.edit().putInt("pasosObjetivo", objetivos).apply();
                // apply() updates the in-memory preferences at once, so the service sees the new
                // goal when it reads the same file right after.
                servicioMain.refrescaObjetivo();
            }else if(message.contains("/digitalcam/cardpeekmode")){
                SharedPreferences sp = context.getSharedPreferences("preferences"
                        , Context.MODE_PRIVATE);
                sp.edit().putString("CARDPEEKMODE", message.substring(message.indexOf(":")+1)).apply();
                servicioMain.refrescarCardMode();
            }else if(message.contains("/digitalcam/tipalertobj")){
                SharedPreferences sp = context.getSharedPreferences("preferences"
                        , Context.MODE_PRIVATE);
                sp.edit().putString("TIPOALERTAOBJETIVO", message.substring(message.indexOf(":")+1)).apply();
                servicioMain.refrescarVibrObj();
            }else if(message.contains("/digitalcam/alertobj")){
                SharedPreferences sp = context.getSharedPreferences("preferences"
                        , Context.MODE_PRIVATE);
                // Only the preference is stored here; no refresh method of the service follows.
                sp.edit().putString("ALERTAOBJETIVO", message.substring(message.indexOf(":")+1)).apply();
            }else if(message.contains("/digitalcam/tipalertdex")){
                SharedPreferences sp = context.getSharedPreferences("preferences"
                        , Context.MODE_PRIVATE);
                sp.edit().putString("TIPOALERTADEX", message.substring(message.indexOf(":")+1)).apply();
                servicioMain.refrescarVibrDex();
            }else if(message.contains("/digitalcam/tipback")){
                SharedPreferences sp = context.getSharedPreferences("preferences"
                        , Context.MODE_PRIVATE);
                sp.edit().putString("TIPOBACK", message.substring(message.indexOf(":")+1)).apply();
                servicioMain.refrescarFondos();
            }else if (message.contains("/digitalcam/tipagujas")){
                SharedPreferences sp = context.getSharedPreferences("preferences"
                        , Context.MODE_PRIVATE);
                sp.edit().putString("TIPOAGUJAS", message.substring(message.indexOf(":")+1)).apply();
                servicioMain.refrescarAgujas();
            }else if(message.contains("/digitalcam/timeout")){
                // The timeout goes straight to the service as an integer and is not saved in
                // preferences by this branch.
                servicioMain.refrescarTimeout(Integer.parseInt(message.substring(message.indexOf(":")+1)));
            }
        }
    }
}
