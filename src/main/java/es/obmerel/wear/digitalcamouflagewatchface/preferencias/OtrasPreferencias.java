/*
 * Holds one public string constant and an empty public constructor.
 */
package es.obmerel.wear.digitalcamouflagewatchface.preferencias;

public class OtrasPreferencias {

    public static final String OTHER_PREFERENCIAS = "otraspreferencias";

    public OtrasPreferencias() {
    }
}
