/*
 * Tests the customisation screen: colour, hands and background choices are saved on the phone,
 * shown in previews and sent to the watch. A choice only counts after a touch, so each one goes
 * through Entorno.tocarYElegir. The watch face is created first. In the second test its bitmap
 * fields are captured by reflection to show that it builds new layers after a redraw.
 */
package es.obmerel.wear.digitalcamouflagewatchface.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.widget.ImageView;
import android.widget.Spinner;

import es.obmerel.wear.digitalcamouflagewatchface.Entorno;
import es.obmerel.wear.digitalcamouflagewatchface.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PersonalizacionFragmentTest {

    @Before
    public void preparar() {
        Entorno.preparar();
    }

    /** Touched colour choices are saved, tint the previews and reach the watch; untouched selections do nothing. */
    @Test
    public void coloresElegidosLleganAlRelojYSinToqueNoSeGuardan() {
        Entorno.crearReloj();
        MainActivity actividad = Entorno.abrirTelefono();
        SharedPreferences telefono = Entorno.telefono();
        SharedPreferences reloj = Entorno.reloj();
        // The selections made while the screen was built are neither saved nor sent.
        assertFalse(telefono.contains("colorFondo"));
        assertFalse(reloj.contains("colorFondo"));

        // The phone and the watch store each colour under their own keys; the watch uses
        // "colorFondob" with a lowercase b.
        Entorno.tocarYElegir(actividad.findViewById(R.id.sp_color_fondo_b), 5);
        Entorno.tocarYElegir(actividad.findViewById(R.id.sp_color_detalle), 1);
        Spinner fondo = actividad.findViewById(R.id.sp_color_fondo);
        Entorno.tocarYElegir(fondo, 2);

        // For the detail colour the phone keeps "#DDDDDD", while the preview tint and the watch
        // get "#FFFFFF".
        assertEquals("#6B8E23", telefono.getString("colorFondo", null));
        assertEquals("#A0522D", telefono.getString("colorFondoB", null));
        assertEquals("#DDDDDD", telefono.getString("colorDetalles", null));
        // Each preview is tinted with a MULTIPLY filter of its colour.
        assertEquals(filtro("#6B8E23"), ((ImageView) actividad.findViewById(R.id.iv_prev_a)).getColorFilter());
        assertEquals(filtro("#A0522D"), ((ImageView) actividad.findViewById(R.id.iv_prev_b)).getColorFilter());
        assertEquals(filtro("#FFFFFF"), ((ImageView) actividad.findViewById(R.id.iv_det)).getColorFilter());
        assertEquals("#6B8E23", reloj.getString("colorFondo", null));
        assertEquals("#A0522D", reloj.getString("colorFondob", null));
        assertEquals("#FFFFFF", reloj.getString("colorDetalles", null));

        // A later selection without a new touch changes nothing.
        fondo.setSelection(4);
        Entorno.esperar();
        assertEquals("#6B8E23", telefono.getString("colorFondo", null));
        assertEquals("#6B8E23", reloj.getString("colorFondo", null));
    }

    /** Hands and background style saved as label, previewed, sent as index; the face reloads its layers. */
    @Test
    public void agujasYFondoLleganAlRelojQueRecargaSusCapas() {
        CanvasWatchFaceService.Engine motor = Entorno.crearReloj();
        MainActivity actividad = Entorno.abrirTelefono();
        // Captured before any change and compared by identity below.
        Object horas = getField(motor, "bitmapHoras");
        Object capaFondo = getField(motor, "bitmapCapaFondo");

        Entorno.tocarYElegir(actividad.findViewById(R.id.sp_agujas), 2);
        Entorno.tocarYElegir(actividad.findViewById(R.id.sp_back_style), 6);

        // The phone saves a label one above the position (2 gives "Agujas 3", 6 gives "Fondo 7"),
        // and the previews use the drawables of that number. The watch gets the position itself.
        assertEquals("Agujas 3", Entorno.telefono().getString("TIPOAGUJAS", null));
        assertEquals("Fondo 7", Entorno.telefono().getString("TIPOBACK", null));
        assertEquals(R.drawable.previsualizacion_agujas3, recurso(actividad, R.id.iv_agujas));
        assertEquals(R.drawable.previsualizacion_a7, recurso(actividad, R.id.iv_prev_a));
        assertEquals(R.drawable.previsualizacion_b7, recurso(actividad, R.id.iv_prev_b));
        assertEquals("2", Entorno.reloj().getString("TIPOAGUJAS", null));
        assertEquals("6", Entorno.reloj().getString("TIPOBACK", null));

        // invalidate makes the engine draw again. After the idle both fields must hold new
        // objects, which shows the layers were rebuilt.
        motor.invalidate();
        Entorno.esperar();
        assertNotSame(horas, getField(motor, "bitmapHoras"));
        assertNotSame(capaFondo, getField(motor, "bitmapCapaFondo"));
    }

    /**
     * Built the same way as the view's filter so that assertEquals can match it.
     */
    private static PorterDuffColorFilter filtro(String color) {
        return new PorterDuffColorFilter(Color.parseColor(color), PorterDuff.Mode.MULTIPLY);
    }

    /**
     * The id of the resource the view's drawable was created from, as the Robolectric shadow
     * records it.
     */
    private static int recurso(MainActivity actividad, int id) {
        return shadowOf(((ImageView) actividad.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
