package es.obmerel.wear.digitalcamouflagewatchface.service;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;

import es.obmerel.wear.digitalcamouflagewatchface.Entorno;
import es.obmerel.wear.digitalcamouflagewatchface.bd.ConsBD;
import es.obmerel.wear.digitalcamouflagewatchface.bd.beans.Pasos;
import es.obmerel.wear.digitalcamouflagewatchface.bd.ln.GestorBDPasos;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServicioMensajesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private GoogleApiClient reloj;
    /** A fixed day, 15 March 2024 at 09:30:00.000 local time. */
    private final Calendar dia = new GregorianCalendar(2024, Calendar.MARCH, 15, 9, 30, 0);

    @Before
    public void preparar() {
        Entorno.preparar();
        reloj = new GoogleApiClient.Builder(app).addApi(Wearable.API).build();
        reloj.connect();
        Entorno.esperar();
    }

    /** The day's steps put as the watch puts them (ServicioMain.envioMsjPasos), at hora:minuto:00.milis. */
    private void enviarPasos(int pasos, int hora, int minuto, int milis) {
        Calendar cuando = (Calendar) dia.clone();
        cuando.set(Calendar.HOUR_OF_DAY, hora);
        cuando.set(Calendar.MINUTE, minuto);
        cuando.set(Calendar.MILLISECOND, milis);
        PutDataMapRequest peticion = PutDataMapRequest.create("/digitalcam/pasosdia");
        peticion.getDataMap().putInt("pasosdia", pasos);
        peticion.getDataMap().putLong("fecha", cuando.getTimeInMillis());
        Wearable.DataApi.putDataItem(reloj, peticion.asPutDataRequest());
        Entorno.esperar();
    }

    private List<Pasos> filasDelDia() {
        Calendar desde = (Calendar) dia.clone();
        desde.set(Calendar.HOUR_OF_DAY, 0);
        desde.set(Calendar.MINUTE, 0);
        Calendar hasta = (Calendar) desde.clone();
        hasta.add(Calendar.DAY_OF_MONTH, 1);
        return new GestorBDPasos(app).getPasosPorFechaDesdeHasta(desde.getTimeInMillis(), hasta.getTimeInMillis() - 1);
    }

    /** The watch's put stores one row for the day (defaults: 2.1085 km, 91 kcal, goal 3000); a later put updates it. */
    @Test
    public void guardaYActualizaLosPasosDelDia() {
        // The first send of a day comes at midnight (ServicioMain.reinicioDia).
        enviarPasos(3000, 0, 0, 100);

        List<Pasos> filas = filasDelDia();
        assertEquals(1, filas.size());
        Pasos fila = filas.get(0);
        assertEquals(3000, fila.pasos);
        // 170 cm = 67 in; 0.413 x 67 = 27.671 in; x 2.54 = 70.2843 cm; / 10 = 7.0284 dm; x 3000 = 21085.2 -> 21085.
        assertEquals(2.1085f, fila.distancia, 1e-5f);
        // 0.6667 x 65 x 21085.2 = 913692 -> 91 after the reader's integer division by 10000.
        assertEquals(91, fila.calorias);
        assertEquals(3000, fila.objetivo);
        assertEquals(2.1085f, new GestorBDPasos(app).getPasoPorFechaDesdeHasta(0L, Long.MAX_VALUE).distancia, 1e-5f);

        enviarPasos(4200, 20, 30, 500);

        filas = filasDelDia();
        assertEquals(1, filas.size());
        assertEquals(fila.id, filas.get(0).id);
        assertEquals(4200, filas.get(0).pasos);
    }

    /** A woman (sexo 0) gets the 0.415 stride constant and the goal is PREFERENCIAS "seleccionPasos". */
    @Test
    public void mujerYObjetivoElegidoEnElTelefono() {
        Entorno.telefono().edit().putInt("sexo", 0).putString("seleccionPasos", "5000").commit();

        enviarPasos(3000, 9, 30, 0);

        Pasos fila = filasDelDia().get(0);
        // 0.415 x 67 = 27.805; x 2.54 = 70.6247; / 10 = 7.0625; x 3000 = 21187.5 -> 21187.
        assertEquals(2.1187f, fila.distancia, 1e-5f);
        // 0.6667 x 65 x 21187.5 = 918125 -> 91.
        assertEquals(91, fila.calorias);
        assertEquals(5000, fila.objetivo);
    }

    /** A database of an older version gains the goal, distance and kcal columns, in place, and its rows get them. */
    @Test
    public void actualizaUnaBaseAntigua() {
        SQLiteDatabase antigua = app.openOrCreateDatabase(ConsBD.nombreBD, 0, null);
        antigua.execSQL("CREATE TABLE TBL_PASOS (ID_PASOS INTEGER PRIMARY KEY, FECHA_PASOS INTEGER, PASOS_PASOS INTEGER)");
        antigua.execSQL("INSERT INTO TBL_PASOS VALUES (1, " + dia.getTimeInMillis() + ", 3000)");
        antigua.setVersion(ConsBD.versionBD - 1);
        antigua.close();

        Pasos fila = filasDelDia().get(0);
        assertEquals(3000, fila.pasos);
        assertEquals(2.1085f, fila.distancia, 1e-5f);
        assertEquals(91, fila.calorias);
        assertEquals(3000, fila.objetivo);
    }
}
