/*
 * Callbacks for manual cooking. They cover warning dialogs for the lid, temperature and speed
 * limits, machine faults and overheating, and the results of cooking commands. They also cover BLE
 * connection and machine status updates, firmware versions, a finished preset and the current
 * cooking state.
 */
package com.quadatec.smartme.view.interfaceview;

import com.quadatec.mvplibrary.view.IView;
import com.quadatec.smartme.ble.entity.BleMachineWorkStatus;
import com.quadatec.smartme.entity.CookingState;

public interface IManualCookingView extends IView {

    void showStateNotAllowDialog();
    void showLidOpenedDialog();

    void showTempLimit1Dialog();

    void showTempLimit2Dialog();

    void showTempLimit3Dialog();

    void showSpeedLimitDialog();

    /**
     * The fault dialog receives a response string to show.
     */
    void showMachineInTroubleDialog(String response);

    void showOperationFailureDialog();

    void showMachineInOverheatingDialog();

    void showSpeedWarningDialog();

    void showNotOpenLidWarning();

    /**
     * wasWorking and isWorking give the machine's work state before and after the report.
     */
    void onCookingOperationSuccess(boolean wasWorking, boolean isWorking);

    void onCookingOperationFailure();

    void updateBleConnectionStatus(boolean isConnected);

    void updateBleMachineWorkStatus(BleMachineWorkStatus status);

    void showBleNotConnected();

    /**
     * The BLE and power board firmware versions are reported together.
     */
    void saveBleFwVersion(int bleFwVersion, int powerBoardFwVersion);

    void showPresetFinished(String data);

    /**
     * Passes the whole current cooking state in one object instead of separate fields.
     */
    void updateCurrentCookingState(CookingState state);

}
