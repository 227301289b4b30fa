package es.obmerel.wear.digitalcamouflagewatchface.beans;

import android.content.pm.PackageInfo;

import java.util.ArrayList;

/**
 * <b>Clase para usar el metodo contains en los App.</b><br/>
 */
public class ArrayPInfo extends ArrayList{

    private final ArrayList<PackageInfo> lista;

    public ArrayPInfo(ArrayList<PackageInfo> l){
        this.lista=l;
    }

    /**
     * Controla la existencia de un paquete dentro del array de packageInfo
     * @param o objeto
     * @return si se encuenta o no se encuentra
     * */
    @Override
    public boolean contains(Object o) {
        boolean resultado=false;
        // Only an App can match, compared by paquete against each PackageInfo.packageName; any
        // other type returns false. Only the wrapped list is searched, never this ArrayList's own
        // elements.
        if(o instanceof App){
            App lApp = (App) o;
            for(PackageInfo pinf : lista){
                if(pinf.packageName.equals(lApp.paquete)){
                    resultado=true;
                    break;
                }
            }
        }
        return resultado;
    }
}
