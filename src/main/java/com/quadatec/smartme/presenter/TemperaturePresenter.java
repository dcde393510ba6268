/*
 * Drives the temperature screen from the SC400 Bluetooth scale. It forwards connection changes to
 * the view, keeps a local level, and sends reset, read and calibration commands through the
 * SC400BleManager singleton. Write callbacks log the bytes sent, and the calibration ones also
 * push a step value to the view. registerBleListener must run before status or notify events reach
 * this presenter. onViewDestroy removes the same two listeners so the singleton stops calling into
 * a destroyed view.
 */
package com.quadatec.smartme.presenter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.exception.BleException;
import com.quadatec.mvplibrary.presenter.BasePresenter;
import com.quadatec.smartme.ble.SC400BleManager;
import com.quadatec.smartme.ble.callback.AbstractBleNotifyListener;
import com.quadatec.smartme.ble.callback.IBleStatusListener;
import com.quadatec.smartme.ble.entity.BleScaleResponse;
import com.quadatec.smartme.ble.entity.BleSettingResponse;
import com.quadatec.smartme.common.CommonUtils;
import com.quadatec.smartme.model.ITemperatureModel;
import com.quadatec.smartme.view.activity.PairingBTActivity;
import com.quadatec.smartme.view.interfaceview.ITemperatureView;

public class TemperaturePresenter extends BasePresenter<ITemperatureModel, ITemperatureView> implements IBleStatusListener {
    private static final String TAG = "TemperaturePresenter";

    /**
     * Cleared each time a calibration starts; otherwise only written by setIsCalibration.
     */
    private boolean isCalibration = false;
    /**
     * Level shown by the view. adjustTemperature keeps it between 0 and 18, while
     * setTemperatureLevel stores any value given.
     */
    private int temperatureLevel = 0;

    @Override
    protected void onViewDestroy() {
        // Removes exactly the instances added in registerBleListener. The manager is a singleton
        // that outlives this presenter, so without this it would keep calling a destroyed view.
        SC400BleManager.getInstance().removeBleStatusListener(this);
        SC400BleManager.getInstance().removeBleNotifyLister(bleNotifyListener);
    }

    @Override
    public void onBleStatusChanged(boolean connection) {
        // Called by the manager on connection changes, once registerBleListener has added this
        // presenter.
        getView().updateBleConnectionStatus(connection);
    }

    public void doResetScale() {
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
     * Stores the value without a range check and always refreshes the view, even when the value is
     * unchanged.
     */
    public void setTemperatureLevel(int temperatureLevel) {
        this.temperatureLevel = temperatureLevel;
        getView().updateTemperatureLevel(this.temperatureLevel);
    }

    /**
     * Moves the level one step within 0 to 18 and updates the view only when it changed. At 18,
     * add leaves it at 18 and sends nothing; at 5, subtract gives 4 and the view shows 4.
     */
    public void adjustTemperature(boolean add) {
        int level = temperatureLevel;
        if (add) {
            if (level < 18) {
                level += 1;
            }
        } else {
            if (level > 0) {
                level -= 1;
            }
        }
        if (level != temperatureLevel) {
            temperatureLevel = level;
            getView().updateTemperatureLevel(level);
        }
    }

    /**
     * Starts calibration by clearing isCalibration first; after the command is written, the view
     * receives step 1.
     */
    public void startStandardizationScale() {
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

    public void setIsCalibration(boolean calibration) {
        isCalibration = calibration;
    }

    /**
     * Leaves calibration; after a successful write the view receives step 7.
     */
    public void outStandardizationScale() {
        SC400BleManager.getInstance().outStandardizationScale(new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                Log.d(TAG, "write success: " + CommonUtils.bytesToHexStringWithSpace(justWrite));
                getView().updateCalibration(7);
            }

            @Override
            public void onWriteFailure(BleException exception) {
            }
        });
    }

    /**
     * Sends the read command and logs the bytes written; the view is not updated from this
     * callback.
     */
    public void doReadWeight() {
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

    public void checkBleConnectionStatus() {
        // Pushes the manager's current state to the view on demand, unlike onBleStatusChanged,
        // which waits for a change.
        getView().updateBleConnectionStatus(SC400BleManager.getInstance().getConnectStatus());
    }

    public boolean getBleConnectionStatus() {
        return SC400BleManager.getInstance().getConnectStatus();
    }

    /**
     * Adds this presenter and bleNotifyListener to the singleton manager; pair it with
     * onViewDestroy, which removes the same instances.
     */
    public void registerBleListener() {
        SC400BleManager.getInstance().addBleStatusListener(this);
        SC400BleManager.getInstance().addBleNotifyLister(bleNotifyListener);
    }

    /**
     * Created once with the presenter, so the instance added in registerBleListener is the same
     * one removed in onViewDestroy. Each callback first runs the base handling through super.
     */
    private AbstractBleNotifyListener bleNotifyListener = new AbstractBleNotifyListener() {
        @Override
        public void onScaleNotify(BleScaleResponse response) {
            super.onScaleNotify(response);
            Log.d(TAG, "onScaleNotify: " + response.toString());
            switch (response.getBleScaleResult()) {
                case SCACA_INIT_ACK:
                case SCACA_MEASURING:
                case SCACA_ERROR:
                    break;
                case SCACA_STABLE_WEIGHT:
                    break;
                case SCACA_FINISH:
                    break;
            }
        }

        @Override
        public void onSettingNotify(BleSettingResponse response) {
            super.onSettingNotify(response);
            switch (response.getBleSettingResult()) {
                case STANDARD_SUC:

                    break;
                case STANDARD_FAIL:
                    break;
                case STANDARD_CLEAN_SUC:
                    break;
                case STANDARD_CLEAN_FAIL:
                    break;
                case STARTUP_BT:
                    break;
                case CLOSE_BT:
                    break;
                case BT_DISCONNECT:
                    break;
                case BT_CONNECTED:
                    break;
                case BT_SUS:
                    break;
                case OTA_DATA_REQ:
                    break;
                case OTA_END_ACK:
                    break;
                case THIS_BLE_UPDATE:
                    break;
                case SENSOR_ADJUST:
                    break;
            }
        }
    };

    /**
     * 连接设备
     */
    public void doBleConnect(Context context) {
        // Already connected, so the pairing screen is not opened.
        if (SC400BleManager.getInstance().getConnectStatus()) {
            return;
        }

        // Opens PairingBTActivity with the pairing-add action.
        Intent intent = new Intent();
        intent.setClass(context, PairingBTActivity.class);
        intent.setAction("com.redbee.sc400.action.ACTION_BLE_PAIRING_ADD");
        context.startActivity(intent);
    }

}
