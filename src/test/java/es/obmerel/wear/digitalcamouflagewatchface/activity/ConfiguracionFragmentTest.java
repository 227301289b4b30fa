/*
 * Tests the phone's settings screen inside MainActivity: the user-data form, the drawer settings,
 * the alerts and the watch display options. Tests that check the watch side create the face with
 * Entorno.crearReloj before opening the phone. After each change they idle the looper, then read
 * the watch preferences or the engine's style. The default in each read is set against the
 * expected value (-1, or the opposite boolean), so each assert proves a stored entry rather than a
 * default.
 */
package es.obmerel.wear.digitalcamouflagewatchface.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.view.View;
import android.widget.EditText;

import es.obmerel.wear.digitalcamouflagewatchface.Entorno;
import es.obmerel.wear.digitalcamouflagewatchface.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConfiguracionFragmentTest {

    @Before
    public void preparar() {
        Entorno.preparar();
    }

    /** User data saved as ints with a toast, spaces around them trimmed; a blank field or a non-int is refused and nothing is saved. */
    @Test
    public void datosDeUsuarioSeGuardanSoloCompletos() {
        // Sex and height are valid from the start; only the weight field changes across the three
        // saves.
        MainActivity actividad = Entorno.abrirTelefono();
        Entorno.tocarYElegir(actividad.findViewById(R.id.sp_sexo), 1);
        ((EditText) actividad.findViewById(R.id.et_alt)).setText("181");
        EditText peso = actividad.findViewById(R.id.et_peso);
        // A lone space counts as blank. The save is refused, and not even the valid height or sex
        // is stored.
        peso.setText(" ");

        actividad.findViewById(R.id.bt_guardar_dat_user).performClick();
        assertEquals("Todos los campos son obligatorios", ShadowToast.getTextOfLatestToast());
        assertFalse(Entorno.telefono().contains("altura"));
        assertFalse(Entorno.telefono().contains("sexo"));

        // Eleven digits exceed the int range (largest 2147483647), so the value is refused as not
        // an integer.
        peso.setText("99999999999");
        actividad.findViewById(R.id.bt_guardar_dat_user).performClick();
        assertEquals("Altura y peso deben ser números enteros", ShadowToast.getTextOfLatestToast());
        assertFalse(Entorno.telefono().contains("altura"));

        // The trailing space is trimmed, and 77 is saved with the other two fields.
        peso.setText("77 ");
        actividad.findViewById(R.id.bt_guardar_dat_user).performClick();
        assertEquals("Datos guardados", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Entorno.telefono().getInt("sexo", -1));
        assertEquals(181, Entorno.telefono().getInt("altura", -1));
        assertEquals(77, Entorno.telefono().getInt("peso", -1));
    }

    /** Drawer settings saved, sent on save, stored by the watch and used for the drawer background. */
    @Test
    public void ajustesDelCajonLleganAlRelojYAlCajon() {
        MainActivity actividad = Entorno.abrirTelefono();
        // These controls are stored in the phone preferences as soon as they change, before the
        // save button is pressed.
        Entorno.tocarYElegir(actividad.findViewById(R.id.sp_fondo_cajon), 5);
        // One click on each switch leaves sorting off and name display on.
        actividad.findViewById(R.id.sw_ordenacion_cajon).performClick();
        actividad.findViewById(R.id.sw_mostrar_nom_cajon).performClick();
        SharedPreferences telefono = Entorno.telefono();
        assertEquals(5, telefono.getInt("PRFCAJONFONDO", -1));
        assertFalse(telefono.getBoolean("PRFCAJONORDENACION", true));
        assertTrue(telefono.getBoolean("PRFCAJONMOSTRARNOMB", false));

        // The save copies the three values into the "CacheTools" preferences file. The drawer
        // built next is expected to show the background for choice 5.
        actividad.findViewById(R.id.bt_guardar_cajon).performClick();
        SharedPreferences cache = RuntimeEnvironment.getApplication()
                .getSharedPreferences("CacheTools", Context.MODE_PRIVATE);
        assertEquals(5, cache.getInt("PRFCAJONFONDO", -1));
        assertFalse(cache.getBoolean("PRFCAJONORDENACION", true));
        assertTrue(cache.getBoolean("PRFCAJONMOSTRARNOMB", false));

        CajonActivity cajon = Robolectric.buildActivity(CajonActivity.class).setup().get();
        assertEquals(R.drawable.fnd_launcher_oro_wear,
                shadowOf(cajon.findViewById(R.id.rootCajon).getBackground()).getCreatedFromResId());
    }

    /** Disconnection alert, alert types, goal alert and step goal reach the watch. */
    @Test
    public void alertasYObjetivoLleganAlReloj() {
        // The face is created first so its side is in place when the phone's settings arrive.
        Entorno.crearReloj();
        MainActivity actividad = Entorno.abrirTelefono();
        // A receiver for Bluetooth state changes is registered while the disconnection alert is
        // on. Switching the alert off removes it, and switching it on brings it back.
        assertTrue(receptorBluetooth());
        actividad.findViewById(R.id.sw_desconexion).performClick();
        Entorno.esperar();
        assertFalse(receptorBluetooth());
        actividad.findViewById(R.id.sw_desconexion).performClick();
        Entorno.esperar();
        assertTrue(receptorBluetooth());

        // Choosing an alert type stores it on the watch as a string and plays that type's pattern,
        // which the shadow vibrator records as the latest one.
        Vibrator vibrador = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        Entorno.tocarYElegir(actividad.findViewById(R.id.sp_tipo_alerta_desconexión), 3);
        assertEquals("3", Entorno.reloj().getString("TIPOALERTADEX", null));
        assertArrayEquals(new long[] {1, 400, 25, 400, 25, 400, 25, 400, 25, 1000}, shadowOf(vibrador).getPattern());
        Entorno.tocarYElegir(actividad.findViewById(R.id.sp_tipo_alerta_pasos), 0);
        assertEquals("0", Entorno.reloj().getString("TIPOALERTAOBJETIVO", null));
        assertArrayEquals(new long[] {1, 100, 50, 100}, shadowOf(vibrador).getPattern());

        // One click on the goal-alert checkbox leaves the watch's ALERTAOBJETIVO at "0".
        actividad.findViewById(R.id.cb_alerta_pasos).performClick();
        Entorno.esperar();
        assertEquals("0", Entorno.reloj().getString("ALERTAOBJETIVO", null));
        // Position 9 of the step spinner is expected to arrive as a goal of 10000 steps, stored as
        // an int.
        Entorno.tocarYElegir(actividad.findViewById(R.id.sp_pasos), 9);
        assertEquals(10000, Entorno.reloj().getInt("pasosObjetivo", -1));
    }

    /** The status bar choice reaches the watch face style; the timeout goes out as milliseconds. */
    @Test
    public void barraDeEstadoYTiempoDePantallaLleganAlReloj() {
        // The engine is kept so its WatchFaceStyle can be read after each change.
        CanvasWatchFaceService.Engine motor = Entorno.crearReloj();
        MainActivity actividad = Entorno.abrirTelefono();
        View barra = actividad.findViewById(R.id.cb_hide_statusbar);

        // Clicks alternate CARDPEEKMODE between "1" and "0". With "0" the style hides the status
        // bar, and the third click shows it again.
        barra.performClick();
        Entorno.esperar();
        assertEquals("1", Entorno.reloj().getString("CARDPEEKMODE", null));
        barra.performClick();
        Entorno.esperar();
        assertEquals("0", Entorno.reloj().getString("CARDPEEKMODE", null));
        assertTrue(motor.getWatchFaceStyle().getHideStatusBar());
        barra.performClick();
        Entorno.esperar();
        assertFalse(motor.getWatchFaceStyle().getHideStatusBar());

        // Position 7 of the timeout spinner reaches the watch as 45000 ms, stored as a long.
        Entorno.tocarYElegir(actividad.findViewById(R.id.sp_timeout), 7);
        assertEquals(45000L, Entorno.reloj().getLong("timeOutPantalla", -1));
    }

    /**
     * Scans the application's registered receivers and returns true at the first whose filter has
     * ACTION_STATE_CHANGED, or false when none has it.
     */
    private static boolean receptorBluetooth() {
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (w.getIntentFilter().hasAction(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                return true;
            }
        }
        return false;
    }
}
