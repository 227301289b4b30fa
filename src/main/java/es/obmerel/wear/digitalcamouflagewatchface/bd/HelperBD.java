/*
 * Opens the steps database through SQLiteOpenHelper. A fresh install gets the full table from
 * onCreate, while a change of schema version runs actualizar. actualizar adds any missing columns
 * and fills goal, distance and calories for rows that have no goal. The derived values come from
 * calculoPasos, which reads height, weight and sex from shared preferences and reads the goal and
 * stride constants from Prf. The db field is shared state: only onCreate and onUpgrade set it, and
 * actualizar and eliminarYCrearTablas(null) act on it, so they depend on one of those callbacks
 * having run on this instance.
 */
package es.obmerel.wear.digitalcamouflagewatchface.bd;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import es.obmerel.wear.digitalcamouflagewatchface.bd.beans.Pasos;
import es.obmerel.wear.digitalcamouflagewatchface.tools.prf.Prf;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.List;

/**
 * Gestor de la Bd
 *
 */
public class HelperBD extends SQLiteOpenHelper {

    private final Context ctx;

    private SQLiteDatabase db;

    public HelperBD(final Context contexto) {
        super(contexto, ConsBD.nombreBD, null, ConsBD.versionBD);
        this.ctx = contexto;
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        // Kept so that crearTablas, and later calls to actualizar, work on this connection.
        this.db = db;
        crearTablas();
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int versionAnterior, final int versionNueva) {
        // The version numbers are ignored, because actualizar checks the columns itself and so
        // works from any earlier schema.
        this.db = db;
        actualizar();
    }

    public void actualizar() {

        try {
            // SQLite's ADD COLUMN has no IF NOT EXISTS: each column is added only when the table
            // lacks it, in the order of crearTablaPasos, since readers take columns by position.
            Cursor cursor = db.rawQuery("SELECT * FROM " + ConsBD.nomTblPasos + " LIMIT 0", null);
            final List<String> columnas = Arrays.asList(cursor.getColumnNames());
            cursor.close();
            if (!columnas.contains(ConsBD.campoObjPasos)) {
                db.execSQL(ConsBD.updToAddObjPasos);
            }
            if (!columnas.contains(ConsBD.campoDisPasos)) {
                db.execSQL(ConsBD.updToAddDisPasos);
            }
            if (!columnas.contains(ConsBD.campoCalPasos)) {
                db.execSQL(ConsBD.updToAddCalPasos);
            }

            //actualizar calculos bd
            cursor = db.rawQuery(ConsBD.getCountTblPasos, null);
            // COUNT yields a single row, so the loop only keeps that value.
            int totalRegs = 0;
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        totalRegs = cursor.getInt(0);

                    } while (cursor.moveToNext());
                }

                cursor.close();
            }
            // The WHERE picks rows whose goal is NULL, which is what ALTER TABLE ADD COLUMN leaves
            // in rows that already existed.
            if (totalRegs > 0) {
                cursor = db.rawQuery(ConsBD.getAllPasosWhereObjZ, null);
                try {
                    if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                        do {
                            Pasos act = new Pasos();
                            // Only id, date and steps are read, because the other three values are
                            // recomputed.
                            act.id = cursor.getInt(0);
                            act.fecha = cursor.getLong(1);
                            act.pasos = cursor.getInt(2);
                            act = calculoPasos(act);
                            final ContentValues contentValues = new ContentValues();
                            contentValues.put(ConsBD.campoDisPasos, act.distancia);
                            contentValues.put(ConsBD.campoCalPasos, act.calorias);
                            contentValues.put(ConsBD.campoObjPasos, act.objetivo);
                            // Each row is rewritten by its id, one UPDATE statement per row.
                            db.update(ConsBD.nomTblPasos, contentValues, ConsBD.campoIdPasos + "=" + act.id, null);
                        } while (cursor.moveToNext());
                    }
                } finally {
                    cursor.close();
                }
            }
        } catch (final Exception e) {
            // Any failure is logged and swallowed, including a non-numeric goal preference, so
            // callers see a normal return even when the migration stopped partway.
            Log.i("MCWF", "error actualizando tablas");
        }
    }

    /**
     * Worked example with the defaults (170, 65, 0.413) and 3000 steps: 67 in, stride 27.67100,
     * then 70.2843 cm, then 7.0284 dm. Distance is 21085.2, stored as 21085. Calories are 913692.
     * Readers divide both by 10000 (2.1085 km, 91 kcal).
     */
    private Pasos calculoPasos(final Pasos p) {
        // Weight in kg defaults to 65, height in cm to 170 and sex to 1; only a sex of 0 selects
        // the female stride constant.
        final SharedPreferences spref = ctx.getSharedPreferences("PREFERENCIAS", Context.MODE_PRIVATE);
        final int peso = spref.getInt("peso", 65);
        final int altura = spref.getInt("altura", 170);
        // Height becomes whole inches before the stride factor applies.
        final float alturaPulg = Math.round(altura * 0.3937f);
        float consAlt;
        if (spref.getInt("sexo", 1) == 0) {
            consAlt = (Float) Prf.prf(ctx).getPar("consAltMujer", 0.415f);
        } else {
            consAlt = (Float) Prf.prf(ctx).getPar("consAltHomb", 0.413f);
        }
        BigDecimal alturaZancadaPulg = new BigDecimal(consAlt).multiply(new BigDecimal(alturaPulg));
        // The stride in inches is rounded to five places, and the stride in decimetres is later
        // rounded to four.
        alturaZancadaPulg = alturaZancadaPulg.setScale(5, RoundingMode.HALF_UP);
        final BigDecimal zancadaCentrimetros = alturaZancadaPulg.multiply(new BigDecimal(2.54));
        final BigDecimal zancadaDecimetros = zancadaCentrimetros.divide(new BigDecimal(10), 4, RoundingMode.HALF_UP);
        final BigDecimal distancia = zancadaDecimetros.multiply(new BigDecimal(p.pasos));
        final BigDecimal kcalPorKgYKm = new BigDecimal(.66666666f);
        final BigDecimal calorias = kcalPorKgYKm.multiply(new BigDecimal(peso)).multiply(distancia);
        // Distance is truncated to whole decimetres, so dividing by 10000 gives km; calories are
        // truncated to an int.
        p.distancia = distancia.longValue();
        p.calorias = calorias.intValue();
        // The goal is kept as a string, so a non-numeric value throws NumberFormatException here
        // and ends the pass of actualizar.
        p.objetivo = Integer.parseInt((String) Prf.prf(ctx).getPar("seleccionPasos","3000"));
        return p;
    }

    @Override
    public void onConfigure(final SQLiteDatabase db) {
        // SQLiteOpenHelper runs this on every open, before onCreate or onUpgrade.
        db.setForeignKeyConstraintsEnabled(true);
    }

    private void crearTablas() {
        db.execSQL(ConsBD.crearTablaPasos);
    }

    /**
     * Drops and recreates the table, which loses every stored row. A connection that is passed in
     * is replaced through getWritableDatabase if it is closed. With null, the helper's own db is
     * used, and nothing happens if that field was never set.
     */
    public void eliminarYCrearTablas(SQLiteDatabase dbAux) {
        if (dbAux != null) {
            if (!dbAux.isOpen()) {
                dbAux = getWritableDatabase();
            }

            dbAux.execSQL(ConsBD.deleteTablaPasos);

            dbAux.execSQL(ConsBD.crearTablaPasos);
        } else {
            if (this.db != null) {
                if (!this.db.isOpen()) {
                    this.db = getWritableDatabase();
                }

                this.db.execSQL(ConsBD.deleteTablaPasos);

                this.db.execSQL(ConsBD.crearTablaPasos);
            }
        }
    }

}
