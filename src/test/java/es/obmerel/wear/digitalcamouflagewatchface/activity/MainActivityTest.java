/*
 * Opens the phone app once and checks what MainActivity.onCreate sets up: the three pager screens,
 * the connected api client and the battery monitor service.
 */
package es.obmerel.wear.digitalcamouflagewatchface.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;

import es.obmerel.wear.digitalcamouflagewatchface.Entorno;
import es.obmerel.wear.digitalcamouflagewatchface.service.ServicioMonBat;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void preparar() {
        Entorno.preparar();
    }

    /** The three screens, the connected client, the battery monitor started. */
    @Test
    public void abreLasTresPantallasConectaYArrancaElMonitor() {
        MainActivity actividad = Entorno.abrirTelefono();

        // With an offscreen limit of 2, all three pages exist after opening. Positions 0 to 2
        // match the adapter's switch.
        List<Fragment> pantallas = actividad.getSupportFragmentManager().getFragments();
        assertEquals(3, pantallas.size());
        assertTrue(pantallas.get(0) instanceof PersonalizacionFragment);
        assertTrue(pantallas.get(1) instanceof ConfiguracionFragment);
        assertTrue(pantallas.get(2) instanceof ListaActividadesFragment);
        assertTrue(MainActivity.googleClient.isConnected());
        // Robolectric records the startService intent without creating the service, so the intent
        // is read back here.
        Intent servicio = shadowOf(actividad).getNextStartedService();
        assertEquals(ServicioMonBat.class.getName(), servicio.getComponent().getClassName());
    }
}
