package es.obmerel.wear.digitalcamouflagewatchface.tools.prf;

import android.content.Context;

//Preferencias del usuario: los pares de CacheTools sobre el fichero "PREFERENCIAS"
public class Prf extends CacheTools {

    private Prf(Context contexto) {
        super(contexto, "PREFERENCIAS");
    }

    public static Prf prf(Context contexto) {
        return new Prf(contexto);
    }

}
