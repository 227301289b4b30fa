/*
 * Reacts to a package-added broadcast by reading the new package's details from the
 * PackageManager. It hands GestorBDApps.insertAppsList a single new App row with zero uses and no
 * favourite mark. Adds that belong to an update are skipped, so existing rows keep their counters.
 * If the package cannot be found, the error is logged and nothing is stored.
 */
package es.obmerel.wear.digitalcamouflagewatchface.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import es.obmerel.wear.digitalcamouflagewatchface.bd.ln.GestorBDApps;
import es.obmerel.wear.digitalcamouflagewatchface.beans.App;
import es.obmerel.wear.digitalcamouflagewatchface.tools.log.L;
import es.obmerel.wear.digitalcamouflagewatchface.tools.system.BCTools;

import java.util.ArrayList;

/**
 * <b>Recibidor de aplicaciones instaladas.</b><br/>
 */
public class InstallAppReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        L.i((intent != null) ?
                " INST NEW: " + intent.getData().toString() + " ACTION: " + intent.getAction()
                : " NULL ");

        if(BCTools.getAction(intent).equals(Intent.ACTION_PACKAGE_ADDED)) {

            // An update's add comes with EXTRA_REPLACING; its row was kept, so none is added.
            if(intent != null && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {

                PackageManager pm = context.getPackageManager();
                // The intent data is a package URI such as package:com.example.app. Cutting after
                // the first colon leaves com.example.app, which is the name given to
                // getPackageInfo.
                String paquete = intent.getData().toString();
                paquete = paquete.substring(paquete.indexOf(":") + 1);
                try {
                    PackageInfo pi = pm.getPackageInfo(paquete, 0);
                    App app = new App();
                    app.usos = 0;
                    app.favorito = 0;
                    app.paquete = pi.packageName;
                    // The stored name is the label shown to the user, loaded through the same
                    // PackageManager that returned the package info.
                    app.nombre = pi.applicationInfo.loadLabel(pm).toString();
                    ArrayList <App> lApps = new ArrayList<>();
                    lApps.add(app);
                    new GestorBDApps(context).insertAppsList(lApps);
                } catch (PackageManager.NameNotFoundException e) {
                    L.e(" ERR INST NEW PKG ");
                    e.printStackTrace();
                }
            }

        }
    }
}
