/*
 * Callbacks for the user's serial numbers, whether fetched or newly added, and for Bluetooth
 * state: enabled or not, and connection success or failure.
 */
package com.quadatec.smartme.view.interfaceview;

import com.quadatec.mvplibrary.view.IView;
import com.quadatec.smartme.entity.UserSerials;

import java.util.List;

public interface IMyQuadatecView extends IView {

    void getUserSnSuccess(List<UserSerials> list);

    void getUserSnFailed(String msg);

    /**
     * After a serial is added, a whole list is passed back, not just the new entry.
     */
    void addUserSnSuccess(List<UserSerials> list);

    void addUserSnFailed(String msg);

    void onBleStatusChanged(boolean isEnabled);

    void onBleNotEnable();

    /**
     * Gets the name of the device that could not be connected.
     */
    void onBleConnectFailed(String deviceName);

    void onBleConnectSuccess();

}
