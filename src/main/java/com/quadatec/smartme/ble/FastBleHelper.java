/*
 * Static wrappers around the FastBle library's single BleManager instance, covering scanning with
 * a filter rule, connecting, enabling notifications, writing bytes, and checking or requesting
 * Bluetooth. Each method calls BleManager.getInstance(), so they all share one library state, and
 * the scan rule stored by startScan stays in effect for later scans until it is replaced. The
 * usual order is to scan, then connect by MAC or with a scanned BleDevice, and then call notify
 * and write with the connected device and its service and characteristic UUID strings.
 */
package com.quadatec.smartme.ble;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.quadatec.smartme.common.CommonUtils;

import java.util.UUID;

public class FastBleHelper {

    /**
     * 开始扫描
     */
    public static void startScan(String mac, boolean auto, UUID[] serviceUuids, BleScanCallback bleScanCallback, String... deviceName) {
        // The rule filters by service UUIDs, device names and MAC, and it also carries the
        // autoConnect flag that later connections use. The true passed to setDeviceName is
        // FastBle's fuzzy-match flag. Scanning stops after 10000 ms, which is 10 seconds.
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setServiceUuids(serviceUuids)
                .setDeviceName(true, deviceName)
                .setDeviceMac(mac)                  // 只扫描指定mac的设备
                .setAutoConnect(auto)      // 连接时的autoConnect参数
                .setScanTimeOut(10000)              // 扫描超时时间，10秒
                .build();
        // initScanRule must come before scan, because scan reads the rule held by the BleManager
        // singleton rather than taking it as an argument.
        BleManager.getInstance().initScanRule(scanRuleConfig);
        // Results and the end of the scan arrive asynchronously through bleScanCallback, so this
        // returns before any device is found.
        BleManager.getInstance().scan(bleScanCallback);
    }

    /**
     * 停止扫描
     */
    public static void cancelScan() {
        BleManager.getInstance().cancelScan();
    }

    /**
     * 连接
     */
    public static void connect(String mac, BleGattCallback bleGattCallback) {
        BleManager.getInstance().connect(mac, bleGattCallback);
    }

    /**
     * 连接
     */
    public static void connect(BleDevice bleDevice, BleGattCallback bleGattCallback) {
        BleManager.getInstance().connect(bleDevice, bleGattCallback);
    }

    /**
     * 断开连接
     */
    public static void disConnect(BleDevice bleDevice) {
        BleManager.getInstance().disconnect(bleDevice);
    }

    /**
     * 开启通知特征值
     */
    public static void notify(BleDevice bleDevice, String uuid_service, String
            uuid_notify, BleNotifyCallback bleNotifyCallback) {
        BleManager.getInstance().notify(
                bleDevice,
                uuid_service,
                uuid_notify,
                bleNotifyCallback);
    }

    /**
     * 向设备写数据
     */
    public static void write(BleDevice bleDevice, String uuid_service, String uuid_write, byte[] data,
                             BleWriteCallback bleWriteCallback) {
        // Logs the payload as space-separated hex before handing it to the library, so every
        // outgoing frame can be traced in logcat.
        Log.d("FastBleHelper: ", "write: " + CommonUtils.bytesToHexStringWithSpace(data));
        BleManager.getInstance().write(
                bleDevice,
                uuid_service,
                uuid_write,
                data,
                bleWriteCallback);
    }

    public static boolean isBleEnable() {
        // Only reports the adapter state and never asks the user to turn Bluetooth on.
        return BleManager.getInstance().isBlueEnable();
    }

    public static void enableBle(Context activity) {
        // The request is started with startActivity rather than startActivityForResult, so the
        // caller gets no answer and has to check isBleEnable again afterwards.
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        activity.startActivity(enableBtIntent);
    }
}
