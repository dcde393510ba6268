/*
 * Controls an SC400 Bluetooth scale for the scale screen by sending write commands through the
 * SC400BleManager singleton and turning the scale's notifications into view updates.
 * registerBleListener must run before connection changes and notifications reach this presenter,
 * and onViewDestroy removes the same two listeners. Each SUCCESS notification shows the weight and
 * requests the next reading, so weights keep refreshing while notifications arrive. Calibration
 * progress is a step number from 1 to 7 passed to updateCalibration. The start and exit commands
 * set steps 1 and 7, and notifications map the scale's calibration step to 2 through 6 unless
 * isCalibration is set.
 */
package com.quadatec.smartme.presenter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.exception.BleException;
import com.quadatec.mvplibrary.presenter.BasePresenter;
import com.quadatec.smartme.ble.BleEnum;
import com.quadatec.smartme.ble.SC400BleManager;
import com.quadatec.smartme.ble.callback.AbstractBleNotifyListener;
import com.quadatec.smartme.ble.callback.IBleStatusListener;
import com.quadatec.smartme.ble.entity.BleScaleResponse;
import com.quadatec.smartme.ble.entity.BleSettingResponse;
import com.quadatec.smartme.common.CommonUtils;
import com.quadatec.smartme.model.IScaleModel;
import com.quadatec.smartme.view.activity.PairingBTActivity;
import com.quadatec.smartme.view.interfaceview.IScaleView;

public class ScalePresenter extends BasePresenter<IScaleModel, IScaleView> implements IBleStatusListener {
    private static final String TAG = "ScalePresenter";

    /**
     * When true, calibrating notifications report step 1 whatever step the scale sends. It is set
     * by doScaleCalibration and setIsCalibration and cleared by startStandardizationScale.
     */
    private boolean isCalibration = false;

    /**
     * Kept in a field so the instance added in registerBleListener is the same one removed in
     * onViewDestroy.
     */
    private AbstractBleNotifyListener bleNotifyListener = new AbstractBleNotifyListener() {
        @Override
        public void onScaleNotify(BleScaleResponse response) {
            super.onScaleNotify(response);
            Log.d(TAG, "onScaleNotify: " + response.toString());
            switch (response.getBleScaleResult()) {
                case SUCCESS:
                    //处理成功数据
                    //读取实时体重
                    doReadWeight();
                    getView().updateWeight(response.getWeight());
                    if (BleEnum.BleScaleState.IN_CALIBRATING == response.getBleScaleState()) {
                        // Defaults to 1, so unmatched steps show the first icon, as does every
                        // step while isCalibration is set. For example, IN_CALIBRATE_3000 yields 3
                        // with the flag false and 1 with the flag true.
                        int step = 1;
                        // 校准标志未设置时，按秤返回的校准步骤更新图标
                        if (!isCalibration) {
                            switch (response.getBleCalibrateStep()) {
                                case IN_CALIBRATE_1000:
                                    step = 2;
                                    break;
                                case IN_CALIBRATE_3000:
                                    step = 3;
                                    break;
                                case SUCCESS:
                                    step = 4;
                                    break;
                                case OVERLOAD:
                                    step = 5;
                                    break;
                                case FAILURE:
                                    step = 6;
                                    break;
                                default:
                                    break;
                            }
                        }
                        getView().updateCalibration(step);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onSettingNotify(BleSettingResponse response) {
            super.onSettingNotify(response);
            // Setting notifications reach only the superclass handler, because no result value
            // triggers anything here.
            switch (response.getBleSettingResult()) {
                default:
                    break;
            }
        }
    };

    @Override
    protected void onViewDestroy() {
        // Undoes registerBleListener by removing both this presenter and bleNotifyListener from
        // the manager.
        SC400BleManager.getInstance().removeBleStatusListener(this);
        SC400BleManager.getInstance().removeBleNotifyLister(bleNotifyListener);
    }

    @Override
    public void onBleStatusChanged(boolean status) {
        // Called by the manager as a status listener once registerBleListener has added this
        // presenter. The flag is forwarded unchanged.
        getView().updateBleConnectionStatus(status);
    }


    public void doResetScale() {
        // Only a successful write is logged, in spaced hex. The failure callback is empty, so the
        // view gets no signal either way.
        SC400BleManager.getInstance().resetScale(new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                Log.d(TAG, "write success: " + CommonUtils.bytesToHexStringWithSpace(justWrite));
            }

            @Override
            public void onWriteFailure(BleException exception) {

            }
        });
    }

    /**
     * 校准方法
     * 点击校准按钮
     */
    public void doScaleCalibration() {
        // The flag is set before the write, so notifications arriving right after the command
        // already keep the icon at step 1.
        this.isCalibration = true;
        SC400BleManager.getInstance().standardizationScale(new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                Log.d(TAG, "write success: " + CommonUtils.bytesToHexStringWithSpace(justWrite));
            }

            @Override
            public void onWriteFailure(BleException exception) {

            }
        });
    }

    /**
     * 进入标准化模式
     */
    public void startStandardizationScale() {
        // Cleared so notifications again follow the scale's reported calibration step. The view
        // moves to step 1 only after the start command has been written.
        isCalibration = false;
        SC400BleManager.getInstance().startStandardizationScale(new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                Log.d(TAG, "write success: " + CommonUtils.bytesToHexStringWithSpace(justWrite));
                getView().updateCalibration(1);
            }

            @Override
            public void onWriteFailure(BleException exception) {

            }
        });

    }

    /**
     * Lets the caller set or clear the flag directly, with the same effect on step mapping as the
     * calibration commands.
     */
    public void setIsCalibration(boolean calibration){
        isCalibration = calibration;
    }

    /**
     * 退出标准化模式
     */
    public void outStandardizationScale() {

        SC400BleManager.getInstance().outStandardizationScale(new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                Log.d(TAG, "write success: " + CommonUtils.bytesToHexStringWithSpace(justWrite));
                // Step 7 is sent once the exit command is written, outside the 2 to 6 range that
                // notifications can produce.
                getView().updateCalibration(7);
            }

            @Override
            public void onWriteFailure(BleException exception) {

            }
        });

    }


    public void doReadWeight() {
        // Also called from bleNotifyListener after each successful weight notification, not only
        // by the view.
        SC400BleManager.getInstance().readScale(new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                Log.d(TAG, "write success: " + CommonUtils.bytesToHexStringWithSpace(justWrite));
            }

            @Override
            public void onWriteFailure(BleException exception) {

            }
        });
    }

    /**
     * 检查是否已经连接设备
     */
    public void checkBleConnectionStatus() {
        // Pushes the manager's current connection state to the view on demand rather than waiting
        // for a status change.
        getView().updateBleConnectionStatus(SC400BleManager.getInstance().getConnectStatus());
    }

    /**
     * Returns the same state that checkBleConnectionStatus sends to the view, so the caller can
     * decide itself.
     */
    public boolean getBleConnectionStatus() {
        return SC400BleManager.getInstance().getConnectStatus();
    }

    /**
     * 注册蓝牙状态变更监听
     */
    public void registerBleListener() {
        // Pairs with onViewDestroy, which removes the same two listeners.
        SC400BleManager.getInstance().addBleStatusListener(this);
        SC400BleManager.getInstance().addBleNotifyLister(bleNotifyListener);
    }

    /**
     * 去绑定设备
     *
     * @param context
     */
    public void doBleConnect(final Context context) {
        // When already connected, no pairing screen is started.
        if (SC400BleManager.getInstance().getConnectStatus()) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, PairingBTActivity.class);
        // The action is set alongside the explicit class, so the started activity can read it from
        // its intent.
        intent.setAction("com.redbee.sc400.action.ACTION_BLE_PAIRING_ADD");
        context.startActivity(intent);
    }
}
