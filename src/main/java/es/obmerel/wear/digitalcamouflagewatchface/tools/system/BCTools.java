package es.obmerel.wear.digitalcamouflagewatchface.tools.system;

import android.content.Intent;

// Métodos genéricos de BC
public class BCTools {

    // Sacamos la acción del intent
    public static String getAction(Intent intent){
        // Never returns null: a null intent gives "null" and a null action gives "actNull", so
        // results can be logged or compared directly.
        String action;
        if(intent == null){
            action= "null";
        } else {
            // Acción que ha originado el acceso
            if (intent.getAction() == null){
                action = "actNull";
            }else{
                action = intent.getAction();
            }
        }
        return action;
    }

}
