/*
 * SQL names and statements for the single TBL_APPS table. The queries use SELECT *, so column
 * positions follow the CREATE order: ID, PAQUETE, NOMBRE, USOS, FAV. GestorBDApps reads columns 1
 * to 4 by those positions.
 */
package es.obmerel.wear.digitalcamouflagewatchface.bd.comun;

/**
 * Constantes principales y creación de la BD
 *
 */

public class ConsBDWear {
    public static final String nombreBD = "deepDatWear";
    public static final int versionBD = 1;

    public static final String nomTblApps = "TBL_APPS";
    public static final String campoIdApps = "ID_APPS";
    public static final String campoPaqueteApps = "PAQUETE_APPS";
    public static final String campoNombreApps = "NOMBRE_APPS";
    public static final String campoUsosApps = "USOS_APPS";
    public static final String campoFavApps = "FAV_APPS";

    /**
     * Non-favourite apps, highest use count first. A row whose FAV is NULL matches neither this
     * nor getFavApps.
     */
    public static final String getAllAppsOBUso = " SELECT * FROM TBL_APPS WHERE "
            + ConsBDWear.campoFavApps
            + " !=1 ORDER BY " + ConsBDWear.campoUsosApps +" DESC ";
    /**
     * The same rows as above, sorted by name A to Z instead.
     */
    public static final String getAllAppsWOFav = " SELECT * FROM TBL_APPS WHERE "
            + ConsBDWear.campoFavApps
            + " !=1 ORDER BY " + ConsBDWear.campoNombreApps + " ASC ";
    public static final String getFavApps = " SELECT * FROM TBL_APPS WHERE "
            + ConsBDWear.campoFavApps
            + " =1";
    /**
     * %d takes the new use count and '%s' takes the package name. Both are filled by String.format
     * with Locale.ENGLISH.
     */
    public static final String updateUsosAppsNomPaq = "UPDATE TBL_APPS SET "
            + ConsBDWear.campoUsosApps
            + " = %d WHERE "
            + ConsBDWear.campoPaqueteApps
            + " ='%s'";

    /**
     * Deletes every row with the given package name, not just the first one.
     */
    public static final String deleteAppPorPaquete =
            "DELETE FROM TBL_APPS WHERE " + ConsBDWear.campoPaqueteApps + "='%s'";



    /**
     * IF NOT EXISTS lets HelperBDWear run this from both onCreate and onUpgrade without failing
     * when the table already exists.
     */
    public static final String crearTablaApps = "CREATE TABLE IF NOT EXISTS "
            + ConsBDWear.nomTblApps
            + " ("
            + ConsBDWear.campoIdApps
            + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + ConsBDWear.campoPaqueteApps
            + " TEXT, "
            + ConsBDWear.campoNombreApps
            + " TEXT, "
            + ConsBDWear.campoUsosApps
            + " INTEGER, "
            + ConsBDWear.campoFavApps
            + " INTEGER)";

}
