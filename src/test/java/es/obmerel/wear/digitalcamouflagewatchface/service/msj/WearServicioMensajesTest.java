/*
 * Drives the watch face from a phone-side GoogleApiClient inside one Robolectric process. Each
 * table row gives a message path, a value and a check. The path and value are sent through
 * AsyncTaskEnvioMensajes, the test calls Entorno.esperar, and then the check looks at the effect.
 * The effect shows up in the watch's SharedPreferences from Entorno.reloj, in fields of
 * ServicioMain read by reflection, in the Engine's WatchFaceStyle, or in the count of Bluetooth
 * state receivers. A last exchange sends "/digitalcam/conectado" and watches the local broadcasts
 * for the watch's reply.
 */
package es.obmerel.wear.digitalcamouflagewatchface.service.msj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.support.wearable.watchface.CanvasWatchFaceService;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;

import es.obmerel.wear.digitalcamouflagewatchface.Entorno;
import es.obmerel.wear.digitalcamouflagewatchface.service.AsyncTaskEnvioMensajes;
import es.obmerel.wear.digitalcamouflagewatchface.service.main.ServicioMain;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WearServicioMensajesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Counts the receivers registered for Bluetooth adapter state changes; the desconexion rows
     * expect 0 after value "0" and 1 after "1".
     */
    private int receptoresBluetooth() {
        return shadowOf(app).getReceiversForIntent(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)).size();
    }

    @Before
    public void preparar() {
        Entorno.preparar();
    }

    /** Every path the phone sends reaches WearMessageReceiver and ServicioMain with its effect. */
    @Test
    public void cadaRutaDelTelefonoLlegaALaEsfera() {
        ServiceController<ServicioMain> cara = Robolectric.buildService(ServicioMain.class);
        CanvasWatchFaceService.Engine motor = Entorno.crearReloj(cara);
        ServicioMain esfera = cara.get();
        // A second client on the same application plays the phone, so what it sends reaches the
        // face built just above.
        GoogleApiClient telefono = new GoogleApiClient.Builder(app).addApi(Wearable.API).build();
        telefono.connect();
        Entorno.esperar();
        SharedPreferences p = Entorno.reloj();

        // Rows run in order and share one set of preferences, so later rows can check that values
        // written by earlier rows are still there.
        Object[][] tabla = {
            {"/digitalcam/colorfondo", "#112233", (Runnable) () -> assertEquals("#112233", p.getString("colorFondo", null))},
            {"/digitalcam/colorfondob", "#445566", (Runnable) () -> {
                assertEquals("#445566", p.getString("colorFondob", null));
                // The colorfondob message must leave colorFondo at the value the previous row
                // wrote.
                assertEquals("#112233", p.getString("colorFondo", null));
            }},
            {"/digitalcam/colordetalle", "#778899", (Runnable) () -> assertEquals("#778899", p.getString("colorDetalles", null))},
            {"/digitalcam/objpasos", "4", (Runnable) () -> {
                // Value "4" must turn into a goal of 5000 steps, both in the stored pasosObjetivo
                // and in the running face's objetivoSteps field.
                assertEquals(5000, p.getInt("pasosObjetivo", 0));
                assertEquals(5000, (int) ReflectionHelpers.getField(esfera, "objetivoSteps"));
            }},
            {"/digitalcam/cardpeekmode", "0", (Runnable) () -> {
                assertEquals("0", p.getString("CARDPEEKMODE", null));
                // The cardpeekmode message must also install a new WatchFaceStyle on the Engine,
                // with the status bar hidden and taps accepted.
                assertTrue(motor.getWatchFaceStyle().getHideStatusBar());
                assertTrue(motor.getWatchFaceStyle().getAcceptsTapEvents());
            }},
            {"/digitalcam/tipalertobj", "2", (Runnable) () -> assertEquals("2", p.getString("TIPOALERTAOBJETIVO", null))},
            {"/digitalcam/alertobj", "0", (Runnable) () -> assertEquals("0", p.getString("ALERTAOBJETIVO", null))},
            {"/digitalcam/tipalertdex", "3", (Runnable) () -> assertEquals("3", p.getString("TIPOALERTADEX", null))},
            {"/digitalcam/tipback", "2", (Runnable) () -> assertEquals("2", p.getString("TIPOBACK", null))},
            {"/digitalcam/tipagujas", "1", (Runnable) () -> assertEquals("1", p.getString("TIPOAGUJAS", null))},
            {"/digitalcam/timeout", "6", (Runnable) () -> assertEquals(30000L, p.getLong("timeOutPantalla", 0))},
            {"/digitalcam/bateria", "77", (Runnable) () -> assertEquals("77", ReflectionHelpers.getField(esfera, "levelTfno"))},
            {"/digitalcam/desconexion", "0", (Runnable) () -> assertEquals(0, receptoresBluetooth())},
            {"/digitalcam/desconexion", "1", (Runnable) () -> assertEquals(1, receptoresBluetooth())},
        };
        for (Object[] fila : tabla) {
            // Each send is followed by Entorno.esperar, so the check runs after the message has
            // been handled.
            new AsyncTaskEnvioMensajes((String) fila[0], (String) fila[1], telefono).execute();
            Entorno.esperar();
            try {
                ((Runnable) fila[2]).run();
            } catch (AssertionError e) {
                // Rethrown with the row's path and value, so a failure names the row that broke.
                throw new AssertionError(fila[0] + ":" + fila[1] + " -> " + e.getMessage(), e);
            }
        }

        // In this one-process pair the watch's "/digitalcam/conectado" reply also reaches the
        // watch's own listener, which would answer it again forever; this observer plays the
        // phone and cuts the loop once the reply ("1") is seen.
        final BroadcastReceiver respuestaDelReloj = ReflectionHelpers.getField(
                ReflectionHelpers.getField(esfera, "controladorReceivers"), "wearMessageReceiver");
        // Holds the "message" extra of every local ACTION_SEND broadcast in path:value form, which
        // is the form the check at the end searches for.
        final List<String> vistos = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                vistos.add(intent.getStringExtra("message"));
                if (vistos.contains("/digitalcam/conectado:1")) {
                    // The receiver is ServicioMain's wearMessageReceiver, taken by reflection from
                    // controladorReceivers, so removing it stops the watch from handling its own
                    // reply.
                    LocalBroadcastManager.getInstance(app).unregisterReceiver(respuestaDelReloj);
                }
            }
        }, new IntentFilter(Intent.ACTION_SEND));
        // The phone announces itself with value "0", and the watch is expected to answer on the
        // same path with value "1".
        new AsyncTaskEnvioMensajes("/digitalcam/conectado", "0", telefono).execute();
        Entorno.esperar();
        // The list of seen messages is the failure text, so a failure shows everything that was
        // broadcast.
        assertTrue(vistos.toString(), vistos.contains("/digitalcam/conectado:1"));
    }
}
