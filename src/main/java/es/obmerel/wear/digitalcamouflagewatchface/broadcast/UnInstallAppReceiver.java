/*
 * Reacts to a package-removed broadcast by building an App that holds only the package name and
 * passing it, in a one-element list, to GestorBDApps.deleteListaAppPorPaquete. Removals that
 * belong to an update are ignored. Any failure while parsing or deleting is caught and only
 * logged.
 */
package es.obmerel.wear.digitalcamouflagewatchface.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import es.obmerel.wear.digitalcamouflagewatchface.bd.ln.GestorBDApps;
import es.obmerel.wear.digitalcamouflagewatchface.beans.App;
import es.obmerel.wear.digitalcamouflagewatchface.tools.log.L;
import es.obmerel.wear.digitalcamouflagewatchface.tools.system.BCTools;

import java.util.ArrayList;

/**
 * <b>Recibidor para Aplicaciones desintaladas.</b><br/>
 */
public class UnInstallAppReceiver extends BroadcastReceiver {

    public UnInstallAppReceiver() {
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {

        L.i((intent != null) ?
                " UNINST: " + intent.getData().toString() + " ACTION: " + intent.getAction()
                : " NULL ");

        if(BCTools.getAction(intent).equals(Intent.ACTION_PACKAGE_REMOVED)) {

            // An update sends this removal with EXTRA_REPLACING, then an add: the row, with its
            // uses and favourite mark, is kept.
            if (intent != null && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {

                try {
                    String paquete = intent.getData().toString();
                    // The URI is handled as for installs: package:com.example.app becomes
                    // com.example.app. With no colon, indexOf returns -1 and the whole string is
                    // kept.
                    paquete = paquete.substring(paquete.indexOf(":") + 1);
                    // Only paquete is filled in; usos and favorito stay 0 and nombre stays null.
                    App app = new App();
                    app.paquete = paquete;
                    ArrayList<App> apps = new ArrayList<>();
                    apps.add(app);
                    GestorBDApps gestor = new GestorBDApps(ctx);
                    gestor.deleteListaAppPorPaquete(apps);
                } catch (Exception e) {
                    L.e(" ERR UNINST PKG ");
                }
            }

        }
    }
}
