/*
 * Connection lifecycle callback with three steps: start, success, and failure carrying FastBle's
 * BleException.
 */
package com.quadatec.smartme.ble.callback;

import com.clj.fastble.exception.BleException;

public abstract class SC400BleConnectCallback {
    public abstract void onStartConnect();

    public abstract void onConnectedSuccess();

    public abstract void onConnectedFail(BleException bleException);
}
