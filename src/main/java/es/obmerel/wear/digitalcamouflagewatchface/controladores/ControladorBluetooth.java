/*
 * Maps Bluetooth broadcasts onto two hooks that subclasses implement. The adapter turning on or a
 * device link connecting calls onBluetoothEnable. The adapter starting to turn off or a link
 * dropping calls onBluetoothDisable.
 */
package es.obmerel.wear.digitalcamouflagewatchface.controladores;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

abstract class ControladorBluetooth {

    void comprobarBT(Intent intent){
        String action = intent.getAction();
        switch (action){
            case BluetoothAdapter.ACTION_STATE_CHANGED:
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                // Only STATE_ON and STATE_TURNING_OFF act. STATE_OFF, STATE_TURNING_ON and the
                // ERROR default are ignored, so disable fires once per shutdown, before the
                // adapter is fully off.
                switch (state){
                    case BluetoothAdapter.STATE_ON:
                        onBluetoothEnable();
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        onBluetoothDisable();
                        break;
                }
                break;
            case BluetoothDevice.ACTION_ACL_CONNECTED:
                onBluetoothEnable();
                break;
            case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                onBluetoothDisable();
                break;
        }
    }

    protected abstract void onBluetoothEnable();

    protected abstract void onBluetoothDisable();

}
