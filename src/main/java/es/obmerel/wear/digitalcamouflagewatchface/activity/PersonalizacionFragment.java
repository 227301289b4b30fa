package es.obmerel.wear.digitalcamouflagewatchface.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import es.obmerel.wear.digitalcamouflagewatchface.R;
import es.obmerel.wear.digitalcamouflagewatchface.adaptador.AdaptadorColores;
import es.obmerel.wear.digitalcamouflagewatchface.service.AsyncTaskEnvioMensajes;
import es.obmerel.wear.digitalcamouflagewatchface.tools.screen.CtrScrn;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Settings screen for the watch face. Each spinner change is saved in the "PREFERENCIAS" shared
 * preferences, shown on a preview image and sent as a message. A change is acted on only after a
 * touch on a spinner; this class is the touch listener that allows it.
 */
public class PersonalizacionFragment extends Fragment implements View.OnTouchListener {

    private Spinner spinnerColor, spinnerColorB, spinnerColorDetalle, spinnerTipoBack, spinnerTipoAguja;
    private ArrayList<String> colores, coloresDetalles;
    private String[] arrayTipoAguja, arrayTipoBack;
    private LinearLayout layout;
    /**
     * Set by onTouch on any of the five spinners and cleared by the first selection listener that
     * acts on it. Selections made in code, such as the setSelection calls while the view is built,
     * find it false and are neither saved nor sent. One flag serves all five spinners, so one
     * touch lets exactly one selection through, whichever spinner reports it.
     */
    private boolean esUser=false;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // Se obtiene el layout sobre el que se trabajará
        layout = (LinearLayout)inflater.inflate(R.layout.fragment_personalizacion,container,false);

        final NestedScrollView layoutScroll = layout.findViewById(R.id.scrollView_personalization);

        // Control para el scroll de la vista
        layoutScroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Scrolling is turned off while a finger is down and turned back on when it lifts.
                // Other actions leave the enabled state as it is.
                switch(event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        layoutScroll.setEnabled(false);
                        break;

                    case MotionEvent.ACTION_UP:
                        layoutScroll.setEnabled(true);
                        break;
                }
                // Returning false leaves the event unconsumed, so the scroll view and its children
                // still handle it.
                return false;
            }
        });

        // Se define el primer spinner para seleccionar el color de fondo
        spinnerColor = layout.findViewById(R.id.sp_color_fondo);
        // Se define un array de colores que será donde se cargará el array de colores seleccionables en el spinner
        colores = new ArrayList<>();
        // Se obtiene el array de colores predefinidos de los recursos
        String[] arrayColores = getResources().getStringArray(R.array.background_colors);
        // Se añaden todos los colores al array de colores del spinner
        Collections.addAll(colores,arrayColores);

        // Se crea un adaptador específico para los colores
        AdaptadorColores adaptadorColores = new AdaptadorColores(getActivity(), colores);
        // Con este adaptador se añade el array de colores
        spinnerColor.setAdapter(adaptadorColores);
        // The default applies only when the key has never been saved. The same string is later
        // passed to Color.parseColor, which throws IllegalArgumentException for text it cannot
        // parse.
        String colorFondo1 = getActivity().getSharedPreferences("PREFERENCIAS", Context.MODE_PRIVATE).getString("colorFondo","#444444");
        // Se posiciona el spinner en el color guardado en las preferencias
        spinnerColor.setSelection(adaptadorColores.getPositionColor(colorFondo1));

        // Se define el segundo spinner para seleccionar el color de fondo
        spinnerColorB = layout.findViewById(R.id.sp_color_fondo_b);

        // Se crea un adaptador específico para los colores
        AdaptadorColores adaptadorColoresB = new AdaptadorColores(getActivity(), colores);
        // Con este adaptador se añade el array de colores
        spinnerColorB.setAdapter(adaptadorColoresB);

        // Both background spinners index into the same colores list, so a position from either
        // spinner maps to the same entry.
        String colorFondo2 = getActivity().getSharedPreferences("PREFERENCIAS", Context.MODE_PRIVATE).getString("colorFondoB","#444444");
        // Se posiciona el spinner en el color guardado en las preferencias
        spinnerColorB.setSelection(adaptadorColoresB.getPositionColor(colorFondo2));

        // Se define el spinner de los colores de los detalles
        spinnerColorDetalle = layout.findViewById(R.id.sp_color_detalle);

        // Se define un nuevo array de colores para los detalles de colores
        coloresDetalles = new ArrayList<>();
        // Se obtiene el array de colores para los detalles de los recursos
        String[] arrayColoresDetalles = getResources().getStringArray(R.array.details_colors);
        // Se añaden los colores al array de colores de detalles
        Collections.addAll(coloresDetalles,arrayColoresDetalles);
        // Se crea un nuevo adaptador personalizado de colores para el spinner
        AdaptadorColores adaptadorColoresDetalle = new AdaptadorColores(getActivity(), coloresDetalles);
        // Se añade el adaptador al spinner
        spinnerColorDetalle.setAdapter(adaptadorColoresDetalle);

        // This saved value can be "#DDDDDD" even though the preview and the message got "#FFFFFF"
        // for it. Storing the list value keeps the lookup on the next line working.
        String colorDetalle = getActivity().getSharedPreferences("PREFERENCIAS", Context.MODE_PRIVATE).getString("colorDetalles", "#4B7D4B");
        // Se posiciona el spinner con el color guardado en las preferencias
        spinnerColorDetalle.setSelection(adaptadorColoresDetalle.getPositionColor(colorDetalle));

        // Previsualización del fondo A
        ImageView imageViewA = layout.findViewById(R.id.iv_prev_a);
        // Previsualización del fondo B
        ImageView imageViewB = layout.findViewById(R.id.iv_prev_b);
        // Previsualización del color de los detalles
        ImageView imageViewD = layout.findViewById(R.id.iv_det);

        // Previsualización de la aguja
        ImageView imageViewAj = layout.findViewById(R.id.iv_agujas);

        // Ajustamos de forma dinámica el tamaño de la previsualización del fondo para que se adapte al layout
        CtrScrn cs = new CtrScrn(getActivity());
        // Se obtiene el alto en píxeles de la pantalla
        int hs = cs.getAltoPantEnPx();
        // Se obtiene el ancho en píxeles de la pantalla
        int ws = cs.getAnchoPantEnPx();
        // Definimos la altura de los fondos, para este caso igual al 45%
        int hI = (hs * 45)/100;
        // Definimos el ancho de los fondos, para este caso igual al 45%
        int wI = (ws * 45)/100;
        // Se define el layout para las previsualizaciones de los fondos en el centro de la pantalla
        RelativeLayout.LayoutParams rlpab = new RelativeLayout.LayoutParams(wI,hI);
        // The sizes are 45% of the screen with integer truncation: a 390 px side gives
        // 390 * 45 / 100 = 175 px.
        rlpab.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        // Se aplica el layout generado dinámicamente a las previsualizaciones
        imageViewA.setLayoutParams(rlpab);
        // The same LayoutParams object is set on all three previews, so any later change to rlpab
        // affects all of them at once.
        imageViewB.setLayoutParams(rlpab);
        imageViewD.setLayoutParams(rlpab);

        // Ahora ajustamos de forma dinámica el tamaño de la previsualización de la aguja para que se adapte al layout
        // Definimos la altura de la aguja, para este caso igual al 27%
        hI = (hs * 27)/100;
        // Definimos el ancho de la aguja, para este caso igual al 27%
        wI = (ws * 27)/100;
        // Se define el layout de la aguja en el centro de la pantalla
        RelativeLayout.LayoutParams rlpaj = new RelativeLayout.LayoutParams(wI,hI);
        // The hands preview uses 27% of the screen: a 390 px side gives 390 * 27 / 100 = 105 px.
        rlpaj.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        // Se aplica el layout generado
        imageViewAj.setLayoutParams(rlpaj);


        // Se aplican los colores guardados a las previsualizaciones
        imageViewA.setColorFilter(Color.parseColor(colorFondo1),
                PorterDuff.Mode.MULTIPLY);

        imageViewB.setColorFilter(Color.parseColor(colorFondo2),
                PorterDuff.Mode.MULTIPLY);

        imageViewD.setColorFilter(Color.parseColor(colorDetalle),
                PorterDuff.Mode.MULTIPLY);

        // Se carga el array de tipos de agujas
        arrayTipoAguja = getResources().getStringArray(R.array.agujas_selector);
        // Se obtiene el spinner de tipo de aguja
        spinnerTipoAguja = layout.findViewById(R.id.sp_agujas);

        // Se crea el adaptador del spinner y se carga el array de tipo de agujas
        ArrayAdapter<CharSequence> adapterTipAguja = ArrayAdapter.createFromResource(getActivity(),
                R.array.agujas_selector, android.R.layout.simple_spinner_item);
        // Se define el layout del adaptador
        adapterTipAguja.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Se asigna al spinner el adaptador
        spinnerTipoAguja.setAdapter(adapterTipAguja);
        // Se recupera de las preferencias el tipo de aguja
        spinnerTipoAguja.setSelection(adapterTipAguja.getPosition(getActivity().getSharedPreferences("PREFERENCIAS", Context.MODE_PRIVATE).getString("TIPOAGUJAS",
                getString(R.string.agujas_def))));
        // This repeats the lookup on the line above. If the stored label is not in
        // agujas_selector, ArrayAdapter.getPosition returns -1. No case in seleccionarAgujas
        // matches -1, so the image is left unchanged.
        seleccionarAgujas(imageViewAj, adapterTipAguja.getPosition(getActivity().getSharedPreferences("PREFERENCIAS", Context.MODE_PRIVATE).getString("TIPOAGUJAS",
                getString(R.string.agujas_def))));

        // Se carga el array de tipos de fondo
        arrayTipoBack = getResources().getStringArray(R.array.backs_selector);
        // Se obtiene el spinner de tipo de fondo
        spinnerTipoBack = layout.findViewById(R.id.sp_back_style);

        // Se crea el adaptador del spinner y se carga el array de tipo de fondo
        ArrayAdapter<CharSequence> adapterTipBack = ArrayAdapter.createFromResource(getActivity(),
                R.array.backs_selector, android.R.layout.simple_spinner_item);
        // Se define el layout del adaptador
        adapterTipBack.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Se asigna al spinner el adaptador
        spinnerTipoBack.setAdapter(adapterTipBack);
        // Se recupera de las preferencias el tipo de back
        spinnerTipoBack.setSelection(adapterTipBack.getPosition(getActivity().getSharedPreferences("PREFERENCIAS", Context.MODE_PRIVATE).getString("TIPOBACK",
                getString(R.string.back_def))));
        //Se muestra el tipo de fondo seleccionado
        seleccionarFondo(imageViewA,imageViewB,spinnerTipoBack.getSelectedItemPosition());

        // The setSelection calls above can report a selection after onResume has attached the
        // listeners. esUser stays false until a spinner is touched, so those reports are ignored
        // and do not overwrite preferences or send messages.
        spinnerTipoBack.setOnTouchListener(this);
        spinnerTipoAguja.setOnTouchListener(this);
        spinnerColorDetalle.setOnTouchListener(this);
        spinnerColor.setOnTouchListener(this);
        spinnerColorB.setOnTouchListener(this);

        return layout;
    }

    @Override
    public void onPause() {
        super.onPause();
        // While the fragment is paused, no selection listener is attached, so no callback can
        // reach getActivity or write preferences. onResume attaches new listeners.
        spinnerColor.setOnItemSelectedListener(null);
        spinnerColorB.setOnItemSelectedListener(null);
        spinnerColorDetalle.setOnItemSelectedListener(null);
        spinnerTipoAguja.setOnItemSelectedListener(null);
        spinnerTipoBack.setOnItemSelectedListener(null);
    }

    // Evento para el cambio de selección del color
    @Override
    public void onResume() {
        super.onResume();

        // The listeners are created again on every resume. Each one reads the list and array
        // fields at call time.
        spinnerColor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Si el usuario selecciona el color
                if (esUser) {  // Para que no lo ejecute el sistema
                    // The flag is cleared before any work, so a further selection without a new
                    // touch is ignored.
                    esUser = false;
                    // Obtenemos el color hexadecimal del color seleccionado por el usuario
                    String colorFondo = colores.get(position);
                    // Se almacena en las preferencias para que persista entre ejecuciones la APP
                    getActivity().getSharedPreferences("PREFERENCIAS", Context.MODE_PRIVATE).edit().putString("colorFondo", colorFondo).apply();
                    // The preview is looked up from the layout again instead of being kept from
                    // onCreateView.
                    ImageView imageView = layout.findViewById(R.id.iv_prev_a);
                    imageView.setColorFilter(Color.parseColor(colorFondo), PorterDuff.Mode.MULTIPLY);
                    // The message sends the colour string exactly as stored. Each setting uses its
                    // own path; background B, for example, uses "/digitalcam/colorfondob".
                    new AsyncTaskEnvioMensajes("/digitalcam/colorfondo", colorFondo, MainActivity.googleClient).execute();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinnerColorB.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Si el usuario selecciona el color
                if(esUser) {  // Para que no lo ejecute el sistema
                    esUser=false;
                    // Obtenemos el color hexadecimal del color seleccionado por el usuario
                    String colorFondo = colores.get(position);
                    // Se almacena en las preferencias para que persista entre ejecuciones la APP
                    getActivity().getSharedPreferences("PREFERENCIAS", Context.MODE_PRIVATE).edit().putString("colorFondoB",colorFondo).apply();

                    ImageView imageView2 = layout.findViewById(R.id.iv_prev_b);
                    imageView2.setColorFilter(Color.parseColor(colorFondo),
                            PorterDuff.Mode.MULTIPLY);

                    new AsyncTaskEnvioMensajes("/digitalcam/colorfondob",colorFondo,MainActivity.googleClient).execute();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Evento para el cambio de selección del color de los detalles
        spinnerColorDetalle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(esUser) {  // Para que no lo ejecute el sistema
                    esUser=false;
                    // Obtenemos el color hexadecimal del color seleccionado por el usuario
                    String colorDetalle = coloresDetalles.get(position);
                    // Se almacena en las preferencias para que persista entre ejecuciones la APP
                    getActivity().getSharedPreferences("PREFERENCIAS", Context.MODE_PRIVATE).edit().putString("colorDetalles",colorDetalle).apply();
                    // Only the preview and the message get "#FFFFFF". The preference keeps the
                    // list value "#DDDDDD", so getPositionColor can still place the spinner on it
                    // when the view is built again.
                    if(colorDetalle.equals("#DDDDDD")){
                        colorDetalle = "#FFFFFF";
                    }

                    ImageView imageView = layout.findViewById(R.id.iv_det);
                    imageView.setColorFilter(Color.parseColor(colorDetalle),
                            PorterDuff.Mode.MULTIPLY);

                    // The path for detail colour carries the possibly replaced value, not the
                    // stored one.
                    new AsyncTaskEnvioMensajes("/digitalcam/colordetalle",colorDetalle,MainActivity.googleClient).execute();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Evento para el cambio de selección del tipo de aguja
        spinnerTipoAguja.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(esUser) {  // Para que no lo ejecute el sistema
                    // The preference stores the label text, but the message sends the position.
                    // arrayTipoAguja must be the same array the adapter was built from, and its
                    // order must stay in step with seleccionarAgujas and with the index the
                    // message carries.
                    esUser = false;   // Para que no lo ejecute el sistema
                    // Obtenemos la imagen de la aguja
                    ImageView imageView = layout.findViewById(R.id.iv_agujas);
                    // Se procede a cargar la imagen de la aguja
                    seleccionarAgujas(imageView,position);
                    // Se almacena en las preferencias para que persista entre ejecuciones la APP
                    getActivity().getSharedPreferences("PREFERENCIAS", Context.MODE_PRIVATE).edit().putString("TIPOAGUJAS",arrayTipoAguja[position]).apply();
                    // Se le manda al reloj
                    new AsyncTaskEnvioMensajes("/digitalcam/tipagujas", String.valueOf(position), MainActivity.googleClient).execute();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Evento para el cambio de selección del tipo de fondo
        spinnerTipoBack.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Se comprueba que se lance cuando el usuario realiza un toque en la pantalla
                if(esUser){ // Para que no lo ejecute el sistema
                    // As with the hands, the label text is saved and the index is sent. Reordering
                    // backs_selector changes what every sent index means.
                    esUser=false; // Para que no lo ejecute el sistema

                    // Obtenemos la imagen correspondiente al fondo A
                    ImageView imageViewa = layout.findViewById(R.id.iv_prev_a);
                    // Obtenemos la imagen correspondiente al fondo B
                    ImageView imageViewb = layout.findViewById(R.id.iv_prev_b);

                    // Comprobamos la posición seleccionada
                    switch (position){
                        // This switch mirrors seleccionarFondo case by case. Change the two
                        // together, or the preview after a selection will differ from the one
                        // shown when the screen opens.
                        case 0:
                            imageViewa.setImageBitmap(null);
                            imageViewa.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.previsualizacion_a1));
                            imageViewb.setImageBitmap(null);
                            imageViewb.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.previsualizacion_b1));
                            break;

                        // At position 1 the A preview gets the b2 drawable and B gets a2, both
                        // here and in seleccionarFondo.
                        case 1:
                            imageViewa.setImageBitmap(null);
                            imageViewa.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.previsualizacion_b2));
                            imageViewb.setImageBitmap(null);
                            imageViewb.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.previsualizacion_a2));
                            break;

                        case 2:
                            imageViewa.setImageBitmap(null);
                            imageViewa.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.previsualizacion_a3));
                            imageViewb.setImageBitmap(null);
                            imageViewb.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.previsualizacion_b3));
                            break;

                        case 3:
                            imageViewa.setImageBitmap(null);
                            imageViewa.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.previsualizacion_a4));
                            imageViewb.setImageBitmap(null);
                            imageViewb.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.previsualizacion_b4));
                            break;

                        case 4:
                            imageViewa.setImageBitmap(null);
                            imageViewa.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.previsualizacion_a5));
                            imageViewb.setImageBitmap(null);
                            imageViewb.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.previsualizacion_b5));
                            break;

                        case 5:
                            imageViewa.setImageBitmap(null);
                            imageViewa.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.previsualizacion_a6));
                            imageViewb.setImageBitmap(null);
                            imageViewb.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.previsualizacion_b6));
                            break;

                        case 6:
                            imageViewa.setImageBitmap(null);
                            imageViewa.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.previsualizacion_a7));
                            imageViewb.setImageBitmap(null);
                            imageViewb.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.previsualizacion_b7));
                            break;

                        case 7:
                            imageViewa.setImageBitmap(null);
                            imageViewa.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.previsualizacion_a8));
                            imageViewb.setImageBitmap(null);
                            imageViewb.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.previsualizacion_b8));
                            break;

                        case 8:
                            imageViewa.setImageBitmap(null);
                            imageViewa.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.previsualizacion_a9));
                            imageViewb.setImageBitmap(null);
                            imageViewb.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.previsualizacion_b9));
                            break;
                    }

                    // Guardamos en el movil
                    getActivity().getSharedPreferences("PREFERENCIAS", Context.MODE_PRIVATE).edit().putString("TIPOBACK",arrayTipoBack[position]).apply();

                    // Enviamos al reloj
                    new AsyncTaskEnvioMensajes("/digitalcam/tipback",String.valueOf(position),MainActivity.googleClient).execute();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    // Se realiza la selección de qué aguja se cargará en la previsualización
    private void seleccionarAgujas(ImageView imageView, int position){

        // Positions 0 to 13 map to previsualizacion_agujas1 to 14. Any other value, including -1
        // from a failed label lookup, leaves the image as it was.
        switch(position){
            case 0:
                imageView.setImageBitmap(null);
                imageView.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.previsualizacion_agujas1));
                break;

            case 1:
                imageView.setImageBitmap(null);
                imageView.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.previsualizacion_agujas2));
                break;

            case 2:
                imageView.setImageBitmap(null);
                imageView.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.previsualizacion_agujas3));
                break;

            case 3:
                imageView.setImageBitmap(null);
                imageView.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.previsualizacion_agujas4));
                break;

            case 4:
                imageView.setImageBitmap(null);
                imageView.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.previsualizacion_agujas5));
                break;

            case 5:
                imageView.setImageBitmap(null);
                imageView.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.previsualizacion_agujas6));
                break;

            case 6:
                imageView.setImageBitmap(null);
                imageView.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.previsualizacion_agujas7));
                break;

            case 7:
                imageView.setImageBitmap(null);
                imageView.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.previsualizacion_agujas8));
                break;

            case 8:
                imageView.setImageBitmap(null);
                imageView.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.previsualizacion_agujas9));
                break;

            case 9:
                imageView.setImageBitmap(null);
                imageView.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.previsualizacion_agujas10));
                break;

            case 10:
                imageView.setImageBitmap(null);
                imageView.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.previsualizacion_agujas11));
                break;

            case 11:
                imageView.setImageBitmap(null);
                imageView.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.previsualizacion_agujas12));
                break;

            case 12:
                imageView.setImageBitmap(null);
                imageView.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.previsualizacion_agujas13));
                break;

            case 13:
                imageView.setImageBitmap(null);
                imageView.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.previsualizacion_agujas14));
                break;
        }

    }

    // Se genera el fondo a previsualizar dependiendo de la selección
    private void seleccionarFondo(ImageView imageViewa, ImageView imageViewb, int position){
        // Comprobamos la posición seleccionada
        switch (position){
            // Positions 0 to 8 map to drawables numbered 1 to 9. Other values change nothing, so
            // the views keep their previous images.
            case 0:
                imageViewa.setImageBitmap(null);
                imageViewa.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.previsualizacion_a1));
                imageViewb.setImageBitmap(null);
                imageViewb.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.previsualizacion_b1));
                break;

            case 1:
                imageViewa.setImageBitmap(null);
                imageViewa.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.previsualizacion_b2));
                imageViewb.setImageBitmap(null);
                imageViewb.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.previsualizacion_a2));
                break;

            case 2:
                imageViewa.setImageBitmap(null);
                imageViewa.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.previsualizacion_a3));
                imageViewb.setImageBitmap(null);
                imageViewb.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.previsualizacion_b3));
                break;

            case 3:
                imageViewa.setImageBitmap(null);
                imageViewa.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.previsualizacion_a4));
                imageViewb.setImageBitmap(null);
                imageViewb.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.previsualizacion_b4));
                break;

            case 4:
                imageViewa.setImageBitmap(null);
                imageViewa.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.previsualizacion_a5));
                imageViewb.setImageBitmap(null);
                imageViewb.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.previsualizacion_b5));
                break;

            case 5:
                imageViewa.setImageBitmap(null);
                imageViewa.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.previsualizacion_a6));
                imageViewb.setImageBitmap(null);
                imageViewb.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.previsualizacion_b6));
                break;

            case 6:
                imageViewa.setImageBitmap(null);
                imageViewa.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.previsualizacion_a7));
                imageViewb.setImageBitmap(null);
                imageViewb.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.previsualizacion_b7));
                break;

            case 7:
                imageViewa.setImageBitmap(null);
                imageViewa.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.previsualizacion_a8));
                imageViewb.setImageBitmap(null);
                imageViewb.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.previsualizacion_b8));
                break;

            case 8:
                imageViewa.setImageBitmap(null);
                imageViewa.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.previsualizacion_a9));
                imageViewb.setImageBitmap(null);
                imageViewb.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.previsualizacion_b9));
                break;
        }
    }

    // Evento para controlr cuando el usuario realiza el cambio para que el sistema no lo ejecute
    // solamente cuando sea el usuario
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // This runs for every touch event on a spinner, not only ACTION_DOWN, so the flag is set
        // for the whole gesture.
        esUser = true;
        // Returning false lets the spinner handle the touch itself and open its dropdown.
        return false;
    }
}
