/*
 * Scans for BLE devices, keeps only those whose name contains "SC400", and connects to one of
 * them, chosen by its position in that list, with a password. doScanBle must have finished a scan
 * before doConnectBle can act, because positions index the list that onScanFinished builds. Each
 * connect attempt starts a 10-second timeout on a Handler; the timeout reports failure unless the
 * manager reports a connection by then, and the connect callbacks cancel it.
 */
package com.quadatec.smartme.presenter;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.quadatec.mvplibrary.presenter.BasePresenter;
import com.quadatec.smartme.ble.FastBleHelper;
import com.quadatec.smartme.ble.SC400BleManager;
import com.quadatec.smartme.ble.callback.SC400BleConnectCallback;
import com.quadatec.smartme.ble.entity.BleDeviceAndStatus;
import com.quadatec.smartme.model.IPairingBTModel;
import com.quadatec.smartme.view.interfaceview.IPairingBTView;

import java.util.ArrayList;
import java.util.List;

public class PairingBTPresenter extends BasePresenter<IPairingBTModel, IPairingBTView> {

    private static final String TAG = "PairingBTPresenter";

    /**
     * Filtered results of the latest finished scan; null until the first scan ends, and replaced
     * in full by each later scan, so positions from an earlier scan no longer apply.
     */
    private List<BleDeviceAndStatus> mDeviceList;
    /**
     * Handler and runnable of the pending connect timeout, kept so that a later attempt or a
     * connect callback can remove it.
     */
    private Handler connectingTimeoutHandler;
    private Runnable connectingTimeoutRunnable;

    /**
     * Start scanning bluetooth.
     * @return false if bluetooth is disabled and enabling was requested instead
     */
    public boolean doScanBle(Context context) {

        // With Bluetooth off, this asks the system to enable it and returns without scanning, so
        // the caller has to scan again afterwards.
        if (!FastBleHelper.isBleEnable()) {
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            context.startActivity(enableIntent);
            return false;
        }

        FastBleHelper.startScan(null, false, null, new BleScanCallback() {

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                Log.i(TAG, "onScanFinished: " + scanResultList.size());
                List<BleDeviceAndStatus> list = new ArrayList<>();
                for (BleDevice bleDevice : scanResultList) {
                    // Devices with a null name are dropped; the match is a case-sensitive
                    // substring test, so "MY-SC400" passes and "sc400" does not.
                    if (bleDevice.getName() != null && bleDevice.getName().contains("SC400")) {
                        BleDeviceAndStatus deviceAndStatus = new BleDeviceAndStatus(null, bleDevice, false);
                        list.add(deviceAndStatus);
                    }
                }

                mDeviceList = list;

                if (getView() != null) {
                    getView().onScanFinished(mDeviceList);
                }
            }

            @Override
            public void onScanStarted(boolean success) {
                Log.i(TAG, "onScanStarted");
                if (getView() != null) {
                    getView().onScanStarted();
                }
            }

            @Override
            public void onScanning(BleDevice bleDevice) {

            }
        });
        return true;
    }

    public void doConnectBle(final int position, final String password) {

        // Does nothing before a scan has finished or when position >= size; for example, with 3
        // devices, position 3 is ignored.
        if (mDeviceList != null && mDeviceList.size() > position) {
            // An entry already marked as connecting is not connected again.
            if (mDeviceList.get(position).isConnecting()) {
                return;
            }

            // Passes false as the third connect argument, where OfflineRecipePresenter passes
            // true.
            SC400BleManager.getInstance().connect(mDeviceList.get(position).getBleDevice().getMac(), password, false, new SC400BleConnectCallback() {
                @Override
                public void onStartConnect() {
                    // A callback may arrive after the view is gone.
                    if (getView() != null)
                        getView().onStartConnect(mDeviceList, position);
                }

                @Override
                public void onConnectedFail(BleException bleException) {
                    // Removes the pending timeout so that it cannot report a failure after this
                    // callback has already reported one.
                    if (connectingTimeoutHandler != null) {
                        connectingTimeoutHandler.removeCallbacks(connectingTimeoutRunnable);
                    }
                    if (getView() != null)
                        getView().onConnectedFailed(mDeviceList, position);
                }

                @Override
                public void onConnectedSuccess() {
                    if (connectingTimeoutHandler != null) {
                        connectingTimeoutHandler.removeCallbacks(connectingTimeoutRunnable);
                    }
                    // Hands the view the device the manager now holds, not the scan entry at
                    // position.
                    if (getView() != null)
                        getView().onConnectedSuccess(SC400BleManager.getInstance().getBleDevice());
                }
            });

            // Each call makes a new Handler, so the timeout runnable posted by an earlier call is
            // removed first; success or failure removes the most recent one.
            if (connectingTimeoutHandler != null) {
                connectingTimeoutHandler.removeCallbacks(connectingTimeoutRunnable);
            }
            connectingTimeoutHandler = new Handler();
            connectingTimeoutRunnable = () -> {
                Log.i(TAG, "Connecting time out.");
                // Checks the manager's status when it fires, so any connection made by then, from
                // whatever path, stops the failure report.
                if (!SC400BleManager.getInstance().getConnectStatus()) {
                    if (getView() != null) {
                        getView().onConnectedFailed(mDeviceList, position);
                    }
                }
            };
            connectingTimeoutHandler.postDelayed(connectingTimeoutRunnable, 1000 * 10); // 10 seconds.

        }
    }

    /**
     * The timeout runnable checks getView() itself, which covers a view destroyed before it fires.
     */
    @Override
    protected void onViewDestroy() {

    }
}
