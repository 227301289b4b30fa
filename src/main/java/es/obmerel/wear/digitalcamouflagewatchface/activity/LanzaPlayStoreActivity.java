/*
 * Shows a single button that asks the paired phone to open this app's store listing. On tap, Play
 * Store availability on the phone is checked first. Only when it is available is a browsable VIEW
 * intent for the market URI sent through RemoteIntent. resultReceiver then reports the outcome. On
 * success it shows a confirmation overlay and a toast, then finishes. On failure it shows the
 * failure animation and a toast, and leaves the screen open so the button can be pressed again.
 */
package es.obmerel.wear.digitalcamouflagewatchface.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.wearable.view.ConfirmationOverlay;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.wearable.intent.RemoteIntent;
import com.google.android.wearable.playstore.PlayStoreAvailability;

import es.obmerel.wear.digitalcamouflagewatchface.R;

/**
 * Abre la ficha de la app en la Play Store del teléfono.
 */


public class LanzaPlayStoreActivity extends Activity {
    /**
     * A market URI that points at this package's own listing. The phone resolves it, not the
     * watch.
     */
    private static final String PLAY_STORE_APP_URI =
            "market://details?id=es.obmerel.wear.digitalcamouflagewatchface";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lanza_play_store);

        Button btAbrir = findViewById(R.id.bt_lanza_play_act);
        btAbrir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                abrirPlayStoreEnPh();
            }
        });

    }

    /**
     * Abre la Play Store en el smartphone, si está disponible, y si no lanza un aviso.
     */
    private void abrirPlayStoreEnPh() {
        // Only the three known answers are handled; any other value does nothing and shows no
        // message.
        int playStoreDisponible =
                PlayStoreAvailability.getPlayStoreAvailabilityOnPhone(
                        getApplicationContext());

        switch (playStoreDisponible) {
            case PlayStoreAvailability.PLAY_STORE_ON_PHONE_AVAILABLE:
                // Is available
                Intent intentAndroid =
                        new Intent(Intent.ACTION_VIEW)
                                .addCategory(Intent.CATEGORY_BROWSABLE)
                                .setData(Uri.parse(PLAY_STORE_APP_URI));

                // Send request to phone
                RemoteIntent.startRemoteActivity(getApplicationContext(),
                        intentAndroid,
                        resultReceiver);

                break;
            // The unavailable case and the unknown-error case show the same message.
            case PlayStoreAvailability.PLAY_STORE_ON_PHONE_UNAVAILABLE:
                // Is unavailable, report error

                Toast.makeText(this, R.string.aviso_no_play_store, Toast.LENGTH_LONG).show();

                break;
            case PlayStoreAvailability.PLAY_STORE_ON_PHONE_ERROR_UNKNOWN:
                // Unknown, report error
                Toast.makeText(this, R.string.aviso_no_play_store, Toast.LENGTH_LONG).show();
                break;
        }
    }


    /** Recibo de resultados */
    private final ResultReceiver resultReceiver = new ResultReceiver(new Handler()) {
        // The Handler is created while the activity is being constructed, so results are delivered
        // on that thread's looper.
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            if (resultCode == RemoteIntent.RESULT_OK) {
                new ConfirmationOverlay().showOn(LanzaPlayStoreActivity.this);
                Toast.makeText(LanzaPlayStoreActivity.this, R.string.toast_aviso_app_wear_2,
                        Toast.LENGTH_LONG).show();
                // Closes only on success. On failure the activity stays open for another attempt.
                finish();
            } else if (resultCode == RemoteIntent.RESULT_FAILED) {
                new ConfirmationOverlay().setType(ConfirmationOverlay.FAILURE_ANIMATION)
                        .showOn(LanzaPlayStoreActivity.this);
                Toast.makeText(LanzaPlayStoreActivity.this, R.string.toast_aviso_ps_error,
                        Toast.LENGTH_LONG).show();

            } else {
                // Any result code other than RESULT_OK or RESULT_FAILED ends in an exception and
                // not a message.
                throw new IllegalStateException("Unexpected result " + resultCode);
            }
        }
    };
}
