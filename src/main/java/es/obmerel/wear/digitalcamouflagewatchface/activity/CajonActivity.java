/*
 * An app drawer screen that shows the apps in a grid. onCreate reads two preferences: the
 * background index and whether to show app names. It then starts MontaListaAppsATask. The grid has
 * no adapter until cargarLista is called with the list to show. Tapping a cell launches that app,
 * adds to its stored use count through GestorBDApps, and closes the drawer.
 */
package es.obmerel.wear.digitalcamouflagewatchface.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import es.obmerel.wear.digitalcamouflagewatchface.R;
import es.obmerel.wear.digitalcamouflagewatchface.adaptador.AdaptadorApps;
import es.obmerel.wear.digitalcamouflagewatchface.bd.ln.GestorBDApps;
import es.obmerel.wear.digitalcamouflagewatchface.beans.App;
import es.obmerel.wear.digitalcamouflagewatchface.service.atask.MontaListaAppsATask;
import es.obmerel.wear.digitalcamouflagewatchface.tools.prf.CacheTools;
import es.obmerel.wear.digitalcamouflagewatchface.tools.screen.CtrScrn;

import java.util.ArrayList;

public class CajonActivity extends Activity {
    private GridView gridList;
    private boolean mostrarNomb;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cajon);

        gridList = findViewById(R.id.gv_cajon);

        CtrScrn ct = new CtrScrn(this);
        RelativeLayout gv = findViewById(R.id.rootCajon);
        // Padding is removed only when esRedondo() returns 0. Any other value keeps the padding
        // set by the layout.
        if (ct.esRedondo() == 0) gv.setPadding(0,0,0,0);

        CacheTools ctools = new CacheTools(this);
        // Indexes 0 to 6 each pick one background, and 0 is used when the preference is unset. Any
        // other value leaves the layout's own background.
        int fondo = (int) ctools.getPar("PRFCAJONFONDO", 0);
        // This must be read before cargarLista runs, because the adapter receives it at
        // construction.
        mostrarNomb = (boolean) ctools.getPar("PRFCAJONMOSTRARNOMB", false);
        switch (fondo) {
            case 0:
                gv.setBackground(getDrawable(R.drawable.fnd_launcher_carbono1_wear));
                break;
            case 1:
                gv.setBackground(getDrawable(R.drawable.fnd_launcher_carbono2_wear));
                break;
            case 2:
                gv.setBackground(getDrawable(R.drawable.fnd_launcher_carbono3_wear));
                break;
            case 3:
                gv.setBackground(getDrawable(R.drawable.fnd_launcher_escamas1_wear));
                break;
            case 4:
                gv.setBackground(getDrawable(R.drawable.fnd_launcher_escamas2_wear));
                break;
            case 5:
                gv.setBackground(getDrawable(R.drawable.fnd_launcher_oro_wear));
                break;
            case 6:
                gv.setBackground(getDrawable(R.drawable.fnd_launcher_panal_wear));
                break;
        }


        // Started after the preferences are read, so mostrarNomb is already set when the grid is
        // filled.
        MontaListaAppsATask aTask = new MontaListaAppsATask(this);
        aTask.execute();
    }



    public void cargarLista(ArrayList<App> lapps) {

        // Declared final so the anonymous click listener below can use it.
        final PackageManager pm = this.getPackageManager();

        gridList.setAdapter(new AdaptadorApps(this, lapps, pm, mostrarNomb));


        gridList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same lapps list the adapter draws, so the tapped cell maps
                // to this entry.
                Intent in = pm.getLaunchIntentForPackage(lapps.get(position).paquete);
                if (in != null && in.resolveActivity(pm) != null) {

                    App app = lapps.get(position);

                    // Each launch adds 10 uses, while GestorBDApps.actualizarUsoTrasDia takes away
                    // 1. For example, 5 becomes 15 here.
                    app.usos = app.usos + 10;

                    GestorBDApps gb = new GestorBDApps(CajonActivity.this);
                    // Writes the new count to the row whose package matches app.paquete.
                    gb.updateAppUsosPorPaquete(app);

                    startActivity(in);
                }

                // Runs whether or not a launch intent was found, so tapping an app that cannot be
                // launched still closes the drawer.
                finish();
            }
        });
    }
}
