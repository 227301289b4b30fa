package es.obmerel.wear.digitalcamouflagewatchface.service;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.WearableListenerService;

import es.obmerel.wear.digitalcamouflagewatchface.bd.beans.Pasos;
import es.obmerel.wear.digitalcamouflagewatchface.bd.ln.GestorBDPasos;
import es.obmerel.wear.digitalcamouflagewatchface.tools.prf.Prf;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;

/**
 * Servicio que escucha los mensajes enviados desde el dispositivo móvil y actúa en consecuencia:
 * reenvía los mensajes al servicio monitor de batería y guarda los pasos recibidos.
 */
public class ServicioMensajes extends WearableListenerService {

    /**
     * Ruta de los datos con los pasos del día a guardar.
     */
    private static final String pathPasosDia = "/digitalcam/pasosdia";

    /**
     * Ruta Message Listener para solicitar el envío del nivel de batería
     */
    private static final String pathDespierta = "/digitalcam/despierta";

    /**
     * Ruta Message Listener para arrancar el servicio en el reloj
     */
    private static final String pathInicia = "/digitalcam/inicia";

    /**
     * Ruta Message Listener para parar el servicio en el reloj
     */
    private static final String pathDestruir = "/digitalcam/destruir";

    /**
     * Ruta para el cambio de la marca de detalle.
     */
    public static final String pathColorDetalle = "/digitalcam/colordetalle";

    /**
     * Ruta para el cambio de color del fondo.
     */
    public static final String pathColorFondo = "/digitalcam/colorfondo";

    /**
     * Ruta para el cambio de color del fondo borde.
     */
    public static final String pathColorFondob = "/digitalcam/colorfondob";

    /**
     * Ruta para el cambio de las agujas.
     */
    public static final String pathTipoAgujas = "/digitalcam/tipagujas";

    /**
     * Ruta para el cambio de tipo de back.
     */
    public static final String pathBack = "/digitalcam/tipback";

    /**
     * Ruta para el cambio del tipo de alerta dex.
     */
    public static final String pathTipoAlertaDex = "/digitalcam/tipalertdex";

    /**
     * Ruta para el cambio del tipo de alerta de objetivo.
     */
    public static final String pathTipoAlertaObj = "/digitalcam/tipalertobj";

    /**
     * Ruta para el cambio de valor de objetivo de pasos.
     */
    public static final String pathObjetivoPasos = "/digitalcam/objpasos";

    /**
     * Ruta que contiene el mensaje de estado de alerta objetivo.
     */
    public static final String pathAlertaObj = "/digitalcam/alertobj";

    /**
     * Ruta para capturar el cambio de tipo de configuración de los cajones.
     */
    public static final String pathConfCajon = "/digitalcam/confcajon";

    /**
     * Ruta para tratar el ID de la configuración del fondo del cajón.
     */
    public static final String itemConfCajonFondo = "/digitalcam/itemcajonfondo";

    /**
     * Ruta para tratar la ordenación de los elementos del cajón.
     */
    public static final String itemConfCajonOrdenacion = "/digitalcam/itemcajonordenacion";

    /**
     * Ruta para tratar la configuración de mostrar o no el nombre en los cajones
     */
    public static final String itemConfCajonMostrarNom = "/digitalcam/itemconfcajonmostrarnom";

    /**
     * Ruta para el manejo del cambio del timeout del AmbientMode
     */
    public static final String pathTimeout = "/digitalcam/timeout";

    /**
     * Path para mensaje de desconexión de la aplicación del móvil
     */
    public static final String pathDesconexion = "/digitalcam/desconexion";

    /**
     * Path para la carga del peekmode de las notificaciones
     */
    public static final String pathCardPeekMode = "/digitalcam/cardpeekmode";

    /**
     * Guarda o actualiza los pasos del día recibidos.
     *
     * @param dataEvents changelistener de datos
     */
    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {
        super.onDataChanged(dataEvents);

        for (DataEvent event : dataEvents) {
            // Only changed items on the daily-steps path are handled. Deletions and other paths
            // are ignored.
            if (event.getType() == DataEvent.TYPE_CHANGED) {
                DataItem item = event.getDataItem();
                if (item.getUri().getPath().compareTo(pathPasosDia) == 0) {
                    DataMap dataMap = DataMapItem.fromDataItem(item).getDataMap();
                    int pasosDia = dataMap.getInt("pasosdia");
                    long fecha = dataMap.getLong("fecha");
                    Pasos pasos = new Pasos();
                    pasos.pasos = pasosDia;
                    pasos.fecha = fecha;

                    // The day's bounds, 00:00:00.000 to 23:59:59.999 local time, are used to find a
                    // row already stored for that date. A second message for the same day then
                    // updates that row instead of adding one.
                    Calendar calIn = Calendar.getInstance();
                    Calendar calOut = Calendar.getInstance();
                    calIn.setTimeInMillis(pasos.fecha);
                    calOut.setTimeInMillis(pasos.fecha);
                    calIn.set(Calendar.HOUR_OF_DAY, 0);
                    calIn.set(Calendar.MINUTE, 0);
                    calIn.set(Calendar.SECOND, 0);
                    calIn.set(Calendar.MILLISECOND, 0);
                    calOut.set(Calendar.HOUR_OF_DAY, 23);
                    calOut.set(Calendar.MINUTE, 59);
                    calOut.set(Calendar.SECOND, 59);
                    calOut.set(Calendar.MILLISECOND, 999);

                    GestorBDPasos gBDP = new GestorBDPasos(this);

                    Pasos pAnt = gBDP.getPasoPorFechaDesdeHasta(calIn.getTimeInMillis(), calOut.getTimeInMillis());

                    // The computed values are filled in before the id is copied, so an update
                    // keeps the old row's id with fresh totals.
                    pasos = calculoPasos(pasos);

                    //-999 indica que no hay registro previo para ese día
                    if (pAnt.id == -999) {
                        gBDP.insertPasos(pasos);
                    } else {
                        pasos.id = pAnt.id;
                        gBDP.updatePasos(pasos);
                    }
                }
            }
        }
    }

    /**
     * Cálculo de la distancia recorrida, calorías y el objetivo de pasos.
     *
     * @param pasos pasos a partir del sensor
     * @return devuelve los calculos de pasos, distancia, calorías y el objetivo
     */
    private Pasos calculoPasos(Pasos pasos) {
        SharedPreferences spref = getSharedPreferences("PREFERENCIAS", MODE_PRIVATE);
        int peso = spref.getInt("peso", 65);
        int altura = spref.getInt("altura", 170);
        // Centimetres are converted to inches and rounded to a whole number. The default 170 cm
        // gives 0.3937 × 170 = 66.93, stored as 67.0.
        float alturaPulg = Math.round(0.3937f * altura);//Pasamos los centímetros a pulgadas
        int sexo = spref.getInt("sexo", 1);//0 - Mujer, 1 - Hombre

        float constanteAltura;

        if (sexo == 0) {
            //Cargamos la constante de altura correspondiente al sexo desde las preferencias
            constanteAltura = (Float) Prf.prf(getApplicationContext()).getPar("consAltMujer", 0.415F);
        } else {
            constanteAltura = (Float) Prf.prf(getApplicationContext()).getPar("consAltHomb", 0.413F);
        }

        // Stride is the height constant times the height in inches, kept to 5 decimals. With the
        // male default 0.413 and 67 this is about 27.671.
        BigDecimal zancadaPulgadas = (new BigDecimal(constanteAltura))
                .multiply(new BigDecimal(alturaPulg))
                .setScale(5, RoundingMode.HALF_UP);
        // Inches times 2.54 give centimetres, and a tenth of that
        // gives decimetres, to 4 decimals: 27.671 × 2.54 = 70.2843, and / 10 = 7.0284.
        BigDecimal zancada = zancadaPulgadas.multiply(new BigDecimal(2.54));
        zancada = zancada.divide(new BigDecimal(10), 4, RoundingMode.HALF_UP);
        // Distance is stride times steps in decimetres, that is km × 10000 as readers expect, so
        // 1000 steps with the defaults give about 7028.4 (0.70 km).
        BigDecimal distancia = zancada.multiply(new BigDecimal(pasos.pasos));

        //Calorías = 0,6666 * peso en kg * distancia
        BigDecimal constanteCalorias = new BigDecimal(0.6666666865348816);
        // With the default 65 kg and that distance, this is about 0.6667 × 65 × 7028.4 ≈ 304564,
        // kcal × 10000 like the distance (30 kcal).
        BigDecimal calorias = constanteCalorias
                .multiply(new BigDecimal(peso))
                .multiply(distancia);

        // longValue and intValue drop the fraction, and intValue keeps only the low 32 bits if the
        // product exceeds the int range. The goal below is stored as a string, and parseInt throws
        // NumberFormatException if it is not a plain integer.
        pasos.distancia = distancia.longValue();
        pasos.calorias = calorias.intValue();

        //Cargamos el objetivo de pasos seleccionado
        pasos.objetivo = Integer.parseInt((String) Prf.prf(this).getPar("seleccionPasos", "3000"));

        return pasos;
    }

    /**
     * Escucha y trata los mensajes enviados desde el dispositivo móvil.
     *
     * @param messageEvent evento con los mensajes a capturar
     */
    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        String pathMsg = messageEvent.getPath();
        // The payload is decoded with the platform default charset.
        String message = new String(messageEvent.getData());
        Intent messageIntent = new Intent();
        messageIntent.setAction(Intent.ACTION_SEND);
        // Only the three control paths are forwarded. They go out as a local ACTION_SEND broadcast
        // carrying "path:payload", which MessageReceiver matches by substring. Every other path
        // goes to the superclass.
        switch (pathMsg) {
            case pathDespierta:
                //Pedimos al servicio MonBat el envío del nivel de batería
                messageIntent.putExtra("message", pathMsg + ":" + message);
                // LocalBroadcastManager only reaches receivers registered in this process. If
                // ServicioMonBat has not registered MessageReceiver yet, the message is dropped.
                LocalBroadcastManager.getInstance(this).sendBroadcast(messageIntent);
                break;
            case pathDestruir:
                //Enviamos destrucción de tarea al servicio MonBat
                messageIntent.putExtra("message", pathMsg + ":" + message);
                LocalBroadcastManager.getInstance(this).sendBroadcast(messageIntent);
                break;
            case pathInicia:
                //Enviamos el broadcast para iniciar el servicio MonBat
                messageIntent.putExtra("message", pathMsg + ":" + message);
                LocalBroadcastManager.getInstance(this).sendBroadcast(messageIntent);
                break;
            default:
                super.onMessageReceived(messageEvent);
                break;
        }
    }
}
