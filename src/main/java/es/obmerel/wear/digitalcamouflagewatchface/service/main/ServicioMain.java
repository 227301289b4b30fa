package es.obmerel.wear.digitalcamouflagewatchface.service.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.support.wearable.watchface.WatchFaceStyle;
import android.view.SurfaceHolder;
import android.view.WindowInsets;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.CapabilityApi;
import com.google.android.gms.wearable.CapabilityInfo;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;

import es.obmerel.wear.digitalcamouflagewatchface.R;
import es.obmerel.wear.digitalcamouflagewatchface.activity.CajonActivity;
import es.obmerel.wear.digitalcamouflagewatchface.activity.LanzaPlayStoreActivity;
import es.obmerel.wear.digitalcamouflagewatchface.bd.ln.GestorBDApps;
import es.obmerel.wear.digitalcamouflagewatchface.broadcast.ControlPasosReceiver;
import es.obmerel.wear.digitalcamouflagewatchface.broadcast.InstallAppReceiver;
import es.obmerel.wear.digitalcamouflagewatchface.broadcast.UnInstallAppReceiver;
import es.obmerel.wear.digitalcamouflagewatchface.controladores.ControladorNotificaciones;
import es.obmerel.wear.digitalcamouflagewatchface.controladores.ControladorPantalla;
import es.obmerel.wear.digitalcamouflagewatchface.controladores.ControladorReceivers;
import es.obmerel.wear.digitalcamouflagewatchface.preferencias.Preferencias;
import es.obmerel.wear.digitalcamouflagewatchface.service.atask.ComprListaAppsATask;
import es.obmerel.wear.digitalcamouflagewatchface.service.msj.AsyncTaskEnvioMensajes;
import es.obmerel.wear.digitalcamouflagewatchface.service.msj.WearServicioMensajes;
import es.obmerel.wear.digitalcamouflagewatchface.tools.prf.CacheTools;
import es.obmerel.wear.digitalcamouflagewatchface.tools.screen.CtrScrn;
import es.obmerel.wear.digitalcamouflagewatchface.tools.system.Alarmas;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Muestra el reloj interactivo con todas sus capas.
 * Cuenta los pasos y coloca los canvas con los indicadores de bateria.
 * En caso de evento táctil puede lanzar la actividad del cajón o la de ajustes.
 * Refresca y lee la configuración del XML.
 */
public class ServicioMain extends CanvasWatchFaceService {

    /**
     * Constante para la actualización de tiempo interactiva.
     */
    private static final int MSG_UPDATE_TIME = 0;

    /**
     * controlador de los intents (broadcast recivers)
     */
    private final ControladorReceivers controladorReceivers = new ControladorReceivers(this);

    /**
     * Calendario maestro del motor de dibujo, obtiene la hora actual.
     */
    private final Calendar mCalendar = Calendar.getInstance(TimeZone.getTimeZone(TimeZone.getDefault().getID()));
    /**
     * Constante del dos.
     */
    private static final float DOSREAL = 2f;
    /**
     * Nivel de batería del teléfono.
     */
    private String levelTfno = "-1";
    /**
     * Limita el bucle del timer del motor.
     */
    private final long INTERACTIVE_UPDATE = TimeUnit.SECONDS.toMillis(1);
    /**
     * Indica si hay cambio de las capas de fondo.
     */
    private boolean hayCambioDeFondos = false;
    /**
     * Indica si hay cambio de agujas.
     */
    private boolean hayCambioDeAgujas = false;
    /**
     * Indica el cambio del día de conteo de pasos.
     */
    private boolean cambioDeDiaPasos = false;
    /**
     * Guarda el número de pasos que se desean dar en un día.
     */
    private int objetivoSteps = 0;
    /**
     * Guardado de pasos iniciales.
     */
    private int initialSteps = 0;
    /**
     * Número de pasos dados.
     */
    private int counterSteps;

    /**
     * Usado para controlar los sensores: detector de pasos.
     */
    private SensorManager manager;
    /**
     * Este motor.
     */
    private Engine engine;

    /**
     * Indica que el registro del sensor ha sido realizado.
     */
    private boolean registrado = false;

    /**
     * Recibe intents de instalación.
     */
    private final InstallAppReceiver iRecv = new InstallAppReceiver();
    /**
     * Recibe intents de borrado.
     */
    private final UnInstallAppReceiver uiRecv = new UnInstallAppReceiver();
    /**
     * Receptor local que solicita el envío de pasos al recibir "refresh".
     */
    private final BroadcastReceiver msjRcv = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a non-null extra equal to "refresh" triggers a send; other messages are
            // ignored.
            String msj = intent.getStringExtra("msjRcvChEnv");
            if (msj != null) {
                if (msj.equals("refresh")) {
                    checkEnv();
                }
            }
        }
    };

    /**
     * Obtiene la bateria del teléfono móvil.
     *
     * @param lvTfno valor de la bateria del teléfono
     */
    public void setBateriaTfno(final String lvTfno) {
        levelTfno = lvTfno;
    }

    /**
     * Refresca el modo de tarjeta de notificaciones en el motor
     */
    public void refrescarCardMode() {
        // engine is assigned in onCreateEngine; this and the other delegating methods need it to
        // have run.
        engine.refrescarModoTarjeta();
    }


    /**
     * Refresca el estilo de vibración del objetivo del motor.
     */
    public void refrescarVibrObj() {
        engine.refrescarVibrPattObj();
    }

    /**
     * Refresca el estilo de vibración del motor.
     */
    public void refrescarVibrDex() {
        engine.refrescarVibrPatt();
    }


    /**
     * Cambia el tiempo de espera de la pantalla.
     *
     * @param position posición del spinner
     */
    public void refrescarTimeout(final int position) {
        // secs holds milliseconds. Positions 0 to 8 must match the spinner order; any other
        // position falls back to 5000 ms.
        final long secs;
        switch (position) {
            //5 segundos
            case 0:
                secs = 5000L;
                break;
            //8 segundos
            case 1:
                secs = 8000L;
                break;
            //10 segundos
            case 2:
                secs = 10000L;
                break;
            //15 segundos
            case 3:
                secs = 15000L;
                break;
            //20 segundos
            case 4:
                secs = 20000L;
                break;
            //25 segundos
            case 5:
                secs = 25000L;
                break;
            //30 segundos
            case 6:
                secs = 30000L;
                break;
            //45 segundos
            case 7:
                secs = 45000L;
                break;
            //1 minuto
            case 8:
                secs = 60000L;
                break;
            //5 segundos
            default:
                secs = 5000L;
        }
        ControladorPantalla.cambiarTimeOutPantalla(secs, ServicioMain.this);
    }

    /**
     * Refresca los fondos del motor en la siguiente iteración.
     */
    public void refrescarFondos() {
        // Only sets a flag; the backgrounds are reloaded on the next interactive frame.
        hayCambioDeFondos = true;
    }

    /**
     * Refresca las agujas en la siguiente iteración.
     */
    public void refrescarAgujas() {
        hayCambioDeAgujas = true;
    }

    /**
     * Maneja el receiver de conexión del teléfono con el wear.
     *
     * @param desconexion si es true el receiver es creado.
     */
    public void setDesconexion(final boolean desconexion) {
        // true registers the connection receiver and false unregisters it.
        if (desconexion) {
            controladorReceivers.registrarConexionReceiver();
        } else {
            controladorReceivers.desregistrarConexionReceiver();
        }
    }

    /**
     * Realiza una llamada al metodo para establecer en el interfaz público que el enlace está conectado.
     */
    public void envioConectado() {
        engine.isConectado();
    }

    /**
     * Realiza una llamada al metodo para establecer en el interfaz público el control de colores.
     */
    public void controlColoresPublico() {
        engine.controlColores();
    }

    /**
     * Refresca el número de pasos objetivo del usuario para un día.
     */
    public void refrescaObjetivo() {
        SharedPreferences preferences = getSharedPreferences("preferences", Context.MODE_PRIVATE);
        objetivoSteps = preferences.getInt("pasosObjetivo", 3000);
        // Both flags are cleared so notifications can fire again against the new goal, and the
        // goal is then checked at once. The default goal is 3000.
        engine.objetivoCasiConseguido = false;
        engine.objetivoConseguido = false;
        engine.cambioDeEstadoPasos();
    }

    @Override
    public Engine onCreateEngine() {
        engine = new Engine();
        return engine;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Registered with LocalBroadcastManager under action "serviciomain", so only broadcasts
        // from this process reach it. onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(msjRcv,
                new IntentFilter("serviciomain"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registrations made in Engine.onCreate.
        unregisterReceiver(iRecv);
        unregisterReceiver(uiRecv);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(msjRcv);
        // Unregisters only when a step counter was found and registered in Engine.onCreate.
        if (registrado) {
            manager.unregisterListener(engine);
        }

    }

    /**
     * Pide al motor el envío de los pasos.
     */
    private void checkEnv() {
        engine.checkEnvio();
    }


    /**
     * Motor que maneja la actividad del servicio.
     * Implementa el motor de dibujo y el de cliente de google play services.
     * Implementa el detector de pasos para conseguir el conteo de los pasos del usuario.
     */
    private class Engine extends CanvasWatchFaceService.Engine implements GoogleApiClient.ConnectionCallbacks,
            GoogleApiClient.OnConnectionFailedListener, SensorEventListener {
        /**
         * Capacidad buscada para comprobar si la app está instalada en el teléfono.
         */
        private static final String verify_remote_ph_mwf = "verify_remote_ph_mwf";

        /**
         * Patron de vibración por defecto.
         */

        private long[] pattern = {1, 100, 100, 400};

        /**
         * Patron de vibración por defecto en caso de adquisición de objetivos
         */
        private long[] patternStepsObj = {1, 100, 100, 400};

        /**
         * Contador para controlar el tiempo de inactividad.
         */
        long countTimeOut = 0;

        /**
         * Año del contador guardado.
         */
        int anioGuardado = 0;
        /**
         * Mes del contador guardado.
         */
        int mesGuardado = 0;
        /**
         * Día del contador guardado.
         */
        int diaGuardado = 0;

        /**
         * Controla la inactividad en el uso de la aplicación, puede ser manejado en el modo ambiente.
         */
        final PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        /**
         * Indica si el estado del wakelock es activo o no.
         */
        boolean activo = false;
        /**
         * Indica si el reloj está en modo ambiente.
         */
        private boolean esAmbiente = false;

        /**
         * Indica conseguido el 50% del objetivo.
         */
        boolean objetivoCasiConseguido = false;
        /**
         * Indica conseguido el 100% del objetivo.
         */
        boolean objetivoConseguido = false;
        /**
         * Canvas layer: fondo1.
         */
        private Bitmap bitmapCapaFondo;
        /**
         * Canvas layer: fondo2.
         */
        private Bitmap bitmapCapaFondoB;
        /**
         * Canvas layer: fondo estático del reloj.
         */
        private Bitmap bitmapCapaFondoEstatico;
        /**
         * Canvas layer: agujas de horas.
         */
        private Bitmap bitmapHoras;
        /**
         * Canvas layer: agujas de segundos.
         */
        private Bitmap bitmapSegundos;
        /**
         * Canvas layer: agujas de minutos.
         */
        private Bitmap bitmapMinutos;
        /**
         * Canvas layer: agujas de horas en modo ambiente.
         */
        private Bitmap bitmapHorasAmbient;
        /**
         * Canvas layer: agujas de minutos en modo ambiente.
         */
        private Bitmap bitmapMinutosAmbient;
        /**
         * Canvas layer: fondo en modo ambiente.
         */
        private Bitmap bitmapEsferaAmbiente;
        /**
         * Canvas layer: decoración.
         */
        private Bitmap bitmapCapaDetalles;
        /**
         * Paint mode layer: fecha.
         */
        private Paint capaTextoFecha;
        /**
         * Paint mode layer: pasos.
         */
        private Paint capaTextoPasos;
        /**
         * Paint mode layer: general para objetos canvas.
         */
        private Paint capaGeneralBitmapPaint;
        /**
         * Paint mode layer: lineas de baterias.
         */
        private Paint capaBaterias;
        /**
         * Paint mode layer: detalle que marca el número de pasos.
         */
        private Paint capaDetallePaint;
        /**
         * Paint mode layer: fondo superior.
         */
        private Paint capaFondoPaint;
        /**
         * Paint mode layer: fondo inferior donde se pintarán los ui interactivos.
         */
        private Paint capaFondobPaint;
        /**
         * Handler por hilo que redibuja el reloj cada segundo en modo interactivo.
         */
        final ThreadLocal<Handler> mUpdateTimeHandler = new ThreadLocal<Handler>() {
            // ThreadLocal gives each calling thread its own Handler, bound to that thread's
            // Looper. get() must always be called from the same thread, or removeMessages and
            // sendEmptyMessage would act on a different queue.
            @Override
            protected Handler initialValue() {
                return new Handler() {
                    @Override
                    public void handleMessage(final Message message) {
                        switch (message.what) {
                            case MSG_UPDATE_TIME:
                                invalidate();
                                // The loop only re-arms while visible and interactive. In ambient
                                // mode, redraws come from onTimeTick instead.
                                if (isVisible() && !isInAmbientMode()) {
                                    final long timeMs = System.currentTimeMillis();
                                    // Waits only until the next whole second, so ticks stay
                                    // aligned to the clock. At 12,345,678 ms the delay is 1000 -
                                    // 678 = 322 ms. Each tick adds 1000 ms to countTimeOut, the
                                    // inactivity count checked by controlaDespierto.
                                    final long delayMs = INTERACTIVE_UPDATE
                                            - (timeMs % INTERACTIVE_UPDATE);
                                    mUpdateTimeHandler.get().sendEmptyMessageDelayed(MSG_UPDATE_TIME, delayMs);
                                    countTimeOut = countTimeOut + 1000;
                                    controlaDespierto();
                                }
                                break;
                            default:
                                break;
                        }
                    }
                };
            }
        };
        /**
         * Anchura de la esfera.
         */
        private int width;
        /**
         * Margen para las agujas de las horas.
         */
        private float wHoras;
        /**
         * Margen para las agujas de las horas.
         */
        private float hHoras;
        /**
         * Margen para las agujas de los minutos.
         */
        private float wMinutos;
        /**
         * Margen para las agujas de los minutos.
         */
        private float hMinutos;
        /**
         * Margen para las agujas de los segundos.
         */
        private float wSegundos;
        /**
         * Margen para las agujas de los segundos.
         */
        private float hSegundos;
        /**
         * Margen para el botón de ajustes de la esfera 1.
         */
        private float wBotonAjustesPuntos;
        /**
         * Margen para el botón de ajustes de la esfera 1.
         */
        private float hBotonAjustesPuntos;
        /**
         * Margen para el botón de ajustes de la esfera 2.
         */
        private float wBotonAjustesPuntos2;
        /**
         * Margen para el botón de ajustes de la esfera 2.
         */
        private float hBotonAjustesPuntos2;

        /**
         * Fecha de los pasos.
         */
        private Date fechaPasos;

        /**
         * Cliente de google play services API.
         */
        private GoogleApiClient googleApiClient;

        /**
         * Ubicación del nodo de conexión.
         */
        private Node mAndroidPhoneNodeWithApp;

        //pasos guardados desde el inicio del día.
        private int pasosGuardadosDesdeInicio = 0;

        /**
         * Control wakelock
         */
        PowerManager.WakeLock wakeLock;

        /**
         * Envía los pasos y programa el siguiente envío dentro de una hora.
         */
        private void checkEnvio() {
            // Sends the current count now, then schedules ControlPasosReceiver with action
            // "msjRcvChEnvAction" through Alarmas (elapsed-realtime) for a send an hour later.
            envioMsjPasos();
            Intent pasoIntent = new Intent(ServicioMain.this, ControlPasosReceiver.class);
            pasoIntent.setAction("msjRcvChEnvAction");
            Alarmas.alarma(ServicioMain.this, pasoIntent, SystemClock.elapsedRealtime() + TimeUnit.HOURS.toMillis(1));
        }

        /**
         * Gestión del envío
         * Envía la transacción de conteo de pasos.
         */
        private void envioMsjPasos() {
            //Publica los pasos del día en la capa de datos.
            fechaPasos = new Date();
            // The "fecha" timestamp changes on every put, so the data layer reports a change even
            // when the step count is the same. setUrgent asks for delivery without the usual
            // batching delay.
            PutDataMapRequest putDataMapReq = PutDataMapRequest.create("/digitalcam/pasosdia");
            putDataMapReq.getDataMap().putInt("pasosdia", counterSteps);
            putDataMapReq.getDataMap().putLong("fecha", fechaPasos.getTime());
            PutDataRequest putDataReq = putDataMapReq.asPutDataRequest();
            putDataReq.setUrgent();
            Wearable.DataApi.putDataItem(googleApiClient, putDataReq);
        }

        /**
         * Actualiza el tiempo en cada interación de reloj.
         */
        private void updateTimer() {
            // Dropping any queued tick first keeps a single chain of updates. Without it, each
            // call would start another one-second loop.
            mUpdateTimeHandler.get().removeMessages(MSG_UPDATE_TIME);
            if (isVisible() && !isInAmbientMode()) {
                mUpdateTimeHandler.get().sendEmptyMessage(MSG_UPDATE_TIME);
            }
        }

        /**
         * Refresca el patron de vibración en caso de asignar un nuevo perfil al recordatorio de objetivos.
         */
        void refrescarVibrPattObj() {
            // Reads the stored profile, default "1", and plays it once as a test vibration.
            patternStepsObj = ControladorNotificaciones.getPatternPorString(getSharedPreferences("preferences", Context.MODE_PRIVATE).getString("TIPOALERTAOBJETIVO", "1"));
            ControladorNotificaciones.lanzarPruebaNotificacionPattern(ServicioMain.this, getSharedPreferences("preferences", Context.MODE_PRIVATE).getString("TIPOALERTAOBJETIVO", "1"));
        }
        /**
         * Refresca el patron de vibración en caso de asignar un nuevo perfil al recordatorio .
         */
        void refrescarVibrPatt() {
            pattern = ControladorNotificaciones.getPatternPorString(getSharedPreferences("preferences", Context.MODE_PRIVATE).getString("TIPOALERTADEX", "1"));
            ControladorNotificaciones.lanzarPruebaNotificacionPattern(ServicioMain.this, getSharedPreferences("preferences", Context.MODE_PRIVATE).getString("TIPOALERTADEX", "1"));
        }

        /**
         * Refresca las agujas del motor, modificando las capas de horas y minutos.
         */
        void refrescarAgujasEngine() {

            // "TIPOAGUJAS" defaults to "4", and a non-numeric value makes parseInt throw. Styles 0
            // to 4 have their own ambient hands, styles 5 to 13 reuse the fourth ambient set, and
            // any other number keeps the current bitmaps.
            int agujas = Integer.parseInt(getSharedPreferences("preferences", Context.MODE_PRIVATE).getString("TIPOAGUJAS", "4"));
            switch (agujas) {
                case 0:
                    bitmapHoras = BitmapFactory.decodeResource(getResources(), R.drawable.horas1);
                    bitmapMinutos = BitmapFactory.decodeResource(getResources(), R.drawable.minutero1);
                    bitmapSegundos = BitmapFactory.decodeResource(getResources(), R.drawable.segundero1);
                    bitmapHorasAmbient = BitmapFactory.decodeResource(getResources(), R.drawable.ambient_horas1);
                    bitmapMinutosAmbient = BitmapFactory.decodeResource(getResources(), R.drawable.ambient_minutero1);
                    break;
                case 1:
                    bitmapHoras = BitmapFactory.decodeResource(getResources(), R.drawable.horas2);
                    bitmapMinutos = BitmapFactory.decodeResource(getResources(), R.drawable.minutero2);
                    bitmapSegundos = BitmapFactory.decodeResource(getResources(), R.drawable.segundero2);
                    bitmapHorasAmbient = BitmapFactory.decodeResource(getResources(), R.drawable.ambient_horas2);
                    bitmapMinutosAmbient = BitmapFactory.decodeResource(getResources(), R.drawable.ambient_minutero2);
                    break;
                case 2:
                    bitmapHoras = BitmapFactory.decodeResource(getResources(), R.drawable.horas3);
                    bitmapMinutos = BitmapFactory.decodeResource(getResources(), R.drawable.minutero3);
                    bitmapSegundos = BitmapFactory.decodeResource(getResources(), R.drawable.segundero3);
                    bitmapHorasAmbient = BitmapFactory.decodeResource(getResources(), R.drawable.ambient_horas3);
                    bitmapMinutosAmbient = BitmapFactory.decodeResource(getResources(), R.drawable.ambient_minutero3);
                    break;
                case 3:
                    bitmapHoras = BitmapFactory.decodeResource(getResources(), R.drawable.horas4);
                    bitmapMinutos = BitmapFactory.decodeResource(getResources(), R.drawable.minutero4);
                    bitmapSegundos = BitmapFactory.decodeResource(getResources(), R.drawable.segundero4);
                    bitmapHorasAmbient = BitmapFactory.decodeResource(getResources(), R.drawable.ambient_horas4);
                    bitmapMinutosAmbient = BitmapFactory.decodeResource(getResources(), R.drawable.ambient_minutero4);
                    break;
                case 4:
                    bitmapHoras = BitmapFactory.decodeResource(getResources(), R.drawable.horas5);
                    bitmapMinutos = BitmapFactory.decodeResource(getResources(), R.drawable.minutero5);
                    bitmapSegundos = BitmapFactory.decodeResource(getResources(), R.drawable.segundero5);
                    bitmapHorasAmbient = BitmapFactory.decodeResource(getResources(), R.drawable.ambient_horas5);
                    bitmapMinutosAmbient = BitmapFactory.decodeResource(getResources(), R.drawable.ambient_minutero5);
                    break;
                case 5:
                    bitmapHoras = BitmapFactory.decodeResource(getResources(), R.drawable.horas6);
                    bitmapMinutos = BitmapFactory.decodeResource(getResources(), R.drawable.minutero6);
                    bitmapSegundos = BitmapFactory.decodeResource(getResources(), R.drawable.segundero6);
                    bitmapHorasAmbient = BitmapFactory.decodeResource(getResources(), R.drawable.ambient_horas4);
                    bitmapMinutosAmbient = BitmapFactory.decodeResource(getResources(), R.drawable.ambient_minutero4);
                    break;
                case 6:
                    bitmapHoras = BitmapFactory.decodeResource(getResources(), R.drawable.horas7);
                    bitmapMinutos = BitmapFactory.decodeResource(getResources(), R.drawable.minutero7);
                    bitmapSegundos = BitmapFactory.decodeResource(getResources(), R.drawable.segundero7);
                    bitmapHorasAmbient = BitmapFactory.decodeResource(getResources(), R.drawable.ambient_horas4);
                    bitmapMinutosAmbient = BitmapFactory.decodeResource(getResources(), R.drawable.ambient_minutero4);
                    break;
                case 7:
                    bitmapHoras = BitmapFactory.decodeResource(getResources(), R.drawable.horas8);
                    bitmapMinutos = BitmapFactory.decodeResource(getResources(), R.drawable.minutero8);
                    bitmapSegundos = BitmapFactory.decodeResource(getResources(), R.drawable.segundero8);
                    bitmapHorasAmbient = BitmapFactory.decodeResource(getResources(), R.drawable.ambient_horas4);
                    bitmapMinutosAmbient = BitmapFactory.decodeResource(getResources(), R.drawable.ambient_minutero4);
                    break;
                case 8:
                    bitmapHoras = BitmapFactory.decodeResource(getResources(), R.drawable.horas9);
                    bitmapMinutos = BitmapFactory.decodeResource(getResources(), R.drawable.minutero9);
                    bitmapSegundos = BitmapFactory.decodeResource(getResources(), R.drawable.segundero9);
                    bitmapHorasAmbient = BitmapFactory.decodeResource(getResources(), R.drawable.ambient_horas4);
                    bitmapMinutosAmbient = BitmapFactory.decodeResource(getResources(), R.drawable.ambient_minutero4);
                    break;
                case 9:
                    bitmapHoras = BitmapFactory.decodeResource(getResources(), R.drawable.horas10);
                    bitmapMinutos = BitmapFactory.decodeResource(getResources(), R.drawable.minutero10);
                    bitmapSegundos = BitmapFactory.decodeResource(getResources(), R.drawable.segundero10);
                    bitmapHorasAmbient = BitmapFactory.decodeResource(getResources(), R.drawable.ambient_horas4);
                    bitmapMinutosAmbient = BitmapFactory.decodeResource(getResources(), R.drawable.ambient_minutero4);
                    break;
                case 10:
                    bitmapHoras = BitmapFactory.decodeResource(getResources(), R.drawable.horas11);
                    bitmapMinutos = BitmapFactory.decodeResource(getResources(), R.drawable.minutero11);
                    bitmapSegundos = BitmapFactory.decodeResource(getResources(), R.drawable.segundero11);
                    bitmapHorasAmbient = BitmapFactory.decodeResource(getResources(), R.drawable.ambient_horas4);
                    bitmapMinutosAmbient = BitmapFactory.decodeResource(getResources(), R.drawable.ambient_minutero4);
                    break;
                case 11:
                    bitmapHoras = BitmapFactory.decodeResource(getResources(), R.drawable.horas12);
                    bitmapMinutos = BitmapFactory.decodeResource(getResources(), R.drawable.minutero12);
                    bitmapSegundos = BitmapFactory.decodeResource(getResources(), R.drawable.segundero12);
                    bitmapHorasAmbient = BitmapFactory.decodeResource(getResources(), R.drawable.ambient_horas4);
                    bitmapMinutosAmbient = BitmapFactory.decodeResource(getResources(), R.drawable.ambient_minutero4);
                    break;
                case 12:
                    bitmapHoras = BitmapFactory.decodeResource(getResources(), R.drawable.horas13);
                    bitmapMinutos = BitmapFactory.decodeResource(getResources(), R.drawable.minutero13);
                    bitmapSegundos = BitmapFactory.decodeResource(getResources(), R.drawable.segundero13);
                    bitmapHorasAmbient = BitmapFactory.decodeResource(getResources(), R.drawable.ambient_horas4);
                    bitmapMinutosAmbient = BitmapFactory.decodeResource(getResources(), R.drawable.ambient_minutero4);
                    break;
                case 13:
                    bitmapHoras = BitmapFactory.decodeResource(getResources(), R.drawable.horas14);
                    bitmapMinutos = BitmapFactory.decodeResource(getResources(), R.drawable.minutero14);
                    bitmapSegundos = BitmapFactory.decodeResource(getResources(), R.drawable.segundero14);
                    bitmapHorasAmbient = BitmapFactory.decodeResource(getResources(), R.drawable.ambient_horas4);
                    bitmapMinutosAmbient = BitmapFactory.decodeResource(getResources(), R.drawable.ambient_minutero4);
                    break;
                default:
                    break;
            }
            // Bitmaps are scaled to the current width, so width must already hold the surface
            // size.
            bitmapHoras = ControladorPantalla.redimensionarBitmap(bitmapHoras, width, 1.8f);
            bitmapMinutos = ControladorPantalla.redimensionarBitmap(bitmapMinutos, width, 1.8f);
            bitmapSegundos = ControladorPantalla.redimensionarBitmap(bitmapSegundos, width, 1.8f);

            bitmapHorasAmbient = ControladorPantalla.redimensionarBitmap(bitmapHorasAmbient, width, 1.8f);
            bitmapMinutosAmbient = ControladorPantalla.redimensionarBitmap(bitmapMinutosAmbient, width, 1.8f);
            engine.invalidate();
            // Clearing the flag stops pintarInteractivo from reloading the hands on the next
            // frame.
            hayCambioDeAgujas = false;
        }

        /**
         * Refresca el fondo del motor, modificando la capa de fondo.
         */
        void refrescarFondosEngine() {

            // "TIPOBACK" defaults to "4", and a non-numeric value makes parseInt throw. Valid
            // styles are 0 to 8; any other number keeps the current backgrounds.
            int back = Integer.parseInt(getSharedPreferences("preferences", Context.MODE_PRIVATE).getString("TIPOBACK", "4"));
            switch (back) {
                case 0:
                    bitmapCapaFondo = BitmapFactory.decodeResource(getResources(), R.drawable.fondo_a1);
                    bitmapCapaFondoB = BitmapFactory.decodeResource(getResources(), R.drawable.fondo_b1);
                    break;
                case 1:
                    bitmapCapaFondo = BitmapFactory.decodeResource(getResources(), R.drawable.fondo_a2);
                    bitmapCapaFondoB = BitmapFactory.decodeResource(getResources(), R.drawable.fondo_b2);
                    break;
                case 2:
                    bitmapCapaFondo = BitmapFactory.decodeResource(getResources(), R.drawable.fondo_a3);
                    bitmapCapaFondoB = BitmapFactory.decodeResource(getResources(), R.drawable.fondo_b3);
                    break;
                case 3:
                    bitmapCapaFondo = BitmapFactory.decodeResource(getResources(), R.drawable.fondo_a4);
                    bitmapCapaFondoB = BitmapFactory.decodeResource(getResources(), R.drawable.fondo_b4);
                    break;
                case 4:
                    bitmapCapaFondo = BitmapFactory.decodeResource(getResources(), R.drawable.fondo_a5);
                    bitmapCapaFondoB = BitmapFactory.decodeResource(getResources(), R.drawable.fondo_b5);
                    break;
                case 5:
                    bitmapCapaFondo = BitmapFactory.decodeResource(getResources(), R.drawable.fondo_a6);
                    bitmapCapaFondoB = BitmapFactory.decodeResource(getResources(), R.drawable.fondo_b6);
                    break;
                case 6:
                    bitmapCapaFondo = BitmapFactory.decodeResource(getResources(), R.drawable.fondo_a7);
                    bitmapCapaFondoB = BitmapFactory.decodeResource(getResources(), R.drawable.fondo_b7);
                    break;
                case 7:
                    bitmapCapaFondo = BitmapFactory.decodeResource(getResources(), R.drawable.fondo_a8);
                    bitmapCapaFondoB = BitmapFactory.decodeResource(getResources(), R.drawable.fondo_b8);
                    break;
                case 8:
                    bitmapCapaFondo = BitmapFactory.decodeResource(getResources(), R.drawable.fondo_a9);
                    bitmapCapaFondoB = BitmapFactory.decodeResource(getResources(), R.drawable.fondo_b9);
                    break;
                default:
                    break;
            }
            bitmapCapaFondo = ControladorPantalla.redimensionarBitmap(bitmapCapaFondo, width, -1.0f);
            bitmapCapaFondoB = ControladorPantalla.redimensionarBitmap(bitmapCapaFondoB, width, -1.0f);
            engine.invalidate();
            hayCambioDeFondos = false;
        }

        /**
         * Refresca el modo de tarjeta: oculta o muestra la barra de estado según las preferencias.
         */
        void refrescarModoTarjeta() {
            WatchFaceStyle.Builder builder = new WatchFaceStyle.Builder(ServicioMain.this);
            String hideStatus = getSharedPreferences("preferences", Context.MODE_PRIVATE).getString("CARDPEEKMODE", "1");
            // "0" hides the status bar and "1" shows it. Any other value keeps the builder
            // default.
            switch (hideStatus) {
                case "0":
                    builder.setHideStatusBar(true);
                    break;
                case "1":
                    builder.setHideStatusBar(false);
                    break;
                default:
                    break;
            }
            // A new WatchFaceStyle replaces the whole previous style, so tap acceptance and status
            // bar gravity are set again here. Without setAcceptsTapEvents(true), onTapCommand
            // would stop receiving taps.
            builder.setStatusBarGravity(android.view.Gravity.CENTER).setAcceptsTapEvents(true);
            setWatchFaceStyle(builder.build());
            invalidate();
        }


        /**
         * Inicia el elementos del reloj:
         * -tiempo
         * -registra receivers y las preferencias.
         * -crea los objetos objeto-pincel canvas.
         *
         * @param holder inicializa el motor de dibujo
         */
        @Override
        public void onCreate(SurfaceHolder holder) {
            super.onCreate(holder);
            new ComprListaAppsATask(ServicioMain.this).execute();
            // iRecv and uiRecv are unregistered in the service's onDestroy. unregisterReceiver
            // throws IllegalArgumentException for a receiver that is not registered.
            registerReceiver(iRecv, new IntentFilter());
            registerReceiver(uiRecv, new IntentFilter());
            fechaPasos = new Date();
            ServicioMain.this.startService(new Intent(ServicioMain.this, WearServicioMensajes.class));
            googleApiClient = new GoogleApiClient.Builder(getApplicationContext())
                    .addConnectionCallbacks(ServicioMain.Engine.this)
                    .addOnConnectionFailedListener(ServicioMain.Engine.this)
                    .addApi(Wearable.API)
                    .build();
            // connect() returns at once; onConnected sends the start message and the first step
            // count once the client connects.
            googleApiClient.connect();
            controladorReceivers.registrarConexionReceiver();
            controladorReceivers.registrarBateriaReceiver();
            controladorReceivers.registrarLocalReceiver();
            controladorReceivers.registrarBootReceiver();
            controladorReceivers.registrarZonaHoraReceiver();
            final SharedPreferences preferences = getSharedPreferences("preferences", Context.MODE_PRIVATE);
            // With nothing stored, these defaults are older than any current date, so the first
            // day check resets the count.
            diaGuardado = preferences.getInt("diaActual", 1);
            mesGuardado = preferences.getInt("mesActual", Calendar.JANUARY);
            anioGuardado = preferences.getInt("anioActual", 1970);
            counterSteps = ServicioMain.this.getSharedPreferences("preferences", Context.MODE_PRIVATE).getInt("pasosActuales", 0);
            objetivoSteps = preferences.getInt("pasosObjetivo", 3000);
            manager = (SensorManager) getSystemService(SENSOR_SERVICE);
            Sensor sensorPasos = manager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
            // On devices without a step counter nothing is registered, and registrado stays false,
            // so the service skips unregistering.
            if (sensorPasos != null) {
                registrado = true;
                // A maximum report latency of zero asks for events without batching.
                manager.registerListener(this, sensorPasos, SensorManager.SENSOR_DELAY_UI, 0);
            }
            // A "primeraVez" that is -1 or absent shows the welcome notification once.
            // Engine.onDestroy writes -1 back, so it appears again after the next creation.
            if (preferences.getInt("primeraVez", -1) == -1) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("primeraVez", 1);
                editor.apply();
                Bitmap fondoNotificaion = BitmapFactory.decodeResource(getResources(), R.drawable.fondo_notificacion);
                int icono = R.drawable.icono_notificacion;
                String tituloNotificacion = getResources().getString(R.string.texto_notificacion_primera);
                String contenidoNotificacion = getResources().getString(R.string.cuerpo_notificacion_primera);
                ControladorNotificaciones.lanzarNotificacion(ServicioMain.this, fondoNotificaion, icono, tituloNotificacion, contenidoNotificacion, pattern);
            }
            // Allow the calendar of engine watchface to switch time zones and update
            // the time displayed.
            mCalendar.setTimeZone(TimeZone.getDefault());
            //Estilo maestro para la tarjeta de notificaciones
            setWatchFaceStyle(new WatchFaceStyle.Builder(ServicioMain.this)
                    .setStatusBarGravity(android.view.Gravity.CENTER)
                    .setAcceptsTapEvents(true)
                    .build());
            // Initializes background.
            capaTextoFecha = new Paint();
            capaTextoFecha.setTypeface(Typeface.createFromAsset(getAssets(), getString(R.string.fuente)));
            capaTextoFecha.setAntiAlias(true);
            capaTextoFecha.setMaskFilter(new BlurMaskFilter(4f, BlurMaskFilter.Blur.SOLID));
            capaDetallePaint = new Paint();
            capaDetallePaint.setAntiAlias(true);
            capaDetallePaint.setDither(true);
            //filter bitmap
            capaDetallePaint.setFilterBitmap(true);
            capaTextoPasos = new Paint();
            capaTextoPasos.setTypeface(Typeface.createFromAsset(getAssets(), getString(R.string.fuente)));
            capaTextoPasos.setAntiAlias(true);
            capaTextoPasos.setMaskFilter(new BlurMaskFilter(4f, BlurMaskFilter.Blur.SOLID));
            capaGeneralBitmapPaint = new Paint();
            capaGeneralBitmapPaint.setAntiAlias(true);
            capaGeneralBitmapPaint.setDither(true);
            //filter bitmap
            capaGeneralBitmapPaint.setFilterBitmap(true);
            capaBaterias = new Paint();
            capaBaterias.setAntiAlias(true);
            capaBaterias.setColor(ContextCompat.getColor(ServicioMain.this, R.color.white));
            capaBaterias.setMaskFilter(new BlurMaskFilter(4f, BlurMaskFilter.Blur.SOLID));
            capaFondoPaint = new Paint();
            capaFondoPaint.setAntiAlias(true);
            capaFondoPaint.setDither(true);
            //filter bitmap
            capaFondoPaint.setFilterBitmap(true);
            capaFondobPaint = new Paint();
            capaFondobPaint.setAntiAlias(true);
            capaFondobPaint.setDither(true);
            //filter bitmap
            capaFondobPaint.setFilterBitmap(true);
        }

        /**
         * Controla los gestos sobre la superficie. Debe establecer su intención con setWatchFaceStyle
         * con el atributo setAcceptsTapEvents, en este caso es obligatorio.
         *
         * @param tapType   Tipo de pulsación
         * @param x         Posición x
         * @param y         Posicion y
         * @param eventTime tiempo del evento
         */
        @Override
        public void onTapCommand(
                int tapType, int x, int y, long eventTime) {

            switch (tapType) {

                case TAP_TYPE_TAP:
                    // A tap restarts the inactivity count, so the following ticks count towards
                    // the screen timeout from zero.
                    countTimeOut = 0;

                    if (x > wBotonAjustesPuntos && x < wBotonAjustesPuntos2) {
                        if (y > hBotonAjustesPuntos && y < hBotonAjustesPuntos2) {
                            startActivity(
                                    new Intent().setAction(
                                            "android.settings.SETTINGS").setFlags(
                                            Intent.FLAG_ACTIVITY_NEW_TASK));
                            // The break leaves the switch and skips the central check; invalidate
                            // still runs.
                            break;
                        }
                    }
                    // Zona central de la esfera: abre el cajón.
                    if (x > width / 16 * 5.96f && x < width / 16 * 10.28f) {
                        if (y > width / 16 * 5.96f && y < width / 16 * 10.28f) {
                            lanzarCajonActivity();
                        }
                    }

            }

            invalidate();
        }

        /**
         * Envia un mensaje de conectado.
         */
        void isConectado() {
            new AsyncTaskEnvioMensajes("/digitalcam/conectado",
                    "1", googleApiClient).execute();
        }

        /**
         * Lanza la actividad del cajón.
         */
        private void lanzarCajonActivity() {
            startActivity(new Intent(ServicioMain.this, CajonActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }

        /**
         * Pinta las lineas de baterias sobre el canvas.
         *
         * @param lvw     nivel de batería del reloj
         * @param levelF  nivel de batería del teléfono
         * @param canvas  canvas sobre el que se pinta
         * @param baterias objeto de pintura
         */
        private void pintarBaterias(final float lvw, final float levelF, final Canvas canvas, final Paint baterias) {
            //Tamaño de las baterias de abajo del widget
            final float anchoLateral = width / 16f * 1.52f;
            // All sizes are sixteenths of width. At 320 px, one level unit is 0.4 px, the bars
            // rest on y 160, and a full level of 100 is 40 px tall. The phone bar spans x 30.4 to
            // 65.6 and the watch bar 65.6 to 108.8.
            final float anchoPieOffset = width / 16f;
            final float anchoBase = anchoPieOffset * 8;
            final float anchoMedio = width / 16f * 3.28f;
            final float anchoFinal = width / 16f * 5.44f;
            final float altoPorNivel = width / 16f * 0.02f;
            final float altoBateriaTfno = anchoPieOffset * 8f - altoPorNivel * levelF;
            final float altoBateriaWatch = anchoPieOffset * 8f - altoPorNivel * lvw;
            canvas.drawRect(anchoLateral, altoBateriaTfno, anchoMedio, anchoBase, baterias);
            canvas.drawRect(anchoMedio, altoBateriaWatch, anchoFinal, anchoBase, baterias);
        }

        /**
         * Pinta la capa interactiva del reloj.
         *
         * @param canvas canvas sobre el que se pinta
         * @param centerX punto central del widget
         * @param levelF numero para pintar las lineas verdes de baterías
         * @param lvw numero para pintar la bateria del wear
         */
        private void pintarInteractivo(Canvas canvas, float centerX, float levelF, float lvw) {
            // Antialiasing is switched back on each frame, because pintarAmbientMode turns it off
            // on these same paints.
            capaGeneralBitmapPaint.setAntiAlias(true);
            capaFondoPaint.setAntiAlias(true);
            capaFondobPaint.setAntiAlias(true);
            capaTextoFecha.setAntiAlias(true);
            capaTextoPasos.setAntiAlias(true);
            capaDetallePaint.setAntiAlias(true);
            capaBaterias.setAntiAlias(true);
            final String fecha;
            // Compute rotations and lengths for the clock hands.
            final float secondsRotation = (mCalendar.get(Calendar.SECOND) + (mCalendar.get(Calendar.MILLISECOND) / 1000f)) * 6f;

            final float minutesRotation = mCalendar.get(Calendar.MINUTE) * 6f;

            final float hourHandOffset = mCalendar.get(Calendar.MINUTE) / 2f;
            final float hoursRotation = (mCalendar.get(Calendar.HOUR) * 30) + hourHandOffset;
            // The weekday is always in English, whatever the device locale, followed by the day of
            // the month.
            fecha = mCalendar.getDisplayName(
                    Calendar.DAY_OF_WEEK, Calendar.SHORT,
                    Locale.ENGLISH)
                    + " " + String.valueOf(mCalendar.get(Calendar.DATE));
            // -1 means the level is unknown; it is drawn as an empty bar.
            if (lvw == -1) {
                lvw = 0;
            }
            if (levelF == -1) {
                levelF = 0;
            }
            // Drawn before the background layers, so the bars show only where those bitmaps are
            // transparent.
            pintarBaterias(lvw, levelF, canvas, capaBaterias);
            // Draw the background & details elements.
            if (hayCambioDeFondos) {
                refrescarFondosEngine();
            }
            if (hayCambioDeAgujas) {
                refrescarAgujasEngine();
            }
            canvas.drawBitmap(bitmapCapaFondoB, 0f, 0f, capaFondobPaint);
            canvas.drawBitmap(bitmapCapaFondo, 0f, 0f, capaFondoPaint);
            canvas.drawBitmap(bitmapCapaFondoEstatico, 0f, 0f, capaGeneralBitmapPaint);
            // The date is centred horizontally on x = centerX / 1.8 + centerX and vertically on
            // centerX. ascent is negative, so subtracting half of ascent + descent moves the
            // baseline down. At 320 px the text centre is at about x 248.9.
            final float anchoFecha = capaTextoFecha.measureText(fecha) / DOSREAL;
            final float offsetAltoFecha = (capaTextoFecha.ascent() + capaTextoFecha.descent()) / DOSREAL;
            float proporcionCenterX = 1.8f;
            canvas.drawText(fecha, centerX / proporcionCenterX + centerX - anchoFecha, centerX - offsetAltoFecha, capaTextoFecha);
            canvas.drawBitmap(bitmapCapaDetalles, 0f, 0f, capaDetallePaint);
            // The count is centred on x = width / 16 * 3.48, with its baseline at width / 16 *
            // 8.9: that is 69.6 and 178 at 320 px.
            final float anchoPasos = capaTextoPasos.measureText(String.valueOf(counterSteps)) / DOSREAL;
            final float posxTexto = width / 16f * 3.48f;
            final float posyTexto = width / 16f * 8.9f;
            canvas.drawText(String.valueOf(counterSteps), posxTexto - anchoPasos, posyTexto, capaTextoPasos);
            canvas.save();
            // The three rotations add up inside one save/restore. Each later call subtracts the
            // angle already applied: after this line the canvas is at secondsRotation, after the
            // next at hoursRotation, and after the third at minutesRotation. If the draws are
            // reordered, the differences must be changed to match.
            canvas.rotate(secondsRotation, centerX, centerX);
            canvas.drawBitmap(bitmapSegundos, centerX - wSegundos, centerX - hSegundos, capaGeneralBitmapPaint);
            canvas.rotate(hoursRotation - secondsRotation, centerX, centerX);
            canvas.drawBitmap(bitmapHoras, centerX - wHoras, centerX - hHoras, capaGeneralBitmapPaint);
            canvas.rotate(minutesRotation - hoursRotation, centerX, centerX);
            canvas.drawBitmap(bitmapMinutos, centerX - wMinutos, centerX - hMinutos, capaGeneralBitmapPaint);
            canvas.restore();
        }

        /**
         * Pinta el canvas en modo ambient, con el antialias desactivado.
         * @param canvas canvas sobre el que se pinta.
         * @param centerX punto central del reloj.
         */
        void pintarAmbientMode(Canvas canvas, float centerX) {
            capaGeneralBitmapPaint.setAntiAlias(false);
            capaFondoPaint.setAntiAlias(false);
            capaFondobPaint.setAntiAlias(false);
            capaTextoFecha.setAntiAlias(false);
            capaTextoPasos.setAntiAlias(false);
            capaDetallePaint.setAntiAlias(false);
            capaBaterias.setAntiAlias(false);
            // Keeps goal notifications working in ambient mode, where the one-second loop is
            // stopped.
            cambioDeEstadoPasos();
            final float minutesRotation = mCalendar.get(Calendar.MINUTE) * 6f;

            final float hourHandOffset = mCalendar.get(Calendar.MINUTE) / 2f;
            final float hoursRotation = (mCalendar.get(Calendar.HOUR) * 30) + hourHandOffset;
            // Draw the background.
            canvas.drawBitmap(bitmapEsferaAmbiente, 0f, 0f, capaGeneralBitmapPaint);
            //rotamos el canvas
            canvas.save();
            canvas.rotate(hoursRotation, centerX, centerX);
            canvas.drawBitmap(bitmapHorasAmbient, centerX - wHoras, centerX - hHoras, capaGeneralBitmapPaint);
            canvas.rotate(minutesRotation - hoursRotation, centerX, centerX);
            canvas.drawBitmap(bitmapMinutosAmbient, centerX - wMinutos, centerX - hMinutos, capaGeneralBitmapPaint);
            canvas.restore();
        }

        /**
         * Pinta las capas del reloj según el modo, interactivo o ambiente.
         * Tambien dibuja los marcadores de la hora y las manecillas del reloj.
         *
         * @param canvas canvas sobre el que se pinta el reloj.
         * @param bounds indica el ancho disponible para dibujar el reloj.
         */
        @Override
        public void onDraw(final Canvas canvas, final Rect bounds) {
            // Draw the background.
            mCalendar.setTimeInMillis(System.currentTimeMillis());
            // This local width shadows the field. The bars, text positions and tap zones use the
            // field set in onSurfaceChanged.
            final int width = bounds.width();
            final float centerX = width / DOSREAL;
            // Fills the whole surface with this paint's colour, the default black, so no previous
            // frame shows through.
            canvas.drawRect(bounds, capaGeneralBitmapPaint);
            final float levelF;
            // levelTfno starts as "-1", and a blank value is treated as unknown. A non-numeric
            // string makes Float.parseFloat throw NumberFormatException.
            if (levelTfno.trim().length() > 0) {
                levelF = Float.parseFloat(levelTfno);
            } else {
                levelF = -1;
            }
            final float lvw = controladorReceivers.getBateriaWatch();
            hayCambioDiaDePasos();
            if (!isInAmbientMode()) {
                pintarInteractivo(canvas, centerX, levelF, lvw);
            }
            else {
                pintarAmbientMode(canvas, centerX);
            }
        }

        /**
         * {@inheritDoc}
         * Indica el verdadero tamaño de la superficie sobre la que se dibuja.
         *
         * @param holder SurfaceHolder
         * @param format PixelFormat de nuestro peer.
         * @param width  Ancho.
         * @param height Alto.
         */
        @Override
        public void onSurfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height) {
            super.onSurfaceChanged(holder, format, width, height);
            // The stored width is used by the bitmap scaling and the layout arithmetic elsewhere.
            ControladorPantalla.setAnchoCanvas(width, ServicioMain.this);
            this.width = width;
            // Date and step text sizes depend on width: above 400 px they are 26 and 13, from 321
            // to 400 px 17 and 11, and at 320 px or less 13 and 11. The paints are created in
            // onCreate, which must run first.
            if (width > 400) {
                capaTextoFecha.setTextSize(26);
                capaTextoPasos.setTextSize(13);
            } else if (width > 320) {
                capaTextoFecha.setTextSize(17);
                capaTextoPasos.setTextSize(11);
            } else if (width > 280) {
                capaTextoFecha.setTextSize(13);
                capaTextoPasos.setTextSize(11);
            } else if (width <= 280) {
                capaTextoFecha.setTextSize(13);
                capaTextoPasos.setTextSize(11);
            }
        }

        /**
         * Destruye la ventana liberando los hilos creados.
         */
        @Override
        public void onDestroy() {
            // Removes pending ticks so the handler does not invalidate a destroyed engine.
            mUpdateTimeHandler.get().removeMessages(MSG_UPDATE_TIME);
            controladorReceivers.desregistrarConexionReceiver();
            controladorReceivers.desregistrarBateriaReceiver();
            controladorReceivers.desregistrarLocalReceiver();
            controladorReceivers.desregistrarBootReceiver();
            controladorReceivers.desregistrarZonaHoraReceiver();
            // Tells the connected node on "/digitalcam/destruir" that the face is being destroyed.
            new AsyncTaskEnvioMensajes("/digitalcam/destruir", "destruir", googleApiClient).execute();
            final SharedPreferences preferences = getSharedPreferences("preferences", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("primeraVez", -1);
            editor.apply();
            Preferencias.flushXmlReinicio(ServicioMain.this);
            // The superclass runs last, after the receivers are unregistered and the preferences
            // are flushed.
            super.onDestroy();
        }

        /**
         * Evento al que se llama cuando la superficie está en primer plano (en tu mano) o se segunda mano (en ambient mode)
         *
         * @param visible si es true cuando es visible.
         */
        @Override
        public void onVisibilityChanged(final boolean visible) {
            super.onVisibilityChanged(visible);
            cambioDeEstadoPasos();
            // Uses esAmbiente, which onAmbientModeChanged sets, rather than asking the framework.
            if (visible && !esAmbiente) {
                mCalendar.setTimeInMillis(System.currentTimeMillis());
                registerReceiverUI();
                countTimeOut = 0;
                controlaDespierto();
                controlColores();
                // Sends the step count and schedules the next send each time the face becomes
                // visible.
                checkEnv();
            } else {
                countTimeOut = 0;
                controlaDespierto();
                unregisterReceiverUI();
                controlColores();
            }
            // Starts the one-second loop when visible and interactive; otherwise it only clears
            // pending ticks.
            updateTimer();
        }

        /**
         * Controla los colores de la capas interactivas del reloj (paints, canvas drawcolor etc).
         * Se puede llamar desde el interfaz público.
         */
        void controlColores() {
            if (!esAmbiente) {
                capaTextoFecha.setColor(Color.WHITE);
                capaTextoPasos.setColor(Color.WHITE);
                // MULTIPLY tints the background and detail bitmaps with the stored colours.
                // Color.parseColor throws IllegalArgumentException if a stored value is not a
                // valid colour string.
                capaFondoPaint.setColorFilter(new PorterDuffColorFilter(
                        Color.parseColor(getSharedPreferences("preferences", Context.MODE_PRIVATE)
                                .getString("colorFondo", "#444444")),
                        PorterDuff.Mode.MULTIPLY));
                capaFondobPaint.setColorFilter(new PorterDuffColorFilter(
                        Color.parseColor(getSharedPreferences("preferences", Context.MODE_PRIVATE)
                                .getString("colorFondob", "#444444")),
                        PorterDuff.Mode.MULTIPLY));
                capaDetallePaint.setColorFilter(new PorterDuffColorFilter(
                        Color.parseColor(getSharedPreferences("preferences", Context.MODE_PRIVATE)
                                .getString("colorDetalles", "#4B7D4B")),
                        PorterDuff.Mode.MULTIPLY));
            } else {
                // Ambient mode only recolours the date text and the detail paint; the colour
                // filters set above stay in place.
                capaTextoFecha.setColor(Color.parseColor("#DDDDDD"));
                capaDetallePaint.setColor(Color.parseColor("#DDDDDD"));
            }
        }

        /**
         * Registra los receivers de la bateria del wear y de la zona horaria.
         */
        private void registerReceiverUI() {
            // These receivers are registered again each time the interactive face is shown, and
            // unregisterReceiverUI drops them when it is hidden or enters ambient mode.
            controladorReceivers.registrarBateriaReceiver();
            controladorReceivers.registrarZonaHoraReceiver();
        }

        /**
         * Desregistra los receivers de la bateria del wear y de la zona horaria.
         */
        private void unregisterReceiverUI() {
            controladorReceivers.desregistrarBateriaReceiver();
            controladorReceivers.desregistrarZonaHoraReceiver();
        }

        /**
         * Determina el tamaño del reloj y sus componentes según el tamaño y la forma de la pantalla.
         *
         * @param insets insets originales del motor de dibujo.
         */
        @Override
        public void onApplyWindowInsets(final WindowInsets insets) {
            super.onApplyWindowInsets(insets);
            boolean isRound = insets.isRound();
            CtrScrn ctrScrn = new CtrScrn(ServicioMain.this);
            ctrScrn.setRedondo(isRound);
            // The shape is also stored under "esRedondo" in the shared preferences.
            getSharedPreferences("preferences", Context.MODE_PRIVATE).edit().putBoolean("esRedondo", isRound).apply();
            //Se seleccionan las capas según la pantalla sea redonda o cuadrada.

            if (isRound) {
                bitmapCapaFondoEstatico = BitmapFactory.decodeResource(getResources(), R.drawable.fondo_estatico_redondo);
                bitmapEsferaAmbiente = BitmapFactory.decodeResource(getResources(), R.drawable.esfera_ambient);
                bitmapCapaDetalles = BitmapFactory.decodeResource(getResources(), R.drawable.esfera_detalle_redondo);
            } else {
                bitmapCapaFondoEstatico = BitmapFactory.decodeResource(getResources(), R.drawable.fondo_estatico_cuadrado);
                bitmapCapaDetalles = BitmapFactory.decodeResource(getResources(), R.drawable.esfera_detalle_cuadrado);
                bitmapEsferaAmbiente = BitmapFactory.decodeResource(getResources(), R.drawable.esfera_cuadrada_ambient);
            }
            // init bitmaps.
            refrescarFondosEngine();
            refrescarAgujasEngine();
            bitmapEsferaAmbiente = ControladorPantalla.redimensionarBitmap(bitmapEsferaAmbiente, width, -1.0f);
            bitmapCapaFondoEstatico = ControladorPantalla.redimensionarBitmap(bitmapCapaFondoEstatico, width, -1.0f);
            bitmapCapaDetalles = ControladorPantalla.redimensionarBitmap(bitmapCapaDetalles, width, -1.0f);

            // The settings hit box is scaled from width. At 320 px it spans x 106.4 to 220.8 and y
            // 0.1 to 76.
            hBotonAjustesPuntos = 0.1f;
            hBotonAjustesPuntos2 = width / 16f * 3.8f;
            wBotonAjustesPuntos = width / 16f * 5.32f;
            wBotonAjustesPuntos2 = width / 16f * 11.04f;
            //márgenes de las agujas según el tamaño de los bitmaps ya redimensionados.
            wHoras = bitmapHoras.getWidth() / DOSREAL;
            hHoras = bitmapHoras.getHeight() / 1.39f;
            wMinutos = bitmapMinutos.getWidth() / DOSREAL;
            hMinutos = bitmapMinutos.getHeight() / 1.1463414f;
            wSegundos = bitmapSegundos.getWidth() / DOSREAL;
            hSegundos = bitmapSegundos.getHeight();
        }

        @Override
        public void onTimeTick() {
            // Runs once a minute and drives ambient redraws, the day change check and goal
            // notifications.
            super.onTimeTick();
            invalidate();
            hayCambioDiaDePasos();
            cambioDeEstadoPasos();
        }

        /**
         * Reinicia el contador escenario en el que el día es cambiado y el reloj no está activado o en ambient mode.
         */
        private void hayCambioDiaDePasos() {
            final int anio = mCalendar.get(Calendar.YEAR);
            final int mes = mCalendar.get(Calendar.MONTH);
            final int dia = mCalendar.get(Calendar.DAY_OF_MONTH);
            // The saved date is re-read from preferences on every call. This runs from both onDraw
            // and onTimeTick, and the values have to survive engine restarts.
            this.anioGuardado = getSharedPreferences("preferences", Context.MODE_PRIVATE).getInt("anioActual", 1970);
            this.mesGuardado = getSharedPreferences("preferences", Context.MODE_PRIVATE).getInt("mesActual", Calendar.JANUARY);
            this.diaGuardado = getSharedPreferences("preferences", Context.MODE_PRIVATE).getInt("diaActual", 1);
            // Fields are compared one at a time: a reset happens when the year is greater than the
            // saved one, otherwise when the month is greater, otherwise when the day is greater.
            // Setting the clock back within the same month leaves the count running.
            if (anio > anioGuardado) {
                //si el nuevo year es superior el contador se resetea
                cambioDeDiaPasos = true;
            } else if (mes > mesGuardado) {
                //si el nuevo mes es superior el contador se resetea
                cambioDeDiaPasos = true;
            } else if (dia > diaGuardado) {
                //si el nuevo dia es superior el contador se resetea
                cambioDeDiaPasos = true;
            }
            // The new date is saved first, so the next frame does not detect the same change
            // again. reinicioDia then clears cambioDeDiaPasos.
            if (cambioDeDiaPasos) {
                anioGuardado = anio;
                mesGuardado = mes;
                diaGuardado = dia;
                getSharedPreferences("preferences", Context.MODE_PRIVATE).edit().putInt("anioActual", anioGuardado)
                        .putInt("mesActual", mesGuardado).putInt("diaActual", diaGuardado)
                        .apply();
                // envia y persiste
                reinicioDia();
                GestorBDApps gBdA = new GestorBDApps(ServicioMain.this);
                gBdA.actualizarUsoTrasDia();
            }
        }

        /**
         * Control de la inactividad según el tiempo del usuario para el perfil de potencia seleccionado.
         */
        private void controlaDespierto() {
            // Created lazily on the first call and reused afterwards, so every acquire and release
            // acts on the same lock.
            if (wakeLock == null) {
                wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, getString(R.string.app_name));
            }
            // A countTimeOut of zero always releases the lock. Below the timeout, the lock is
            // acquired once, guarded by activo; at or above it, the lock is released. With an 8000
            // ms timeout, the lock is held from the first tick (1000) until the eighth (8000).
            if (countTimeOut != 0) {
                final long timeOut = ControladorPantalla.getTimeOutPantalla(ServicioMain.this);
                if (countTimeOut < timeOut && !activo) {
                    // Mantiene la pantalla despierta mientras no se agote el tiempo.
                    activo = true;
                    // isHeld guards both calls. A reference-counted wake lock needs one release
                    // per acquire, and releasing one that is not held throws.
                    if (!wakeLock.isHeld()) {
                        wakeLock.acquire();
                    }
                } else if (countTimeOut >= timeOut && activo) {
                    //el tiempo se ha agotado estando activo:
                    //liberamos el reloj hasta el nuevo despertar.
                    if (wakeLock.isHeld()) {
                        wakeLock.release();
                    }
                    activo = false;
                }
            } else {
                //liberamos el reloj
                if (wakeLock.isHeld()) {
                    wakeLock.release();
                }
                activo = false;
            }
        }

        /**
         * Cambia entre el modo interactivo y el ambiente del reloj.
         *
         * @param inAmbientMode a true cuando el reloj entra en modo ambiente a false sale de ese modo y vuelve a ser interactivo.
         */
        @Override
        public void onAmbientModeChanged(final boolean inAmbientMode) {
            super.onAmbientModeChanged(inAmbientMode);
            // esAmbiente must be set before controlColores, which branches on it.
            esAmbiente = inAmbientMode;
            if (inAmbientMode) {
                // Setting the counter to the full timeout makes controlaDespierto release a held
                // lock on entering ambient mode.
                countTimeOut = ControladorPantalla.getTimeOutPantalla(ServicioMain.this);
                controlaDespierto();
                controlColores();
                unregisterReceiverUI();
            } else {
                countTimeOut = 0;
                controlaDespierto();
                controlColores();
                registerReceiverUI();
            }
            invalidate();
            // Runs last so the update loop starts or stops according to the new mode.
            updateTimer();
        }

        @Override
        public void onConnected(Bundle bundle) {
            new AsyncTaskEnvioMensajes("/digitalcam/inicia",
                    "inicia", googleApiClient).execute();
            checkEnvio();
            // The capability lookup runs only on API 24 and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                buscarAppTfno();
            }
        }

        @Override
        public void onConnectionSuspended(int i) {

        }

        @Override
        public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

        }

        void cambioDeEstadoPasos() {
            SharedPreferences preferences = getSharedPreferences("preferences", Context.MODE_PRIVATE);
            int iconoIn;
            iconoIn = android.R.drawable.star_big_on;
            // Runs only when the "ALERTAOBJETIVO" preference is "1". Otherwise no goal
            // notification is sent and the flags are untouched.
            if (preferences.getString("ALERTAOBJETIVO", "1").trim().equals("1")) {
                // The goal flags make each notification fire once per day. Reaching the goal also
                // sets objetivoCasiConseguido, so the halfway notice cannot follow it. reinicioDia
                // and refrescaObjetivo clear both flags.
                if (counterSteps >= objetivoSteps) {
                    if (!objetivoConseguido) {
                        //ponerlo a true.
                        objetivoConseguido = true;
                        objetivoCasiConseguido = true;
                        envioMsjPasos();
                        // notificación objetivo conseguido.
                        String tituloNotificacionObjetivoCon = getString(R.string.titulo_obj_con);
                        String contenidoNotificacionObjetivoCon = getString(R.string.texto_obj_con);
                        Bitmap bitmapObjetivoCon = BitmapFactory.decodeResource(getResources(),
                                R.drawable.fondo_notificacion_logrado);
                        ControladorNotificaciones.lanzarNotificacion(ServicioMain.this, bitmapObjetivoCon,
                                iconoIn, tituloNotificacionObjetivoCon, contenidoNotificacionObjetivoCon, patternStepsObj);
                    }
                } else if (counterSteps >= objetivoSteps / 2 && !objetivoCasiConseguido) {
                    //notificacion casi-animo.
                    objetivoCasiConseguido = true;
                    String tituloNotificacionCasiCon = getString(R.string.titulo_obj_casi_con);
                    String contenidoNotificacionCasiCon = getString(R.string.texto_obj_casi_con);
                    envioMsjPasos();
                    Bitmap bitmapObjetivoAnimo = BitmapFactory.decodeResource(getResources(), R.drawable.fondo_notificacion_animo);
                    ControladorNotificaciones.lanzarNotificacion(ServicioMain.this, bitmapObjetivoAnimo,
                            iconoIn, tituloNotificacionCasiCon, contenidoNotificacionCasiCon, patternStepsObj);
                }
            }
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            switch (event.sensor.getType()) {
                // TYPE_STEP_COUNTER reports the total since the device booted, as a float in
                // values[0], not the steps in this event. That is why a baseline is kept.
                case Sensor.TYPE_STEP_COUNTER:
                    // An initialSteps of zero means there is no baseline yet. reinicioDia sets it
                    // back to zero on each new day.
                    if (initialSteps == 0) {
                        if ((int) event.values[0] > 0 && counterSteps == 0) {
                            //Guarda los pasos iniciales del sensor.
                            initialSteps = (int) event.values[0];
                            counterSteps++;
                            //Estos son los pasos del aparato desde su reinicio
                        } else {
                            pasosGuardadosDesdeInicio = counterSteps;
                            //Si por algún motivo ya se han guardado pasos, se suman a los
                            //contados desde esta lectura
                            initialSteps = (int) event.values[0];
                        }
                    } else {
                        //Condición para evitar que se cuente un paso que se ha dado al estar el reloj apagado o en ambient mode justo antes de cambiar el día a 0.
                        if (!cambioDeDiaPasos) {
                            // Today's steps are the sensor total minus the baseline taken at the
                            // first event, plus any count carried over. Example on a fresh day:
                            // the first event of 12,000 sets the baseline, and a next event of
                            // 12,050 gives 12,050 - 12,000 + 0 = 50.
                            final int pasosDesdeInicio = (int) event.values[0] - initialSteps + pasosGuardadosDesdeInicio;
                            if (pasosDesdeInicio != counterSteps) {
                                counterSteps = pasosDesdeInicio;
                                // The count is persisted only when it changes, so a restarted
                                // engine can restore it through "pasosActuales" in onCreate.
                                getSharedPreferences("preferences", Context.MODE_PRIVATE).edit().putInt("pasosActuales", counterSteps).apply();
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * Resetea el contador a cero.
         */
        private void reinicioDia() {
            // Publishes the finished day's count before it is zeroed. Moving this below the reset
            // would send 0.
            envioMsjPasos();
            fechaPasos = new Date();
            counterSteps = 0;
            initialSteps = 0;
            pasosGuardadosDesdeInicio = 0;
            objetivoConseguido = false;
            objetivoCasiConseguido = false;
            getSharedPreferences("preferences", Context.MODE_PRIVATE).edit()
                    .putBoolean("pasosObjetivo02", false)
                    .putBoolean("pasosObjetivo01", false).putInt("pasosActuales", 0)
                    .apply();
            // Clearing the flag lets onSensorChanged resume counting. Until then, step events are
            // ignored.
            cambioDeDiaPasos = false;
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        private void buscarAppTfno() {
            PendingResult<CapabilityApi.GetCapabilityResult> pendingResult =
                    Wearable.CapabilityApi.getCapability(
                            googleApiClient,
                            verify_remote_ph_mwf,
                            CapabilityApi.FILTER_ALL
                    );

            pendingResult.setResultCallback(new ResultCallback<CapabilityApi.GetCapabilityResult>() {
                @Override
                public void onResult(@NonNull CapabilityApi.GetCapabilityResult getCapabilityResult) {
                    // A failed lookup does nothing.
                    if (getCapabilityResult.getStatus().isSuccess()) {
                        CapabilityInfo capabilityInfo = getCapabilityResult.getCapability();
                        mAndroidPhoneNodeWithApp = obtenerNodo(capabilityInfo.getNodes());
                        // When no node advertises the capability, the Play Store activity is
                        // started once. The "PRFAVISOPLAYSTOREMOSTRADO" cache flag keeps it from
                        // starting again.
                        if (mAndroidPhoneNodeWithApp == null) {
                            CacheTools cache = new CacheTools(ServicioMain.this);
                            boolean mostrado = (Boolean) cache.getPar("PRFAVISOPLAYSTOREMOSTRADO", false);
                            if (!mostrado) {
                                //llamada a la playstore del movil buscar al app.
                                cache.setPar("PRFAVISOPLAYSTOREMOSTRADO", true);
                                Intent intent = new Intent(ServicioMain.this, LanzaPlayStoreActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        }
                    }
                }
            });
        }

        private Node obtenerNodo(Set<Node> nodes) {
            Node bestNodeId = null;
            if (nodes.size() > 0) {
                // A Set has no defined order, so with several nodes the one returned is arbitrary.
                // An empty set gives null.
                bestNodeId = nodes.iterator().next();
            }
            return bestNodeId;
        }
    }
}
