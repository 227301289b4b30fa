package es.obmerel.wear.digitalcamouflagewatchface.bd.ln;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import es.obmerel.wear.digitalcamouflagewatchface.bd.comun.ConsBDWear;
import es.obmerel.wear.digitalcamouflagewatchface.bd.comun.HelperBDWear;
import es.obmerel.wear.digitalcamouflagewatchface.beans.App;

import java.util.ArrayList;
import java.util.Locale;

/**
 * bbdd Apps
 *
 */
public class GestorBDApps {
    /**
     * Each public method opens this and closes it before returning. It is null until the first
     * open.
     */
    private SQLiteDatabase db;
    private final HelperBDWear helper;


    /**
     * Building the manager does not open the database; each call does.
     */
    public GestorBDApps(final Context context) {
        helper =  new HelperBDWear(context);
    }

    private void openDB() {
        db = helper.getWritableDatabase();
    }

    private void closeBD() {
        if (db != null && db.isOpen()) {
            db.close();
        }
    }


    /**
     * Trae todas las apps excepto las favoritas y ordenadas por más frecuencia de usos.
     *
     * @return las apps mas frecuentes.
     */
    public ArrayList<App> getAllAppsOBUso() {
        ArrayList<App> lOut = new ArrayList<>();

        openDB();

        Cursor cursor = db.rawQuery(ConsBDWear.getAllAppsOBUso, null);

        // An empty result gives an empty list, and moveToFirst is reached only when at least one
        // row exists.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            do {
                App act = new App();
                // Indexes follow the column order in crearTablaApps. Index 0, ID_APPS, is not
                // read.
                act.paquete = cursor.getString(1);
                act.nombre = cursor.getString(2);
                act.usos = cursor.getInt(3);
                act.favorito = cursor.getInt(4);
                lOut.add(act);

            } while (cursor.moveToNext());
        }
        cursor.close();

        closeBD();

        return lOut;
    }



    /**
     * Trae todas las apps sin favoritas ordenadas por nombre.
     *
     * @return todas las apps.
     */
    public ArrayList<App> getAllAppsWOFavs() {
        ArrayList<App> lOut = new ArrayList<>();

        openDB();

        Cursor cursor = db.rawQuery(ConsBDWear.getAllAppsWOFav, null);

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            do {
                App act = new App();
                act.paquete = cursor.getString(1);
                act.nombre = cursor.getString(2);
                act.usos = cursor.getInt(3);
                act.favorito = cursor.getInt(4);
                lOut.add(act);

            } while (cursor.moveToNext());
        }
        cursor.close();

        closeBD();

        return lOut;
    }


    /**
     * Devuelve las apps favoritas.
     *
     * @return apps favoritas.
     */
    public ArrayList<App> getFavApps() {
        ArrayList<App> lOut = new ArrayList<>();

        openDB();

        Cursor cursor = db.rawQuery(ConsBDWear.getFavApps, null);

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            do {
                App act = new App();
                act.paquete = cursor.getString(1);
                act.nombre = cursor.getString(2);
                act.usos = cursor.getInt(3);
                act.favorito = cursor.getInt(4);
                lOut.add(act);

            } while (cursor.moveToNext());
        }
        cursor.close();

        closeBD();

        return lOut;
    }


    /**
     * Insertar la lista de apps en la BBDD interna.
     *
     * @param appNew lista con todas las apps a insertar
     */
    public void insertAppsList(final ArrayList<App> appNew) {
        openDB();

        for(App app : appNew) {
            ContentValues contentValues =  new ContentValues();
            contentValues.put(ConsBDWear.campoPaqueteApps, app.paquete);
            contentValues.put(ConsBDWear.campoNombreApps, app.nombre);
            // PAQUETE_APPS has no unique constraint, so inserting a package that is already stored
            // adds a second row.
            contentValues.put(ConsBDWear.campoUsosApps, app.usos);
            contentValues.put(ConsBDWear.campoFavApps, app.favorito);

            db.insert(ConsBDWear.nomTblApps, null, contentValues);
        }

        closeBD();
    }


    /**
     * Actualizar los usos de una app.
     *
     * @param app con el paquete que va a ser actualizado.
     */
    public void updateAppUsosPorPaquete(final App app) {
        openDB();

        // Locale.ENGLISH keeps %d as ASCII digits whatever the device locale. Every row with this
        // package is updated.
        String sentencia = String.format(Locale.ENGLISH, ConsBDWear.updateUsosAppsNomPaq,
                app.usos, app.paquete);

        db.execSQL(sentencia);

        closeBD();
    }


    /**
     * Borrar las apps de la lista.
     *
     * @param apps con los paquetes que van a ser borrados.
     */
    public void deleteListaAppPorPaquete(final ArrayList<App> apps) {
        openDB();

        for(App app :apps) {
            String sentencia = String.format(Locale.ENGLISH, ConsBDWear.deleteAppPorPaquete,
                    app.paquete);

            // Removes every row with that package, duplicates included.
            db.execSQL(sentencia);
        }

        closeBD();
    }




    /**
     * Decrementa los usos en un punto de las app que no sea favoritas.
     */
    public void actualizarUsoTrasDia() {
        // The helpers below use the connection opened here and do not close it, so this method
        // owns the open and close.
        openDB();
        // The query leaves favourites out, so their usage never decays.
        ArrayList<App> apps = getAllApps();
        updateListaAppUsosPorPaquete(apps);
        closeBD();
    }



    /**
     * Trae todas las apps sin favoritas ordenadas por nombre (no cierra la BD).
     *
     * @return todas las apps.
     */
    private ArrayList<App> getAllApps() {
        ArrayList<App> lOut = new ArrayList<>();

        // Same query as getAllAppsWOFavs, but run on the connection that is already open.
        Cursor cursor = db.rawQuery(ConsBDWear.getAllAppsWOFav, null);

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            do {
                App act = new App();
                act.paquete = cursor.getString(1);
                act.nombre = cursor.getString(2);
                act.usos = cursor.getInt(3);
                act.favorito = cursor.getInt(4);
                lOut.add(act);

            } while (cursor.moveToNext());
        }
        cursor.close();

        return lOut;
    }


    /**
     * Actualizar los usos de las apps de la lista. (No cierra el acceso a BD)
     *
     * @param apps con los paquetes que van a ser actualizados.
     */
    private void updateListaAppUsosPorPaquete(final ArrayList<App> apps) {

        for(App app :apps) {
            // Example: usos 5 is stored as 4. A value of 1 or less is left as it is, so decay
            // never takes a score below 1.
            int usos = app.usos - 1;

            if (usos > 0) {
                String sentencia = String.format(Locale.ENGLISH, ConsBDWear.updateUsosAppsNomPaq,
                        usos, app.paquete);

                db.execSQL(sentencia);
            }
        }
    }
}
