/*
 * Reports Bluetooth scanning and connection progress to the pairing screen.
 */
package com.quadatec.smartme.view.interfaceview;

import com.clj.fastble.data.BleDevice;
import com.quadatec.mvplibrary.view.IView;
import com.quadatec.smartme.ble.entity.BleDeviceAndStatus;

import java.util.List;

public interface IPairingBTView extends IView {

    void onScanStarted();

    /**
     * index points into list at the device now being connected; the failure callback uses the same
     * pair.
     */
    void onStartConnect(List<BleDeviceAndStatus> list, int index);

    void onScanFinished(List<BleDeviceAndStatus> list);

    void onConnectedSuccess(BleDevice bleDevice);

    void onConnectedFailed(List<BleDeviceAndStatus> list, int index);

}
