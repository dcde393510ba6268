// Stand-in for FastBle's BleManager: scans for, connects to, and notifies and writes to the
// stand-in machines (standin.machine.Machine) in-process, as there is no radio here. Every callback
// arrives on the main thread, as FastBle's do. There is no BluetoothGatt: callbacks get null.
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattDescriptor;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import standin.machine.Machine;

public class BleManager {
    private static final String TAG = "FastBle";
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /** A scan hears the machines in range this long after it starts. */
    private static final long ADVERTISING_MS = 100;
    private static final BleManager instance = new BleManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Application context;
    private boolean log;
    private int splitWriteNum = 20;
    private long connectOverTime = 10000;
    private BleScanRuleConfig scanRule = new BleScanRuleConfig.Builder().build();
    private BleScanCallback scanCallback;
    private List<BleDevice> scanResults;
    private final Map<String, Connection> connections = new HashMap<>();

    public static BleManager getInstance() {
        return instance;
    }

    /** A new process has no scan and no connection (under Robolectric each test's Application calls this). */
    public void init(Application app) {
        context = app;
        scanCallback = null;
        for (Connection connection : connections.values()) connection.machine.disconnect();
        connections.clear();
    }

    public Context getContext() {
        return context;
    }

    public BleManager enableLog(boolean enable) {
        log = enable;
        return this;
    }

    /** Accepted for FastBle's API: FastBle retries failed attempts, and in-process ones only time out. */
    public BleManager setReConnectCount(int count, long intervalMillis) {
        return this;
    }

    public BleManager setSplitWriteNum(int num) {
        if (num > 0) splitWriteNum = num;
        return this;
    }

    public BleManager setConnectOverTime(long millis) {
        connectOverTime = millis;
        return this;
    }

    /** Accepted for FastBle's API: notify and write on the in-process link always complete. */
    public BleManager setOperateTimeout(int millis) {
        return this;
    }

    /** False when Bluetooth is off or the phone has none. */
    public boolean isBlueEnable() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public void initScanRule(BleScanRuleConfig config) {
        scanRule = config;
    }

    /** Reports each machine in range that the scan rule lets through, then ends after the rule's time-out. */
    public void scan(final BleScanCallback callback) {
        if (!isBlueEnable() || scanCallback != null) {
            handler.post(() -> callback.onScanStarted(false));
            return;
        }
        scanCallback = callback;
        scanResults = new ArrayList<>();
        handler.post(() -> callback.onScanStarted(true));
        handler.postDelayed(hearAdvertising, ADVERTISING_MS);
        handler.postDelayed(endScan, scanRule.getScanTimeOut());
    }

    private final Runnable hearAdvertising = () -> {
        for (Machine machine : Machine.inRange()) {
            if (scanCallback == null) return; // cancelled from onScanning
            if (matchesScanRule(machine)) {
                BleDevice device = new BleDevice(machine.getName(), machine.getMac());
                scanResults.add(device);
                scanCallback.onScanning(device);
            }
        }
    };

    private final Runnable endScan = this::cancelScan;

    /** Ends a running scan, which then reports what it found. */
    public void cancelScan() {
        handler.removeCallbacks(hearAdvertising);
        handler.removeCallbacks(endScan);
        final BleScanCallback callback = scanCallback;
        final List<BleDevice> results = scanResults;
        scanCallback = null;
        if (callback != null) handler.post(() -> callback.onScanFinished(results));
    }

    private boolean matchesScanRule(Machine machine) {
        UUID[] uuids = scanRule.getServiceUuids();
        String mac = scanRule.getDeviceMac();
        String[] names = scanRule.getDeviceNames();
        if (uuids != null && uuids.length > 0 && !Arrays.asList(uuids).contains(Machine.SERVICE)) return false;
        if (!TextUtils.isEmpty(mac) && !mac.equalsIgnoreCase(machine.getMac())) return false;
        if (names == null || names.length == 0) return true;
        for (String name : names) {
            if (scanRule.isFuzzy() ? machine.getName().contains(name) : machine.getName().equals(name)) return true;
        }
        return false;
    }

    public void connect(String mac, BleGattCallback callback) {
        Machine machine = Machine.find(mac);
        connect(new BleDevice(machine != null ? machine.getName() : null, mac), callback);
    }

    /** Succeeds if the machine is in range, else fails after the connect time-out. */
    public void connect(final BleDevice device, final BleGattCallback callback) {
        if (!isBlueEnable()) {
            handler.post(() -> callback.onConnectFail(device, new BleException("Bluetooth not enable!")));
            return;
        }
        Connection old = connections.remove(device.getMac());
        if (old != null) old.machine.disconnect();
        handler.post(callback::onStartConnect);
        Machine machine = Machine.find(device.getMac());
        Connection connection = new Connection(device, callback, machine);
        if (machine != null && machine.connect(connection)) {
            connections.put(device.getMac(), connection);
            handler.postDelayed(() -> callback.onConnectSuccess(device, null, 0), Machine.LATENCY_MS);
        } else {
            handler.postDelayed(() -> callback.onConnectFail(device, new BleException("Timeout Exception Occurred!")),
                    connectOverTime);
        }
    }

    public void disconnect(BleDevice device) {
        final Connection connection = connection(device);
        if (connection == null) return;
        connections.remove(device.getMac());
        connection.machine.disconnect();
        handler.post(() -> connection.callback.onDisConnected(true, connection.device, null, 0));
    }

    public void notify(BleDevice device, String uuid_service, String uuid_notify, BleNotifyCallback callback) {
        Connection connection = connection(device);
        if (connection == null) {
            fail(callback, "This device not connect!");
            return;
        }
        UUID characteristic = UUID.fromString(uuid_notify);
        if (!connection.machine.writeDescriptor(UUID.fromString(uuid_service), characteristic,
                CLIENT_CHARACTERISTIC_CONFIG, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
            fail(callback, "this characteristic not support notify!");
            return;
        }
        connection.notifyCallbacks.put(characteristic, callback);
        handler.post(callback::onNotifySuccess);
    }

    /** Writes data in packets of at most the split size; onWriteSuccess comes once per packet. */
    public void write(BleDevice device, String uuid_service, String uuid_write, byte[] data, final BleWriteCallback callback) {
        Connection connection = connection(device);
        if (connection == null) {
            fail(callback, "This device not connect!");
            return;
        }
        if (data == null || data.length == 0) {
            fail(callback, "the data to be written is empty");
            return;
        }
        UUID service = UUID.fromString(uuid_service);
        UUID characteristic = UUID.fromString(uuid_write);
        final int total = (data.length + splitWriteNum - 1) / splitWriteNum;
        for (int i = 0; i < total; i++) {
            final byte[] packet = Arrays.copyOfRange(data, i * splitWriteNum, Math.min(data.length, (i + 1) * splitWriteNum));
            if (log) Log.d(TAG, "write " + device.getMac() + ": " + Arrays.toString(packet));
            if (!connection.machine.write(service, characteristic, packet)) {
                fail(callback, "this characteristic not support write!");
                return;
            }
            final int current = i + 1;
            handler.post(() -> callback.onWriteSuccess(current, total, packet));
        }
    }

    private Connection connection(BleDevice device) {
        return device == null ? null : connections.get(device.getMac());
    }

    private void fail(final BleNotifyCallback callback, String description) {
        final BleException exception = new BleException(description);
        handler.post(() -> callback.onNotifyFailure(exception));
    }

    private void fail(final BleWriteCallback callback, String description) {
        final BleException exception = new BleException(description);
        handler.post(() -> callback.onWriteFailure(exception));
    }

    /** One connected machine: what it notifies goes to the callback registered for that characteristic. */
    private class Connection implements Machine.Link {
        final BleDevice device;
        final BleGattCallback callback;
        final Machine machine;
        final Map<UUID, BleNotifyCallback> notifyCallbacks = new HashMap<>();

        Connection(BleDevice device, BleGattCallback callback, Machine machine) {
            this.device = device;
            this.callback = callback;
            this.machine = machine;
        }

        @Override
        public void onNotify(UUID characteristic, byte[] value) {
            BleNotifyCallback notifyCallback = notifyCallbacks.get(characteristic);
            if (notifyCallback != null) notifyCallback.onCharacteristicChanged(value);
        }

        @Override
        public void onLost() {
            if (connections.get(device.getMac()) == this) connections.remove(device.getMac());
            callback.onDisConnected(false, device, null, 0);
        }
    }
}
