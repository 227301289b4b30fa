/*
 * Fills an MPAndroidChart bar chart with one bar per step record. cargarChart first fixes the
 * chart's look: it hides the legend, the right axis and the vertical grid, and it turns off touch
 * and zoom. It then walks the list from the last item to the first. For each record it picks a
 * measure by tipo and a bottom-axis label by estado, getting weekday names from traducirDiaSem.
 * The bars and labels are handed to the chart only when at least one record passed the id filter.
 */
package es.obmerel.wear.digitalcamouflagewatchface.tools.grf;

import android.content.Context;
import android.graphics.Color;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import es.obmerel.wear.digitalcamouflagewatchface.R;
import es.obmerel.wear.digitalcamouflagewatchface.bd.beans.Pasos;

import java.util.ArrayList;
import java.util.Calendar;

/*************************************************************************************************************************
 *                                          CLASE CHARTER
 *                                      (Creación de los gráficos)
 ************************************************************************************************************************/

public class Charter {

    /**
     * Método para cargar un gráfico con los datos de los pasos
     * @param chart
     * @param lista
     * @param estado
     * @param tipo
     * @param ctx
     */

    public static void cargarChart(BarChart chart, ArrayList<Pasos> lista, int estado, int tipo, Context ctx){
        float valor;
        ArrayList<BarEntry> entries          = new ArrayList<BarEntry>();
        ArrayList<String>   labels           = new ArrayList<String>();
        chart.setDescription("");
        chart.getLegend().setEnabled(false);
        chart.getAxisRight().setDrawGridLines(false);
        chart.getAxisRight().setDrawAxisLine(false);
        chart.getAxisRight().setDrawLabels(false);
        chart.getAxisLeft().setDrawGridLines(true);
        chart.getAxisLeft().setDrawAxisLine(false);
        chart.getAxisLeft().setGridColor(Color.parseColor("#85924f"));
        chart.getAxisLeft().setGridLineWidth(1f);
        chart.getXAxis().setDrawGridLines(false);
        chart.getXAxis().setDrawAxisLine(false);
        chart.getXAxis().setDrawLabels(true);
        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        chart.setScaleEnabled(false);
        chart.setPinchZoom(false);
        chart.setTouchEnabled(false);
        chart.setDoubleTapToZoomEnabled(false);
        // x counts only the records that pass the filter, so bar indices stay contiguous from 0.
        // Because i runs backwards, the list's last element becomes bar 0. Example: for three
        // records where index 1 has id -1, index 2 becomes x=0 and index 0 becomes x=1.
        int i = 0, x = 0, tamLista = lista.size();
        for (i=tamLista-1;i>=0;i--){
            Pasos paso = lista.get(i);
            // Records whose id is -1, -99 or -2 get no bar and no label, and they do not advance
            // x.
            if (paso.id != -1 && paso.id != -99 && paso.id != -2){
                // tipo 1 charts steps, tipo 2 charts distance, and any other value charts
                // calories.
                switch (tipo){
                    case 1:
                        valor = paso.pasos;
                        break;
                    case 2:
                        valor = paso.distancia;
                        break;
                    default:
                        valor = paso.calorias;
                        break;
                }
                Calendar respHistFecha = Calendar.getInstance();
                respHistFecha.setTimeInMillis(paso.fecha);
                String textoFecha;
                // estado 1 labels the bar with the weekday name, estado 2 with the day of the
                // month, and any other value with the day of the year. Example: 5 February gives
                // "5" for estado 2 and "36" otherwise.
                switch (estado){
                    case 1:
                        textoFecha = traducirDiaSem(respHistFecha.get(Calendar.DAY_OF_WEEK), ctx);
                        break;
                    case 2:
                        textoFecha = String.valueOf(respHistFecha.get(Calendar.DAY_OF_MONTH));
                        break;
                    default:
                        textoFecha = String.valueOf(respHistFecha.get(Calendar.DAY_OF_YEAR));
                        break;
                }
                entries.add(new BarEntry(
                        valor, x));
                // The label is added at position x, the same index as the bar's x value. Since x
                // always equals labels.size() here, this appends, and BarData pairs each label
                // with the bar at the same position.
                labels.add(x, textoFecha);
                x++;
            }
        }
        if (entries.size() > 0) {
            BarDataSet dataset = new BarDataSet(entries, "");
            dataset.setDrawValues(false);
            // The data set's minimum and maximum are computed over every entry, from index 0 to
            // the last.
            dataset.calcMinMax(0,entries.size()-1);
            dataset.setColor(Color.parseColor("#85924f"));
            BarData dataChart = new BarData(labels, dataset);
            chart.invalidate();
            chart.setData(dataChart);
        }
        else{
            // With no usable records, setData is not called, so whatever data the chart already
            // held stays and is only redrawn.
            chart.invalidate();
        }
    }

    /**
     * TRADUCTOR DE DÍAS DE LA SEMANA SEGÚN IDIOMA
     * @param id
     * @param ctx
     * @return Texto traducido
     */
    private static String traducirDiaSem(int id, Context ctx){
        // If id is not a Calendar weekday constant, the empty string is returned.
        String resultado = "";
        switch(id){
            case Calendar.SUNDAY:
                resultado = ctx.getString(R.string.s_domingo);
                break;
            case Calendar.MONDAY:
                resultado = ctx.getString(R.string.s_lunes);
                break;
            case Calendar.TUESDAY:
                resultado = ctx.getString(R.string.s_martes);
                break;
            case Calendar.WEDNESDAY:
                resultado = ctx.getString(R.string.s_miercoles);
                break;
            case Calendar.THURSDAY:
                resultado = ctx.getString(R.string.s_jueves);
                break;
            case Calendar.FRIDAY:
                resultado = ctx.getString(R.string.s_viernes);
                break;
            case Calendar.SATURDAY:
                resultado = ctx.getString(R.string.s_sabado);
                break;
        }
        return resultado;
    }

}
