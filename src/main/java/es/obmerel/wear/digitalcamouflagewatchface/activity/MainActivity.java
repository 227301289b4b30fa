package es.obmerel.wear.digitalcamouflagewatchface.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;

import es.obmerel.wear.digitalcamouflagewatchface.R;
import es.obmerel.wear.digitalcamouflagewatchface.service.ServicioMonBat;

/**
 * Inicio de la app del teléfono: las pantallas de personalización, configuración y actividad.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Cliente de la api con el que los fragmentos envían los mensajes al reloj.
     */
    public static GoogleApiClient googleClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        googleClient = new GoogleApiClient.Builder(this)
                .addApi(Wearable.API)
                .build();
        googleClient.connect();

        //Monitor de batería: envía al reloj el nivel del teléfono
        startService(new Intent(this, ServicioMonBat.class));

        ViewPager paginas = findViewById(R.id.vp_main);
        //Las tres pantallas se crean al inicio
        paginas.setOffscreenPageLimit(2);
        paginas.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return new PersonalizacionFragment();
                    case 1:
                        return new ConfiguracionFragment();
                    default:
                        return new ListaActividadesFragment();
                }
            }

            @Override
            public int getCount() {
                return 3;
            }
        });
    }
}
