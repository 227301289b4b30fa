/*
 * Reads and writes step rows through a HelperBD. Every public method opens a writable connection
 * into the db field, runs one query or write, and closes it before returning. Readers map columns
 * by index and divide the stored distance and calories by 10000 to give kilometres and
 * kilocalories. When reading a row or an aggregate fails, they try HelperBD.actualizar and,
 * failing that, drop and recreate the table.
 */
package es.obmerel.wear.digitalcamouflagewatchface.bd.ln;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import es.obmerel.wear.digitalcamouflagewatchface.bd.ConsBD;
import es.obmerel.wear.digitalcamouflagewatchface.bd.HelperBD;
import es.obmerel.wear.digitalcamouflagewatchface.bd.beans.InfoPasos;
import es.obmerel.wear.digitalcamouflagewatchface.bd.beans.Pasos;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Gestor de Pasos en la BD
 *
 */
public class GestorBDPasos {

    private final HelperBD helper;

    /**
     * Holds only the connection of the call in progress: openDB sets it and closeBD closes it.
     */
    private SQLiteDatabase db;

    public GestorBDPasos(final Context context) {
        this.helper = new HelperBD(context);
    }

    /**
     * The first open may run onCreate or onUpgrade on the helper.
     */
    private void openDB() {
        db = helper.getWritableDatabase();
    }

    private void closeBD() {
        if (db != null && db.isOpen()) {
            db.close();
        }
    }

    /**
     * Returns rows with fIn <= date <= fEnd, newest first and at most 366 of them, or an empty
     * list when none match.
     */
    public ArrayList<Pasos> getPasosPorFechaDesdeHasta(final long fIn, final long fEnd) {
        final ArrayList<Pasos> lOut = new ArrayList<>();
        openDB();
        // Locale.ENGLISH keeps the %d digits ASCII whatever the device locale is.
        final String sentencia = String.format(Locale.ENGLISH,  ConsBD.getListaPasosPorFechaDesdeHasta, fIn, fEnd);
        final Cursor cursor = db.rawQuery(sentencia, null);
        if (cursor != null && cursor.getCount() > 0) {
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                boolean error = false;
                do {
                    try {
                        final Pasos act = new Pasos();
                        act.id = cursor.getInt(0);
                        act.fecha = cursor.getLong(1);
                        act.pasos = cursor.getInt(2);
                        act.objetivo = cursor.getInt(3);
                        // Stored decimetres become km, so 21085 gives 2.1085, while calories use
                        // integer division, so 913692 gives 91.
                        act.distancia = cursor.getFloat(4) / 10000f;
                        act.calorias = cursor.getInt(5) / 10000;
                        lOut.add(act);
                    } catch (final Exception e) {
                        // Stops the loop after the first bad row, but rows already read are still
                        // returned; recovery runs while this cursor is still open.
                        error = true;
                        Log.e("MCWF", "error obteniendo datos de los pasos");
                            try {
                                Log.e("MCWF", "se intenta actualizar las tablas");
                                // actualizar adds missing columns and recomputes rows that have no
                                // goal.
                                helper.actualizar();
                        } catch (Exception e3) {
                            try {
                                Log.e("MCWF", "sigue habiendo problemas");
                                Log.e("MCWF", "se borran datos y se crean tablas");
                                // Dropping the table discards all history; this connection is
                                // tried only if the helper's own attempt throws.
                                helper.eliminarYCrearTablas(null);
                            } catch (Exception e6) {
                                try {
                                    helper.eliminarYCrearTablas(db);
                                }catch (Exception e7) {
                                    Log.i("MCWF", "error actualizando tablas");
                                }
                            }
                        }
                    }
                } while (!error && cursor.moveToNext());
            }
        }
        // Reached after a failed row too, so the cursor and connection are always released on this
        // path.
        cursor.close();
        closeBD();
        return lOut;
    }

    /**
     * Latest row in the inclusive range; if there is none, the returned bean keeps id -999 and
     * zero steps, which callers can test.
     */
    public Pasos getPasoPorFechaDesdeHasta(final long fIn, final long fEnd) {
        final Pasos act = new Pasos();
        openDB();
        final String sentencia = String.format(Locale.ENGLISH,  ConsBD.getPasoPorFechaDesdeHasta, fIn, fEnd);
        final Cursor cursor = db.rawQuery(sentencia, null);
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                boolean error = false;
                do {
                    try {
                        act.id = cursor.getInt(0);
                        act.fecha = cursor.getLong(1);
                        act.pasos = cursor.getInt(2);
                        act.objetivo = cursor.getInt(3);
                        act.distancia = cursor.getFloat(4) / 10000f;
                        act.calorias = cursor.getInt(5) / 10000;
                    } catch (final Exception e) {
                        error = true;
                        Log.e("MCWF", "error obteniendo datos de los pasos");

                        try {
                            Log.e("MCWF", "se intenta actualizar las tablas");
                            helper.actualizar();
                        } catch (Exception e3) {
                            try {
                                Log.e("MCWF", "sigue habiendo problemas");
                                Log.e("MCWF", "se borran datos y se crean tablas");
                                helper.eliminarYCrearTablas(null);
                            } catch (Exception e6) {
                                try {
                                    helper.eliminarYCrearTablas(db);
                                }catch (Exception e7) {
                                    Log.e("MCWF", "sigue habiendo problemas");
                                }
                            }
                        }
                    }
                } while (!error && cursor.moveToNext());
            }
        }
        cursor.close();
        closeBD();
        return act;
    }

    /**
     * No id is written, so SQLite assigns one through the INTEGER PRIMARY KEY. Values are stored
     * as given, while readers divide distance and calories by 10000.
     */
    public void insertPasos(final Pasos pasos) {
        openDB();
        final ContentValues contentValues = new ContentValues();
        contentValues.put(ConsBD.campoFechaPasos, pasos.fecha);
        contentValues.put(ConsBD.campoPasosPasos, pasos.pasos);
        contentValues.put(ConsBD.campoDisPasos, pasos.distancia);
        contentValues.put(ConsBD.campoCalPasos, pasos.calorias);
        contentValues.put(ConsBD.campoObjPasos, pasos.objetivo);
        db.insert(ConsBD.nomTblPasos, null, contentValues);
        closeBD();
    }

    /**
     * Matches the row by id, so a bean with id -999 updates no row unless one has that id.
     */
    public void updatePasos(final Pasos pasos) {
        openDB();
        final ContentValues contentValues = new ContentValues();
        contentValues.put(ConsBD.campoFechaPasos, pasos.fecha);
        contentValues.put(ConsBD.campoPasosPasos, pasos.pasos);
        contentValues.put(ConsBD.campoDisPasos, pasos.distancia);
        contentValues.put(ConsBD.campoCalPasos, pasos.calorias);
        contentValues.put(ConsBD.campoObjPasos, pasos.objetivo);
        db.update(ConsBD.nomTblPasos, contentValues, ConsBD.campoIdPasos + "==" + pasos.id, null);
        closeBD();
    }

    /**
     * Earliest stored date, or 0 when the table is empty.
     */
    public long getFechaMasPequena() {
        long resultado = 0l;
        openDB();
        Cursor cursor = db.rawQuery(ConsBD.getFechaMasPequena, null);
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    resultado = cursor.getLong(0);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();

        closeBD();
        return resultado;
    }

    /**
     * Needs db already opened by the caller and leaves it open; only the cursor is closed here.
     */
    private InfoPasos intentarGetInfoPasosPorFechas(final long fIn, final long fOut) {
        InfoPasos resultado = new InfoPasos();
        final String sentencia = String.format(Locale.ENGLISH, ConsBD.getInfoPasosPorFechaDesdeHasta, fIn, fOut);
        final Cursor cursor = db.rawQuery(sentencia, null);
        try {
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        resultado.totalPasos = cursor.getLong(0);
                        resultado.mediaPasos = cursor.getFloat(1);
                        // The long totals use integer division and lose the fraction (21085 gives
                        // 2), while the averages keep it as floats.
                        resultado.totalDist = cursor.getLong(2) / 10000;
                        resultado.mediaDist = cursor.getFloat(3) / 10000f;
                        resultado.totalKcal = cursor.getLong(4) / 10000;
                        resultado.mediaKcal = cursor.getFloat(5) / 10000f;
                    } while (cursor.moveToNext());
                }
            }
        } finally {
            cursor.close();
        }

        return resultado;
    }

    /**
     * Tries the aggregate, then migrates and retries once. If the retry also fails, the table is
     * recreated empty and the fresh InfoPasos, with every field -1, is returned.
     */
    public InfoPasos getInfoPasosPorFechas(final long fIn, final long fOut) {
        InfoPasos resultado = new InfoPasos();
        openDB();
        try {
            resultado = intentarGetInfoPasosPorFechas(fIn, fOut);
        } catch (final Exception e) {
            helper.actualizar();
            try {
                resultado = intentarGetInfoPasosPorFechas(fIn, fOut);
            } catch (final Exception e2) {
                helper.eliminarYCrearTablas(db);
            }
        }
        closeBD();
        return resultado;
    }

    /**
     * Latest stored date, or 0 when the table is empty.
     */
    public long getFechaMasAlta() {
        long resultado = 0l;
        openDB();
        Cursor cursor = db.rawQuery(ConsBD.getFechaMasGrande, null);
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    resultado = cursor.getLong(0);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();

        closeBD();
        return resultado;
    }
}
