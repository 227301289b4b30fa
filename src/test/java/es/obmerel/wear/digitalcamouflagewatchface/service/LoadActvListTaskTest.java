/*
 * Tests the date ranges of LoadActvListTask. Rows are stored at the first and last second of each
 * period, and each step count doubles as a label. The task then runs with state 1 (week), 2
 * (month) or 3 (year) and a reference date. mostrados binds every type 0 item and reads its step
 * text, so the labels returned, newest first, show which rows the range kept. One test changes the
 * default locale, which restaurar puts back after each test.
 */
package es.obmerel.wear.digitalcamouflagewatchface.service;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import es.obmerel.wear.digitalcamouflagewatchface.Entorno;
import es.obmerel.wear.digitalcamouflagewatchface.R;
import es.obmerel.wear.digitalcamouflagewatchface.activity.ListaActividadesFragment;
import es.obmerel.wear.digitalcamouflagewatchface.activity.MainActivity;
import es.obmerel.wear.digitalcamouflagewatchface.bd.beans.Pasos;
import es.obmerel.wear.digitalcamouflagewatchface.bd.ln.GestorBDPasos;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoadActvListTaskTest {

    /** Week and month ranges always use the current year. */
    private final int anio = Calendar.getInstance().get(Calendar.YEAR);
    /**
     * Saved before any test changes it, so restaurar can put it back.
     */
    private final Locale localeAntes = Locale.getDefault();
    private ListaActividadesFragment pantalla;
    private RecyclerView lista;

    @Before
    public void preparar() {
        Entorno.preparar();
        MainActivity actividad = Entorno.abrirTelefono();
        // The list screen is fragment 2 of the phone activity, as in AdaptadorListaActMainTest.
        pantalla = (ListaActividadesFragment) actividad.getSupportFragmentManager().getFragments().get(2);
        lista = actividad.findViewById(R.id.rv_lista_main);
    }

    @After
    public void restaurar() {
        Locale.setDefault(localeAntes);
    }

    /** Month (each month's length, leap February included) and year ranges, first and last second. */
    @Test
    public void mesYAnioIncluyenDelPrimeroAlUltimoSegundo() {
        // Labels 1 and 2 sit one second outside the year on either side; no month or year query
        // may return them.
        fila(fecha(anio - 1, Calendar.DECEMBER, 31, 23, 59, 59), 1);
        fila(fecha(anio + 1, Calendar.JANUARY, 1, 0, 0, 0), 2);
        for (int mes = 0; mes < 12; mes++) {
            Calendar primero = fecha(anio, mes, 1, 0, 0, 0);
            // Month m (0-based) gets labels 10(m+1)+1 at its first second and 10(m+1)+2 at its
            // last. March, for example, gets 31 and 32. getActualMaximum gives 29 for February in
            // a leap year.
            fila(primero, 10 * (mes + 1) + 1);
            fila(fecha(anio, mes, primero.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59), 10 * (mes + 1) + 2);
        }
        for (int mes = 0; mes < 12; mes++) {
            // Queried from mid-month, so the result must be exactly that month's two rows, the
            // last second first.
            List<String> mostrados = mostrados(2, fecha(anio, mes, 15, 12, 0, 0));
            assertEquals("mes " + mes, Arrays.asList(String.valueOf(10 * (mes + 1) + 2),
                    String.valueOf(10 * (mes + 1) + 1)), mostrados);
        }
        // The whole year holds all 24 rows: newest "122" (31 December at 23:59:59) and oldest "11"
        // (1 January at 00:00:00).
        List<String> delAnio = mostrados(3, fecha(anio, Calendar.JUNE, 15, 12, 0, 0));
        assertEquals(24, delAnio.size());
        assertEquals("122", delAnio.get(0));
        assertEquals("11", delAnio.get(23));
    }

    /** The week runs Monday to Sunday where Monday is the first day (es_ES), Sunday included. */
    @Test
    public void semanaEmpiezaSegunElPrimerDiaDelLocale() {
        Calendar domingo = fecha(anio, Calendar.JUNE, 14, 12, 0, 0);
        // The first Sunday on or after 14 June.
        while (domingo.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
            domingo.add(Calendar.DATE, 1);
        }
        // Each entry is {day offset from that Sunday, hour, minute, second}, and entry i is stored
        // with label i+1. Label 2 is the Monday six days before at midnight, 5 is this Sunday's
        // last second, 6 is the next Monday at midnight, and 7 is the next Saturday's last second.
        // Calendar's lenient set rolls days past the month's end into the next month.
        int[][] filas = {{-7, 23, 59, 59}, {-6, 0, 0, 0}, {-1, 23, 59, 59}, {0, 0, 0, 0}, {0, 23, 59, 59}, {1, 0, 0, 0},
                {6, 23, 59, 59}, {7, 0, 0, 0}};
        for (int i = 0; i < filas.length; i++) {
            Calendar c = fecha(anio, domingo.get(Calendar.MONTH), domingo.get(Calendar.DATE) + filas[i][0],
                    filas[i][1], filas[i][2], filas[i][3]);
            fila(c, i + 1);
        }
        Locale.setDefault(new Locale("es", "ES"));
        Calendar jueves = (Calendar) domingo.clone();
        jueves.add(Calendar.DATE, -3);
        // With Monday first, the week runs from label 2 to label 5. A Thursday in the same week,
        // three days earlier, gives the same rows.
        assertEquals(Arrays.asList("5", "4", "3", "2"), mostrados(1, domingo));
        assertEquals(Arrays.asList("5", "4", "3", "2"), mostrados(1, jueves));

        // Where Sunday is the first day, the same Sunday opens the seven days, from its first
        // millisecond whatever the time of the calendar passed.
        Locale.setDefault(Locale.US);
        domingo.set(Calendar.MILLISECOND, 500);
        assertEquals(Arrays.asList("7", "6", "5", "4"), mostrados(1, domingo));
    }

    private List<String> mostrados(int estado, Calendar cal) {
        // The locale passed is the current default, so the task sees whatever locale the test has
        // just set.
        new LoadActvListTask(pantalla, lista, estado, Locale.getDefault(), cal).execute();
        Entorno.esperar();
        RecyclerView.Adapter adaptador = lista.getAdapter();
        List<String> pasos = new ArrayList<>();
        for (int i = 0; i < adaptador.getItemCount(); i++) {
            // Only view type 0 items are day rows; the summary and any other item are skipped.
            if (adaptador.getItemViewType(i) == 0) {
                RecyclerView.ViewHolder h = adaptador.createViewHolder(lista, 0);
                adaptador.bindViewHolder(h, i);
                pasos.add(((TextView) h.itemView.findViewById(R.id.tv_el_act_pie_pasos)).getText().toString());
            }
        }
        return pasos;
    }

    /** A local date and time with zero milliseconds. */
    private static Calendar fecha(int anio, int mes, int dia, int hora, int min, int seg) {
        Calendar c = Calendar.getInstance();
        // clear() drops the current time, so no field left unset by set() carries over a value
        // from now.
        c.clear();
        c.set(anio, mes, dia, hora, min, seg);
        return c;
    }

    private static void fila(Calendar fecha, int pasos) {
        Pasos p = new Pasos();
        p.fecha = fecha.getTimeInMillis();
        p.pasos = pasos;
        // The goal is fixed because these checks only read the step labels.
        p.objetivo = 3000;
        new GestorBDPasos(RuntimeEnvironment.getApplication()).insertPasos(p);
    }
}
