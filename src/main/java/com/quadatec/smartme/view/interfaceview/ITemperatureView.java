/*
 * Pushes the temperature level, calibration value and BLE connection state to the view.
 */
package com.quadatec.smartme.view.interfaceview;

import com.quadatec.mvplibrary.view.IView;

public interface ITemperatureView extends IView {

    void updateBleConnectionStatus(boolean isConnected);

    void updateTemperatureLevel(int value);

    void updateCalibration(int value);

}
