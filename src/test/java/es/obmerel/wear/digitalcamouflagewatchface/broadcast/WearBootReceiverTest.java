/*
 * Checks that a boot broadcast on the watch fetches the phone's battery level again, by tracking
 * the face's levelTfno field through reflection.
 */
package es.obmerel.wear.digitalcamouflagewatchface.broadcast;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;

import es.obmerel.wear.digitalcamouflagewatchface.Entorno;
import es.obmerel.wear.digitalcamouflagewatchface.service.ServicioMonBat;
import es.obmerel.wear.digitalcamouflagewatchface.service.main.ServicioMain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WearBootReceiverTest {

    @Before
    public void preparar() {
        Entorno.preparar();
    }

    /** On boot the watch sends "despierta" and the phone's battery level comes back to the face. */
    @Test
    public void alArrancarPideLaBateriaDelTelefono() {
        Application app = RuntimeEnvironment.getApplication();
        // A sticky battery intent at 40 of 100, which ServicioMonBat can read when it starts.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 40).putExtra(BatteryManager.EXTRA_SCALE, 100));
        ServiceController<ServicioMain> cara = Robolectric.buildService(ServicioMain.class);
        Entorno.crearReloj(cara);
        Robolectric.buildService(ServicioMonBat.class).create();
        Entorno.esperar();
        // Clears the level left by the first report, so "40.0" afterwards can only come from the
        // boot request.
        ReflectionHelpers.setField(cara.get(), "levelTfno", "-1");

        // The receiver is called directly with the boot intent instead of waiting for a system
        // broadcast.
        new WearBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        Entorno.esperar();

        assertEquals("40.0", ReflectionHelpers.getField(cara.get(), "levelTfno"));
    }
}
