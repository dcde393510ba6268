/*
 * Application subclass that, at process start, sets up Bluetooth LE, the ZXing scanner library and
 * disk logging. It then serves as a shared in-memory store for session data: the user, their
 * serial numbers and BLE devices, the last connected device, NTC temperature settings, a
 * warning-consent flag and the machine work status. Screens exchange this state only through the
 * plain getters and setters. Values live only in these fields, so each starts at null, 0 or false
 * whenever the process starts.
 */
package com.quadatec.smartme;

import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.orhanobut.logger.CsvFormatStrategy;
import com.orhanobut.logger.DiskLogAdapter;
import com.orhanobut.logger.Logger;
import com.quadatec.smartme.ble.entity.BleMachineWorkStatus;
import com.quadatec.smartme.ble.entity.SC400Ble;
import com.quadatec.smartme.entity.UserEntity;
import com.quadatec.smartme.entity.UserSerials;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;

import java.util.List;

public class Application extends android.app.Application {

    private UserEntity user;
    private List<UserSerials> userSerialNumbers;
    private List<SC400Ble> userBleDevices;
    private BleDevice lastConnectDevice;
    /**
     * Plain ints with no range checks; they read 0 until their setters are called.
     */
    private int ntcSettingTemp;
    private int ntcTriggerAction;
    private boolean warningAgree;
    private BleMachineWorkStatus bleMachineWorkStatus;

    @Override
    public void onCreate() {
        super.onCreate();
        // init has to run before the chained configuration below, which is applied to the same
        // singleton instance.
        BleManager.getInstance().init(this);
        // Library settings: logging on, one reconnect attempt spaced 5000 ms, writes split into
        // 20-byte packets, a 10000 ms connect timeout and a 5000 ms timeout per operation.
        BleManager.getInstance()
                .enableLog(true)
                .setReConnectCount(1, 5000)
                .setSplitWriteNum(20)
                .setConnectOverTime(10000).setOperateTimeout(5000);
        ZXingLibrary.initDisplayOpinion(this);

        // Log entries go to disk as CSV records tagged "custom". addLogAdapter registers the
        // adapter with the static Logger for the whole process.
        CsvFormatStrategy csvFormatStrategy = CsvFormatStrategy.newBuilder()
                .tag("custom")
                .build();
        Logger.addLogAdapter(new DiskLogAdapter(csvFormatStrategy));
    }

    /**
     * Returns the object stored by setUser, or null if setUser has not been called yet.
     */
    public UserEntity getUserEntity() {
        return user;
    }

    public void setUser(UserEntity user) {
        this.user = user;
    }

    public List<UserSerials> getUserSerialNumbers() {
        return userSerialNumbers;
    }

    public void setUserSerialNumbers(List<UserSerials> userSerialNumbers) {
        this.userSerialNumbers = userSerialNumbers;
    }

    public List<SC400Ble> getUserBleDevices() {
        return userBleDevices;
    }

    public void setUserBleDevices(List<SC400Ble> userBleDevices) {
        this.userBleDevices = userBleDevices;
    }

    public BleDevice getLastConnectDevice() {
        return lastConnectDevice;
    }

    public void setLastConnectDevice(BleDevice lastConnectDevice) {
        this.lastConnectDevice = lastConnectDevice;
    }

    public int getNtcSettingTemp() {
        return ntcSettingTemp;
    }

    public void setNtcSettingTemp(int ntcSettingTemp) {
        this.ntcSettingTemp = ntcSettingTemp;
    }

    public int getNtcTriggerAction() {
        return ntcTriggerAction;
    }

    public void setNtcTriggerAction(int ntcTriggerAction) {
        this.ntcTriggerAction = ntcTriggerAction;
    }

    public boolean isWarningAgree() {
        return warningAgree;
    }

    public void setWarningAgree(boolean warningAgree) {
        this.warningAgree = warningAgree;
    }

    public BleMachineWorkStatus getBleMachineWorkStatus() {
        return bleMachineWorkStatus;
    }

    public void setBleMachineWorkStatus(BleMachineWorkStatus bleMachineWorkStatus) {
        this.bleMachineWorkStatus = bleMachineWorkStatus;
    }
}
