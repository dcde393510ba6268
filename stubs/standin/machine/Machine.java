// Stand-in for the kitchen machine at the far end of the Bluetooth LE link (there is no radio and
// no machine here). The FastBle stand-in (com.clj.fastble.BleManager) finds, connects to and talks
// with these objects in-process. A machine answers the frames ble/SC400BleManager writes, keeps the
// state they set, and has public calls for what a person does at it. Time runs on the main looper.
package standin.machine;

import android.bluetooth.BluetoothGattDescriptor;
import android.os.Handler;
import android.os.Looper;

import com.quadatec.smartme.ble.SC400BleManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class Machine {

    /** The phone's end of a connection; the machine calls it on the main thread. */
    public interface Link {
        void onNotify(UUID characteristic, byte[] value);

        void onLost();
    }

    public static final UUID SERVICE = UUID.fromString(SC400BleManager.UUID_SRV_NUS);
    private static final UUID RX = UUID.fromString(SC400BleManager.UUID_CHR_RX);
    private static final UUID TX = UUID.fromString(SC400BleManager.UUID_CHR_TX);
    private static final UUID ST = UUID.fromString(SC400BleManager.UUID_CHR_ST);
    private static final UUID CCCD = UUID.fromString(SC400BleManager.UUID_BLE_CCCD);

    public static final String DEFAULT_NAME = "SC400-4F2A";
    public static final String DEFAULT_MAC = "C4:7F:51:3A:4F:2A";
    /** A frame's answer (and any notification) reaches the phone this long after it is caused. */
    public static final long LATENCY_MS = 20;

    private static final int BLE_FW_VERSION = 0x0102;
    private static final int BOARD_FW_VERSION = 0x0201;
    private static final int IDLE = 0, COOKING = 1, TURBO = 3;     // work states
    private static final int TURBO_SECONDS = 2, TURBO_SPEED = 10;
    private static final int HEAT_UP_SECONDS = 10;                 // until the bowl is at temperature
    // setting answer results (08 02) and scale answer results (08 03)
    private static final int OK = 0, FAILED = 1, LID_OPEN = 3, NOT_ALLOWED = 4, SCALE_NOT_ALLOWED = 3;
    // scale sub-commands, as SC400BleManager writes them (08 03 xx)
    private static final int SCALE_READ = 1, SCALE_TARE = 2, CALIBRATION_ENTER = 3, CALIBRATION_STEP = 4, CALIBRATION_EXIT = 5;
    // scale states and calibration steps, as reported in the scale answer
    private static final int WEIGHING = 1, CALIBRATING = 2, OVERLOADED = 3;
    private static final int STEP_ZERO = 1, STEP_3000 = 3, STEP_SUCCESS = 4, STEP_OVERLOAD = 5, STEP_FAILURE = 6;
    private static final int[] STEP_GRAMS = {0, 0, 1000, 3000};    // the load each step expects
    private static final int MAX_LOAD = 5000, CALIBRATION_TOLERANCE = 50;
    private static final int NO_PROBE = 0xFFFF;                    // NTC reading with no probe plugged in

    private static final List<Machine> machines = new ArrayList<>();

    static {
        reset();
    }

    private final String name;
    private final String mac;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean inRange = true;
    private Link link;
    private final Set<UUID> notifying = new HashSet<>();
    private byte[] phoneMac;
    private boolean paired;

    private int workState = IDLE;
    private int tempLevel, speed, timer, secondsRunning, turboLeft;
    private boolean ccw, lidOpen;
    private int load, tare, calibrationStep;
    private boolean ntcPlugged = true;
    private int ntcTemperature = 25;

    /** A machine switched on and in range. */
    public Machine(String name, String mac) {
        this.name = name;
        this.mac = mac;
        machines.add(this);
    }

    /** Back to one idle machine (DEFAULT_NAME, DEFAULT_MAC) in range, and no other. */
    public static void reset() {
        for (Machine machine : machines) {
            machine.handler.removeCallbacksAndMessages(null);
        }
        machines.clear();
        new Machine(DEFAULT_NAME, DEFAULT_MAC);
    }

    public static Machine getDefault() {
        return find(DEFAULT_MAC);
    }

    /** The machine with this address, in range or not; null if there is none. */
    public static Machine find(String mac) {
        for (Machine machine : machines) {
            if (machine.mac.equalsIgnoreCase(mac)) return machine;
        }
        return null;
    }

    public static List<Machine> inRange() {
        List<Machine> result = new ArrayList<>();
        for (Machine machine : machines) {
            if (machine.inRange) result.add(machine);
        }
        return result;
    }

    // ---- what a person does at the machine ----

    /** Carry the machine out of (or back into) the phone's range; leaving drops the connection. */
    public void setInRange(boolean inRange) {
        this.inRange = inRange;
        if (!inRange && link != null) {
            Link lost = link;
            disconnect();
            handler.postDelayed(lost::onLost, LATENCY_MS);
        }
    }

    /** Opening the lid stops the motor and the heating. */
    public void setLidOpen(boolean open) {
        lidOpen = open;
        if (open) stop();
        reportStatus();
    }

    /** Everything on the scale, in grams. */
    public void setLoad(int grams) {
        load = grams;
    }

    public void setNtcPlugged(boolean plugged) {
        ntcPlugged = plugged;
        reportStatus();
    }

    public void setNtcTemperature(int celsius) {
        ntcTemperature = celsius;
    }

    // ---- what can be seen at the machine ----

    public String getName() {
        return name;
    }

    public String getMac() {
        return mac;
    }

    public boolean isInRange() {
        return inRange;
    }

    public boolean isPaired() {
        return paired;
    }

    /** 0 idle, 1 cooking, 3 turbo. */
    public int getWorkState() {
        return workState;
    }

    public int getTempLevel() {
        return tempLevel;
    }

    public int getSpeed() {
        return speed;
    }

    public boolean isCcw() {
        return ccw;
    }

    /** Seconds left while cooking. */
    public int getTimer() {
        return timer;
    }

    /** What the scale shows: the load less the tare. */
    public int getWeight() {
        return load - tare;
    }

    // ---- the radio side, used by the FastBle stand-in ----

    /** False if the machine is out of range or already connected. */
    public boolean connect(Link link) {
        if (!inRange || this.link != null) return false;
        this.link = link;
        return true;
    }

    /** The phone hangs up; whatever runs keeps running. */
    public void disconnect() {
        link = null;
        notifying.clear();
        phoneMac = null;
        paired = false;
    }

    /** Client configuration of the notifying characteristics (RX, ST); false if there is no such descriptor. */
    public boolean writeDescriptor(UUID service, UUID characteristic, UUID descriptor, byte[] value) {
        if (link == null || !SERVICE.equals(service) || !(RX.equals(characteristic) || ST.equals(characteristic))
                || !CCCD.equals(descriptor)) return false;
        if (Arrays.equals(value, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
            notifying.add(characteristic);
        } else {
            notifying.remove(characteristic);
        }
        return true;
    }

    /** A frame written to TX; false if the characteristic is not TX. */
    public boolean write(UUID service, UUID characteristic, byte[] frame) {
        if (link == null || !SERVICE.equals(service) || !TX.equals(characteristic)) return false;
        if (frame[0] == SC400BleManager.PAIRING_CMD) {
            pair(frame);
        } else if (paired && frame[0] == SC400BleManager.DATA_CMD && frame.length >= 2) {
            switch (frame[1]) {
                case 0x01:
                    send(RX, workStatus(new byte[]{0x08, 0x01, OK, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, 3));
                    break;
                case 0x02:
                    setting(frame);
                    break;
                case 0x03:
                    scale(frame.length > 2 ? frame[2] : 0);
                    break;
                case 0x05:
                    int ntc = ntcPlugged ? ntcTemperature : NO_PROBE;
                    send(RX, new byte[]{0x08, 0x05, (byte) (ntc >> 8), (byte) ntc});
                    break;
            }
        }
        return true;
    }

    // ---- inside the machine ----

    /** Step 1 brings the phone's MAC, step 2 proves it knows ours (phone MAC xor machine MAC). */
    private void pair(byte[] frame) {
        if (frame.length != 15) return;
        byte[] head = Arrays.copyOf(frame, 9);
        byte[] tail = Arrays.copyOfRange(frame, 9, 15);
        if (Arrays.equals(head, Arrays.copyOf(SC400BleManager.PAIRING01_OK.getBytes(), 9))) {
            phoneMac = tail;
            paired = false;
            send(RX, SC400BleManager.PAIRING01_OK.getBytes());
        } else if (phoneMac != null && Arrays.equals(head, Arrays.copyOf(SC400BleManager.PAIRING02_OK.getBytes(), 9))) {
            byte[] own = reversedMac();
            for (int i = 0; i < 6; i++) {
                if (tail[i] != (byte) (phoneMac[i] ^ own[i])) return;
            }
            paired = true;
            send(RX, SC400BleManager.PAIRING02_OK.getBytes());
            reportStatus();
        }
    }

    /** 08 02 T 00 00 S C 00 00 x y tH tL: start/update (y 01), stop (all 00) or turbo (x y = 6C C6). */
    private void setting(byte[] frame) {
        int result;
        if (frame.length < 13) {
            result = FAILED;
        } else if (frame[9] == 0x6C && frame[10] == (byte) 0xC6) {
            result = turbo();
        } else if (frame[10] == 0x01) {
            result = start(frame[2] & 0xff, frame[5] & 0xff, frame[6] != 0, ((frame[11] & 0xff) << 8) | (frame[12] & 0xff));
        } else if (frame[10] == 0x00) {
            stop();
            result = OK;
        } else {
            result = FAILED;
        }
        byte[] answer = workStatus(new byte[15], 3);
        answer[0] = 0x08;
        answer[1] = 0x02;
        answer[2] = (byte) result;
        send(RX, answer);
        reportStatus();
    }

    /** Temperature levels 0-18, speeds 0-10, 1 s to 4 h; sent while cooking it changes the settings. */
    private int start(int temp, int newSpeed, boolean newCcw, int seconds) {
        if (lidOpen) return LID_OPEN;
        if (calibrationStep != 0) return NOT_ALLOWED;
        if (temp > 18 || newSpeed > 10 || seconds == 0 || seconds > 14400) return FAILED;
        if (workState != COOKING || temp != tempLevel) secondsRunning = 0;
        tempLevel = temp;
        speed = newSpeed;
        ccw = newCcw;
        timer = seconds;
        run(COOKING);
        return OK;
    }

    private int turbo() {
        if (lidOpen) return LID_OPEN;
        if (workState == COOKING || calibrationStep != 0) return NOT_ALLOWED;
        speed = TURBO_SPEED;
        turboLeft = TURBO_SECONDS;
        run(TURBO);
        return OK;
    }

    private void run(int state) {
        workState = state;
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, 1000);
    }

    private void stop() {
        handler.removeCallbacks(tick);
        workState = IDLE;
        tempLevel = speed = timer = secondsRunning = turboLeft = 0;
        ccw = false;
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            secondsRunning++;
            if ((workState == COOKING && --timer == 0) || (workState == TURBO && --turboLeft == 0)) {
                stop();
            } else {
                handler.postDelayed(this, 1000);
            }
            reportStatus();
        }
    };

    /** 08 03 sub result w w w w state step; the weight is raw while calibrating, else less the tare. */
    private void scale(int command) {
        int result = OK;
        if (command == SCALE_TARE) {
            if (calibrationStep != 0) result = SCALE_NOT_ALLOWED;
            else tare = load;
        } else if (command == CALIBRATION_ENTER) {
            if (workState != IDLE) result = SCALE_NOT_ALLOWED;
            else calibrationStep = STEP_ZERO;
        } else if (command == CALIBRATION_STEP) {
            if (calibrationStep == 0 || calibrationStep > STEP_3000) result = SCALE_NOT_ALLOWED;
            else if (load > MAX_LOAD) calibrationStep = STEP_OVERLOAD;
            else if (Math.abs(load - STEP_GRAMS[calibrationStep]) > CALIBRATION_TOLERANCE) calibrationStep = STEP_FAILURE;
            else calibrationStep = calibrationStep == STEP_3000 ? STEP_SUCCESS : calibrationStep + 1;
        } else if (command == CALIBRATION_EXIT) {
            calibrationStep = 0;
        } else if (command != SCALE_READ) {
            result = FAILED;
        }
        int weight = calibrationStep != 0 ? load : load - tare;
        int state = calibrationStep != 0 ? CALIBRATING : load > MAX_LOAD ? OVERLOADED : WEIGHING;
        send(RX, new byte[]{0x08, 0x03, (byte) command, (byte) result, (byte) (weight >> 24), (byte) (weight >> 16),
                (byte) (weight >> 8), (byte) weight, (byte) state, (byte) calibrationStep});
    }

    private void reportStatus() {
        if (!paired) return;
        byte[] status = workStatus(new byte[16], 4);
        status[0] = (byte) (BLE_FW_VERSION >> 8);
        status[1] = (byte) BLE_FW_VERSION;
        status[2] = (byte) (BOARD_FW_VERSION >> 8);
        status[3] = (byte) BOARD_FW_VERSION;
        send(ST, status);
    }

    /** The 12-byte work status block at offset o: flags, state, error, temp level, speed, direction, timer. */
    private byte[] workStatus(byte[] frame, int o) {
        boolean atTemperature = workState == COOKING && tempLevel > 0 && secondsRunning >= HEAT_UP_SECONDS;
        frame[o] = (byte) ((lidOpen ? 0x80 : 0) | (ntcPlugged ? 0 : 0x40) | (atTemperature ? 0x20 : 0));
        frame[o + 1] = (byte) workState;
        frame[o + 3] = (byte) tempLevel;
        frame[o + 6] = (byte) speed;
        frame[o + 7] = (byte) (ccw ? 1 : 0);
        frame[o + 10] = (byte) (timer >> 8);
        frame[o + 11] = (byte) timer;
        return frame;
    }

    /** Notify the connected phone, if it listens on that characteristic, after the link's latency. */
    private void send(final UUID characteristic, final byte[] frame) {
        final Link to = link;
        handler.postDelayed(() -> {
            if (to != null && to == link && notifying.contains(characteristic)) to.onNotify(characteristic, frame);
        }, LATENCY_MS);
    }

    /** Our MAC with the low byte first, as the app reverses it for pairing. */
    private byte[] reversedMac() {
        String hex = mac.replace(":", "");
        byte[] bytes = new byte[6];
        for (int i = 0; i < 6; i++) {
            bytes[5 - i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }
}
