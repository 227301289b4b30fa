/*
 * Feeds a RecyclerView of activity records, where each Pasos with a non-negative id becomes a day
 * card showing distance, calories, steps, goal and a goal rank. A Pasos with id -2 becomes a
 * summary card with a bar chart, totals and period controls, and any other negative id shows a
 * no-data layout. The chosen period (estado, 1 to 3) and metric (tipo, 1 to 3) are mutable adapter
 * fields shared by all binds, so a metric switch survives rebinding. Period and date picks write
 * the shared Calendar and start a LoadActvListTask with the fragment and RecyclerView, leaving the
 * reload to that task. A touch-set esUser flag separates user picks from the selection events that
 * spinners fire on their own.
 */
package es.obmerel.wear.digitalcamouflagewatchface.adaptador;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;

import es.obmerel.wear.digitalcamouflagewatchface.R;
import es.obmerel.wear.digitalcamouflagewatchface.activity.ListaActividadesFragment;
import es.obmerel.wear.digitalcamouflagewatchface.bd.beans.InfoPasos;
import es.obmerel.wear.digitalcamouflagewatchface.bd.beans.Pasos;
import es.obmerel.wear.digitalcamouflagewatchface.service.LoadActvListTask;
import es.obmerel.wear.digitalcamouflagewatchface.tools.grf.Charter;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class AdaptadorListaActMain extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Rows to show, kept by reference; its size is the item count, and the whole list also feeds
     * the chart.
     */
    private final ArrayList<Pasos> dat;
    private final Context ctx;
    /**
     * estado is the period: it matches spinner position estado-1 and picks the date dialog (1 day,
     * 2 month, 3 year). tipo is the chart metric (1 steps, 2 distance, 3 calories). anioActual
     * stays -1 until the first month pick copies the year from cal.
     */
    private int estado, tipo, anioActual=-1;
    private final ListaActividadesFragment lf;
    /**
     * Held by reference and passed to LoadActvListTask; every period, day, month or year pick
     * mutates this same object before handing it on.
     */
    private final Calendar cal;
    private final Locale loc;
    private final RecyclerView rv;
    /**
     * Text shown on the date control of the summary card; picks made below do not update it in
     * this class.
     */
    private final String fText;
    /**
     * Year labels for the year dialog; each must parse as an int because the pick is read with
     * Integer.parseInt.
     */
    private final String[] anios;
    /**
     * Set by the touch listeners and cleared after a handled selection, so only selections that
     * follow a touch trigger a reload.
     */
    private boolean esUser=false;
    /**
     * Precomputed totals and averages read by pintarInfoPasos.
     */
    private final InfoPasos infPasos;

    /**
     * All non-negative ids collapse to type 0, and negative ids are used directly as the type. So
     * -2 gets the summary card, while -1, for example, falls to the default branch of
     * onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int pos) {
        return (dat.get(pos).id >= 0)?0:dat.get(pos).id;
    }

    /**
     * Stores every argument as given; tipo starts at 1, so the first summary bind shows steps.
     */
    public AdaptadorListaActMain(ArrayList<Pasos> datos, Context context,int periodo,
                                 ListaActividadesFragment lf, Calendar cal, Locale loc,
                                 RecyclerView rv, String fText, String[] anios, InfoPasos infPasos) {
        dat=datos;
        ctx=context;
        estado=periodo;
        tipo=1;
        this.lf=lf;
        this.cal=cal;
        this.loc=loc;
        this.rv=rv;
        this.fText=fText;
        this.anios=anios;
        this.infPasos=infPasos;
    }

    /**
     * Inflates per view type: 0 gives a day card, -2 the summary card, and every other type the
     * no-data layout, whose holder gets nothing bound.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View vista;
        RecyclerView.ViewHolder hol;
        switch (viewType){
            case 0:
                vista= LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.element_lista_activ_apie,parent, false);
                hol=new PasosItem(vista);
                break;
            case -2:
                vista= LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.element_lista_activ_res_apie,parent, false);
                hol=new PasosResItem(vista);
                break;
            default:
                vista= LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.element_sin_datos,parent, false);
                hol=new DummyItem(vista);
        }
        return hol;
    }

    /**
     * Branches on the row id with the same ranges as getItemViewType, so each cast matches the
     * holder made for that type. Rows with any other negative id are left as inflated.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder hol, int pos) {
        Calendar c;
        if(dat.get(pos).id>=0){
            Pasos actFijo =dat.get(pos);
            PasosItem item=(PasosItem)hol;

            c=Calendar.getInstance();
            // The record time is read in the device's default time zone and shown as
            // day/month/year.
            c.setTimeInMillis(actFijo.fecha);

            SimpleDateFormat df=new SimpleDateFormat("dd/MM/yyyy",loc);
            NumberFormat nf=NumberFormat.getInstance(loc);
            // One formatter is reused: first with exactly two decimals for distance, then switched
            // to none for the counts. Distance must therefore be formatted before the switch.
            nf.setMaximumFractionDigits(2);
            nf.setMinimumFractionDigits(2);

            item.tvDis.setText(nf.format(actFijo.distancia));

            nf.setMaximumFractionDigits(0);
            nf.setMinimumFractionDigits(0);
            item.tvCal.setText(nf.format(actFijo.calorias));

            item.tvFec.setText(df.format(c.getTime()));

            item.tvPasos.setText(nf.format(actFijo.pasos));

            item.tvObj.setText(nf.format(actFijo.objetivo));

            // Rank icon from steps against the goal: below half gives soldado, from half up to
            // just under the goal teniente, and at or over the goal coronel. With a goal of 10000,
            // 4999 steps is soldado, 5000 teniente and 10000 coronel. The half is a float, so an
            // odd goal of 7001 needs 3501 steps.
            item.rango.setImageResource(
                    (actFijo.pasos >= (((float)actFijo.objetivo)/2) && actFijo.pasos<actFijo.objetivo)?
                            R.drawable.ic_act_lista_activ_teniente:(actFijo.pasos>=actFijo.objetivo)?
                            R.drawable.ic_act_lista_activ_coronel:R.drawable.ic_act_lista_activ_soldado
            );

            // Same thresholds as the icon, so the card background (blanco, plata, oro) always
            // agrees with the rank.
            item.cvActGen.setBackground(
                    (actFijo.pasos>=(((float)actFijo.objetivo)/2) && actFijo.pasos<actFijo.objetivo)?
                            ContextCompat.getDrawable(ctx,R.drawable.fnd_act_lista_activ_plata):
                            (actFijo.pasos>=actFijo.objetivo)?
                                    ContextCompat.getDrawable(ctx,R.drawable.fnd_act_lista_activ_oro):
                                    ContextCompat.getDrawable(ctx,R.drawable.fnd_act_lista_activ_blanco)
            );

            // Max is set before progress so a recycled holder's earlier, smaller max cannot limit
            // the new value. Steps above the goal simply fill the bar.
            item.pb.setMax(actFijo.objetivo);
            item.pb.setProgress(actFijo.pasos);

            // setProgressTintList exists only from API 21, so older devices keep the bar's default
            // colour.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                item.pb.setProgressTintList(
                        ColorStateList.valueOf(Color.parseColor("#447600")));
            }

            // Percent of goal with no decimals and no upper cap: 6666 of 10000 gives 66.66, shown
            // as 67 %, and 12000 of 10000 shows 120 %.
            item.tvObjNum.setText(nf.format((actFijo.pasos*100f)/actFijo.objetivo).concat(" %"));

        }else if(dat.get(pos).id==-2){
            final PasosResItem item=(PasosResItem)hol;

            // The chart is built from the whole list with the current estado and tipo, not from
            // this row alone.
            Charter.cargarChart(item.chart,dat,estado,tipo,ctx);

            pintarInfoPasos(item);

            // The highlight and title follow tipo, as the chart and totals above do.
            item.tvPasosBt.setTextColor(Color.parseColor((tipo==1)?"#869250":"#000000"));
            item.tvDisBt.setTextColor(Color.parseColor((tipo==2)?"#869250":"#000000"));
            item.tvCalBt.setTextColor(Color.parseColor((tipo==3)?"#869250":"#000000"));

            item.tvTitChar.setText((tipo==1)?R.string.s_tit_ch_pasos
                    :(tipo==2)?R.string.s_tit_ch_dis:R.string.s_tit_ch_cal);

            // Each metric button sets tipo first, then redraws the chart, highlight, title and
            // totals from it. Because tipo is a field, the choice is kept when the card is
            // rebound.
            item.tvPasosBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipo=1;

                    Charter.cargarChart(item.chart,dat,estado,tipo,ctx);

                    item.tvPasosBt.setTextColor(Color.parseColor("#869250"));
                    item.tvDisBt.setTextColor(Color.parseColor("#000000"));
                    item.tvCalBt.setTextColor(Color.parseColor("#000000"));

                    item.tvTitChar.setText(R.string.s_tit_ch_pasos);

                    pintarInfoPasos(item);
                }
            });

            // Distance button: the same sequence with tipo 2.
            item.tvDisBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipo=2;

                    Charter.cargarChart(item.chart,dat,estado,tipo,ctx);

                    item.tvPasosBt.setTextColor(Color.parseColor("#000000"));
                    item.tvDisBt.setTextColor(Color.parseColor("#869250"));
                    item.tvCalBt.setTextColor(Color.parseColor("#000000"));

                    item.tvTitChar.setText(R.string.s_tit_ch_dis);

                    pintarInfoPasos(item);
                }
            });

            // Calories button: the same sequence with tipo 3.
            item.tvCalBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipo=3;

                    Charter.cargarChart(item.chart,dat,estado,tipo,ctx);
                    item.tvPasosBt.setTextColor(Color.parseColor("#000000"));
                    item.tvDisBt.setTextColor(Color.parseColor("#000000"));
                    item.tvCalBt.setTextColor(Color.parseColor("#869250"));

                    item.tvTitChar.setText(R.string.s_tit_ch_cal);

                    pintarInfoPasos(item);
                }
            });

            // Setup del spinner
            final ArrayAdapter<CharSequence> adapterPeriodo = ArrayAdapter.createFromResource(
                    ctx, R.array.array_string_sel_periodo, android.R.layout.simple_spinner_item);
            // Specify the layout to use when the list of choices appears
            adapterPeriodo.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            item.spPeriodo.setAdapter(adapterPeriodo);
            // Position is estado-1, so estado 1 to 3 maps to entries 0 to 2. The selection event
            // this fires on layout finds esUser false and is ignored.
            item.spPeriodo.setSelection(estado-1);

            // Returning false lets the touch continue, so the spinner still opens; the flag only
            // marks the next selection as the user's.
            item.spPeriodo.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    esUser=true;
                    return false;
                }
            });

            item.spPeriodo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if(esUser){
                        // Position 0 to 2 becomes estado 1 to 3, and cal is reset to now. A new
                        // period therefore always starts from the current date, not from an
                        // earlier pick.
                        estado=position+1;
                        cal.setTimeInMillis( Calendar.getInstance().getTimeInMillis() );

                        // The task gets the new estado and the shared cal; this card is not
                        // redrawn here.
                        new LoadActvListTask(lf,rv,estado,loc,cal)
                                .execute();

                        // Cleared so later programmatic selections are ignored until the next
                        // touch.
                        esUser=false;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            item.spFecha.setText(fText);

            // Same touch marking as the period spinner; it is what lets the click below act.
            item.spFecha.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    esUser=true;
                    return false;
                }
            });

            item.spFecha.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The date text reacts only to a touch-initiated click. An estado outside 1..3
                    // does nothing. The flag is cleared here, so a dialog's spinner acts only on
                    // its own touch, not on its first selection at layout.
                    if(esUser) {
                        esUser=false;
                        switch (estado){
                            case 1:
                                // The day picker opens on cal's current date, and the chosen day
                                // is stored at 23:59:59, its last second, before the reload.
                                DatePickerDialog dDialog=new DatePickerDialog(ctx,new DatePickerDialog.OnDateSetListener() {
                                    @Override
                                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                        cal.set(year,monthOfYear,dayOfMonth,23,59,59);

                                        new LoadActvListTask(lf,rv,estado,loc,cal)
                                                .execute();
                                        esUser=false;
                                    }
                                }, cal.get(Calendar.YEAR),cal.get(Calendar.MONTH),cal.get(Calendar.DAY_OF_MONTH) );
                                dDialog.show();
                                break;
                            case 2:
                                LinearLayout layoutMeses;
                                TextView tvTitMeses;
                                Spinner spMeses;
                                ArrayAdapter<CharSequence> adapMeses;

                                // The month picker is built in code as a title and a spinner in a
                                // vertical layout inside a non-cancelable dialog.
                                spMeses=new Spinner(ctx);
                                adapMeses = ArrayAdapter.createFromResource(
                                        ctx, R.array.array_string_sel_periodo_meses,
                                        R.layout.element_lista_sel_mese);

                                spMeses.setLayoutParams(new LinearLayout.LayoutParams
                                        (ViewGroup.LayoutParams.MATCH_PARENT,
                                                ViewGroup.LayoutParams.WRAP_CONTENT));

                                spMeses.setAdapter(adapMeses);
                                spMeses.setPadding(5,5,5,5);
                                // Calendar months count from 0, like spinner positions, so the
                                // current month is preselected and position 2 is later set as
                                // Calendar.MARCH.
                                spMeses.setSelection(cal.get(Calendar.MONTH));

                                // Marks the next month selection as the user's; the preselection
                                // above fires without a touch and is ignored.
                                spMeses.setOnTouchListener(new View.OnTouchListener() {
                                    @Override
                                    public boolean onTouch(View v, MotionEvent event) {
                                        esUser=true;
                                        return false;
                                    }
                                });

                                spMeses.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        if(esUser){
                                            // The year comes from cal only on the first month pick
                                            // and then stays in the field for the adapter's life.
                                            // Later month picks reuse it even after cal moves to
                                            // another year.
                                            if(anioActual==-1)
                                                anioActual = cal.get(Calendar.YEAR);


                                            // Month periods are anchored at day 1, 23:59:59 of the
                                            // chosen month.
                                            cal.set(anioActual,position,1,23,59,59);

                                            new LoadActvListTask(lf,rv,estado,loc,cal)
                                                    .execute();

                                            esUser=false;
                                        }
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {

                                    }
                                });

                                tvTitMeses=new TextView(ctx);
                                tvTitMeses.setLayoutParams(new LinearLayout.LayoutParams
                                        (ViewGroup.LayoutParams.MATCH_PARENT,
                                                ViewGroup.LayoutParams.WRAP_CONTENT));
                                tvTitMeses.setText(R.string.s_tit_dialog_sel_periodo_mes);
                                tvTitMeses.setBackgroundColor(Color.parseColor("#447600"));
                                tvTitMeses.setTextSize(30);
                                tvTitMeses.setTextColor(Color.parseColor("#ffffff"));
                                tvTitMeses.setPadding(5,5,5,5);

                                layoutMeses =new LinearLayout(ctx);
                                layoutMeses.setLayoutParams
                                        (new LinearLayout.LayoutParams
                                                (ViewGroup.LayoutParams.WRAP_CONTENT,
                                                        ViewGroup.LayoutParams.WRAP_CONTENT));
                                layoutMeses.setOrientation(LinearLayout.VERTICAL);
                                layoutMeses.setPadding(5,5,5,5);
                                layoutMeses.addView(tvTitMeses);
                                layoutMeses.addView(spMeses);

                                AlertDialog.Builder builderMeses=new AlertDialog.Builder(ctx);
                                builderMeses.setView(layoutMeses);

                                // The button only dismisses the dialog. The reload already starts
                                // on each selection, so several picks can be made while it stays
                                // open.
                                builderMeses.setPositiveButton(R.string.cerrar,new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface d, int i) {
                                        d.dismiss();
                                    }
                                });

                                // Back presses and outside touches do not close it; only the
                                // button does.
                                builderMeses.setCancelable(false);

                                builderMeses.create().show();

                                break;
                            case 3:
                                LinearLayout layoutAnio;
                                TextView tvTitAnio;
                                Spinner spAnios;
                                ArrayAdapter<CharSequence> adapAnios;

                                spAnios=new Spinner(ctx);
                                // Entries come straight from the anios array given at
                                // construction.
                                adapAnios = new ArrayAdapter<>(ctx,R.layout.element_lista_sel_mese,anios);

                                spAnios.setLayoutParams(new LinearLayout.LayoutParams
                                        (ViewGroup.LayoutParams.MATCH_PARENT,
                                                ViewGroup.LayoutParams.WRAP_CONTENT));
                                spAnios.setAdapter(adapAnios);
                                spAnios.setPadding(10,10,10,10);

                                // Preselects the entry equal to cal's year, and setting i to tam
                                // ends the loop after the first match. With no match, the spinner
                                // stays on its first entry.
                                for (int i=0,tam=anios.length;i<tam;i++)
                                    if(anios[i].equals(String.valueOf(cal.get(Calendar.YEAR)))) {
                                        spAnios.setSelection(i);
                                        i=tam;
                                    }

                                // Marks the next year selection as the user's, so the preselection
                                // above does not reload.
                                spAnios.setOnTouchListener(new View.OnTouchListener() {
                                    @Override
                                    public boolean onTouch(View v, MotionEvent event) {
                                        esUser=true;
                                        return false;
                                    }
                                });

                                spAnios.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        if(esUser){
                                            // The chosen label is parsed and cal set to 1 January
                                            // 00:00:00 of that year, unlike the day and month
                                            // picks, which use 23:59:59.
                                            String anio=anios[position];
                                            int iAnio= Integer.parseInt(anio);
                                            cal.set(iAnio,Calendar.JANUARY,1,0,0,0);

                                            new LoadActvListTask(lf,rv,estado,loc,cal)
                                                    .execute();
                                            esUser=false;
                                        }
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {
                                    }
                                });

                                tvTitAnio=new TextView(ctx);
                                tvTitAnio.setLayoutParams(new LinearLayout.LayoutParams
                                        (ViewGroup.LayoutParams.MATCH_PARENT,
                                                ViewGroup.LayoutParams.WRAP_CONTENT));
                                tvTitAnio.setText(R.string.s_tit_dialog_sel_periodo_anio);
                                tvTitAnio.setBackgroundColor(Color.parseColor("#447600"));
                                tvTitAnio.setTextSize(25);
                                tvTitAnio.setTextColor(Color.parseColor("#ffffff"));
                                tvTitAnio.setPadding(15,15,15,15);

                                layoutAnio=new LinearLayout(ctx);
                                layoutAnio.setLayoutParams
                                        (new LinearLayout.LayoutParams
                                                (ViewGroup.LayoutParams.WRAP_CONTENT,
                                                        ViewGroup.LayoutParams.WRAP_CONTENT));
                                layoutAnio.setOrientation(LinearLayout.VERTICAL);
                                layoutAnio.addView(tvTitAnio);
                                layoutAnio.addView(spAnios);

                                final AlertDialog.Builder builderAnio=new AlertDialog.Builder(ctx);
                                builderAnio.setView(layoutAnio);

                                builderAnio.setPositiveButton(R.string.cerrar, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface d, int i) {
                                        d.dismiss();
                                    }
                                });

                                builderAnio.setCancelable(false);

                                builderAnio.create().show();
                                break;
                        }
                    }

                }
            });

        }
    }

    /**
     * Fills the total and the average, each with its unit, for the current tipo: 1 steps, 2
     * distance in Km, 3 calories in Kcal. Any other value falls to the calorie branch. It reads
     * the tipo field, so it must run after tipo is set.
     */
    private void pintarInfoPasos(PasosResItem item) {
        NumberFormat nf=NumberFormat.getInstance(loc);
        nf.setMaximumFractionDigits(0);
        nf.setMinimumFractionDigits(0);
        // Whole numbers with half-up rounding: a distance of 12.5 shows as 13, where
        // NumberFormat's default half-even rule would give 12.
        nf.setRoundingMode(RoundingMode.HALF_UP);

        item.tvTotales.setText(nf.format(
                (tipo==1)?infPasos.totalPasos
                        :(tipo==2)?infPasos.totalDist:infPasos.totalKcal));

        item.tvTotalesMedida.setText(
                (tipo==1)?ctx.getString(R.string.s_inf_p_medida_pasos)
                        :(tipo==2)?"Km":"Kcal");

        item.tvPasosMedia.setText(nf.format(
                (tipo==1)?infPasos.mediaPasos
                        :(tipo==2)?infPasos.mediaDist:infPasos.mediaKcal));

        item.tvPasosMediaMedida.setText(
                (tipo==1)?ctx.getString(R.string.s_inf_p_medida_pasos)
                        :(tipo==2)?"Km":"Kcal");
    }

    /**
     * Counts every row, including the summary and no-data rows.
     */
    @Override
    public int getItemCount() {
        return dat.size();
    }

    /**
     * Holder for the no-data layout; it caches no views because nothing is bound to it.
     */
    private static class DummyItem extends RecyclerView.ViewHolder{
        DummyItem(View v){
            super(v);
        }
    }

    /**
     * Caches the day card's views once per inflation, so binding does not search the layout again.
     */
    private static class PasosItem extends RecyclerView.ViewHolder {
        final TextView tvDis,tvFec,tvCal,tvPasos,tvObj,tvObjNum;
        final ImageView rango;
        final ProgressBar pb;

        final CardView cvActGen;

        PasosItem(View v){
            super(v);

            tvDis=v.findViewById(R.id.tv_el_act_pie_dis);
            tvCal=v.findViewById(R.id.tv_el_act_pie_kcal);
            tvFec=v.findViewById(R.id.tv_el_act_pie_fec);
            tvPasos=v.findViewById(R.id.tv_el_act_pie_pasos);
            tvObj=v.findViewById(R.id.tv_el_act_pie_obj);
            tvObjNum=v.findViewById(R.id.tv_el_act_pie_per_obj_num);

            cvActGen=v.findViewById(R.id.cv_el_list_main_gen);

            rango=v.findViewById(R.id.iv_el_act_pie_rango);

            pb=v.findViewById(R.id.pb_el_act_pie_perc_obj);

        }

    }

    /**
     * Caches the summary card's views; spFecha is a plain TextView used as a clickable date
     * control, while spPeriodo is a real Spinner.
     */
    private static class PasosResItem extends RecyclerView.ViewHolder{
        final TextView tvTitChar,tvPasosBt,tvDisBt,tvCalBt,tvTotales,
                tvTotalesMedida,tvPasosMedia,tvPasosMediaMedida;
        final BarChart chart;
        final Spinner spPeriodo;
        final TextView spFecha;

        PasosResItem(View v){
            super(v);

            tvTitChar=v.findViewById(R.id.tv_el_act_res_apie_tit_ch);
            tvPasosBt=v.findViewById(R.id.tv_el_act_res_apie_pasos_bt);
            tvDisBt=v.findViewById(R.id.tv_el_act_res_apie_dis_bt);
            tvCalBt=v.findViewById(R.id.tv_el_act_res_apie_cal_bt);

            tvTotales=v.findViewById(R.id.tv_el_act_res_apie_total);
            tvTotalesMedida=v.findViewById(R.id.tv_el_act_res_apie_total_medida);
            tvPasosMedia=v.findViewById(R.id.tv_el_act_res_apie_media);
            tvPasosMediaMedida=v.findViewById(R.id.tv_el_act_res_apie_media_medida);

            spPeriodo=v.findViewById(R.id.sp_el_act_res_apie_periodo);
            spFecha=v.findViewById(R.id.sp_el_act_res_apie_fecha);

            chart=v.findViewById(R.id.ch_res_entr);
        }
    }
}
