/*
 * Holds the C2D_MESSAGE permission name as a string constant, nested under permission.
 */
package es.obmerel.wear.digitalcamouflagewatchface;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE =
                "es.obmerel.wear.digitalcamouflagewatchface.permission.C2D_MESSAGE";
    }
}
