/*
 * Tests the prompt that sends the user to the store for the phone app. One test shows the face
 * opening LanzaPlayStoreActivity on its first creation and not on the second. In between, the
 * drawer settings the phone saves reach the watch cache each time. The other test registers a
 * store activity so the market link can resolve, and checks both outcomes of the button.
 */
package es.obmerel.wear.digitalcamouflagewatchface.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import es.obmerel.wear.digitalcamouflagewatchface.Entorno;
import es.obmerel.wear.digitalcamouflagewatchface.R;
import es.obmerel.wear.digitalcamouflagewatchface.tools.prf.CacheTools;
import es.obmerel.wear.digitalcamouflagewatchface.tools.prf.PrfConf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LanzaPlayStoreActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void preparar() {
        Entorno.preparar();
    }

    /**
     * Idles after the click so any toast or started activity is recorded before the asserts.
     */
    private void pulsarBoton(LanzaPlayStoreActivity actividad) {
        actividad.findViewById(R.id.bt_lanza_play_act).performClick();
        Entorno.esperar();
    }

    /**
     * With no phone node having the app, the face opens the prompt once, not on a second
     * creation; the drawer's names setting stays as the phone saved it (off, then on).
     */
    @Test
    public void sinAppEnElTelefonoLaEsferaAbreElAvisoUnaVez() {
        MainActivity telefono = Entorno.abrirTelefono();
        // Saves the drawer settings, with names off, before the face exists.
        telefono.findViewById(R.id.bt_guardar_cajon).performClick();
        Entorno.crearReloj();
        // The prompt is the only activity started, so the next read returns null.
        Intent abierta = shadowOf(app).getNextStartedActivity();
        assertEquals(LanzaPlayStoreActivity.class.getName(), abierta.getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
        // The default passed is true, so false here proves the saved value.
        assertFalse((Boolean) new CacheTools(app).getPar(PrfConf.PRF_CAJON_MOSTRAR_NOMB, true));

        telefono.findViewById(R.id.sw_mostrar_nom_cajon).performClick();
        telefono.findViewById(R.id.bt_guardar_cajon).performClick();
        // On the second creation no prompt is started. The cache holds the new names setting, read
        // against a default of false.
        Entorno.crearReloj();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue((Boolean) new CacheTools(app).getPar(PrfConf.PRF_CAJON_MOSTRAR_NOMB, false));
    }

    /** The button warns when no store handles the market link, else opens it, confirms and closes. */
    @Test
    public void botonAbreLaTiendaOAvisa() {
        LanzaPlayStoreActivity actividad = Robolectric.buildActivity(LanzaPlayStoreActivity.class).setup().get();
        // No activity handles the market scheme yet, so a warning toast shows, nothing starts and
        // the activity stays open.
        pulsarBoton(actividad);
        assertEquals(app.getString(R.string.aviso_no_play_store), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(actividad.isFinishing());

        // A store activity with a filter for VIEW, DEFAULT, BROWSABLE and the market scheme, so
        // the link resolves to it.
        ComponentName tienda = new ComponentName("com.android.vending", "com.android.vending.Detalles");
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addActivityIfNotPresent(tienda);
        IntentFilter enlaces = new IntentFilter(Intent.ACTION_VIEW);
        enlaces.addCategory(Intent.CATEGORY_DEFAULT);
        enlaces.addCategory(Intent.CATEGORY_BROWSABLE);
        enlaces.addDataScheme("market");
        pm.addIntentFilterForActivity(tienda, enlaces);
        pulsarBoton(actividad);

        Intent abierta = shadowOf(app).getNextStartedActivity();
        // The link carries the app's own package as its id, and it must resolve to the registered
        // store activity.
        assertEquals("market://details?id=es.obmerel.wear.digitalcamouflagewatchface", abierta.getDataString());
        assertEquals(tienda, abierta.resolveActivity(app.getPackageManager()));
        assertEquals(app.getString(R.string.toast_aviso_app_wear_2), ShadowToast.getTextOfLatestToast());
        assertTrue(actividad.isFinishing());
    }
}
