/*
 * Runs the manual cooking screen by keeping a local CookingState in step with a cooking machine
 * reached over BLE through SC400BleManager. User adjustments to time, temperature, speed and
 * rotation pass limit checks, update the view, and are resent to the machine only while it is
 * working. Replies come back as notifications to bleNotifyListener, which overwrites the local
 * state, restarts a one-second local countdown and moves preset programs to their next step. While
 * cooking, a second handler polls the NTC temperature every three seconds and reacts when it
 * reaches the stored level. cookingState must be set through setCookingState or initCookingState
 * before any other call, and registerBleListener must run before any notifications arrive.
 */
package com.quadatec.smartme.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.exception.BleException;
import com.orhanobut.logger.Logger;
import com.quadatec.mvplibrary.presenter.BasePresenter;
import com.quadatec.smartme.ble.FastBleHelper;
import com.quadatec.smartme.ble.SC400BleManager;
import com.quadatec.smartme.ble.callback.AbstractBleNotifyListener;
import com.quadatec.smartme.ble.callback.IBleStatusListener;
import com.quadatec.smartme.ble.entity.BleMachineStatus;
import com.quadatec.smartme.ble.entity.BleQueryResponse;
import com.quadatec.smartme.ble.entity.BleSettingResponse;
import com.quadatec.smartme.common.BleConstant;
import com.quadatec.smartme.common.CommonUtils;
import com.quadatec.smartme.common.SC400CodeList;
import com.quadatec.smartme.common.SharedPreferencesUtil;
import com.quadatec.smartme.entity.CookingState;
import com.quadatec.smartme.entity.PresetEntity;
import com.quadatec.smartme.model.IManualCookingModel;
import com.quadatec.smartme.view.activity.PairingBTActivity;
import com.quadatec.smartme.view.interfaceview.IManualCookingView;

public class ManualCookingPresenter extends BasePresenter<IManualCookingModel, IManualCookingView> implements IBleStatusListener {

    /**
     * Log tag for the android.util.Log calls; other messages go through Logger.
     */
    private static final String TAG = "ManualCookingPresenter";
    /**
     * Local copy of the machine's settings and run state; every adjust method and every
     * notification reads or writes it.
     */
    private CookingState cookingState;
    /**
     * Preset being run, set by setPreset and read by workNextStep through its step list.
     */
    private PresetEntity selectedPreset;

    private static final int MSG_TIME_COUNTER = 1001;
    private static final int MSG_PRESET_DELAY_START = 1002;
    private static final int MSG_READ_DELAY_NTC = 1003;

    /**
     * Index of the next preset step to load. After setPreset it is 1, because setPreset loads step
     * 0 itself.
     */
    private int presetStep = 0;
    /**
     * True from setPreset until workNextStep runs past the last step; it decides whether a stop
     * moves a preset on or shows the manual-mode warning.
     */
    private boolean inPresetModel = false;
    /**
     * Set when the user stops cooking or the lid is opened mid-run, so that the stop that follows
     * does not move a preset on; cleared by the next working notification.
     */
    private boolean cookingInterrupt = false;
    /**
     * Gates the NTC polling loop: onNtcNotify schedules the next read only while this is true.
     */
    private boolean isReadNtc = true;

    /**
     * Stops the NTC overheating dialog from being raised again on every poll; cleared after each
     * successful start write.
     */
    private boolean isShowDialog = false;

    /**
     * Countdown and delayed preset start share this handler, so removeCallbacksAndMessages(null)
     * on it clears a pending preset start as well as the countdown.
     */
    private Handler cookingTimeCounterHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_TIME_COUNTER) {
                // The countdown only goes on while the machine is reported working, and it
                // reschedules itself each second. With cookTime 2, the view shows 1 after one
                // second and 0 after two, and the tick after that takes the stop branch without
                // scheduling another.
                if (cookingState.isInWorking()) {
                    if (cookingState.getCookTime() > 0) {
                        cookingState.setCookTime(cookingState.getCookTime() - 1);
                        getView().updateCurrentCookingState(cookingState);
                        cookingTimeCounterHandler.sendEmptyMessageDelayed(MSG_TIME_COUNTER, 1000);
                    } else {
                        // At zero a stop is sent unless the work state is 3, and NTC polling is
                        // turned off first so the stop does not race a pending read.
                        if (cookingState.getWorkState() != 3) {
                            isReadNtc = false;
                            SC400BleManager.getInstance().stopCooking(new BleWriteCallback() {
                                @Override
                                public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                }

                                @Override
                                public void onWriteFailure(BleException exception) {
                                    Logger.e("stop Cooking write failure: %s", exception.getDescription());
                                }
                            });
                        }
                    }
                }
            } else if (msg.what == MSG_PRESET_DELAY_START) {
                // Fired one second after workNextStep has loaded the next preset step into
                // cookingState.
                sendStartCooking();
            }
        }
    };

    /**
     * Drives the NTC polling loop: readNtcTemp writes a request, the reply arrives in onNtcNotify,
     * which posts MSG_READ_DELAY_NTC here, and this calls readNtcTemp again.
     */
    private Handler cookingNtcHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_READ_DELAY_NTC) {
                readNtcTemp();
            }
        }
    };


    /**
     * Lets the caller supply an existing state in place of initCookingState's zeroed one.
     */
    public void setCookingState(CookingState cookingState) {
        this.cookingState = cookingState;
    }

    /**
     * Undoes registerBleListener and drops queued countdown, preset-start and NTC messages so no
     * handler calls getView after the view is gone.
     */
    @Override
    protected void onViewDestroy() {
        SC400BleManager.getInstance().removeBleStatusListener(this);
        SC400BleManager.getInstance().removeBleNotifyLister(bleNotifyListener);
        cookingTimeCounterHandler.removeCallbacksAndMessages(null);
        cookingNtcHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Zero time, temperature and speed, clockwise, and not working; doCookingClick will not start
     * until a time is set.
     */
    public void initCookingState() {
        cookingState = new CookingState(0, 0, 0, false, false);
        getView().updateCurrentCookingState(cookingState);
    }

    /**
     * Sends a status query only when Bluetooth is on and the machine is connected; the answer
     * arrives later through onQueryNotify, not through this callback.
     */
    public void getCurrentBleMachineStatus() {
        if (!FastBleHelper.isBleEnable()) {
            return;
        }
        if (!SC400BleManager.getInstance().getConnectStatus()) {
            return;
        }
        SC400BleManager.getInstance().queryStatus(new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
            }

            @Override
            public void onWriteFailure(BleException exception) {
                Logger.d("get current cooking state write failure: %s", exception.getDescription());
            }
        });
    }

    public void checkBleConnectionStatus() {
        getView().updateBleConnectionStatus(SC400BleManager.getInstance().getConnectStatus());

    }

    /**
     * Must be paired with onViewDestroy, which removes the same two listeners.
     */
    public void registerBleListener() {
        SC400BleManager.getInstance().addBleStatusListener(this);
        SC400BleManager.getInstance().addBleNotifyLister(bleNotifyListener);
    }

    /**
     * When Bluetooth goes off, the countdown is stopped and the machine is treated as idle,
     * because no further notifications can correct the state.
     */
    @Override
    public void onBleStatusChanged(boolean isBleEnable) {
        getView().updateBleConnectionStatus(isBleEnable);
        if (!isBleEnable) {
            cookingTimeCounterHandler.removeCallbacksAndMessages(null);
            cookingState.setInWorking(false);
            if (getView() != null) {
                getView().updateCurrentCookingState(cookingState);
            }
        }
    }

    /**
     * Receives every machine reply. Each handler overwrites cookingState from the machine's work
     * status, so the device's values always win over local edits.
     */
    private AbstractBleNotifyListener bleNotifyListener = new AbstractBleNotifyListener() {
        @Override
        public void onQueryNotify(BleQueryResponse bleResponse) {
            super.onQueryNotify(bleResponse);
            // A failed query is ignored and leaves the local state as it was.
            if (bleResponse.isResult()) {
                cookingState.setCookSpeed(bleResponse.getBleMachineWorkStatus().getSpeedLevel());
                cookingState.setCookTemp(bleResponse.getBleMachineWorkStatus().getTempLevel());
                cookingState.setCookTime(bleResponse.getBleMachineWorkStatus().getWorkTimer());
                cookingState.setEnableCCW(bleResponse.getBleMachineWorkStatus().getCcw() != 0 ? true : false);
                cookingState.setWorkState(bleResponse.getBleMachineWorkStatus().getWorkState());
                cookingState.setInWorking(bleResponse.getBleMachineWorkStatus().getWorkState() != 0 ? true : false);
                // Restarting the countdown from the machine's workTimer on each query resyncs the
                // local one-second ticks to the device.
                if (cookingState.isInWorking()) {
                    cookingTimeCounterHandler.removeCallbacksAndMessages(null);
                    cookingTimeCounterHandler.sendEmptyMessageDelayed(MSG_TIME_COUNTER, 1000);
                }
                if (getView() != null) {
                    getView().updateCurrentCookingState(cookingState);
                    getView().updateBleMachineWorkStatus(bleResponse.getBleMachineWorkStatus());
                }
            }
        }

        // Each rejected setting shows its own dialog, then redraws the view from cookingState so
        // the controls go back to the values the machine still holds.
        @Override
        public void onSettingNotify(BleSettingResponse bleSettingResponse) {
            super.onSettingNotify(bleSettingResponse);
            Log.d(TAG, "onSettingNotify: " + bleSettingResponse.toString());
            switch (bleSettingResponse.getBleSettingResult()) {
                case STATE_NOT_ALLOW:
                    if (getView() != null) {
                        getView().showStateNotAllowDialog();
                        getView().updateCurrentCookingState(ManualCookingPresenter.this.cookingState);
                    }
                    break;
                case IN_TROUBLE:
                    if (getView() != null) {
                        // Error code 5 gets the overheating dialog; any other trouble code shows
                        // the raw response text.
                        if (bleSettingResponse.getBleMachineWorkStatus().getErrorCode() == 5) {
                            getView().showMachineInOverheatingDialog();
                        } else {
                            getView().showMachineInTroubleDialog(bleSettingResponse.toString());
                        }
                        getView().updateCurrentCookingState(ManualCookingPresenter.this.cookingState);
                    }
                    break;
                case LIB_OPEN:
                    if (getView() != null) {
                        getView().showLidOpenedDialog();
                        getView().updateCurrentCookingState(ManualCookingPresenter.this.cookingState);
                    }
                    break;
                case FAILURE:
                    if (getView() != null) {
                        getView().showOperationFailureDialog();
                        getView().updateCurrentCookingState(ManualCookingPresenter.this.cookingState);
                    }
                    break;
            }
        }

        @Override
        public void onMachineStatusNotify(BleMachineStatus bleMachineStatus) {
            Log.d(TAG, "onMachineStatusNotify: " + bleMachineStatus.toString());
            if (getView() != null) {
                getView().saveBleFwVersion(bleMachineStatus.getBleFwVersion(), bleMachineStatus.getPowerBoardFwVersion());
                getView().updateBleMachineWorkStatus(bleMachineStatus.getBleMachineWorkStatus());
            }
            // Captured before cookingState is overwritten, so the code below can tell a start, a
            // stop and an unchanged state apart.
            boolean previousWorkState = cookingState.isInWorking();
            cookingState.setInWorking(bleMachineStatus.getBleMachineWorkStatus().getWorkState() != 0 ? true : false);
            // Any non-zero work state counts as running: local values are replaced by the
            // machine's, the countdown restarts, and the view gets the old and new running flags.
            if (ManualCookingPresenter.this.cookingState.isInWorking()) {
                cookingInterrupt = false;
                ManualCookingPresenter.this.cookingState.setCookSpeed(bleMachineStatus.getBleMachineWorkStatus().getSpeedLevel());
                ManualCookingPresenter.this.cookingState.setCookTemp(bleMachineStatus.getBleMachineWorkStatus().getTempLevel());
                ManualCookingPresenter.this.cookingState.setCookTime(bleMachineStatus.getBleMachineWorkStatus().getWorkTimer());
                ManualCookingPresenter.this.cookingState.setWorkState(bleMachineStatus.getBleMachineWorkStatus().getWorkState());
                ManualCookingPresenter.this.cookingState.setEnableCCW(bleMachineStatus.getBleMachineWorkStatus().getCcw() == 0 ? false : true);
                cookingTimeCounterHandler.removeCallbacksAndMessages(null);
                cookingTimeCounterHandler.sendEmptyMessageDelayed(MSG_TIME_COUNTER, 1000);
                if (getView() != null) {
                    getView().updateCurrentCookingState(ManualCookingPresenter.this.cookingState);
                    getView().onCookingOperationSuccess(previousWorkState, ManualCookingPresenter.this.cookingState.isInWorking());
                }
            } else {
                ManualCookingPresenter.this.cookingState.setInWorking(false);
                // An open lid after a run counts as an interruption, so the preset does not
                // advance when the machine next reports stopped. The method then returns before
                // the preset and warning handling.
                if (bleMachineStatus.getBleMachineWorkStatus().isLidState()) {
                    if (previousWorkState) {
                        cookingInterrupt = true;
                        if (getView() != null) {
                            getView().showLidOpenedDialog();
                            getView().updateCurrentCookingState(ManualCookingPresenter.this.cookingState);
                        }
                    }
                    return;
                }
                // A temperature-state flag or a positive error code also ends handling here, with
                // no preset step and no warning.
                if (bleMachineStatus.getBleMachineWorkStatus().isTempState()) {
                    return;
                }
                if (bleMachineStatus.getBleMachineWorkStatus().getErrorCode() > 0) {
                    return;
                }
                boolean startNextStep = false;
                // Only a running-to-stopped transition the user did not request moves a preset on;
                // doCookingClick sets cookingInterrupt before it sends stop.
                if (inPresetModel && previousWorkState) {
                    // workNextStep returns true only when the preset has just finished, which then
                    // suppresses the warning below.
                    if (!cookingInterrupt) {
                        startNextStep = workNextStep();
                    }
                }
                // Only a running-to-stopped transition reaches this; a stopped-to-stopped report
                // changes nothing further.
                if (previousWorkState) {
                    if (!cookingInterrupt && !inPresetModel) {
                        // A manual run that ended by itself shows a zero timer; a user stop keeps
                        // the time that was left.
                        cookingState.setCookTime(0);
                    }
                    if (getView() != null) {
                        getView().updateCurrentCookingState(cookingState);
                        // With the CONTINUE trigger action the overheating dialog does not block
                        // the end-of-cooking warning.
                        if (SharedPreferencesUtil.getInstance().getUserNtcTriggerAction(SharedPreferencesUtil.getInstance().getLoginUserId()) == SC400CodeList.NTC_TRIGGER_ACTION_CONTINUE) {
                            isShowDialog = false;
                        }
                        // The stored NTC threshold is reset to 0 at the end of a manual run, which
                        // also stops onNtcNotify from polling again.
                        if (!inPresetModel && !startNextStep && !isShowDialog) {
                            SharedPreferencesUtil.getInstance().setUserNtcTempSetting(0, SharedPreferencesUtil.getInstance().getLoginUserId());
                            getView().showNotOpenLidWarning();
                        }
                    }
                }
            }
        }

        @Override
        public void onNtcNotify(int ntcTemp) {
            super.onNtcNotify(ntcTemp);
            // Readings of 200 or more are dropped and schedule no further read, so polling stops
            // until a start write calls readNtcTemp again.
            if (ntcTemp < 200) {
                int temperature = SharedPreferencesUtil.getInstance().getUserNtcTempSetting(SharedPreferencesUtil.getInstance().getLoginUserId());
                // A stored level of 0 disables the check and the rescheduling below. The level
                // indexes TEMP_LEVEL_TO_C to get the threshold the reading is compared with.
                if (temperature != 0) {
                    if (ntcTemp >= BleConstant.TEMP_LEVEL_TO_C[temperature]) {
                        // Polling is stopped and any queued read removed before the dialog, so the
                        // trigger fires once per start.
                        if (getView() != null && !isShowDialog) {
                            isReadNtc = false;
                            cookingNtcHandler.removeMessages(MSG_READ_DELAY_NTC);
                            int action = SharedPreferencesUtil.getInstance().getUserNtcTriggerAction(SharedPreferencesUtil.getInstance().getLoginUserId());
                            isShowDialog = true;
                            // Only the STOP action sends a stop command; every action still shows
                            // the overheating dialog.
                            if (action == SC400CodeList.NTC_TRIGGER_ACTION_STOP) {
                                SC400BleManager.getInstance().stopCooking(new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {

                                    }

                                    @Override
                                    public void onWriteFailure(BleException exception) {
                                        getView().onCookingOperationFailure();
                                        Logger.e("stop cooking write failure: %s", exception.getDescription());
                                    }
                                });
                            }
                            getView().showMachineInOverheatingDialog();
                        }
                    }
                    // keep polling the NTC temperature while reading is enabled
                    if (isReadNtc) {
                        cookingNtcHandler.sendEmptyMessageDelayed(MSG_READ_DELAY_NTC, 3 * 1000);
                    }
                }
                Log.d(TAG, "onNtcNotify NTC温度: " + ntcTemp + " 设置的温度：" + BleConstant.TEMP_LEVEL_TO_C[temperature] + " isReadNtc: " + isReadNtc);
            }
        }
    };


    /**
     * Only writes the read request; the temperature value comes back through onNtcNotify.
     */
    public void readNtcTemp(){
        SC400BleManager.getInstance().readNTC(new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                Log.d(TAG, "write success: "+ CommonUtils.bytesToHexStringWithSpace(justWrite));
            }

            @Override
            public void onWriteFailure(BleException exception) {

            }
        });
    }

    /**
     * Works in seconds with a ceiling of 14400 (four hours). An increase is refused with a dialog
     * when it would pass 5400 seconds while the temperature level is above level 8 in Celsius, or
     * pass 600 seconds at speed 8 or more.
     */
    public void adjustCookingTime(BleConstant.TempScale tempScale,Boolean isAdd) {
        int timer = cookingState.getCookTime();
        int calcTimer = 0;
        switch (tempScale){
            case SECOND: calcTimer = 1;
                if (isAdd) {
                    if ( (timer + calcTimer ) > 14400) {
                        // reach maxTimer or not saved
                    } else if ((timer + calcTimer) > 90 * 60 && (BleConstant.TEMP_LEVEL_TO_C[cookingState.getCookTemp()] > BleConstant.TEMP_LEVEL_TO_C[8])) {
                        //  cook time > 90 min, maxLimit cook temp = Lv8
                        getView().showTempLimit1Dialog();
                    }else if (cookingState.getCookSpeed() >=8 && (timer + calcTimer) > 600){
                        // Speed 8 or more limits the time to ten minutes; for example, timer 600
                        // plus one second is refused.
                        getView().showTempLimit3Dialog();
                    } else {
                        // In this case a step past 14400 does nothing at all, while the minute and
                        // hour cases clamp to 14400.
                        timer += calcTimer;
                    }
                } else {
                    // The step is one second, so any positive timer can go down to 0.
                    if (timer > 0) {
                        timer -= calcTimer;
                    }
                }
                break;
            // The step is 60 seconds.
            case MIN:calcTimer = 60;

                if (isAdd) {
                    // Going past the ceiling clamps: 14380 plus 60 becomes 14400, not 14440.
                    if ( (timer + calcTimer ) > 14400) {
                        // reach maxTimer or not saved
                        timer = 14400;
                    } else if ((timer + calcTimer) > 90 * 60 && (BleConstant.TEMP_LEVEL_TO_C[cookingState.getCookTemp()] > BleConstant.TEMP_LEVEL_TO_C[8])) {
                        //  cook time > 90 min, maxLimit cook temp = Lv8
                        getView().showTempLimit1Dialog();
                    } else if (cookingState.getCookSpeed() >=8 && (timer + calcTimer) > 600){
                        // For example, at speed 8 and timer 600, adding a minute gives 660, which
                        // is over 600, so it is refused and the timer stays 600.
                        getView().showTempLimit3Dialog();
                    } else {
                        timer += calcTimer;
                    }
                } else {
                    // Below one minute the timer is left as it is; 59 stays 59 instead of going
                    // negative.
                    if (timer >= 60) {
                        timer -= calcTimer;
                    }
                }
                break;
            // The step is 3600 seconds.
            case HOUR:calcTimer = 60 * 60;

                if (isAdd) {
                    // For example, 13800 plus 3600 would be 17400, so the timer is set to 14400.
                    if ( (timer + calcTimer ) > 14400) {
                        // reach maxTimer or not saved
                        timer = 14400;
                    } else if ((timer + calcTimer) > 90 * 60 && (BleConstant.TEMP_LEVEL_TO_C[cookingState.getCookTemp()] > BleConstant.TEMP_LEVEL_TO_C[8])) {
                        //  cook time > 90 min, maxLimit cook temp = Lv8
                        getView().showTempLimit1Dialog();
                    } else if (cookingState.getCookSpeed() >=8 && (timer + calcTimer) > 600){
                        getView().showTempLimit3Dialog();
                    } else {
                        // For example, 1800 plus 3600 is 5400, which is not over 5400, so it is
                        // accepted at any temperature.
                        timer += calcTimer;
                    }
                } else {
                    // Below one hour the hour step does nothing; 3000 stays 3000.
                    if (timer >= 3600) {
                        timer -= calcTimer;
                    }
                }
                break;
        }

        Log.e("", "workTime :" + timer);
        // The view and the machine are updated only when the value changed, so a refused or
        // clamped-to-same step sends nothing.
        if(timer != cookingState.getCookTime()){
            cookingState.setCookTime(timer);
            getView().updateCurrentCookingState(cookingState);
            updateCookingStateToDevice();
        }
    }

    /**
     * Levels run from 0 to 18. Raising is refused above speed 4; with more than 5400 seconds set,
     * a raise past 8 is held at 8 after a dialog.
     */
    public void adjustTemperature(boolean isAdd) {
        int temp = cookingState.getCookTemp();
        if (isAdd) {
            if (cookingState.getCookSpeed() > 4) {
                getView().showTempLimit2Dialog();
                return;
            }
            if (temp < 18) {
                temp++;
                if (cookingState.getCookTime() > 90 * 60) {
                    if (temp > 8) {
                        getView().showTempLimit1Dialog();
                        temp = 8;
                    }
                }
            }
        } else {
            if (temp > 0)
                temp--;
        }
        if(temp != cookingState.getCookTemp()){
            cookingState.setCookTemp(temp);
            getView().updateCurrentCookingState(cookingState);
            updateCookingStateToDevice();
        }
    }

    /**
     * While running, a change is applied by resending the full start command with all current
     * values. When idle, nothing is sent and the values wait for the next start.
     */
    public void updateCookingStateToDevice() {
        if (cookingState.isInWorking()) {
            SC400BleManager.getInstance().startCooking(
                    cookingState.getCookTemp(),
                    cookingState.getCookSpeed(),
                    cookingState.getCookTime(),
                    cookingState.getEnableCCW(), new BleWriteCallback() {
                        @Override
                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                            // A successful write turns NTC polling back on and clears the dialog
                            // guard, then starts a new polling loop.
                            isReadNtc = true; isShowDialog = false;
                            readNtcTemp();
                        }

                        @Override
                        public void onWriteFailure(BleException exception) {
                            isReadNtc = false;
                        }
                    }
            );
        }
    }

    /**
     * Range 0 to 10. Above 4 a raise is refused while heating or counter-clockwise rotation is on.
     * Raising to 8 or more is refused when more than 600 seconds are set; for example, speed 7
     * with 900 seconds stays 7 after the dialog.
     */
    public void adjustSpeed(boolean isAdd) {
        int speed = cookingState.getCookSpeed();
        if (isAdd) {
            if (cookingState.getCookTemp() > 0 && speed >= 4) {
                getView().showTempLimit2Dialog();
                return;
            }
            if (cookingState.getEnableCCW() && speed >= 4) {
                getView().showSpeedLimitDialog();
                return;
            }
            if (speed < 10) {
                speed++;
            }
            if(speed >= 8){
                if (cookingState.getCookTime() > 10 * 60) {
                    getView().showTempLimit3Dialog();
                    return;
                }
            }
            // Speed 7 is accepted but shows a warning.
            if(speed == 7){
                getView().showSpeedWarningDialog();
            }
        } else {
            if (speed > 0) {
                speed--;
            }
        }
        if(speed != cookingState.getCookSpeed()){
            cookingState.setCookSpeed(speed);
            getView().updateCurrentCookingState(cookingState);
            updateCookingStateToDevice();
        }
    }

    /**
     * Rotation direction cannot change while running, and counter-clockwise is refused above speed
     * 4. The choice is only stored locally and is sent with the next start.
     */
    public void adjustCWorCCW(boolean isChecked) {
        if (cookingState.isInWorking())
            return;
        if (isChecked) {
            if (cookingState.getCookSpeed() > 4) {
                getView().showSpeedLimitDialog();
                return;
            }
            cookingState.setEnableCCW(true);
        } else {
            cookingState.setEnableCCW(false);
        }
        getView().updateCurrentCookingState(cookingState);
    }


    /**
     * Opens the pairing screen only when no machine is connected.
     */
    public void doBleConnect(Context context){
        if (SC400BleManager.getInstance().getConnectStatus()) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, PairingBTActivity.class);
        intent.setAction("com.redbee.sc400.action.ACTION_BLE_PAIRING_ADD");
        context.startActivity(intent);
    }

    /**
     * The delayed start for the next preset step. It behaves like the start path in doCookingClick
     * but without its zero-time check.
     */
    private void sendStartCooking(){
        SC400BleManager.getInstance().startCooking(cookingState.getCookTemp(), cookingState.getCookSpeed(), cookingState.getCookTime(), cookingState.getEnableCCW(), new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                Log.d(TAG, "write success: "+ CommonUtils.bytesToHexStringWithSpace(justWrite));
                isReadNtc = true; isShowDialog = false;
                readNtcTemp();
            }
            @Override
            public void onWriteFailure(BleException exception) {
                getView().onCookingOperationFailure();
                isReadNtc = false;
                Logger.e("Start working write failure: %s", exception.getDescription());
            }
        });
    }

    /**
     * Toggles the machine between start and stop. Start needs a connection and a non-zero time.
     * Stop first marks the run as interrupted and ends NTC polling, so the stopped notification
     * neither moves a preset on nor clears the remaining time.
     */
    public void doCookingClick() {
        if (SC400BleManager.getInstance().getConnectStatus()) {
            if (!cookingState.isInWorking()) {
                if (cookingState.getCookTime() == 0) {
                    return;
                }
                SC400BleManager.getInstance().startCooking(cookingState.getCookTemp(), cookingState.getCookSpeed(), cookingState.getCookTime(), cookingState.getEnableCCW(), new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        Log.d(TAG, "write success: "+ CommonUtils.bytesToHexStringWithSpace(justWrite));
                        isReadNtc = true; isShowDialog = false;
                        readNtcTemp();
                    }

                    @Override
                    public void onWriteFailure(BleException exception) {
                        getView().onCookingOperationFailure();
                        isReadNtc = false;
                        Logger.e("Start working write failure: %s", exception.getDescription());
                    }
                });
            } else {
                cookingInterrupt = true;
                isReadNtc = false;
                SC400BleManager.getInstance().stopCooking(new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                    }

                    @Override
                    public void onWriteFailure(BleException exception) {
                        getView().onCookingOperationFailure();
                        Logger.e("stop cooking write failure: %s", exception.getDescription());
                    }
                });
            }
        } else {
            getView().showBleNotConnected();
        }
    }

    /**
     * The preset must have at least one step, since step 0 is loaded directly. presetStep ends at
     * 1, so the first automatic advance loads step 1.
     */
    public void setPreset(PresetEntity presetEntity) {
        Log.d(TAG, "setPreset: " + presetEntity.toString());
        presetStep = 0;
        this.selectedPreset = presetEntity;
        cookingState.setCookTime(presetEntity.getPresetSteps().get(0).getWorkTime());
        cookingState.setCookTemp(selectedPreset.getPresetSteps().get(0).getTempLevel());
        cookingState.setCookSpeed(selectedPreset.getPresetSteps().get(0).getSpeedLevel());
        cookingState.setEnableCCW(selectedPreset.getPresetSteps().get(0).isEnableCCW());
        inPresetModel = true;
        presetStep++;
        if (getView() != null) {
            getView().updateCurrentCookingState(cookingState);
        }
    }

    /**
     * A picked temperature level is also stored as the user's NTC threshold, which onNtcNotify
     * compares readings against. The same speed and 90-minute limits as adjustTemperature apply.
     */
    public void setTemperature(int temperature) {
        if (cookingState.getCookSpeed() > 4) {
            getView().showTempLimit2Dialog();
            return;
        }
        if (cookingState.getCookTime() > 90 * 60) {
            if (temperature > 8) {
                getView().showTempLimit1Dialog();
                temperature = 8;
            }
        }
        SharedPreferencesUtil.getInstance().setUserNtcTempSetting(temperature,SharedPreferencesUtil.getInstance().getLoginUserId());

        cookingState.setCookTemp(temperature);
        getView().updateCurrentCookingState(cookingState);
        updateCookingStateToDevice();
    }

    /**
     * Called when a running preset stops by itself. With three steps: setPreset loads step 0, then
     * successive stops load steps 1 and 2, and the third stop finds presetStep equal to 3 and ends
     * the preset.
     */
    private boolean workNextStep() {
        if (presetStep == selectedPreset.getPresetSteps().size()) {
            if (getView() != null) {
                getView().showPresetFinished(selectedPreset.getFunctionName());
            }
            presetStep = 0;
            inPresetModel = false;
            // True tells onMachineStatusNotify that the preset has just finished, so it does not
            // show the end-of-cooking warning as well.
            return true;
        }

        // The timer is shown at zero before the next step's time appears.
        if(presetStep > 0){
            cookingState.setCookTime(0);
            if (getView() != null) {
                getView().updateCurrentCookingState(cookingState);
            }
        }
        cookingState.setCookTime(selectedPreset.getPresetSteps().get(presetStep).getWorkTime());
        cookingState.setCookTemp(selectedPreset.getPresetSteps().get(presetStep).getTempLevel());
        cookingState.setCookSpeed(selectedPreset.getPresetSteps().get(presetStep).getSpeedLevel());
        cookingState.setEnableCCW(selectedPreset.getPresetSteps().get(presetStep).isEnableCCW());
        presetStep++;
        if (getView() != null) {
            getView().updateCurrentCookingState(cookingState);
        }
        // The next step starts one second later through MSG_PRESET_DELAY_START. That message
        // shares a handler with the countdown, so a countdown reset clears it too.
        cookingTimeCounterHandler.sendEmptyMessageDelayed(MSG_PRESET_DELAY_START, 1000);
        return false;
    }

}
