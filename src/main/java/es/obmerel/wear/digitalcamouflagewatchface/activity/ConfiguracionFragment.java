/*
 * Builds a settings screen whose controls are seeded from stored preferences and, when changed,
 * write back to preferences and send values to a paired wearable. User data (sex, height, weight)
 * is stored locally only when its save button is pressed. Drawer settings are stored on each
 * change but reach the watch only through their own save button, as one Data API item. The alert,
 * step and timeout spinners act only after a touch has set esUser, so the setSelection calls used
 * for seeding send nothing. Those spinner listeners and two checkbox listeners are attached in
 * onResume and removed in onPause.
 */
package es.obmerel.wear.digitalcamouflagewatchface.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;

import es.obmerel.wear.digitalcamouflagewatchface.R;
import es.obmerel.wear.digitalcamouflagewatchface.service.AsyncTaskEnvioMensajes;
import es.obmerel.wear.digitalcamouflagewatchface.tools.prf.Prf;

/**
 * Serves as the touch listener of the four alert, steps and timeout spinners; see onTouch.
 */
public class ConfiguracionFragment extends Fragment implements View.OnTouchListener {

    /**
     * Assigned in onCreateView and used by the register and unregister methods, which rely on
     * onCreateView having run first.
     */
    private Spinner spinnerTipoAlertaDex, spinnerTipoAlertaObj, spinnerPasos, spinnerTimeout;

    private LinearLayout layout;

    /**
     * Loaded from the same resources as the matching adapters, so a selected position pos indexes
     * the label that gets stored; both alert spinners share alerts_selector.
     */
    private String[] arrayTipoAlertaDex, arrayPasos, arrayTipoAlertaObj, arrayTimeout;

    /**
     * Set by a touch on one of the four flagged spinners and cleared by the first of their
     * selection listeners that then runs; while it is false, selections are ignored.
     */
    private boolean esUser = false;

    // Datos de usuario
    private EditText etAltura, etPeso;
    /**
     * sexo is a spinner position, not a label; altura and peso are overwritten by parsing the text
     * fields when saving.
     */
    private int sexo, altura, peso;
    // Personalización cajón
    private int fondoCajon;
    /**
     * In-memory drawer settings, kept in step by their listeners and read by the drawer save
     * button.
     */
    private boolean ordenacionCajon, mostrarNombCajon;

    /**
     * Publishes the three drawer settings as one data item at a fixed path. The now value from
     * elapsedRealtime makes each request differ from the previous one even when the settings are
     * unchanged, and setUrgent asks for the item to be synced right away.
     */
    private void envioMsjConfFondo(boolean ordenacion, boolean mostrarNombs, int fondo) {

        PutDataMapRequest putDataMapReq = PutDataMapRequest.create("/digitalcam/confcajon");
        putDataMapReq.getDataMap().putLong("now", SystemClock.elapsedRealtime());
        putDataMapReq.getDataMap().putInt("/digitalcam/itemcajonfondo", fondo);
        putDataMapReq.getDataMap().putBoolean("/digitalcam/itemconfcajonmostrarnom", mostrarNombs);
        putDataMapReq.getDataMap().putBoolean("/digitalcam/itemcajonordenacion", ordenacion);
        PutDataRequest putDataReq = putDataMapReq.asPutDataRequest();
        putDataReq.setUrgent();
        // Relies on the static client held by MainActivity.
        Wearable.DataApi.putDataItem(MainActivity.googleClient, putDataReq);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        layout = (LinearLayout) inflater.inflate(R.layout.fragment_configuracion, container, false);

        // Defaults when nothing is stored: position 0 for sex, 170 for height, 65 for weight.
        sexo = (int) Prf.prf(getActivity()).getPar("sexo", 0);
        altura = (int) Prf.prf(getActivity()).getPar("altura", 170);
        peso = (int) Prf.prf(getActivity()).getPar("peso", 65);

        Spinner spSexo = layout.findViewById(R.id.sp_sexo);
        etAltura = layout.findViewById(R.id.et_alt);
        etPeso = layout.findViewById(R.id.et_peso);

        etAltura.setText(String.valueOf(altura));
        etPeso.setText(String.valueOf(peso));

        ArrayAdapter<CharSequence> adapterSexo= ArrayAdapter.createFromResource(getActivity(), R.array.array_string_sexo, android.R.layout.simple_spinner_item);
        adapterSexo.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spSexo.setAdapter(adapterSexo);
        // Seeded before the listener is attached; the choice stays in sexo until the save button
        // stores it.
        spSexo.setSelection(sexo);
        spSexo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                sexo = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        layout.findViewById(R.id.bt_guardar_dat_user).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String alt = etAltura.getText().toString(), p = etPeso.getText().toString();
                // Blank fields are rejected, and so is a value that is not a whole number once
                // trimmed (or too large for an int).
                if (alt.trim().length() > 0 && p.trim().length() > 0){
                    try {
                        // If peso fails after altura has parsed, altura already holds the new
                        // value in memory although nothing is stored; for example "180" and "65.5"
                        // set altura to 180 and then show the error.
                        altura = Integer.parseInt(alt.trim());
                        peso = Integer.parseInt(p.trim());
                    } catch (NumberFormatException e) {
                        Toast.makeText(getActivity(), "Altura y peso deben ser números enteros", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // The three values are stored only after both numbers have parsed.
                    Prf.prf(getActivity()).setPar("sexo", sexo);
                    Prf.prf(getActivity()).setPar("altura", altura);
                    Prf.prf(getActivity()).setPar("peso", peso);

                    Toast.makeText(getActivity(), "Datos guardados", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), "Todos los campos son obligatorios", Toast.LENGTH_LONG).show();
                }
            }
        });

        final NestedScrollView layoutScroll = layout.findViewById(R.id.scrollView_configuration);
        // While a finger is down the scroll view is disabled, and it is enabled again when the
        // finger lifts; returning false leaves the event to normal handling.
        layoutScroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction ()) {
                    case MotionEvent.ACTION_DOWN:
                        layoutScroll.setEnabled(false);
                        break;
                    case MotionEvent.ACTION_UP:
                        layoutScroll.setEnabled(true);
                        break;
                }
                return false;
            }
        });

        // Flags are kept as the strings "1" and "0"; a missing DESCONEXION or ALERTAOBJETIVO
        // defaults to "1", so both checkboxes start checked when nothing is stored.
        SharedPreferences prefs = getActivity().getSharedPreferences("PREFERENCIAS", Activity.MODE_PRIVATE);
        String desconexion = prefs.getString("DESCONEXION", "1");
        String tipoDesconexion = prefs.getString("TIPODESCONEXION", getString(R.string.alerts_def));
        String stepsSelection = prefs.getString("seleccionPasos", getString(R.string.steps_def));
        String alertaObjetivo = prefs.getString("ALERTAOBJETIVO", "1");
        String stepsAlertSelection = prefs.getString("TIPOALERTAOBJETIVO", getString(R.string.alerts_def));
        // Stored as the spinner label and found again by its text; "8 secs" is the default label.
        String timeoutDef = prefs.getString("TIMEOUT", "8 secs");

        // The drawer background is a spinner position stored as an int.
        fondoCajon = prefs.getInt("PRFCAJONFONDO", 0);
        Spinner spinnerFondoCajon = layout.findViewById(R.id.sp_fondo_cajon);
        ArrayAdapter<CharSequence> adapterFondoCajon= ArrayAdapter.createFromResource(getActivity(), R.array.array_string_fondos_cajon, android.R.layout.simple_spinner_item);
        adapterFondoCajon.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinnerFondoCajon.setAdapter(adapterFondoCajon);
        spinnerFondoCajon.setSelection(fondoCajon);
        // Attached right after seeding and never removed on pause, so every selection callback,
        // including any the spinner makes for the seeded position, writes PRFCAJONFONDO; nothing
        // is sent until the drawer save button is pressed.
        spinnerFondoCajon.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                fondoCajon = position;
                Prf.prf(getActivity()).setPar("PRFCAJONFONDO", fondoCajon);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        ordenacionCajon = prefs.getBoolean("PRFCAJONORDENACION", true);
        final CheckBox cbOrdenacion = layout.findViewById(R.id.sw_ordenacion_cajon);
        cbOrdenacion.setChecked(ordenacionCajon);
        // Stores each toggle at once; the watch learns of it only through the drawer save button.
        cbOrdenacion.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ordenacionCajon = isChecked;
                Prf.prf(getActivity()).setPar("PRFCAJONORDENACION", ordenacionCajon);
            }
        });

        mostrarNombCajon = prefs.getBoolean("PRFCAJONMOSTRARNOMB", false);
        CheckBox cbMostrarNom = layout.findViewById(R.id.sw_mostrar_nom_cajon);
        cbMostrarNom.setChecked(mostrarNombCajon);
        // Same as the ordering checkbox: stored on change, sent only by the drawer save button.
        cbMostrarNom.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mostrarNombCajon = isChecked;
                Prf.prf(getActivity()).setPar("PRFCAJONMOSTRARNOMB", mostrarNombCajon);
            }
        });

        layout.findViewById(R.id.bt_guardar_cajon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the in-memory values, which the three drawer listeners keep in step with
                // the controls.
                envioMsjConfFondo(ordenacionCajon, mostrarNombCajon, fondoCajon);
                Toast.makeText(getActivity(), "Datos guardados", Toast.LENGTH_LONG).show();
            }
        });

        // Asignación para el switch.
        if (desconexion.equals("1")){
            // For any stored value other than "1" the checkbox keeps its inflated state.
            CheckBox switchDesconexion = layout.findViewById(R.id.sw_desconexion);
            switchDesconexion.setChecked(true);
        }

        arrayTipoAlertaDex = getResources().getStringArray(R.array.alerts_selector);

        // Tipo de alerta para la desconexión.
        spinnerTipoAlertaDex = layout.findViewById(R.id.sp_tipo_alerta_desconexión);
        ArrayAdapter<CharSequence> adapterTipAlertaDex = ArrayAdapter.createFromResource(getActivity(), R.array.alerts_selector, android.R.layout.simple_spinner_item);
        adapterTipAlertaDex.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipoAlertaDex.setAdapter(adapterTipAlertaDex);
        // ArrayAdapter.getPosition matches the stored label against the items and returns -1 when
        // it is not among them.
        int spinnerPositionDex = adapterTipAlertaDex.getPosition(tipoDesconexion);
        spinnerTipoAlertaDex.setSelection(spinnerPositionDex);

        arrayPasos = getResources().getStringArray(R.array.steps_selector);

        // Objetivo de pasos.
        spinnerPasos = layout.findViewById(R.id.sp_pasos);
        ArrayAdapter<CharSequence> adapterPasos = ArrayAdapter.createFromResource(getActivity(), R.array.steps_selector, android.R.layout.simple_spinner_item);
        adapterPasos.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerPasos.setAdapter(adapterPasos);
        // The step goal is restored by its stored label, as with the alert spinners.
        int spinnerPositionSteps = adapterPasos.getPosition(stepsSelection);
        spinnerPasos.setSelection(spinnerPositionSteps);

        if (alertaObjetivo.equals("1")){
            CheckBox checkAlertaObj = layout.findViewById(R.id.cb_alerta_pasos);
            checkAlertaObj.setChecked(true);
        }

        arrayTipoAlertaObj = getResources().getStringArray(R.array.alerts_selector);

        // Tipo de alerta para objetivo conseguido.
        spinnerTipoAlertaObj = layout.findViewById(R.id.sp_tipo_alerta_pasos);
        ArrayAdapter<CharSequence> adapterTipAlertaObj = ArrayAdapter.createFromResource(getActivity(), R.array.alerts_selector, android.R.layout.simple_spinner_item);
        adapterTipAlertaObj.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipoAlertaObj.setAdapter(adapterTipAlertaObj);
        int spinnerPositionAlertaObj = adapterTipAlertaObj.getPosition(stepsAlertSelection);
        spinnerTipoAlertaObj.setSelection(spinnerPositionAlertaObj);

        // Ocultar barra estado.

        String showStatus = prefs.getString("CARDPEEKMODE", "0");
        // Only "1" checks the box; the default "0" or any other value leaves it unchecked.
        boolean bShowStatus = false;
        if (showStatus.equals("1")) bShowStatus = true;

        CheckBox cbShowStatus = layout.findViewById(R.id.cb_hide_statusbar);
        cbShowStatus.setChecked(bShowStatus);
        // Attached in onCreateView instead of onResume, so it stays active while paused; each
        // toggle sends "1" or "0" and stores the same string under CARDPEEKMODE.
        cbShowStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                String guardar;
                if (isChecked){
                    guardar = "1";
                } else {
                    guardar = "0";
                }

                // Mandamos el mensaje.
                new AsyncTaskEnvioMensajes("/digitalcam/cardpeekmode", guardar, MainActivity.googleClient).execute();

                // Guardamos en preferencias.
                SharedPreferences preferenciasOculto = getActivity().getSharedPreferences("PREFERENCIAS", Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferenciasOculto.edit();

                editor.putString("CARDPEEKMODE", guardar);
                editor.apply();
            }
        });

        // Timeout.

        arrayTimeout = getResources().getStringArray(R.array.array_string_valores_offset_pantalla);

        // Sends the position but stores the label; choosing position 2, for example, sends "2" and
        // stores arrayTimeout[2], which is then looked up by text to restore the selection.
        spinnerTimeout = layout.findViewById(R.id.sp_timeout);
        ArrayAdapter<CharSequence> adapterTimeout = ArrayAdapter.createFromResource(getActivity(), R.array.array_string_valores_offset_pantalla, android.R.layout.simple_spinner_item);
        adapterTimeout.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTimeout.setAdapter(adapterTimeout);
        int spinnerPositionTimeout = adapterTimeout.getPosition(timeoutDef);
        spinnerTimeout.setSelection(spinnerPositionTimeout);

        // Listeners.

        spinnerPasos.setOnTouchListener(this);
        spinnerTipoAlertaDex.setOnTouchListener(this);
        spinnerTipoAlertaObj.setOnTouchListener(this);
        spinnerTimeout.setOnTouchListener(this);


        return layout;
    }

    /**
     * Runs from onResume, after onCreateView has seeded every control, so the initial setSelection
     * and setChecked calls do not reach these listeners. Each spinner listener acts only while
     * esUser is set and clears it after acting; the two checkboxes act on every change.
     */
    private void registrarComponentListeners() {

        spinnerTipoAlertaObj.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Sends the position as text, stores the label, and clears the flag so that a
                // later selection without a touch is ignored.
                if (esUser){
                    // Enviamos mensaje.
                    new AsyncTaskEnvioMensajes("/digitalcam/tipalertobj", String.valueOf(pos), MainActivity.googleClient).execute();

                    // Guardamos preferencias.
                    SharedPreferences prefsTipAlertaObj = getActivity().getSharedPreferences("PREFERENCIAS", Activity.MODE_PRIVATE);
                    SharedPreferences.Editor editor1 = prefsTipAlertaObj.edit();

                    editor1.putString("TIPOALERTAOBJETIVO",arrayTipoAlertaObj[pos]);
                    editor1.apply();

                    esUser = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {}

        });

        spinnerTipoAlertaDex.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Same gating as above, except the label is stored before the message is sent.
                if (esUser){
                    // Guardamos preferencias.
                    SharedPreferences prefsMsjAlerta = getActivity().getSharedPreferences("PREFERENCIAS", Activity.MODE_PRIVATE);
                    SharedPreferences.Editor editor1 = prefsMsjAlerta.edit();

                    editor1.putString("TIPODESCONEXION",arrayTipoAlertaDex[pos]);
                    editor1.apply();

                    new AsyncTaskEnvioMensajes("/digitalcam/tipalertdex", String.valueOf(pos), MainActivity.googleClient).execute();
                    esUser = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {}

        });

        spinnerPasos.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                if (esUser){
                    // Enviamos mensaje.
                    new AsyncTaskEnvioMensajes("/digitalcam/objpasos", String.valueOf(pos), MainActivity.googleClient).execute();

                    SharedPreferences prefsNum = getActivity().getSharedPreferences("PREFERENCIAS", Activity.MODE_PRIVATE);
                    SharedPreferences.Editor editor2 = prefsNum.edit();

                    editor2.putString("seleccionPasos",arrayPasos[pos]);
                    editor2.apply();

                    esUser = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {}

        });

        CheckBox checkAlertaObj = layout.findViewById(R.id.cb_alerta_pasos);
        checkAlertaObj.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String alertaObjetivoGuardar;

                // Saved as "1" or "0" text, the form onCreateView reads back.
                if (isChecked){
                    alertaObjetivoGuardar = "1";
                } else {
                    alertaObjetivoGuardar = "0";
                }

                // Guardar en las preferencias la alerta de objetivo.
                SharedPreferences preferenciasAlertaObj = getActivity().getSharedPreferences("PREFERENCIAS", Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferenciasAlertaObj.edit();

                editor.putString("ALERTAOBJETIVO",alertaObjetivoGuardar);
                editor.apply();
                // Una vez hecho esto enviamos mensaje.
                new AsyncTaskEnvioMensajes("/digitalcam/alertobj", alertaObjetivoGuardar, MainActivity.googleClient).execute();

            }
        });

        CheckBox switchDesconexion = layout.findViewById(R.id.sw_desconexion);
        switchDesconexion.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String desconexionGuardar;

                if (isChecked){
                    desconexionGuardar = "1";
                } else {
                    desconexionGuardar = "0";
                }

                SharedPreferences preferenciasDesc = getActivity().getSharedPreferences("PREFERENCIAS", Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferenciasDesc.edit();

                editor.putString("DESCONEXION",desconexionGuardar);
                editor.apply();

                // Una vez hecho esto enviamos mensaje.
                new AsyncTaskEnvioMensajes("/digitalcam/desconexion", desconexionGuardar, MainActivity.googleClient).execute();

            }
        });

        spinnerTimeout.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Same gating as the other spinners.
                if (esUser){
                    new AsyncTaskEnvioMensajes("/digitalcam/timeout", String.valueOf(pos), MainActivity.googleClient).execute();

                    SharedPreferences prefsTime = getActivity().getSharedPreferences("PREFERENCIAS", Activity.MODE_PRIVATE);
                    SharedPreferences.Editor editor3 = prefsTime.edit();

                    editor3.putString("TIMEOUT",arrayTimeout[pos]);
                    editor3.apply();

                    esUser = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {}
        });

    }

    /**
     * Removes only the listeners that registrarComponentListeners attached; those set in
     * onCreateView stay in place.
     */
    private void desregistrarComponentListeners(){
        spinnerTipoAlertaDex.setOnItemSelectedListener(null);
        spinnerTipoAlertaObj.setOnItemSelectedListener(null);
        spinnerPasos.setOnItemSelectedListener(null);
        spinnerTimeout.setOnItemSelectedListener(null);

        CheckBox switchDesconexion = layout.findViewById(R.id.sw_desconexion);
        switchDesconexion.setOnCheckedChangeListener(null);

        CheckBox checkAlertaObj = layout.findViewById(R.id.cb_alerta_pasos);
        checkAlertaObj.setOnCheckedChangeListener(null);

    }


    @Override
    public void onPause() {
        super.onPause();
        // While paused, changes to these six controls are neither stored nor sent.
        desregistrarComponentListeners();
    }


    @Override
    public void onResume() {
        super.onResume();
        // On first show this runs after onCreateView, so seeding is already finished when the
        // listeners are attached.
        registrarComponentListeners();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        esUser = true;
        return false;
    }
}
