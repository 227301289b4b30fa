package es.obmerel.wear.digitalcamouflagewatchface.controladores;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * <b>Clase controladora del aviso de desconexion Bluetooth.</b><br/>
 */
class ControladorAvisoDesconexion extends ControladorBluetooth {

    /**
     * All notification content is fixed at construction; conexionReceiver builds a new instance
     * for every broadcast, so preference changes apply on the next event.
     */
    private final Context context;
    private final Bitmap fondo;
    private final int icono;
    private final String titulo;
    private final String msj;
    private final long [] patron;

    /**
     * Constructor.
     *
     * @param c contexto
     * @param background fondo del proximo aviso
     * @param icon icono del proximo aviso
     * @param title titulo del aviso
     * @param msg cuerpo del mensaje
     * @param pattern patron de vibracion del aviso.
     */
    ControladorAvisoDesconexion(Context c, Bitmap background, int icon, String title, String msg, long [] pattern){
        context=c;
        fondo=background;
        icono=icon;
        titulo=title;
        msj=msg;
        patron=pattern;
    }

    @Override
    public void onBluetoothEnable() {
        // Connecting cancels the notification that a disconnect posted, since both use the same
        // id.
        ControladorNotificaciones.descartarNotificacion(context);
    }

    @Override
    public void onBluetoothDisable() {
        ControladorNotificaciones.lanzarNotificacion(context, fondo, icono, titulo, msj, patron);
    }
}
