package es.obmerel.wear.digitalcamouflagewatchface.tools.prf;

// Clase con las preferencias de configuración de la aplicación
public class PrfConf {

    // Ordenación del cajón de aplicaciones
    public static final String PRF_CAJON_ORDENACION          = "PRFCAJONORDENACION";
    /**
     * Each key has a _PRD default, and getPar picks the getter from the default's type, so the
     * default must keep the type the value is stored with.
     */
    public static final boolean PRF_CAJON_ORDENACION_PRD     = true;

    // Fondo del cajón
    public static final String PRF_CAJON_FONDO               = "PRFCAJONFONDO";
    public static final int PRF_CAJON_FONDO_PRD              = 0;

    // Mostrar u ocultar el nombre de las aplicaciones
    public static final String PRF_CAJON_MOSTRAR_NOMB        = "PRFCAJONMOSTRARNOMB";
    public static final boolean PRF_CAJON_MOSTRAR_NOMB_PRD   = false; // F: no mostrar, T: mostrar

}
