package es.obmerel.wear.digitalcamouflagewatchface.bd.comun;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Construcción de la BD
 *
 */

public class HelperBDWear extends SQLiteOpenHelper {

    /**
     * Constructor
     *
     * @param contexto el context de la actividad actual.
     */
    public HelperBDWear(final Context contexto) {
        super(contexto, ConsBDWear.nombreBD, null, ConsBDWear.versionBD);
    }

    /**
     * Se genera la base de datos.
     *
     * @param db objeto para manejar la base de datos.
     */
    @Override
    public void onCreate(final SQLiteDatabase db) {
        crearTablas(db);
    }


    /**
     * Si hubiese que actualizar la BD en alguna versiones futuras.
     *
     * @param db             objeto para manejar la base de datos.
     * @param versionAnterior dato.
     * @param versionNueva dato.
     */
    @Override
    public void onUpgrade(final SQLiteDatabase db, final int versionAnterior,
                          final int versionNueva) {
        // Existing data is kept. CREATE TABLE IF NOT EXISTS adds missing tables but never alters
        // existing ones.
        crearTablas(db);
    }


    /**
     * Poner activadas las ForeignKey Constraints.
     *
     * @param db objeto para manejar la base de datos.
     */
    @Override
    public void onConfigure(final SQLiteDatabase db) {
        // Runs on every connection, before onCreate or onUpgrade. No table here declares a foreign
        // key.
        db.setForeignKeyConstraintsEnabled(true);
    }


    /**
     * Crea toda las tablas.
     *
     * @param db objeto para manejar la base de datos.
     */
    private void crearTablas(final SQLiteDatabase db) {
        db.execSQL(ConsBDWear.crearTablaApps);
    }

}
