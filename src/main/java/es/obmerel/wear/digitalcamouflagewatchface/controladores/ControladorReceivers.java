/*
 * Owns the receivers the watch face service listens with and registers or unregisters each one on
 * request. A flag per receiver makes repeated calls no-ops. The battery receiver caches the
 * watch's charge level for getBateriaWatch, and the time-zone receiver moves a Calendar field. The
 * Bluetooth receiver raises or clears a disconnection notification. Messages from the phone arrive
 * through LocalBroadcastManager at a WearMessageReceiver bound to the service.
 */
package es.obmerel.wear.digitalcamouflagewatchface.controladores;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.BatteryManager;
import android.support.v4.content.LocalBroadcastManager;

import es.obmerel.wear.digitalcamouflagewatchface.R;
import es.obmerel.wear.digitalcamouflagewatchface.broadcast.WearBootReceiver;
import es.obmerel.wear.digitalcamouflagewatchface.broadcast.WearMessageReceiver;
import es.obmerel.wear.digitalcamouflagewatchface.service.main.ServicioMain;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * <b>Clase controladora de los distintos Receivers de la aplicacion.<b/><br/>
 */
public class ControladorReceivers {

    private final Context context;
    /**
     * Holds the level extra from the last ACTION_BATTERY_CHANGED. It is -1 before the first
     * battery broadcast or when the extra is missing.
     */
    private int levelWatch;
    private boolean registeredBateriaReceiver;
    private boolean registeredZonaHoraReceiver;
    private boolean registeredConexionReceiver;
    private boolean registeredWearMessageReceiver;
    /**
     * Unlike the other flags, this one is not set in the constructor; as a boolean field it starts
     * false.
     */
    private boolean registeredBootReceiver;
    private final Calendar mCalendar;

    public ControladorReceivers(Context con){

        registeredConexionReceiver = registeredZonaHoraReceiver = registeredBateriaReceiver =
                registeredWearMessageReceiver = false;
        levelWatch = -1;
        context = con;
        // The cast throws ClassCastException if the controller is built with any context other
        // than a ServicioMain instance.
        wearMessageReceiver = new WearMessageReceiver((ServicioMain) context);
        // The calendar starts in the default zone and is moved by zonaHoraReceiver whenever the
        // zone changes.
        mCalendar = Calendar.getInstance(TimeZone.getTimeZone(TimeZone.getDefault().getID()));
    }

    //************************************************************************************
    //  ZONA RECEIVERS
    //************************************************************************************
    /**
     * Receiver para el registro del cambio de la zona horaría del usuario.
     */
    private final BroadcastReceiver zonaHoraReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast carries the new zone id in the time-zone extra. An id that TimeZone
            // does not recognise gives GMT.
            mCalendar.setTimeZone(TimeZone.getTimeZone(intent.getStringExtra("time-zone")));
        }
    };

    /**
     *Registra el nivel de carga de la batería del reloj.<br/>
     * */
    private final BroadcastReceiver bateriaReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Stores the raw level extra, or -1 if the intent has none.
            levelWatch = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        }
    };
    /**
     * Receiver para cuando se inicia el reloj.
     */
    private final WearBootReceiver wearBootReceiver = new WearBootReceiver();
    /**
     * Receiver para registrar el estado de la conexión Bluetooth.
     */
    private final BroadcastReceiver conexionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A new controller is built for each broadcast, reading the notification resources and
            // the TIPOALERTADEX preference every time. A changed alert type therefore applies from
            // the next Bluetooth event on. The default "1" gives the pattern {1, 100, 100, 400}.
            Bitmap fondoNotificaion = BitmapFactory.decodeResource(context.getResources()
                    , R.drawable.fondo_notificacion);
            int icon = R.drawable.icono_notificacion;
            String titulo = context.getResources().getString(R.string.texto_notificacion);
            String texto = context.getResources().getString(R.string.cuerpo_notificacion);
            long [] pattern = ControladorNotificaciones.getPatternPorString(context.getSharedPreferences(
                    "preferences"
                    , Context.MODE_PRIVATE).getString("TIPOALERTADEX"
                    , "1"));
            ControladorAvisoDesconexion controlAvisoDesconexion = new ControladorAvisoDesconexion(context,
                    fondoNotificaion,icon, titulo, texto, pattern);
            // comprobarBT posts the notification when the adapter starts turning off or a link
            // drops. It cancels the notification when Bluetooth comes on or a link connects.
            controlAvisoDesconexion.comprobarBT(intent);
        }
    };
    /**
     * Receiver para registrar el nivel de batería del movil.<br/>
     * y la desconexion/conexion del telefono.
     */
    private final WearMessageReceiver wearMessageReceiver;


    //************************************************************************************
    //  METODOS REGISTRO RECEIVERS
    //************************************************************************************

    public void registrarConexionReceiver(){
        // The flag makes repeat calls no-ops. The matching unregister calls unregisterReceiver
        // only while registered, since unregistering an unknown receiver throws
        // IllegalArgumentException.
        if(!registeredConexionReceiver){
            IntentFilter mIntentFilter = new IntentFilter(
                    BluetoothAdapter.ACTION_STATE_CHANGED);
            mIntentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
            mIntentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
            context.registerReceiver(conexionReceiver, mIntentFilter);
            registeredConexionReceiver=true;
        }
    }

    public void desregistrarConexionReceiver(){
        if(registeredConexionReceiver){
            context.unregisterReceiver(conexionReceiver);
            registeredConexionReceiver=false;
        }
    }

    public void registrarBootReceiver(){
        if(!registeredBootReceiver) {
            // WearBootReceiver is created once as a field, so the same instance is registered here
            // and unregistered later.
            IntentFilter bootFilter= new IntentFilter(Intent.ACTION_BOOT_COMPLETED);
            context.registerReceiver(wearBootReceiver,bootFilter);
            registeredBootReceiver=true;
        }
    }

    public void desregistrarBootReceiver(){
        if(registeredBootReceiver) {
            context.unregisterReceiver(wearBootReceiver);
            registeredBootReceiver=false;
        }
    }

    public void registrarLocalReceiver(){
        if(!registeredWearMessageReceiver) {
            IntentFilter messageFilter = new IntentFilter(Intent.ACTION_SEND);
            // Registered with LocalBroadcastManager rather than the context, so it only receives
            // ACTION_SEND intents broadcast inside this app's process, which WearMessageReceiver
            // reads for a message extra.
            LocalBroadcastManager.getInstance(context).registerReceiver(wearMessageReceiver, messageFilter);
            registeredWearMessageReceiver=true;
        }
    }

    public void desregistrarLocalReceiver(){
        if(registeredWearMessageReceiver) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(wearMessageReceiver);
            registeredWearMessageReceiver=false;
        }
    }

    public void registrarBateriaReceiver(){
        if(!registeredBateriaReceiver) {
            // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the last
            // battery intent at once and levelWatch is set without waiting for a change.
            IntentFilter filterCambioDeBateria = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            context.registerReceiver(bateriaReceiver, filterCambioDeBateria);
            registeredBateriaReceiver=true;
        }
    }

    public void desregistrarBateriaReceiver(){
        if(registeredBateriaReceiver) {
            context.unregisterReceiver(bateriaReceiver);
            registeredBateriaReceiver=false;
        }
    }

    public void registrarZonaHoraReceiver(){
        if(!registeredZonaHoraReceiver) {
            final IntentFilter filterCambioZonaHoraria;
            filterCambioZonaHoraria = new IntentFilter(Intent.ACTION_TIMEZONE_CHANGED);
            context.registerReceiver(zonaHoraReceiver, filterCambioZonaHoraria);
            registeredZonaHoraReceiver=true;
        }
    }

    public void desregistrarZonaHoraReceiver(){
        if(registeredZonaHoraReceiver){
            context.unregisterReceiver(zonaHoraReceiver);
            registeredZonaHoraReceiver=false;
        }
    }

    //**************************************************************************************
    //  GETs BROADCAST
    //**************************************************************************************
    /**
     * Devuelve el porcentaje de bateria del reloj.<br/>
     *
     * @return El porcentaje de batería.
     * */
    public int getBateriaWatch(){
        // Returns -1 until the battery receiver has handled an intent.
        return (levelWatch);
    }

}
