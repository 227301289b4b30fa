package es.obmerel.wear.digitalcamouflagewatchface;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowInsets;
import android.widget.Spinner;

import es.obmerel.wear.digitalcamouflagewatchface.activity.MainActivity;
import es.obmerel.wear.digitalcamouflagewatchface.service.main.ServicioMain;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

/**
 * What the tests share: the host's part (a watch face created as a Wear host does, the phone app
 * launched) and a user's touch on a spinner.
 */
public final class Entorno {

    public static final int LADO = 320;

    private Entorno() {
    }

    /**
     * For each test: background tasks run on the calling thread, so an idle main looper sees them
     * finished; and a fresh LocalBroadcastManager (the support library keeps one, with its context
     * and receivers, across tests).
     */
    public static void preparar() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
    }

    /** Runs what is due on the main looper, layout passes and posted callbacks included. */
    public static void esperar() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The watch face service with its engine: round surface of LADO pixels, visible. */
    public static CanvasWatchFaceService.Engine crearReloj(ServiceController<ServicioMain> cara) {
        CanvasWatchFaceService.Engine motor = ((CanvasWatchFaceService) cara.create().get()).onCreateEngine();
        motor.onCreate(null);
        motor.onSurfaceChanged(null, PixelFormat.RGBA_8888, LADO, LADO);
        motor.onApplyWindowInsets(new WindowInsets.Builder().setRound(true).build());
        motor.onVisibilityChanged(true);
        esperar();
        return motor;
    }

    public static CanvasWatchFaceService.Engine crearReloj() {
        return crearReloj(Robolectric.buildService(ServicioMain.class));
    }

    public static MainActivity abrirTelefono() {
        MainActivity actividad = Robolectric.buildActivity(MainActivity.class).setup().get();
        esperar();
        return actividad;
    }

    /** A finger on the spinner, then the choice of an item, as a user makes it. */
    public static void tocarYElegir(Spinner spinner, int posicion) {
        tocar(spinner);
        spinner.setSelection(posicion);
        esperar();
    }

    public static void tocar(View vista) {
        long ahora = SystemClock.uptimeMillis();
        vista.dispatchTouchEvent(MotionEvent.obtain(ahora, ahora, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    /** The watch side's preferences. */
    public static SharedPreferences reloj() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    /** The phone side's preferences. */
    public static SharedPreferences telefono() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("PREFERENCIAS", Context.MODE_PRIVATE);
    }
}
