/*
 * Reports the logout result and the BLE connection state to the profile screen.
 */
package com.quadatec.smartme.view.interfaceview;

import com.quadatec.mvplibrary.view.IView;

public interface IMeView extends IView {

    void logoutSuccess();

    void logoutFailed(String msg);

    void updateBleConnectionStatus(boolean isConnected);

}
