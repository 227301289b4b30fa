/*
 * Activity that only shows the explicacion_notificacion_layout screen, with no state or logic
 * beyond setting its content view.
 */
package es.obmerel.wear.digitalcamouflagewatchface.activity;

import android.app.Activity;
import android.os.Bundle;

import es.obmerel.wear.digitalcamouflagewatchface.R;

public class ExplicacionNotificacionMonBat extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.explicacion_notificacion_layout);
    }
}
