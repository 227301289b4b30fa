package es.obmerel.wear.digitalcamouflagewatchface.service.atask;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import es.obmerel.wear.digitalcamouflagewatchface.bd.ln.GestorBDApps;
import es.obmerel.wear.digitalcamouflagewatchface.beans.App;
import es.obmerel.wear.digitalcamouflagewatchface.beans.ArrayApp;
import es.obmerel.wear.digitalcamouflagewatchface.beans.ArrayPInfo;
import es.obmerel.wear.digitalcamouflagewatchface.preferencias.Preferencias;

import java.util.ArrayList;
import java.util.List;

/**
 * Esta tarea se ejecuta comprovando si se ha instalado o desinstalado alguna aplicación y
 * refresca la informacion sobre el cajón.
 */
public class ComprListaAppsATask extends AsyncTask<Void, Void, Void> {

    /**
     * Contexto de la aplicación.
     */
    private final Context ctx;

    /**
     * Constructor de la clase
     *
     * @param context Contexto de la aplicación
     */
    public ComprListaAppsATask(Context context) {
        super();
        ctx = context;
    }

    @Override
    protected Void doInBackground(Void... params) {

        // Runs on the background thread, so querying installed packages and the database stays off
        // the UI thread.
        PackageManager pm = ctx.getPackageManager();

        // Tenemos todos los packages existentes
        List<PackageInfo> packList = ctx.getPackageManager().getInstalledPackages(0);
        //Lista de paquetes válidos
        ArrayList<PackageInfo> pl = new ArrayList<>();

        PackageInfo packInfo;
        String appNamepk;

        // Keep only packages whose launch intent resolves to an activity, i.e. apps that can be
        // opened from the drawer.
        for (int i = 0, sizePack = packList.size(); i < sizePack; i++) {
            packInfo = packList.get(i);
            appNamepk = packInfo.packageName;
            Intent in = pm.getLaunchIntentForPackage(appNamepk);

            if ((in != null) && (in.resolveActivity(pm) != null)) {
                pl.add(packInfo);
            }
        }//Para cada paquete

        int tamPl = pl.size();

        GestorBDApps gbapps = new GestorBDApps(ctx);
        //Lista de aplicaciones guardadas
        ArrayList<App> apps = new ArrayList<>();

        // Stored list: favourites first, then the rest in the order chosen by PRFCAJONORDENACION.
        rellenaListaApps(apps, gbapps);

        int tamApps = apps.size();
        // Only a size difference between stored apps and launchable packages leads to any database
        // change; with equal sizes nothing is touched, even if packages were swapped.
        if (hayCambios(tamApps, tamPl, apps, pl, pm, gbapps)) {
            ArrayList<App> apps1 = new ArrayList<>();
            rellenaListaApps(apps1, gbapps);
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
    }

    /**
     * Fills apps in place: favourites first, then the remaining apps from one of two queries
     * depending on PRFCAJONORDENACION.
     */
    private void rellenaListaApps(ArrayList<App> apps, GestorBDApps gbapps) {

        apps.addAll(gbapps.getFavApps());

        // The ordering flag is read straight from the preferences file and defaults to true when
        // the key is absent.
        final boolean ordenacion = ctx.getSharedPreferences(Preferencias.PREFERENCIAS, Context.MODE_PRIVATE).
                getBoolean("PRFCAJONORDENACION", true);


        if (ordenacion) {
            apps.addAll(gbapps.getAllAppsOBUso());
        } else {
            apps.addAll(gbapps.getAllAppsWOFavs());
        }

    }//fin rellenaListaApps

    /**
     * Este método informa de si hay cambios en la lista de aplicaciones.
     *
     * @param tamApps Tamaño de la lista de aplicaciones
     * @param tamPl   Tamaño de la lista de paquetes
     * @param apps    Lista de aplicaciones
     * @param pl      Lista de paquetes a tratar
     * @param pm      Administrador de paquetes
     * @param gbapps  Gestor de base de datos de aplicaciones
     * @return true si hay cambios
     */
    private boolean hayCambios(int tamApps, int tamPl, ArrayList<App> apps, ArrayList<PackageInfo> pl, PackageManager pm, GestorBDApps gbapps) {
        // Returns true only when at least one app was inserted or deleted.
        boolean resultado = false;
        //Si no coinciden en tamaño
        if (tamApps != tamPl) {

            // More launchable packages than stored apps: insert the packages not yet stored, with
            // zero uses and not marked as favourite.
            if (tamApps < tamPl) {

                ArrayApp arrayApp = new ArrayApp(apps);
                ArrayList<App> listaOutApps = new ArrayList<>();

                App app;
                //Creamos la lista para incluir nuevos items.
                for (PackageInfo pi : pl) {
                    if (!arrayApp.contains(pi)) {
                        app = new App();
                        app.usos = 0;
                        app.favorito = 0;
                        app.paquete = pi.packageName;
                        // The display name comes from the package label, loaded through the
                        // PackageManager.
                        app.nombre = pi.applicationInfo.loadLabel(pm).toString();

                        listaOutApps.add(app);
                    }//No encontrado

                }//Para cada packageInfo

                //Si se encuentran elementos los insertamos
                if (listaOutApps.size() > 0) {
                    resultado = true;
                    gbapps.insertAppsList(listaOutApps);
                }

            } else {

                ArrayPInfo arrayPi = new ArrayPInfo(pl);
                ArrayList<App> listaOutApps = new ArrayList<>();

                App app;
                //Creamos la lista para eliminar items.
                for (App guardada : apps) {
                    if (!arrayPi.contains(guardada)) {
                        app = new App();
                        app.paquete = guardada.paquete;
                        listaOutApps.add(app);
                    }//No encontrado
                }//Para cada app

                if (listaOutApps.size() > 0) {
                    resultado = true;
                    gbapps.deleteListaAppPorPaquete(listaOutApps);
                }//Elimina paquetes

            }//else

        }//hay cambios apps/package

        return resultado;
    }//fin hayCambios
}
