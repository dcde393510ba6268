/*
 * Drives a Bluetooth LE link to one cooking machine through the FastBle library and FastBleHelper:
 * connect, then a two-step pairing handshake, then fixed-layout command frames and decoded
 * notifications. On connect success, notifications are enabled on the RX characteristic, then on
 * ST, and only then is the first pairing frame written to TX. RX carries pairing acks and command
 * responses, ST carries machine status frames, and both are parsed into entity objects and passed
 * to registered notify listeners. The single instance shares the addresses, callback, bleDevice
 * and isConnected, so commands must follow a connection that has stored bleDevice.
 */
package com.quadatec.smartme.ble;

import android.bluetooth.BluetoothGatt;
import android.util.Log;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.orhanobut.logger.Logger;
import com.quadatec.smartme.R;
import com.quadatec.smartme.ble.callback.AbstractBleNotifyListener;
import com.quadatec.smartme.ble.callback.IBleStatusListener;
import com.quadatec.smartme.ble.callback.SC400BleConnectCallback;
import com.quadatec.smartme.ble.entity.BleMachineStatus;
import com.quadatec.smartme.ble.entity.BleMachineWorkStatus;
import com.quadatec.smartme.ble.entity.BleQueryResponse;
import com.quadatec.smartme.ble.entity.BleScaleResponse;
import com.quadatec.smartme.ble.entity.BleSettingResponse;
import com.quadatec.smartme.common.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One shared instance holds one connection at a time; a new connect call overwrites the stored
 * addresses and callback that every later callback reads.
 */
public class SC400BleManager {
    private static final String TAG = "";

    //profile
    public static final String UUID_SRV_NUS = "6e400001-b5a3-f393-e0a9-e50e24dcca9e";  //NUS
    public static final String UUID_BLE_CCCD = "00002902-0000-1000-8000-00805f9b34fb";  //CCCD UUID
    public static final String UUID_CHR_RX = "6e400003-b5a3-f393-e0a9-e50e24dcca9e"; //RX UUID (notify)
    public static final String UUID_CHR_TX = "6e400002-b5a3-f393-e0a9-e50e24dcca9e";  //TX UUID (write)
    public static final String UUID_CHR_ST = "6e400004-b5a3-f393-e0a9-e50e24dcca9e"; //ST UUID (notify)

    /**
     * Ack texts the device returns on RX; the first nine bytes of each also prefix the matching
     * outgoing pairing frame.
     */
    public static final String PAIRING01_OK = "pairing01ok";
    public static final String PAIRING02_OK = "pairing02ok";
    /**
     * First byte of an RX notification that marks a pairing ack rather than a data response.
     */
    public static final byte PAIRING_CMD = 0x70;
    /**
     * First byte of every command frame built here and of every data response decoded from RX.
     */
    public static final byte DATA_CMD = 0x08;

    /**
     * Own adapter address, sent in pairing frame 1 and mixed into frame 2; set by connect.
     */
    private String localMac;
    /**
     * Target address; scan results are matched against it with String.equals, so case must match
     * exactly.
     */
    private String remoteMac;
    private boolean isTurbo = false;
    /**
     * Receives the outcome of the whole connect-and-pair sequence; each step that fails reports
     * through its onConnectedFail.
     */
    private SC400BleConnectCallback sc400BleConnectCallback;
    private List<IBleStatusListener> bleStatusListenerList = new ArrayList<>();
    private List<AbstractBleNotifyListener> bleNotifyListeners = new ArrayList<>();
    /**
     * Set only in onConnectSuccess and never cleared, so after a disconnect the command methods
     * still target the last device.
     */
    private BleDevice bleDevice;

    /**
     * True only from a pairing02ok ack until the next disconnect; a GATT link that has not
     * finished pairing still reads false.
     */
    private boolean isConnected = false;

    /**
     * The holder class is loaded on the first call, which creates the one instance.
     */
    public static SC400BleManager getInstance() {
        return SC400BleManagerHolder.sc400BleManager;
    }

    /**
     * No duplicate check: a listener added twice is notified twice per event, and each remove call
     * drops one copy. Listeners must not add or remove themselves while being notified, since the
     * lists are walked with for-each over an ArrayList, which then throws
     * ConcurrentModificationException.
     */
    public void addBleStatusListener(IBleStatusListener iBleStatusListener) {
        bleStatusListenerList.add(iBleStatusListener);
    }

    public void removeBleStatusListener(IBleStatusListener iBleStatusListener) {
        bleStatusListenerList.remove(iBleStatusListener);
    }

    /**
     * Notify listeners follow the same list rules as the status listeners.
     */
    public void addBleNotifyLister(AbstractBleNotifyListener abstractBleNotifyListener) {
        bleNotifyListeners.add(abstractBleNotifyListener);
    }

    public void removeBleNotifyLister(AbstractBleNotifyListener abstractBleNotifyListener) {
        bleNotifyListeners.remove(abstractBleNotifyListener);
    }

    /**
     * Addresses and callback are stored first because every callback below reads them. With
     * scanBeforeConnect the GATT connect waits until the scan finishes and has seen remoteMac;
     * otherwise it connects straight to the address.
     */
    public void connect(String remoteMac, String localMac, boolean scanBeforeConnect, SC400BleConnectCallback callback) {
        this.remoteMac = remoteMac;
        this.localMac = localMac;

        Log.i(TAG, "Local mac address: " + localMac);
        Logger.d("Local mac address: %s", localMac);

        this.sc400BleConnectCallback = callback;

        if (scanBeforeConnect) {
            FastBleHelper.startScan(remoteMac, true, null, bleScanCallback);
        } else {
            FastBleHelper.connect(remoteMac, bleGattCallback);
        }
    }

    private BleScanCallback bleScanCallback = new BleScanCallback() {
        @Override
        public void onScanStarted(boolean success) {

        }

        @Override
        public void onScanning(BleDevice result) {
            Log.i(TAG, "onScanning: " + result.getMac());
            if (result.getMac().equals(remoteMac)) {
                FastBleHelper.cancelScan();
            }
        }

        @Override
        public void onScanFinished(List<BleDevice> scanResultList) {
            Log.i(TAG, "onScanFinished: " + scanResultList.size());
            boolean hasDevice = false;
            for (BleDevice bleDevice : scanResultList) {
                if (bleDevice.getMac().equals(remoteMac)) {
                    hasDevice = true;
                    break;
                }
            }
            if (hasDevice) {
                FastBleHelper.connect(remoteMac, bleGattCallback);
            } else {
                sc400BleConnectCallback.onConnectedFail(null);
            }
        }
    };

    /**
     * onConnectSuccess does not report success to the caller yet; that waits until the pairing
     * handshake completes on RX.
     */
    private BleGattCallback bleGattCallback = new BleGattCallback() {
        @Override
        public void onStartConnect() {
            Log.i(TAG, "onStartConnect");
            sc400BleConnectCallback.onStartConnect();
        }

        @Override
        public void onConnectFail(BleDevice bleDevice, BleException exception) {
            Log.i(TAG, "onConnectFail: " + exception.getDescription());
            Logger.e("onConnectFail: %s", exception.getDescription());
            sc400BleConnectCallback.onConnectedFail(exception);
        }

        @Override
        public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
            Log.i(TAG, "onConnectSuccess, start notify RX");
            Logger.d("onConnectSuccess: %s %s", bleDevice.getMac(), bleDevice.getName());
            SC400BleManager.this.bleDevice = bleDevice;
            // Enabling RX notifications starts the chain: RX on, then ST on, then pairing frame 1
            // written.
            FastBleHelper.notify(SC400BleManager.this.bleDevice, UUID_SRV_NUS, UUID_CHR_RX, bleRxNotifyCallback);
        }

        @Override
        public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
            Log.i(TAG, isActiveDisConnected + "");
            // The paired flag is cleared before anyone is told, so listeners that call
            // getConnectStatus see false. The toast appears only if the library still holds a
            // Context.
            isConnected = false;
            if (BleManager.getInstance().getContext()!=null) {
                CommonUtils.showToast1(BleManager.getInstance().getContext(), BleManager.getInstance().getContext().getResources().getString(R.string.ble_disconnected_msg));
            }
            for (IBleStatusListener iBleStatusListener : bleStatusListenerList) {
                iBleStatusListener.onBleStatusChanged(false);
            }
        }
    };

    private BleNotifyCallback bleRxNotifyCallback = new BleNotifyCallback() {
        @Override
        public void onNotifySuccess() {
            Log.i(TAG, "onNotifySuccess RX");
            // ST is enabled only after RX succeeds, which keeps RX listening before any pairing
            // frame is sent.
            FastBleHelper.notify(SC400BleManager.this.bleDevice, UUID_SRV_NUS, UUID_CHR_ST, bleStNotifyCallback);
        }

        @Override
        public void onNotifyFailure(BleException exception) {
            sc400BleConnectCallback.onConnectedFail(exception);
            Log.i(TAG, "onNotifyFailure RX");
            Logger.e("onNotifyFailure RX");
        }

        @Override
        public void onCharacteristicChanged(byte[] data) {
            Log.i(TAG, "onCharacteristicChanged RX: " + bytesToHexStringWithSpace(data));
            Logger.d("onCharacteristicChanged RX: %s", bytesToHexStringWithSpace(data));

            // The whole notification is compared as a string, so a frame with extra or missing
            // bytes matches neither ack and is ignored.
            if (data[0] == PAIRING_CMD) {
                String pairing = new String(data);
                Log.i(TAG, "Pairing ack: " + pairing + isTurbo);
                if (pairing.equals(PAIRING01_OK)) {
                    // Replies to ack 1 with pairing frame 2, built from the local address and the
                    // address the connected device reports, not remoteMac.
                    FastBleHelper.write(bleDevice, UUID_SRV_NUS, UUID_CHR_TX, getPairingData2(localMac, bleDevice.getMac()), blePairing2WriteCallback);
                }
                if (pairing.equals(PAIRING02_OK)) {
                    // Only ack 2 makes the link usable: the flag is set, the caller's callback
                    // gets success, then status listeners are told true.
                    isConnected = true;
                    sc400BleConnectCallback.onConnectedSuccess();
                    for (IBleStatusListener statusListener : bleStatusListenerList) {
                        statusListener.onBleStatusChanged(true);
                    }
                }
            } else if (data[0] == DATA_CMD) {
                // The second byte selects the response type; 0x01, 0x02, 0x03 and 0x05 match the
                // second byte of queryStatus, the setting frames, the scale commands and readNTC.
                // Unknown types are dropped.
                switch (data[1]) {
                    case (byte) 0x01:
                        //query response
                        BleQueryResponse bleQueryResponse = bytesToBleQueryResponse(data);
                        // A parse failure yields null, which is still handed to every listener.
                        for (AbstractBleNotifyListener abstractBleNotifyListener : bleNotifyListeners) {
                            abstractBleNotifyListener.onQueryNotify(bleQueryResponse);
                        }
                        break;
                    case (byte) 0x02:
                        //setting response
                        BleSettingResponse bleSettingResponse = bytesToSettingResponse(data);
                        for (AbstractBleNotifyListener abstractBleNotifyListener : bleNotifyListeners) {
                            abstractBleNotifyListener.onSettingNotify(bleSettingResponse);
                        }
                        break;
                    case (byte) 0x03:
                        //scale response
                        BleScaleResponse bleScaleResponse = bytesToScaleResponse(data);
                        for (AbstractBleNotifyListener abstractBleNotifyListener : bleNotifyListeners) {
                            abstractBleNotifyListener.onScaleNotify(bleScaleResponse);
                        }
                        break;
                    case (byte) 0x05:
                        //ntc response
                        int ntc = ((data[2]&0xff) << 8) | (data[3]&0xff);
                        for (AbstractBleNotifyListener abstractBleNotifyListener : bleNotifyListeners) {
                            abstractBleNotifyListener.onNtcNotify(ntc);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };
    private BleNotifyCallback bleStNotifyCallback = new BleNotifyCallback() {
        @Override
        public void onNotifySuccess() {
            // Pairing frame 1 goes out only once both notification channels are on, so the
            // device's ack on RX is not missed.
            FastBleHelper.write(bleDevice, UUID_SRV_NUS, UUID_CHR_TX, getPairingData1(localMac), blePairing1WriteCallback);
            Log.i(TAG, "onNotifySuccess ST");
        }

        @Override
        public void onNotifyFailure(BleException exception) {
            sc400BleConnectCallback.onConnectedFail(exception);
            Log.i(TAG, "onNotifyFailure ST");
            Logger.d("onNotifyFailure ST");
        }

        @Override
        public void onCharacteristicChanged(byte[] data) {
            Log.i(TAG, "onCharacteristicChanged ST: " + bytesToHexStringWithSpace(data));
            Logger.d("onCharacteristicChanged ST: %s", bytesToHexStringWithSpace(data));

            // Every ST notification is treated as a status frame with no command-byte check; a
            // frame too short to decode reaches listeners as null.
            BleMachineStatus bleMachineStatus = bytesToMachineStatus(data);
            for (AbstractBleNotifyListener abstractBleNotifyListener : bleNotifyListeners) {
                abstractBleNotifyListener.onMachineStatusNotify(bleMachineStatus);
            }
        }
    };

    /**
     * A failed pairing write aborts through onConnectedFail, while success only logs; the next
     * step waits for the matching ack on RX.
     */
    private BleWriteCallback blePairing1WriteCallback = new BleWriteCallback() {
        @Override
        public void onWriteSuccess(int current, int total, byte[] justWrite) {
            Log.i(TAG, "onWriteSuccess Pairing1: " + bytesToHexStringWithSpace(justWrite));
            Logger.d("onWriteSuccess Pairing1: %s", bytesToHexStringWithSpace(justWrite));
        }

        @Override
        public void onWriteFailure(BleException exception) {
            sc400BleConnectCallback.onConnectedFail(exception);
            Log.i(TAG, "onWriteFailure Pairing1: " + exception.getDescription());
            Logger.d("onWriteFailure Pairing1: %s", exception.getDescription());
        }
    };

    private BleWriteCallback blePairing2WriteCallback = new BleWriteCallback() {
        @Override
        public void onWriteSuccess(int current, int total, byte[] justWrite) {
            Log.i(TAG, "onWriteSuccess Pairing2: " + bytesToHexStringWithSpace(justWrite));
            Logger.d("onWriteSuccess Pairing2: %s", bytesToHexStringWithSpace(justWrite));
        }

        @Override
        public void onWriteFailure(BleException exception) {
            sc400BleConnectCallback.onConnectedFail(exception);
            Log.i(TAG, "onWriteFailure Pairing2: " + exception.getDescription());
            Logger.e("onWriteFailure Pairing2: %s", exception.getDescription());
        }
    };

    /**
     * Uses the stored bleDevice; isConnected is cleared later by onDisConnected, not here.
     */
    public void disconnect() {
        FastBleHelper.disConnect(bleDevice);
    }

    /**
     * Reports whether pairing completed, not the raw GATT link state.
     */
    public boolean getConnectStatus() {
        return isConnected;
    }

    public BleDevice getBleDevice(){
        return bleDevice;
    }

    /**
     * Builds a 13-byte setting frame: byte 2 is temp masked to its low 8 bits, byte 5 speed, byte
     * 6 the direction flag, byte 10 set to 0x01, bytes 11 and 12 time big-endian; bytes 3, 4, 7, 8
     * and 9 stay zero. Example: time 300 = 0x012C gives 0x01 then 0x2C; temp 260 wraps to 4; time
     * above 65535 loses its high bits.
     */
    public void startCooking(int temp, int speed, int time, boolean ccw, BleWriteCallback bleWriteCallback) {
        byte[] sdata = new byte[13];
        sdata[0] = DATA_CMD;
        sdata[1] = 0x02;
        sdata[2] = (byte) (temp & 0xff);
        sdata[5] = (byte) (speed & 0xff);
        if (ccw) {
            sdata[6] = 0x01;
        } else {
            sdata[6] = 0x00;
        }
        sdata[10] = 0x01;
        sdata[11] = (byte) (time >>> 8);
        sdata[12] = (byte) time;

        FastBleHelper.write(bleDevice, UUID_SRV_NUS, UUID_CHR_TX, sdata, bleWriteCallback);
    }

    /**
     * Same frame layout as startCooking with every parameter byte zero, byte 10 included.
     */
    public void stopCooking(BleWriteCallback bleWriteCallback) {
        byte[] sdata = new byte[13];
        sdata[0] = DATA_CMD;
        sdata[1] = 0x02;
        sdata[2] = 0x00;
        sdata[5] = 0x00;
        sdata[6] = 0x00;
        sdata[10] = 0x00;
        sdata[11] = 0x00;
        sdata[12] = 0x00;
        FastBleHelper.write(bleDevice, UUID_SRV_NUS, UUID_CHR_TX, sdata, bleWriteCallback);
    }

    /**
     * Same setting frame with zero temperature, speed and time but fixed values in bytes 9 and 10;
     * it also sets isTurbo, which nothing in this class resets.
     */
    public void startTurbo(BleWriteCallback bleWriteCallback) {
        isTurbo = true;

        byte[] sdata = new byte[13];
        sdata[0] = DATA_CMD;
        sdata[1] = 0x02;
        sdata[2] = 0x00;
        sdata[5] = 0x00;
        sdata[6] = 0x00;
        sdata[9] = 0x6c;
        sdata[10] = (byte) 0xc6;
        sdata[11] = 0x00;
        sdata[12] = 0x00;
        FastBleHelper.write(bleDevice, UUID_SRV_NUS, UUID_CHR_TX, sdata, bleWriteCallback);
    }

    /**
     * Two-byte request; the reply arrives later on RX as type 0x01 and reaches onQueryNotify.
     */
    public void queryStatus(BleWriteCallback bleWriteCallback) {
        byte[] sdata = new byte[]{DATA_CMD, 0x01};
        FastBleHelper.write(bleDevice, UUID_SRV_NUS, UUID_CHR_TX, sdata, bleWriteCallback);
    }

    /**
     * The scale commands share the bytes DATA_CMD and 0x03 and differ only in the third byte (read
     * 0x01, reset 0x02, start 0x03, standardization 0x04, out 0x05); replies come back as type
     * 0x03 to onScaleNotify.
     */
    public void readScale(BleWriteCallback bleWriteCallback) {
        byte[] sdata = new byte[]{DATA_CMD, 0x03, 0x01};
        FastBleHelper.write(bleDevice, UUID_SRV_NUS, UUID_CHR_TX, sdata, bleWriteCallback);
    }

    public void resetScale(BleWriteCallback bleWriteCallback) {
        byte[] sdata = new byte[]{DATA_CMD, 0x03, 0x02};
        FastBleHelper.write(bleDevice, UUID_SRV_NUS, UUID_CHR_TX, sdata, bleWriteCallback);
    }

    public void standardizationScale(BleWriteCallback bleWriteCallback) {
        byte[] sdata = new byte[]{DATA_CMD, 0x03, 0x04};
        FastBleHelper.write(bleDevice, UUID_SRV_NUS, UUID_CHR_TX, sdata, bleWriteCallback);
    }

    public void startStandardizationScale(BleWriteCallback bleWriteCallback) {
        byte[] sdata = new byte[]{DATA_CMD, 0x03, 0x03};
        FastBleHelper.write(bleDevice, UUID_SRV_NUS, UUID_CHR_TX, sdata, bleWriteCallback);
    }

    public void outStandardizationScale(BleWriteCallback bleWriteCallback) {
        byte[] sdata = new byte[]{DATA_CMD, 0x03, 0x05};
        FastBleHelper.write(bleDevice, UUID_SRV_NUS, UUID_CHR_TX, sdata, bleWriteCallback);
    }

    /**
     * The reply arrives on RX as type 0x05 and reaches onNtcNotify as a 16-bit value.
     */
    public void readNTC(BleWriteCallback bleWriteCallback){
        byte[] sdata = new byte[]{DATA_CMD, 0x05};
        FastBleHelper.write(bleDevice, UUID_SRV_NUS, UUID_CHR_TX, sdata, bleWriteCallback);
    }

    private static class SC400BleManagerHolder {
        private final static SC400BleManager sc400BleManager = new SC400BleManager();
    }

    /**
     * Status frame: bytes 0-1 and 2-3 are two 16-bit big-endian versions, so 0x01 0x02 gives 258,
     * and the work status starts at byte 4, making a full frame 16 bytes. A frame under four bytes
     * returns null; one long enough for the versions but not the work status returns an object
     * whose work status is null, since the inner parser catches its own errors.
     */
    private BleMachineStatus bytesToMachineStatus(byte[] data) {
        BleMachineStatus bleMachineStatus = new BleMachineStatus();
        try {
            int bleFwVersion = ((data[0]&0xff) << 8) | (data[1]&0xff);
            bleMachineStatus.setBleFwVersion(bleFwVersion);
            int powerBoardFwVersion = ((data[2]&0xff) << 8) | (data[3]&0xff);
            bleMachineStatus.setPowerBoardFwVersion(powerBoardFwVersion);
            bleMachineStatus.setBleMachineWorkStatus(bytesToMachineWorkStatus(4, data));
            return bleMachineStatus;
        } catch (Exception e) {
            Log.w(TAG, "Ble machine status parse error: " + e.getMessage());
            return null;
        }
    }

    /**
     * Reads twelve bytes from offset and skips offset+4, +5, +8 and +9. In the flag byte, bit 7
     * set gives lid true, bit 6 clear gives ntc true, bit 5 set gives temp true: 0xA0 makes all
     * three true, 0x40 all three false. The shift sign-extends a negative byte, but & 0x01 keeps
     * only the wanted bit.
     */
    private BleMachineWorkStatus bytesToMachineWorkStatus(int offset, byte[] data) {
        BleMachineWorkStatus bleMachineWorkStatus = new BleMachineWorkStatus();
        try {
            boolean lidState = ((data[offset]>> 7) &0x01 ) == 0x01;
            bleMachineWorkStatus.setLidState(lidState);
            boolean ntcState = ((data[offset]>> 6) & 0x01) == 0x00;
            bleMachineWorkStatus.setNtcState(ntcState);
            // The log shows the raw byte and whether bit 6 is set, the opposite of the stored
            // ntcState.
            Log.w(TAG,("Ble machine work NtcState: "+data[offset])+""+(((data[offset]>> 6) & 0x01) == 0x01));
            boolean tempState = ((data[offset]>> 5) &0x01 ) == 0x01;
            bleMachineWorkStatus.setTempState(tempState);
            int workState = (data[offset+1]&0xff);
            bleMachineWorkStatus.setWorkState(workState);
            int errorCode = (data[offset+2]&0xff);
            bleMachineWorkStatus.setErrorCode(errorCode);
            int tempLevel = (data[offset+3]&0xff);
            bleMachineWorkStatus.setTempLevel(tempLevel);
            int speedLevel = (data[offset+6]&0xff);
            bleMachineWorkStatus.setSpeedLevel(speedLevel);
            int ccw = (data[offset+7]&0xff);
            bleMachineWorkStatus.setCcw(ccw);
            // Bytes offset+10 and offset+11 form an unsigned big-endian timer; 0x00 0x3C gives 60.
            int workTimer = ((data[offset+10]&0xff) << 8) | (data[offset+11]&0xff);
            bleMachineWorkStatus.setWorkTimer(workTimer);
            return bleMachineWorkStatus;
        } catch (Exception e) {
            Log.w(TAG, "Ble machine work status parse error: " + e.getMessage());
            return null;
        }
    }

    /**
     * Byte 2 equal to zero means success, anything else failure; the work status starts at byte 3,
     * so a full reply needs 15 bytes.
     */
    private BleQueryResponse bytesToBleQueryResponse(byte[] data) {
        BleQueryResponse bleQueryResponse = new BleQueryResponse();
        try {
            if (data[2] == 0x00) {
                bleQueryResponse.setResult(true);
            } else {
                bleQueryResponse.setResult(false);
            }
            bleQueryResponse.setBleMachineWorkStatus(bytesToMachineWorkStatus(3, data));
            return bleQueryResponse;
        } catch (Exception e) {
            Log.w(TAG, "Ble query response parse error: " + e.getMessage());
            return null;
        }
    }

    /**
     * Byte 2 maps to a result, with any unlisted code becoming NA; the work status again starts at
     * byte 3.
     */
    private BleSettingResponse bytesToSettingResponse(byte[] data) {
        BleSettingResponse bleSettingResponse = new BleSettingResponse();
        try {
            switch (data[2]) {
                case 0x00:
                    bleSettingResponse.setBleSettingResult(BleEnum.BleSettingResult.SUCCESS);
                    break;
                case 0x01:
                    bleSettingResponse.setBleSettingResult(BleEnum.BleSettingResult.FAILURE);
                    break;
                case 0x02:
                    bleSettingResponse.setBleSettingResult(BleEnum.BleSettingResult.IN_TROUBLE);
                    break;
                case 0x03:
                    bleSettingResponse.setBleSettingResult(BleEnum.BleSettingResult.LIB_OPEN);
                    break;
                case 0x04:
                    bleSettingResponse.setBleSettingResult(BleEnum.BleSettingResult.STATE_NOT_ALLOW);
                    break;
                default:
                    bleSettingResponse.setBleSettingResult(BleEnum.BleSettingResult.NA);
            }
            bleSettingResponse.setBleMachineWorkStatus(bytesToMachineWorkStatus(3, data));
            return bleSettingResponse;
        } catch (Exception e) {
            Log.w(TAG, "Ble setting response parse error: " + e.getMessage());
            return null;
        }
    }

    /**
     * The result code is read from byte 3, not byte 2. Result code 0x02 or codes above 0x04, and
     * state codes in byte 8 above 0x03, set nothing; only the calibration step in byte 9 falls
     * back to NA.
     */
    private BleScaleResponse bytesToScaleResponse(byte[] data) {
        BleScaleResponse bleScaleResponse = new BleScaleResponse();
        try {
            switch (data[3]) {
                case 0x00:
                    bleScaleResponse.setBleScaleResult(BleEnum.BleScaleResult.SUCCESS);
                    break;
                case 0x01:
                    bleScaleResponse.setBleScaleResult(BleEnum.BleScaleResult.FAILURE);
                    break;
                case 0x03:
                    bleScaleResponse.setBleScaleResult(BleEnum.BleScaleResult.STATE_NOT_ALLOW);
                    break;
                case 0x04:
                    bleScaleResponse.setBleScaleResult(BleEnum.BleScaleResult.NA);
                    break;
            }

            // Signed 32-bit big-endian weight; 0x00 0x00 0x03 0xE8 gives 1000, and a first byte of
            // 0x80 or more yields a negative number.
            int weight = ((data[4]&0xff) << 24) | ((data[5]&0xff) << 16) | ((data[6]&0xff) << 8) | (data[7]&0xff);
            bleScaleResponse.setWeight(weight);

            switch (data[8]) {
                case 0x00:
                    bleScaleResponse.setBleScaleState(BleEnum.BleScaleState.NOT_INIT);
                    break;
                case 0x01:
                    bleScaleResponse.setBleScaleState(BleEnum.BleScaleState.IN_WEIGHTING);
                    break;
                case 0x02:
                    bleScaleResponse.setBleScaleState(BleEnum.BleScaleState.IN_CALIBRATING);
                    break;
                case 0x03:
                    bleScaleResponse.setBleScaleState(BleEnum.BleScaleState.OVERLOAD);
                    break;
            }

            switch (data[9]) {
                case 0x00:
                    bleScaleResponse.setBleCalibrateStep(BleEnum.BleCalibrateStep.IN_INITIALIZING);
                    break;
                case 0x01:
                    bleScaleResponse.setBleCalibrateStep(BleEnum.BleCalibrateStep.IN_CALIBRATE_ZERO);
                    break;
                case 0x02:
                    bleScaleResponse.setBleCalibrateStep(BleEnum.BleCalibrateStep.IN_CALIBRATE_1000);
                    break;
                case 0x03:
                    bleScaleResponse.setBleCalibrateStep(BleEnum.BleCalibrateStep.IN_CALIBRATE_3000);
                    break;
                case 0x04:
                    bleScaleResponse.setBleCalibrateStep(BleEnum.BleCalibrateStep.SUCCESS);
                    break;
                case 0x05:
                    bleScaleResponse.setBleCalibrateStep(BleEnum.BleCalibrateStep.OVERLOAD);
                    break;
                case 0x06:
                    bleScaleResponse.setBleCalibrateStep(BleEnum.BleCalibrateStep.FAILURE);
                    break;
                default:
                    bleScaleResponse.setBleCalibrateStep(BleEnum.BleCalibrateStep.NA);
            }

            return bleScaleResponse;
        } catch (Exception e) {
            Log.w(TAG, "Ble scale response parse error: " + e.getMessage());
            return null;
        }
    }

    /**
     * Strips colons, parses each pair of hex digits and stores the pairs in reverse, so
     * "AA:BB:CC:DD:EE:FF" gives bytes[0] = 0xFF through bytes[5] = 0xAA. Input without exactly 12
     * characters after stripping leaves the array zero-filled; a non-hex pair throws
     * NumberFormatException, which nothing here catches.
     */
    private byte[] getBytesFromMacString(String macString) {
        byte[] bytes = new byte[6];
        String hexMac = macString.replace(":", "");
        String hexString;
        if (hexMac.length() == 12) {
            for (int ii = 0; ii < 6; ii++) {//低位在前
                hexString = hexMac.substring(ii * 2, ii * 2 + 2);
                bytes[5 - ii] = (byte) Integer.parseInt(hexString, 16);
            }
        }
        return bytes;
    }

    /**
     * Byte-wise XOR of two equal-length arrays, for example 0x12 ^ 0x34 = 0x26; returns null if
     * either is null or the lengths differ. In getPairingData2 both inputs always come from
     * getBytesFromMacString and are six bytes, so null does not arise there.
     */
    private byte[] getSecureBytes(byte[] a, byte[] b) {
        byte[] result = null;
        if (a == null || b == null) {
            return result;
        }
        if (a.length != b.length) {
            return result;
        }
        result = new byte[a.length];
        for (int i = 0; i < a.length; i++) {
            result[i] = (byte) (a[i] ^ b[i]);
        }
        return result;
    }

    /**
     * Builds a 15-byte frame: the first nine bytes of the PAIRING01_OK text, then the six local
     * address bytes in reversed order. String.getBytes uses the platform charset; the text is
     * plain ASCII, so each character is one byte.
     */
    private byte[] getPairingData1(String macString) {
        byte[] sData = new byte[15];
        byte[] nData = PAIRING01_OK.getBytes();
        byte[] macBytes = getBytesFromMacString(macString);
        int iMacLen = macBytes.length;//should be 6 bytes
        for (int i = 0; i < 9; i++) {
            sData[i] = nData[i];
        }
        for (int i = 0; i < iMacLen; i++) {
            sData[i + 9] = macBytes[i];
        }
        return sData;
    }

    /**
     * Same shape as frame 1, with the first nine bytes of PAIRING02_OK followed by the byte-wise
     * XOR of the local and remote address bytes.
     */
    private byte[] getPairingData2(String loclaMacString, String remoteMacString) {
        byte[] sData = new byte[15];
        byte[] nData = PAIRING02_OK.getBytes();
        byte[] macBytes = getSecureBytes(getBytesFromMacString(loclaMacString), getBytesFromMacString(remoteMacString));
        int iMacLen = macBytes.length;//should be 6 bytes
        for (int i = 0; i < 9; i++) {
            sData[i] = nData[i];
        }
        for (int i = 0; i < iMacLen; i++) {
            sData[i + 9] = macBytes[i];
        }
        return sData;
    }

    /**
     * Each byte becomes two lowercase hex digits plus a space, so {0x08, 0x0A} becomes "08 0a ".
     * Null or empty input returns null, which string concatenation in the log calls prints as
     * "null".
     */
    private String bytesToHexStringWithSpace(byte[] src) {
        String stmp;
        StringBuilder sb = new StringBuilder("");
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int n = 0; n < src.length; n++) {
            stmp = Integer.toHexString(src[n] & 0xFF);
            sb.append((stmp.length() < 2) ? "0" + stmp : stmp);
            sb.append(" ");
        }
        return sb.toString();
    }
}
