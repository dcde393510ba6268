/*
 * Pushes scale readings, weight and calibration values, and the BLE connection state to the view.
 */
package com.quadatec.smartme.view.interfaceview;

import com.quadatec.mvplibrary.view.IView;

public interface IScaleView extends IView {

    void updateBleConnectionStatus(boolean isConnected);

    void updateWeight(int value);

    void updateCalibration(int value);

}
