/*
 * Receives the current connection state each time that state is reported as changed.
 */
package com.quadatec.smartme.ble.callback;

public interface IBleStatusListener {
    public void onBleStatusChanged(boolean currentConnectStatus);
}
