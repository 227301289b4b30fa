package es.obmerel.wear.digitalcamouflagewatchface;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.BatteryManager;
import android.os.Looper;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.view.View;
import android.view.WindowInsets;

import es.obmerel.wear.digitalcamouflagewatchface.activity.MainActivity;
import es.obmerel.wear.digitalcamouflagewatchface.service.main.ServicioMain;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The start (README, command 2), not a test: Robolectric is the host of both programs. This does
 * the host's part only: it launches the phone app, creates the watch face and its engine as a
 * Wear host does, creates the services the app asks to start, and writes a PNG of each screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Arranque {

    private static final int LADO_RELOJ = 320;

    @Test
    public void arrancar() throws Exception {
        // Background work runs on the calling thread, so each step has finished when idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Application app = RuntimeEnvironment.getApplication();
        // The device's battery, which Android announces with a sticky broadcast.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));

        // Watch: the face service, its engine, a round surface, visible.
        ServicioMain cara = Robolectric.buildService(ServicioMain.class).create().get();
        System.out.println("Reloj: creado " + ServicioMain.class.getName());
        CanvasWatchFaceService.Engine motor = ((CanvasWatchFaceService) cara).onCreateEngine();
        motor.onCreate(null);
        motor.onSurfaceChanged(null, PixelFormat.RGBA_8888, LADO_RELOJ, LADO_RELOJ);
        motor.onApplyWindowInsets(new WindowInsets.Builder().setRound(true).build());
        motor.onVisibilityChanged(true);

        // Phone: the launcher activity.
        Activity telefono = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("Teléfono: abierta " + MainActivity.class.getName());
        esperar();

        // Services the app asked to start, as Android would create them.
        Intent pedido;
        while ((pedido = shadowOf(app).getNextStartedService()) != null) {
            Class<? extends Service> clase = Class.forName(pedido.getComponent().getClassName())
                    .asSubclass(Service.class);
            Robolectric.buildService(clase, pedido).create().startCommand(0, 1);
            System.out.println("Servicio arrancado: " + clase.getName());
            esperar();
        }
        while ((pedido = shadowOf(app).getNextStartedActivity()) != null) {
            System.out.println("Actividad pedida: " + pedido);
        }

        motor.invalidate();
        esperar();
        guardar(motor.getFrame(), "target/watchface.png");

        View pantalla = telefono.getWindow().getDecorView();
        Bitmap captura = Bitmap.createBitmap(pantalla.getWidth(), pantalla.getHeight(),
                Bitmap.Config.ARGB_8888);
        pantalla.draw(new Canvas(captura));
        guardar(captura, "target/phone.png");
    }

    private static void esperar() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static void guardar(Bitmap imagen, String ruta) throws IOException {
        try (FileOutputStream salida = new FileOutputStream(ruta)) {
            imagen.compress(Bitmap.CompressFormat.PNG, 100, salida);
        }
        System.out.println("Escrito " + ruta);
    }
}
