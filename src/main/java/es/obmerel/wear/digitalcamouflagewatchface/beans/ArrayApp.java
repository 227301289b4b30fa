package es.obmerel.wear.digitalcamouflagewatchface.beans;

import android.content.pm.PackageInfo;

import java.util.ArrayList;

/**
 * <b>Clase para usar el metodo contains en los PackageInfo que representan cada app.</b><br/>
 */
public class ArrayApp extends ArrayList{

    private final ArrayList<App> lista;

    /**
     * Constructor con lista de Apps
     *
     * @param l lista de apps
     */
    public ArrayApp(ArrayList<App> l){
        lista=l;
    }

    /**
     * Controla la existencia de una app dentro del array de App
     * @param o objeto
     * @return si se encuenta o no se encuentra
     * */
    @Override
    public boolean contains(Object o) {
        // Only a PackageInfo can match, compared by packageName against each App.paquete; any
        // other type returns false. Only the wrapped list is searched, never this ArrayList's own
        // elements.
        boolean resultado=false;
        if(o instanceof PackageInfo){
            PackageInfo lPack = (PackageInfo) o;
            for(App app : lista){
                if(app.paquete.equals(lPack.packageName)){
                    resultado=true;
                    break;
                }
            }
        }
        return resultado;
    }
}
