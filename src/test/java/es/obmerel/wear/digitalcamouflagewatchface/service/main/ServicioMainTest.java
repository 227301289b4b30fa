/*
 * Runs the watch face engine under Robolectric. Each test seeds the watch preferences or sensors
 * and builds the face through Entorno.crearReloj. It then drives the face with broadcasts, sensor
 * events, taps, ambient changes and looper time. It checks what the face writes to preferences,
 * notifications, alarms, wake locks, drawn pixels and the steps database. Sensors and preferences
 * must be set before creation, and after each asynchronous step the test waits before asserting.
 */
package es.obmerel.wear.digitalcamouflagewatchface.service.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.wearable.watchface.CanvasWatchFaceService;

import es.obmerel.wear.digitalcamouflagewatchface.Entorno;
import es.obmerel.wear.digitalcamouflagewatchface.R;
import es.obmerel.wear.digitalcamouflagewatchface.activity.CajonActivity;
import es.obmerel.wear.digitalcamouflagewatchface.activity.LanzaPlayStoreActivity;
import es.obmerel.wear.digitalcamouflagewatchface.bd.ConsBD;
import es.obmerel.wear.digitalcamouflagewatchface.bd.beans.Pasos;
import es.obmerel.wear.digitalcamouflagewatchface.bd.ln.GestorBDPasos;
import es.obmerel.wear.digitalcamouflagewatchface.broadcast.ControlPasosReceiver;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;

/**
 * The watch face as a Wear host runs it. Its package is instrumented so that its
 * System.currentTimeMillis() follows Robolectric's clock, like the Handler it schedules on: the
 * one-second ticks fall on whole seconds, and the face's date is the clock's (fixed) date.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "es.obmerel.wear.digitalcamouflagewatchface.service.main")
public class ServicioMainTest {

    /**
     * Half-width of the window filaDeHoy searches on each side of the current time.
     */
    private static final long DIA = TimeUnit.DAYS.toMillis(1);

    private Application app;
    private NotificationManager avisos;

    @Before
    public void preparar() {
        Entorno.preparar();
        app = RuntimeEnvironment.getApplication();
        avisos = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Battery bars, colour tint, another ambient frame; welcome notice on first creation only. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pintaBateriaYColorYDaLaBienvenidaUnaVez() {
        // A full battery: level 100 of 100.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 100).putExtra(BatteryManager.EXTRA_SCALE, 100));
        // A red background colour is stored before the face is created, so the first frame uses
        // it.
        Entorno.reloj().edit().putString("colorFondob", "#FF0000").apply();
        CanvasWatchFaceService.Engine motor = Entorno.crearReloj();
        // The first creation posts exactly one notice, the welcome.
        assertEquals(textos(R.string.texto_notificacion_primera), titulos());

        // Forces a frame to be drawn and waits for it before sampling pixels.
        motor.invalidate();
        Entorno.esperar();
        int lado = Entorno.LADO;
        // Sampling points are fractions of Entorno.LADO. With a full battery, the point at 27%
        // across and 47% down is expected white.
        assertEquals(Color.WHITE, motor.getFrame().getPixel(lado * 27 / 100, lado * 47 / 100));
        int fondo = motor.getFrame().getPixel(lado * 78 / 100, lado * 78 / 100);
        // At 78% across and down, the tinted background is mostly red.
        assertTrue(Color.red(fondo) > 200 && Color.green(fondo) < 50 && Color.blue(fondo) < 50);
        // In ambient mode, both sampled points are drawn black.
        motor.onAmbientModeChanged(true);
        Entorno.esperar();
        assertEquals(Color.BLACK, motor.getFrame().getPixel(lado * 78 / 100, lado * 78 / 100));
        assertEquals(Color.BLACK, motor.getFrame().getPixel(lado * 27 / 100, lado * 47 / 100));

        avisos.cancelAll();
        // A second creation after clearing the notices posts nothing, so the welcome appears once.
        Entorno.crearReloj();
        assertEquals(textos(), titulos());
    }

    /** Steps from the first event, stored, sent to the phone when the hourly alarm fires. */
    @Test
    public void cuentaLosPasosYLosEnviaCadaHora() {
        // The step counter must exist before the face is created, or the face has no sensor to
        // listen to.
        Sensor podometro = podometro();
        Entorno.crearReloj();
        // The first event, 12000, sets the base count. The second adds 12050 - 12000 = 50 steps.
        pasos(podometro, 12000);
        pasos(podometro, 12050);
        assertEquals(50, Entorno.reloj().getInt("pasosActuales", -1));
        // Connecting already stored today's row with zero steps.
        Pasos alConectar = filaDeHoy();
        assertTrue(alConectar.id != -999 && alConectar.pasos == 0);

        ShadowAlarmManager.ScheduledAlarm alarma =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarma.getType());
        long enUnaHora = SystemClock.elapsedRealtime() + TimeUnit.HOURS.toMillis(1);
        assertTrue(Math.abs(alarma.getTriggerAtMs() - enUnaHora) <= TimeUnit.MINUTES.toMillis(1));
        Intent disparo = shadowOf(alarma.operation).getSavedIntent();
        assertEquals(ControlPasosReceiver.class.getName(), disparo.getComponent().getClassName());
        // Calling the receiver with the alarm's own intent stands in for the alarm firing.
        new ControlPasosReceiver().onReceive(app, disparo);
        Entorno.esperar();
        assertEquals(50, filaDeHoy().pasos);
    }

    /** A face restarted with a saved count goes on from it, from the first event after. */
    @Test
    public void alReiniciarSigueDesdeLosPasosGuardados() {
        // The saved count carries over: 500 + (12050 - 12000) = 550, and the first event adds
        // nothing.
        Entorno.reloj().edit().putInt("pasosActuales", 500).apply();
        Sensor podometro = podometro();
        Entorno.crearReloj();
        pasos(podometro, 12000);
        pasos(podometro, 12050);
        assertEquals(550, Entorno.reloj().getInt("pasosActuales", -1));
    }

    /** A tap on the top zone opens the settings, on the centre the drawer, elsewhere nothing. */
    @Test
    public void losToquesAbrenAjustesYCajon() {
        CanvasWatchFaceService.Engine motor = Entorno.crearReloj();
        ShadowApplication sombra = shadowOf(app);
        // Creation itself starts this activity; reading it here clears it so later checks see only
        // tap results.
        assertEquals(LanzaPlayStoreActivity.class.getName(),
                sombra.getNextStartedActivity().getComponent().getClassName());
        int lado = Entorno.LADO;

        // A tap at 50% across and 10% down opens the system settings. getNextStartedActivity
        // consumes each entry.
        tocar(motor, lado / 2, lado / 10);
        assertEquals("android.settings.SETTINGS", sombra.getNextStartedActivity().getAction());
        tocar(motor, lado / 2, lado / 2);
        assertEquals(CajonActivity.class.getName(),
                sombra.getNextStartedActivity().getComponent().getClassName());
        // Taps at (50%, 30%) and (30%, 50%) fall outside both zones and start nothing.
        tocar(motor, lado / 2, lado * 3 / 10);
        tocar(motor, lado * 3 / 10, lado / 2);
        assertNull(sombra.getNextStartedActivity());
    }

    /** A lost link posts the notice with the chosen vibration; a restored link cancels it. */
    @Test
    public void avisaDeLaDesconexionYLaRetiraAlReconectar() {
        // Alert type "2" selects the vibration pattern checked below.
        Entorno.reloj().edit().putString("TIPOALERTADEX", "2").apply();
        Entorno.crearReloj();
        // Removes the welcome notice, so only link notices are counted.
        avisos.cancelAll();
        // Two ways of losing the link, ACL disconnect and Bluetooth turning off, each paired with
        // its recovery.
        Intent[] perdidas = {new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED),
                estadoBluetooth(BluetoothAdapter.STATE_TURNING_OFF)};
        Intent[] vueltas = {new Intent(BluetoothDevice.ACTION_ACL_CONNECTED),
                estadoBluetooth(BluetoothAdapter.STATE_ON)};
        for (int i = 0; i < perdidas.length; i++) {
            app.sendBroadcast(perdidas[i]);
            Entorno.esperar();
            assertEquals(textos(R.string.texto_notificacion), titulos());
            assertArrayEquals(new long[] {1, 200, 50, 300, 50, 400, 50, 500},
                    shadowOf(avisos).getAllNotifications().get(0).vibrate);
            app.sendBroadcast(vueltas[i]);
            Entorno.esperar();
            // Restoring the link leaves no notification posted.
            assertEquals(textos(), titulos());
        }
    }

    /** Wake lock held from the first tick to the stored timeout; freed on ambient, hiding. */
    @Test
    public void mantieneLaPantallaDespiertaHastaElTiempoGuardado() {
        // A 3000 ms screen timeout stored before creation.
        Entorno.reloj().edit().putLong("timeOutPantalla", 3000L).apply();
        CanvasWatchFaceService.Engine motor = Entorno.crearReloj();
        PowerManager.WakeLock bloqueo = ShadowPowerManager.getLatestWakeLock();
        assertTrue(bloqueo.isHeld());
        segundo();
        assertTrue(bloqueo.isHeld());
        segundo();
        assertFalse(bloqueo.isHeld());

        // Any tap, even at (0, 0), re-acquires the lock, which shows after the next tick.
        tocar(motor, 0, 0);
        segundo();
        assertTrue(bloqueo.isHeld());
        motor.onAmbientModeChanged(true);
        assertFalse(bloqueo.isHeld());
        // Leaving ambient takes the lock again once the face's queued work has run.
        motor.onAmbientModeChanged(false);
        Entorno.esperar();
        assertTrue(bloqueo.isHeld());
        motor.onVisibilityChanged(false);
        assertFalse(bloqueo.isHeld());
    }

    /** Day rollover: the first frame of a new day sends the old count, then zeroes it, stores the date. */
    @Test
    public void alCambiarDeDiaEnviaLosPasosYReinicia() {
        // The face's clock on a mid-month day (15 Feb 1970), so the day field is what changes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(45).plusHours(12));
        Calendar hoy = Calendar.getInstance();
        // The face's time is Robolectric's clock, so today's date is taken from
        // SystemClock.uptimeMillis().
        hoy.setTimeInMillis(SystemClock.uptimeMillis());
        Calendar ayer = (Calendar) hoy.clone();
        ayer.add(Calendar.DAY_OF_MONTH, -1);
        // Storing today's date keeps creation from rolling the day over, so the 500 steps stay.
        guardarFecha(hoy).putInt("pasosActuales", 500).apply();
        CanvasWatchFaceService.Engine motor = Entorno.crearReloj();
        // Drops the steps database, so the row read at the end can only come from the rollover
        // send.
        app.deleteDatabase(ConsBD.nombreBD);

        // Backdating the stored day to yesterday makes the next frame detect a new day.
        guardarFecha(ayer).apply();
        motor.invalidate();
        Entorno.esperar();
        SharedPreferences reloj = Entorno.reloj();
        assertEquals(0, reloj.getInt("pasosActuales", -1));
        assertEquals(hoy.get(Calendar.YEAR), reloj.getInt("anioActual", 0));
        assertEquals(hoy.get(Calendar.MONTH), reloj.getInt("mesActual", -1));
        assertEquals(hoy.get(Calendar.DAY_OF_MONTH), reloj.getInt("diaActual", 0));
        // The old count of 500 was stored before the counter was zeroed.
        assertEquals(500, filaDeHoy().pasos);
    }

    /** Goal notices: half and whole goal each notify once with ALERTAOBJETIVO "1", none with "0". */
    @Test
    public void avisaDeLaMitadYDelObjetivoUnaVezCadaUno() {
        // Alerts off and a goal of 100, so 50 steps is exactly half.
        Entorno.reloj().edit().putString("ALERTAOBJETIVO", "0").putInt("pasosObjetivo", 100).apply();
        Sensor podometro = podometro();
        CanvasWatchFaceService.Engine motor = Entorno.crearReloj();
        avisos.cancelAll();
        pasos(podometro, 12000);
        pasos(podometro, 12050);
        motor.onTimeTick();
        // With ALERTAOBJETIVO "0", reaching half posts nothing.
        assertEquals(textos(), titulos());

        Entorno.reloj().edit().putString("ALERTAOBJETIVO", "1").apply();
        motor.onTimeTick();
        assertEquals(textos(R.string.titulo_obj_casi_con), titulos());
        avisos.cancelAll();
        // A further tick does not repeat the half-goal notice.
        motor.onTimeTick();
        assertEquals(textos(), titulos());

        // 12100 - 12000 = 100 steps, the whole goal.
        pasos(podometro, 12100);
        motor.onTimeTick();
        assertEquals(textos(R.string.titulo_obj_con), titulos());
        avisos.cancelAll();
        motor.onTimeTick();
        assertEquals(textos(), titulos());
    }

    private Sensor podometro() {
        // A shadow step counter registered with the sensor manager, so the face can find it.
        Sensor podometro = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(podometro);
        return podometro;
    }

    /**
     * Sends the cumulative total the hardware would report. The face counts the difference from
     * the first total it sees.
     */
    private void pasos(Sensor podometro, float total) {
        SensorManager sensores = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensores).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(podometro, new float[] {total}).build());
        Entorno.esperar();
    }

    /** The phone's row for today (dated by the watch's new Date() on sending: the real date). */
    private Pasos filaDeHoy() {
        // Searches one day on either side of the real time, because the row is dated by the real
        // clock, not the face's.
        long ahora = System.currentTimeMillis();
        return new GestorBDPasos(app).getPasoPorFechaDesdeHasta(ahora - DIA, ahora + DIA);
    }

    /** The titles of the posted notifications. */
    private List<String> titulos() {
        List<String> out = new ArrayList<>();
        for (Notification n : shadowOf(avisos).getAllNotifications()) {
            // String.valueOf turns a missing title into "null", so the list comparison still
            // works.
            out.add(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        }
        return out;
    }

    /**
     * With no ids it returns an empty list, which the tests use to assert that no notification is
     * posted.
     */
    private List<String> textos(int... ids) {
        List<String> out = new ArrayList<>();
        for (int id : ids) {
            out.add(app.getString(id));
        }
        return out;
    }

    /**
     * Writes the three keys that hold the face's stored date and returns the editor, so callers
     * can add more and choose when to apply.
     */
    private static SharedPreferences.Editor guardarFecha(Calendar dia) {
        return Entorno.reloj().edit().putInt("anioActual", dia.get(Calendar.YEAR))
                .putInt("mesActual", dia.get(Calendar.MONTH))
                .putInt("diaActual", dia.get(Calendar.DAY_OF_MONTH));
    }

    private static Intent estadoBluetooth(int estado) {
        return new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, estado);
    }

    private static void tocar(CanvasWatchFaceService.Engine motor, int x, int y) {
        // A plain tap event with an event time of 0.
        motor.onTapCommand(CanvasWatchFaceService.TAP_TYPE_TAP, x, y, 0);
    }

    private static void segundo() {
        // Advances the main looper one second, running any face ticks due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
