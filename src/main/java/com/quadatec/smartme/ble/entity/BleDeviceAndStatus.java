/*
 * Mutable holder that pairs a FastBle device with display text and a connecting flag, so that one
 * list entry can show progress while a connection attempt is under way.
 */
package com.quadatec.smartme.ble.entity;

import com.clj.fastble.data.BleDevice;

public class BleDeviceAndStatus {
    private BleDevice bleDevice;
    private String statusText;
    private boolean isConnecting;

    /**
     * The argument order is text, device, flag, which differs from the field order. The setters
     * let the same entry be updated in place as its state moves on.
     */
    public BleDeviceAndStatus (String statusText, BleDevice bleDevice, boolean isConnecting){
        this.statusText = statusText;
        this.bleDevice = bleDevice;
        this.isConnecting = isConnecting;
    }
    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public BleDevice getBleDevice() {
        return bleDevice;
    }

    public void setBleDevice(BleDevice bleDevice) {
        this.bleDevice = bleDevice;
    }

    public boolean isConnecting() {
        return isConnecting;
    }

    public void setConnecting(boolean connecting) {
        isConnecting = connecting;
    }
}
