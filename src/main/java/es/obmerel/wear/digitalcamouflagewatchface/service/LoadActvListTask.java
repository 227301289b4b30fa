package es.obmerel.wear.digitalcamouflagewatchface.service;

import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;

import es.obmerel.wear.digitalcamouflagewatchface.R;
import es.obmerel.wear.digitalcamouflagewatchface.activity.ListaActividadesFragment;
import es.obmerel.wear.digitalcamouflagewatchface.adaptador.AdaptadorListaActMain;
import es.obmerel.wear.digitalcamouflagewatchface.bd.beans.InfoPasos;
import es.obmerel.wear.digitalcamouflagewatchface.bd.beans.Pasos;
import es.obmerel.wear.digitalcamouflagewatchface.bd.ln.GestorBDPasos;
import es.obmerel.wear.digitalcamouflagewatchface.tools.time.Tiempo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Clase que carga en una tarea de background la lista de actividades.
 */
public class LoadActvListTask extends AsyncTask<Void, Void, Void> {

    /**
     * Contexto para acceder a los strings de los recursos.
     */
    private final ListaActividadesFragment ctx;
    /**
     * Lista con las actividades cargadas en el recycler.
     */
    private ArrayList<Pasos> listaAct = new ArrayList<>();

    /**
     * Etiqueta de fecha
     */
    private String fText;

    /**
     * RecyclerView que contiene las actividades.
     */
    private final RecyclerView rv;

    /**
     * Estado de las pestañas:
     * 1 - Semanas
     * 2 - Meses
     * 3 - Años
     */
    private final int est;

    /**
     * Lista para seleccionar los años disponibles.
     */
    private String[] anios;

    /**
     * Locale para almacenar el idioma del usuario
     */
    private final Locale loc;

    /**
     * Fecha del calendario para cargar las actividades.
     */
    private final Calendar cal;

    /**
     * Información del resumen de pasos a mostrar en el fragmento de listas.
     */
    private InfoPasos info;


    /**
     * Constructor del task.
     *
     * @param context   contexto
     * @param recyclerView recycler a cargar
     * @param estado estado de los botones seleccionados
     * @param locale locale de usuario
     * @param calendar fecha a cargar
     */
    public LoadActvListTask(ListaActividadesFragment context, RecyclerView recyclerView, int estado, Locale locale, Calendar calendar) {
        super();

        ctx = context;
        rv = recyclerView;
        est = estado;
        loc = locale;
        cal = calendar;
    }

    @Override
    protected Void doInBackground(Void... params) {

        cargarLista(est);
        return null;
    }


    /**
     * Método que carga la lista con los pasos del periodo seleccionado.
     * @param estado numero indicador del estado seleccionado:
     *  1 - Semanas
     *  2 - Meses
     *  3 - Años
     */
    private void cargarLista(int estado) {

        GestorBDPasos gestor = new GestorBDPasos(ctx.getActivity());
        listaAct = new ArrayList<>();


        // Copies of cal are used so the caller's calendar is left unchanged. calIn starts at
        // 00:00:00.000 and calOut ends at 23:59:59.999 of the same day.
        Calendar calIn = Calendar.getInstance();
        Calendar calOut = Calendar.getInstance();
        calIn.setTimeInMillis(cal.getTimeInMillis());
        calOut.setTimeInMillis(cal.getTimeInMillis());
        calIn.set(Calendar.HOUR_OF_DAY, 0);
        calIn.set(Calendar.MINUTE, 0);
        calIn.set(Calendar.SECOND, 0);
        calIn.set(Calendar.MILLISECOND, 0);
        calOut.set(Calendar.HOUR_OF_DAY, 23);
        calOut.set(Calendar.MINUTE, 59);
        calOut.set(Calendar.SECOND, 59);
        calOut.set(Calendar.MILLISECOND, 999);

        switch (estado) {
            case 1://Agrupado por semanas
                Calendar c1 = Calendar.getInstance();
                // Week and month ranges always use the current year, whatever year cal holds.
                calIn.set(Calendar.YEAR, c1.get(Calendar.YEAR));
                calOut.set(Calendar.YEAR, c1.get(Calendar.YEAR));


                int primerDiaS = calIn.getFirstDayOfWeek();
                int diaActS = calIn.get(Calendar.DAY_OF_WEEK);

                // The span ends 6 days after the start.
                int compensacion = 6;

                // DAY_OF_WEEK runs from Sunday=1 to Saturday=7. With Monday as first day, Sunday
                // is moved to 8 so it closes the week.
                if (primerDiaS == Calendar.MONDAY) {
                    if (diaActS == Calendar.SUNDAY) {
                        diaActS = 8;
                    }
                }

                // Example with Monday first: Wednesday (4) gives diaIn 2-4=-2 (Monday) and diaOut
                // 2+6-4=4 (Sunday). Sunday (8) gives -6 and 0.
                int diaIn = primerDiaS - diaActS;
                int diaOut = primerDiaS + compensacion - diaActS;

                calIn.add(Calendar.DATE, diaIn);
                calOut.add(Calendar.DATE, diaOut);

                listaAct = gestor.getPasosPorFechaDesdeHasta(calIn.getTimeInMillis(), calOut.getTimeInMillis());
                info = gestor.getInfoPasosPorFechas(calIn.getTimeInMillis(), calOut.getTimeInMillis());

                // Only day-of-month numbers appear, so a week crossing a month end reads like 28
                // to 3.
                fText = ctx.getString(R.string.s_del) + " " + calIn.get(Calendar.DATE) + " " + ctx.getString(R.string.s_al) + " " + calOut.get(Calendar.DATE);

                break;
            case 2://Agrupado por meses

                Calendar c = Calendar.getInstance();
                calIn.set(Calendar.YEAR, c.get(Calendar.YEAR));
                calOut.set(Calendar.YEAR, c.get(Calendar.YEAR));
                // The month range runs from day 1 to the month's last day. February is checked for
                // a leap year using calIn's year.
                calIn.set(Calendar.DATE, 1);
                int month = calIn.get(Calendar.MONTH);
                int diasMes;

                if (month == Calendar.JANUARY || month == Calendar.MARCH || month == Calendar.MAY
                        || month == Calendar.JULY || month == Calendar.AUGUST || month == Calendar.OCTOBER
                        || month == Calendar.DECEMBER) {
                    diasMes = 31;
                } else if (month == Calendar.APRIL || month == Calendar.JUNE || month == Calendar.SEPTEMBER
                        || month == Calendar.NOVEMBER) {
                    diasMes = 30;
                } else {
                    GregorianCalendar calendar = new GregorianCalendar();

                    if (calendar.isLeapYear(calIn.get(Calendar.YEAR))) {
                        diasMes = 29;
                    } else {
                        diasMes = 28;
                    }
                }
                calOut.set(Calendar.DATE, diasMes);

                listaAct = gestor.getPasosPorFechaDesdeHasta(calIn.getTimeInMillis(), calOut.getTimeInMillis());
                info = gestor.getInfoPasosPorFechas(calIn.getTimeInMillis(), calOut.getTimeInMillis());

                fText = Tiempo.traducirMes(calIn.get(Calendar.MONTH), ctx.getActivity());

                break;
            case 3://Agrupado por años
                // The month is forced to January, so monthY is always January and diasMesY is
                // always 31. The range runs from 1 January to 31 December of cal's year. Unlike
                // the week and month cases, the year is not replaced by the current one.
                calIn.set(Calendar.MONTH, Calendar.JANUARY);
                calIn.set(Calendar.DATE, 1);
                int monthY = calIn.get(Calendar.MONTH);
                int diasMesY;

                if (monthY == Calendar.JANUARY || monthY == Calendar.MARCH || monthY == Calendar.MAY
                        || monthY == Calendar.JULY || monthY == Calendar.AUGUST || monthY == Calendar.OCTOBER
                        || monthY == Calendar.DECEMBER) {
                    diasMesY = 31;
                } else if (monthY == Calendar.APRIL || monthY == Calendar.JUNE || monthY == Calendar.SEPTEMBER
                        || monthY == Calendar.NOVEMBER) {
                    diasMesY = 30;
                } else {
                    GregorianCalendar calendar = new GregorianCalendar();

                    if (calendar.isLeapYear(calIn.get(Calendar.YEAR))) {
                        diasMesY = 29;
                    } else {
                        diasMesY = 28;
                    }
                }
                calOut.set(Calendar.MONTH, Calendar.DECEMBER);
                calOut.set(Calendar.DATE, diasMesY);

                listaAct = gestor.getPasosPorFechaDesdeHasta(calIn.getTimeInMillis(), calOut.getTimeInMillis());
                info = gestor.getInfoPasosPorFechas(calIn.getTimeInMillis(), calOut.getTimeInMillis());

                fText = ctx.getString(R.string.s_todo_el_anio) + calIn.get(Calendar.YEAR);
                break;
        }
        // An empty result is replaced by one placeholder with id -99, and anios stays null. A
        // non-empty list drops a leading -99 entry and loads the years.
        if (listaAct.size() == 0) {

            Pasos actDummy = new Pasos();
            actDummy.id = -99;//Marca del dummy
            listaAct.clear();
            listaAct.add(actDummy);
        }else{
            if(listaAct.get(0).id==-99){
                listaAct.remove(0);
            }
            cargarAnios();
        }

        //Elemento de resumen al inicio de la lista
        Pasos pasosResumen = new Pasos();
        // The summary entry with id -2 always goes at index 0, so the adapter receives at least
        // two items.
        pasosResumen.id = -2;
        listaAct.add(0,pasosResumen);
    }

    /**
     * Carga el array de strings con los años que serán mostrados en el spinner
     */
    private void cargarAnios() {
        GestorBDPasos gestor = new GestorBDPasos(ctx.getActivity());
        long anioMasPeq = gestor.getFechaMasPequena();
        Calendar calIn = Calendar.getInstance();
        calIn.setTimeInMillis(anioMasPeq);
        long anioMasAlta = gestor.getFechaMasAlta();
        Calendar calOut = Calendar.getInstance();
        calOut.setTimeInMillis(anioMasAlta);

        int anioPeq = calIn.get(Calendar.YEAR);
        int aniGran = calOut.get(Calendar.YEAR);

        // The count of years is inclusive: oldest year Y and newest Y+2 give three entries, Y, Y+1
        // and Y+2.
        int dif = aniGran - anioPeq + 1;
        int anio = anioPeq;
        anios = new String[dif];
        for (int i = 0; i < dif; i++) {
            anios[i] = String.valueOf(anio);
            anio++;
        }
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        // onPostExecute runs on the UI thread, so the adapter is attached here rather than in
        // doInBackground.
        AdaptadorListaActMain adaptadorListaActMain =
                new AdaptadorListaActMain(listaAct, ctx.getActivity(), est, ctx, cal, loc, rv, fText, anios, info);
        rv.setAdapter(adaptadorListaActMain);
    }

}
