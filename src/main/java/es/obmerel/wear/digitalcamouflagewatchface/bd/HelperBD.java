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

/**
 * Gestor de la Bd
 *
 */
public class HelperBD extends SQLiteOpenHelper {

    private final Context ctx;

    private SQLiteDatabase db;

    /**
     * Name and version come from ConsBD; a version change triggers onUpgrade when the database is
     * first opened.
     */
    public HelperBD(final Context contexto) {
        super(contexto, ConsBD.nombreBD, null, ConsBD.versionBD);
        this.ctx = contexto;
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        // Kept in the field because crearTablas and actualizar work on this.db rather than on a
        // parameter.
        this.db = db;
        crearTablas();
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int versionAnterior, final int versionNueva) {
        this.db = db;
        actualizar();
    }

    /**
     * Adds the newer columns, then fills distance, calories and goal for rows whose goal is still
     * null. Every exception is caught and only logged, so callers never see a failure from here.
     */
    public void actualizar() {

        try {
            db.execSQL(ConsBD.updToAddObjPasos);

            db.execSQL(ConsBD.updToAddCalPasos);

            db.execSQL(ConsBD.updToAddDisPasos);

            //actualizar calculos bd
            Cursor cursor = db.rawQuery(ConsBD.getCountTblPasos, null);
            // The count query yields a single row; the loop keeps its value.
            int totalRegs = 0;
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        totalRegs = cursor.getInt(0);

                    } while (cursor.moveToNext());
                }

                cursor.close();
            }
            if (totalRegs > 0) {
                cursor = db.rawQuery(ConsBD.getAllPasosWhereObjZ, null);
                if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                    do {
                        Pasos act = new Pasos();
                        // Only id, date and steps are read; the other values are recalculated.
                        act.id = cursor.getInt(0);
                        act.fecha = cursor.getLong(1);
                        act.pasos = cursor.getInt(2);
                        act = calculoPasos(act);
                        final ContentValues contentValues = new ContentValues();
                        contentValues.put(ConsBD.campoDisPasos, act.distancia);
                        contentValues.put(ConsBD.campoCalPasos, act.calorias);
                        contentValues.put(ConsBD.campoObjPasos, act.objetivo);
                        db.update(ConsBD.nomTblPasos, contentValues, ConsBD.campoIdPasos + "=" + act.id, null);
                    } while (cursor.moveToNext());
                    cursor.close();
                }
            }
        } catch (final Exception e) {
            Log.i("MCWF", "error actualizando tablas");
        }
    }

    /**
     * Worked example with the defaults (170, 65, 0.413) and 3000 steps: 67 in, stride 27.67100,
     * then 10.8941, then 5.4471. Distance is 16341.3, stored as 16341. Calories are 708123.
     * Readers divide both by 10000.
     */
    private Pasos calculoPasos(final Pasos p) {
        final SharedPreferences spref = ctx.getSharedPreferences("PREFERENCIAS", Context.MODE_PRIVATE);
        final int peso = spref.getInt("peso", 65);
        final int altura = spref.getInt("altura", 170);
        // Converts the height to inches, rounded to a whole number (170 becomes 67).
        final float alturaPulg = Math.round(altura * 0.3937f);
        float consAlt;
        if (spref.getInt("sexo", 1) == 0) {
            consAlt = (Float) Prf.prf(ctx).getPar("consAltMujer", 0.415f);
        } else {
            consAlt = (Float) Prf.prf(ctx).getPar("consAltHomb", 0.413f);
        }
        BigDecimal alturaZancadaPulg = new BigDecimal(consAlt).multiply(new BigDecimal(alturaPulg));
        alturaZancadaPulg = alturaZancadaPulg.setScale(5, RoundingMode.HALF_UP);
        final BigDecimal zancadaCentrimetros = alturaZancadaPulg.divide(new BigDecimal(2.54), 4, RoundingMode.HALF_UP);
        final BigDecimal zancadaMetros = zancadaCentrimetros.divide(new BigDecimal(2), 4, RoundingMode.HALF_UP);
        final BigDecimal distancia = zancadaMetros.multiply(new BigDecimal(p.pasos));
        final BigDecimal kcalPorKgYKm = new BigDecimal(.66666666f);
        final BigDecimal calorias = kcalPorKgYKm.multiply(new BigDecimal(peso)).multiply(distancia);
        p.distancia = distancia.longValue();
        p.calorias = calorias.intValue();
        // A goal preference that is not numeric throws here, and actualizar catches it.
        p.objetivo = Integer.parseInt((String) Prf.prf(ctx).getPar("seleccionPasos","3000"));
        return p;
    }

    @Override
    public void onConfigure(final SQLiteDatabase db) {
        // Runs on every open, before onCreate or onUpgrade.
        db.setForeignKeyConstraintsEnabled(true);
    }

    private void crearTablas() {
        db.execSQL(ConsBD.crearTablaPasos);
    }

    /**
     * Drops all step data and recreates the table. A null argument falls back to this.db. If both
     * are null, nothing happens. A closed handle is replaced by getWritableDatabase.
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
