package es.obmerel.wear.digitalcamouflagewatchface.tools.prf;

import android.content.Context;
import android.content.SharedPreferences;

//Clase encargada de almacenar valores en cache
public class CacheTools {

    private final Context ctx;
    private final String SH_NAME;

    public CacheTools(Context contexto) {
        this(contexto, "CacheTools");
    }

    //Los mismos pares sobre otro fichero de preferencias (Prf usa "PREFERENCIAS")
    protected CacheTools(Context contexto, String fichero) {
        ctx = contexto;
        SH_NAME = fichero;
    }

    //Método que insertará en la caché el par (nombre_parametro,valor)
    public void setPar(final String name,final Object param) {
        boolean correcto = false;
        // All values share one private file named SH_NAME, so keys must be unique across the whole
        // app.
        SharedPreferences.Editor editor = ctx.getSharedPreferences(SH_NAME, Context.MODE_PRIVATE).edit();
        // Only Integer, String, Float, Boolean and Long are stored; a Double, other type or null
        // param writes nothing.
        if (param instanceof Integer) {
            int valor = (Integer)param;
            editor.putInt(name, valor);
            correcto = true;
        }
        else if (param instanceof String) {
            editor.putString(name, param.toString());
            correcto = true;
        }
        else if (param instanceof Float) {
            editor.putFloat(name, (Float) param);
            correcto = true;
        }
        else if (param instanceof Boolean) {
            editor.putBoolean(name, (Boolean) param);
            correcto = true;
        }
        else if (param instanceof Long) {
            editor.putLong(name, (Long) param);
            correcto = true;
        }
        //Solo se guarda si el tipo es soportado
        if (correcto) {
            // apply writes to disk asynchronously, but a later getPar in this process already sees
            // the new value.
            editor.apply();
        }
    }

    //Método encargado de obtener de la caché el valor del parámetro indicado
    //Si el tipo del valor por defecto no es soportado se devuelve null
    public Object getPar(final String name,final Object valorDef) {
        // The type of valorDef chooses the getter, so it must match the stored type; a mismatch
        // makes SharedPreferences throw ClassCastException, and a null valorDef returns null.
        Object resultado = null;
        SharedPreferences pref = ctx.getSharedPreferences(SH_NAME,Context.MODE_PRIVATE);
        if (valorDef instanceof Integer) {
            resultado = pref.getInt(name, ((Integer) valorDef));
        }
        else if (valorDef instanceof Float){
            resultado = pref.getFloat(name, ((Float)valorDef));
        }
        else if (valorDef instanceof String) {
            resultado = pref.getString(name,valorDef.toString());
        }
        else if (valorDef instanceof Boolean) {
            resultado = pref.getBoolean(name,(Boolean) valorDef);
        }
        else if (valorDef instanceof Long) {
            resultado = pref.getLong(name, (Long) valorDef);
        }
        return resultado;
    }

}
