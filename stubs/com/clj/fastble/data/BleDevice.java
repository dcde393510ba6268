// Stand-in for FastBle's BleDevice: a remote device's name and MAC address. Plain fields, so Gson
// can store it; the BluetoothDevice is looked up from the MAC when first asked for.
package com.clj.fastble.data;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

public class BleDevice {
    private String name;
    private String mac;
    private transient BluetoothDevice device;

    public BleDevice(String name, String mac) {
        this.name = name;
        this.mac = mac;
    }

    public String getName() {
        return name;
    }

    public String getMac() {
        return mac;
    }

    /** Null when the phone has no Bluetooth adapter. */
    public BluetoothDevice getDevice() {
        if (device == null) {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null) device = adapter.getRemoteDevice(mac);
        }
        return device;
    }
}
