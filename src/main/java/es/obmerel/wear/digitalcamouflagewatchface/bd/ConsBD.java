/*
 * Holds the database name, the schema version and every SQL string for the single steps table,
 * built by joining the column-name constants. HelperBD uses the create, drop and ALTER statements
 * to build and migrate the table. GestorBDPasos fills the %d placeholders of the range queries
 * with String.format and runs them through rawQuery. Readers fetch columns by index, so the column
 * order of the CREATE statement is a contract with them.
 */
package es.obmerel.wear.digitalcamouflagewatchface.bd;

/**
 * Constantes de acceso a la bd
 *
 */
public class ConsBD {

    public static final String nombreBD = "deepDat";

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing databases, and
     * onUpgrade runs HelperBD.actualizar.
     */
    public static final int versionBD = 7;

    //constantes pasos
    public static final  String nomTblPasos = "TBL_PASOS";
    /**
     * Columns in creation order are 0 id, 1 date, 2 steps, 3 goal, 4 distance and 5 calories, and
     * readers depend on these indexes.
     */
    public static final  String campoIdPasos = "ID_PASOS";
    public static final  String campoFechaPasos = "FECHA_PASOS";
    public static final  String campoPasosPasos = "PASOS_PASOS";
    public static final  String campoObjPasos = "OBJ_PASOS";
    public static final  String campoDisPasos = "DISTANCIA_PASOS";
    public static final  String campoCalPasos = "CALORIAS_PASOS";

    //creacion
    public static final  String crearTablaPasos = "CREATE TABLE IF NOT EXISTS " + nomTblPasos + " ("
            + campoIdPasos  + " INTEGER PRIMARY KEY,"
            + campoFechaPasos + " INTEGER, "
            + campoPasosPasos + " INTEGER, "
            + campoObjPasos + " INTEGER, "
            + campoDisPasos + " INTEGER, "
            + campoCalPasos + " INTEGER"
            + " )";

    public static final  String  deleteTablaPasos = "DROP TABLE IF EXISTS '" + nomTblPasos + "'" ;

    //select
    public static final String getAllPasosWhereObjZ = "SELECT * FROM " + nomTblPasos + " WHERE " + campoObjPasos  + " IS NULL";

    /**
     * Both %d take longs and both bounds are inclusive; only the newest row in the range comes
     * back.
     */
    public static final String getPasoPorFechaDesdeHasta = " SELECT * FROM " + nomTblPasos + " WHERE "
            + campoFechaPasos + " >=%d AND " + campoFechaPasos + " <=%d"
            + " ORDER BY " + campoFechaPasos + " DESC "  + " LIMIT 1";

    /**
     * Same inclusive range, newest first, capped at 366 rows.
     */
    public static final String getListaPasosPorFechaDesdeHasta = " SELECT * FROM " + nomTblPasos + " WHERE "
            + campoFechaPasos + " >=%d AND " + campoFechaPasos + " <=%d"
            + " ORDER BY " + campoFechaPasos + " DESC "  + " LIMIT 366";

    public static final String getFechaMasGrande = " SELECT " + campoFechaPasos + " FROM " + nomTblPasos
            + " ORDER BY " + campoFechaPasos + " DESC "  + " LIMIT 1";

    public static final String getFechaMasPequena = " SELECT " + campoFechaPasos + " FROM " + nomTblPasos
            + " ORDER BY " + campoFechaPasos + " ASC "  + " LIMIT 1";

    /**
     * Without GROUP BY this always yields exactly one row, and over an empty range every SUM and
     * AVG is NULL.
     */
    public static final String getInfoPasosPorFechaDesdeHasta = "SELECT " + "SUM(" + campoPasosPasos
            + "),AVG(" + campoPasosPasos
            + "),SUM(" + campoDisPasos
            + "),AVG(" + campoDisPasos
            + "),SUM(" + campoCalPasos
            + "),AVG(" + campoCalPasos
            + ") FROM " + nomTblPasos
            + " WHERE " + campoFechaPasos + " >=%d AND " + campoFechaPasos + " <=%d";

    public static final String getCountTblPasos = "SELECT COUNT(" + campoIdPasos + ") FROM " + nomTblPasos;

    public static final String updToAddObjPasos = "ALTER TABLE " + nomTblPasos + " ADD COLUMN " + campoObjPasos + " INTEGER";

    public static final String updToAddCalPasos = "ALTER TABLE " + nomTblPasos + " ADD COLUMN " + campoCalPasos + " INTEGER";

    public static final String updToAddDisPasos = "ALTER TABLE " + nomTblPasos + " ADD COLUMN " + campoDisPasos + " INTEGER";

}
