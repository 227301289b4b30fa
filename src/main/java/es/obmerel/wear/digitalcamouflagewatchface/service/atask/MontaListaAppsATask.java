package es.obmerel.wear.digitalcamouflagewatchface.service.atask;

import android.content.Context;
import android.os.AsyncTask;

import es.obmerel.wear.digitalcamouflagewatchface.activity.CajonActivity;
import es.obmerel.wear.digitalcamouflagewatchface.bd.ln.GestorBDApps;
import es.obmerel.wear.digitalcamouflagewatchface.beans.App;
import es.obmerel.wear.digitalcamouflagewatchface.tools.prf.CacheTools;

import java.util.ArrayList;

/**
 * Esta tarea se ejecuta para cargar la lista de aplicaciones del cajón
 */
public class MontaListaAppsATask extends AsyncTask<Void, Void, Void> {

    /**
     * Contexto de la aplicación.
     */
    private final Context ctx;

    /**
     * Filled on the background thread and handed to the activity in onPostExecute.
     */
    private final ArrayList<App> lapps;

    /**
     * Constructor de la clase
     *
     * @param context Contexto de la aplicación
     */
    public MontaListaAppsATask(Context context) {
        super();
        ctx = context;
        lapps = new ArrayList<>();
    }

    @Override
    protected Void doInBackground(Void... params) {


        GestorBDApps gbapps = new GestorBDApps(ctx);

        rellenaListaApps(lapps,gbapps);

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // With three or fewer entries a ComprListaAppsATask is started to sync the database, but
        // the list loaded now is shown without waiting for it. ctx must be a CajonActivity or the
        // cast throws ClassCastException.
        super.onPostExecute(aVoid);
        //Si la lista es menor que 4 hay que comprobar
        if(lapps.size() <=3){
            (new ComprListaAppsATask(ctx)).execute();
        }
        ((CajonActivity) ctx).cargarLista(lapps);
    }

    private void rellenaListaApps(ArrayList<App> apps,GestorBDApps gbapps){

        apps.addAll(gbapps.getFavApps());


        CacheTools ct = new CacheTools(ctx);

        // Unlike ComprListaAppsATask, the ordering flag is read through CacheTools, with true as
        // default.
        final boolean ordenacion= (Boolean) ct.getPar("PRFCAJONORDENACION",true);


        if (ordenacion){
            apps.addAll(gbapps.getAllAppsOBUso());
        }else {
            apps.addAll(gbapps.getAllAppsWOFavs());
        }


    }//fin rellenaListaApps
}
