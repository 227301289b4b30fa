/*
 * Tests the phone's activity list adapter under Robolectric. The first test stores two step rows
 * in the current week, opens the phone screen and binds list positions by hand. It checks the
 * chart values, the formatted counts, the progress bars and the distance toggle, then reloads an
 * empty period through LoadActvListTask and expects a "no data" row. The second test builds the
 * adapter straight over four rows and checks the rank icon and card background that each one gets.
 * The helpers ligar, valores and texto bind a holder, read the chart entries and read a TextView.
 */
package es.obmerel.wear.digitalcamouflagewatchface.adaptador;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;

import es.obmerel.wear.digitalcamouflagewatchface.Entorno;
import es.obmerel.wear.digitalcamouflagewatchface.R;
import es.obmerel.wear.digitalcamouflagewatchface.activity.ListaActividadesFragment;
import es.obmerel.wear.digitalcamouflagewatchface.activity.MainActivity;
import es.obmerel.wear.digitalcamouflagewatchface.bd.beans.InfoPasos;
import es.obmerel.wear.digitalcamouflagewatchface.bd.beans.Pasos;
import es.obmerel.wear.digitalcamouflagewatchface.bd.ln.GestorBDPasos;
import es.obmerel.wear.digitalcamouflagewatchface.service.LoadActvListTask;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdaptadorListaActMainTest {

    @Before
    public void preparar() {
        Entorno.preparar();
    }

    /** The week's rows make the summary chart and the day rows; distance switches the chart; an empty period shows "no data". */
    @Test
    public void historialDeLaSemanaConGraficoFilasYSinDatos() {
        Calendar dia = Calendar.getInstance();
        // Steps back to the first day of this week for the default locale. For a Thursday (5) with
        // Monday first (2), (5 - 2 + 7) % 7 = 3 days back. The +7 keeps the result non-negative: a
        // Sunday (1) with Monday first gives (1 - 2 + 7) % 7 = 6.
        dia.add(Calendar.DATE, -((dia.get(Calendar.DAY_OF_WEEK) - dia.getFirstDayOfWeek() + 7) % 7));
        // Noon keeps each row well inside its day, away from the midnight edges that the ranges
        // cut at.
        dia.set(Calendar.HOUR_OF_DAY, 12);
        fila(dia.getTimeInMillis(), 1500, 3000, 12500);
        // Two days after the week's first day is still inside the same week, so both rows belong
        // to the period the screen shows.
        dia.add(Calendar.DATE, 2);
        fila(dia.getTimeInMillis(), 2800, 3000, 25000);

        MainActivity actividad = Entorno.abrirTelefono();
        RecyclerView lista = actividad.findViewById(R.id.rv_lista_main);
        RecyclerView.Adapter adaptador = lista.getAdapter();
        // One summary item at position 0, then one row per stored day.
        assertEquals(3, adaptador.getItemCount());
        View resumen = ligar(lista, 0);
        BarChart grafico = resumen.findViewById(R.id.ch_res_entr);
        // The chart lists the days in date order, while rows 1 and 2 list them newest first (2800,
        // then 1500).
        assertEquals(Arrays.asList(1500f, 2800f), valores(grafico));

        View fila = ligar(lista, 1);
        // Uses the activity's own locale, so grouping separators match whatever the adapter
        // formats.
        NumberFormat nf = NumberFormat.getInstance(actividad.getResources().getConfiguration().getLocales().get(0));
        assertEquals(nf.format(2800), texto(fila, R.id.tv_el_act_pie_pasos));
        assertEquals(nf.format(3000), texto(fila, R.id.tv_el_act_pie_obj));
        ProgressBar barra = fila.findViewById(R.id.pb_el_act_pie_perc_obj);
        // The bar's maximum is the goal and its progress is the step count.
        assertEquals(3000, barra.getMax());
        assertEquals(2800, barra.getProgress());
        barra = ligar(lista, 2).findViewById(R.id.pb_el_act_pie_perc_obj);
        assertEquals(1500, barra.getProgress());

        resumen.findViewById(R.id.tv_el_act_res_apie_dis_bt).performClick();
        // The distance button swaps the chart to distances: 12500 and 25000 read as 1.25 and 2.5.
        assertEquals(Arrays.asList(1.25f, 2.5f), valores(grafico));
        assertEquals(actividad.getString(R.string.s_tit_ch_dis), texto(resumen, R.id.tv_el_act_res_apie_tit_ch));

        // Index 2 of the support fragment manager is the list screen; the cast fails if that order
        // changes.
        ListaActividadesFragment pantalla = (ListaActividadesFragment) actividad.getSupportFragmentManager().getFragments().get(2);
        Calendar vacio = Calendar.getInstance();
        vacio.set(2001, Calendar.MAY, 10);
        // State 3 is the yearly range, as in LoadActvListTaskTest; no rows were stored in 2001.
        new LoadActvListTask(pantalla, lista, 3, Locale.getDefault(), vacio).execute();
        Entorno.esperar();
        assertEquals(2, lista.getAdapter().getItemCount());
        // The empty period leaves the summary plus a single TextView carrying the no-data text.
        assertEquals("Sin datos para este periodo", ((TextView) ligar(lista, 1)).getText().toString());
    }

    /** Rank and card below half the goal, from half (float) to below the goal, and at the goal. */
    @Test
    public void rangoSegunLaMitadYElObjetivo() {
        ArrayList<Pasos> filas = new ArrayList<>();
        // With a goal of 7, half is 3.5 as a float: 3 lies below half, 4 and 6 lie from half up to
        // below the goal, and 7 meets it.
        for (int pasos : new int[] {3, 4, 6, 7}) {
            Pasos p = new Pasos();
            p.id = pasos;
            p.pasos = pasos;
            p.objetivo = 7;
            filas.add(p);
        }
        // Built directly over the four rows; the loop below expects position i to show
        // filas.get(i).
        AdaptadorListaActMain adaptador = new AdaptadorListaActMain(filas, RuntimeEnvironment.getApplication(),
                1, null, Calendar.getInstance(), Locale.getDefault(), null, "", null, new InfoPasos());
        int[][] esperado = {
            {R.drawable.ic_act_lista_activ_soldado, R.drawable.fnd_act_lista_activ_blanco},
            {R.drawable.ic_act_lista_activ_teniente, R.drawable.fnd_act_lista_activ_plata},
            {R.drawable.ic_act_lista_activ_teniente, R.drawable.fnd_act_lista_activ_plata},
            {R.drawable.ic_act_lista_activ_coronel, R.drawable.fnd_act_lista_activ_oro},
        };
        for (int i = 0; i < esperado.length; i++) {
            // A fresh holder for each position, with a throwaway FrameLayout as its parent.
            RecyclerView.ViewHolder h = adaptador.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
            adaptador.bindViewHolder(h, i);
            ImageView rango = h.itemView.findViewById(R.id.iv_el_act_pie_rango);
            // getCreatedFromResId compares the drawable's source resource rather than its pixels.
            assertEquals("pasos " + filas.get(i).pasos, esperado[i][0], shadowOf(rango.getDrawable()).getCreatedFromResId());
            assertEquals("pasos " + filas.get(i).pasos, esperado[i][1],
                    shadowOf(h.itemView.findViewById(R.id.cv_el_list_main_gen).getBackground()).getCreatedFromResId());
        }
    }

    /**
     * Stores one row through GestorBDPasos before the screen opens, so the screen loads it.
     */
    private static void fila(long fecha, int pasos, int objetivo, int distancia) {
        Pasos p = new Pasos();
        p.fecha = fecha;
        p.pasos = pasos;
        p.objetivo = objetivo;
        p.distancia = distancia;
        new GestorBDPasos(RuntimeEnvironment.getApplication()).insertPasos(p);
    }

    private static View ligar(RecyclerView lista, int pos) {
        RecyclerView.Adapter adaptador = lista.getAdapter();
        // Uses the position's own view type, because the summary and the day rows inflate
        // different layouts.
        RecyclerView.ViewHolder h = adaptador.createViewHolder(lista, adaptador.getItemViewType(pos));
        adaptador.bindViewHolder(h, pos);
        return h.itemView;
    }

    private static List<Float> valores(BarChart grafico) {
        List<Float> out = new ArrayList<>();
        // Collects each entry's value in order, so the assertions check both the values and their
        // sequence.
        for (BarEntry e : grafico.getData().getDataSet().getEntries()) {
            out.add(e.getVal());
        }
        return out;
    }

    private static String texto(View vista, int id) {
        return ((TextView) vista.findViewById(id)).getText().toString();
    }
}
