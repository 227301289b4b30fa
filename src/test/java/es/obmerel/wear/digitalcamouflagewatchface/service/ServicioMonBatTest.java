/*
 * Tests ServicioMonBat against a running watch face. desdeElReloj connects a fresh Wearable client
 * and sends a path and text through AsyncTaskEnvioMensajes, as the watch would. The test checks
 * the foreground notice's tap target and the battery level reaching the face's levelTfno. It then
 * checks, in order, that "despierta" resends the level, "destruir" stops the service and "inicia"
 * starts it again.
 */
package es.obmerel.wear.digitalcamouflagewatchface.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.BatteryManager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;

import es.obmerel.wear.digitalcamouflagewatchface.Entorno;
import es.obmerel.wear.digitalcamouflagewatchface.activity.ExplicacionNotificacionMonBat;
import es.obmerel.wear.digitalcamouflagewatchface.service.main.ServicioMain;
import es.obmerel.wear.digitalcamouflagewatchface.service.msj.AsyncTaskEnvioMensajes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ServicioMonBatTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void preparar() {
        Entorno.preparar();
    }

    /** A message from the watch, as the watch sends it. */
    private void desdeElReloj(String ruta, String texto) {
        GoogleApiClient cliente = new GoogleApiClient.Builder(app).addApi(Wearable.API).build();
        cliente.connect();
        // The client must finish connecting before the message task uses it.
        Entorno.esperar();
        new AsyncTaskEnvioMensajes(ruta, texto, cliente).execute();
        Entorno.esperar();
    }

    /** Foreground notice, battery level to the watch, "despierta" resends, "destruir" stops, "inicia" starts. */
    @Test
    public void monitorDeBateriaObedeceAlReloj() {
        ServiceController<ServicioMain> cara = Robolectric.buildService(ServicioMain.class);
        Entorno.crearReloj(cara);
        // Creating the monitor posts its foreground notification.
        ServicioMonBat monitor = Robolectric.buildService(ServicioMonBat.class).create().get();
        Entorno.esperar();

        Notification aviso = shadowOf(monitor).getLastForegroundNotification();
        // The notice's tap intent must open the explanation activity.
        Intent alPulsar = shadowOf(aviso.contentIntent).getSavedIntent();
        assertEquals(ExplicacionNotificacionMonBat.class.getName(), alPulsar.getComponent().getClassName());

        // A new sticky battery intent at 55 of 100 reaches the running monitor, which forwards the
        // level to the face.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 55).putExtra(BatteryManager.EXTRA_SCALE, 100));
        Entorno.esperar();
        assertEquals("55.0", ReflectionHelpers.getField(cara.get(), "levelTfno"));

        // Cleared so that "55.0" after "despierta" proves the level was sent again.
        ReflectionHelpers.setField(cara.get(), "levelTfno", "-1");
        desdeElReloj("/digitalcam/despierta", "despierta");
        assertEquals("55.0", ReflectionHelpers.getField(cara.get(), "levelTfno"));

        assertFalse(shadowOf(monitor).isStoppedBySelf());
        desdeElReloj("/digitalcam/destruir", "destruir");
        // isStoppedBySelf is true only once the service has stopped itself.
        assertTrue(shadowOf(monitor).isStoppedBySelf());

        // getNextStartedService removes each entry it returns, so this loop empties the queue and
        // the check below sees only the start caused by "inicia".
        while (shadowOf(app).getNextStartedService() != null) {
            // Forget the services started so far.
        }
        desdeElReloj("/digitalcam/inicia", "inicia");
        assertEquals(ServicioMonBat.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
