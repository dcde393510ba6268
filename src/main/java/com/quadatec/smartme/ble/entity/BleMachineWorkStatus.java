/*
 * Plain mutable record of the machine's working state: lid, NTC and target-temperature flags, plus
 * integer codes for work state, error, temperature level, speed level, rotation and timer.
 * BleQueryResponse, BleSettingResponse and BleMachineStatus each hold one of these records.
 */
package com.quadatec.smartme.ble.entity;

public class BleMachineWorkStatus {
    private boolean lidState;//机盖状态
    private boolean ntcState;//NTC状态
    private boolean tempState;//加热升到目标温度
    /**
     * The integer fields have no range checks or named constants here, so their meaning depends
     * entirely on whatever code fills them.
     */
    private int workState;//work状态码
    private int errorCode;//机器错误代码
    private int tempLevel;//温度档位
    private int speedLevel;//速度档位
    /**
     * Rotation direction is stored as an int, not a boolean, so any value can be set here.
     */
    private int ccw;//正反转
    private int workTimer;//定时器值

    /**
     * A new instance reads false for every flag and 0 for every code, and that looks the same as a
     * genuinely reported all-clear state.
     */
    public boolean isLidState() {
        return lidState;
    }

    public void setLidState(boolean lidState) {
        this.lidState = lidState;
    }

    public boolean isNtcState() {
        return ntcState;
    }

    public void setNtcState(boolean ntcState) {
        this.ntcState = ntcState;
    }

    public boolean isTempState() {
        return tempState;
    }

    public void setTempState(boolean tempState) {
        this.tempState = tempState;
    }

    public int getWorkState() {
        return workState;
    }

    public void setWorkState(int workState) {
        this.workState = workState;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getTempLevel() {
        return tempLevel;
    }

    public void setTempLevel(int tempLevel) {
        this.tempLevel = tempLevel;
    }

    public int getSpeedLevel() {
        return speedLevel;
    }

    public void setSpeedLevel(int speedLevel) {
        this.speedLevel = speedLevel;
    }

    public int getCcw() {
        return ccw;
    }

    public void setCcw(int ccw) {
        this.ccw = ccw;
    }

    public int getWorkTimer() {
        return workTimer;
    }

    public void setWorkTimer(int workTimer) {
        this.workTimer = workTimer;
    }

    @Override
    public String toString() {
        // The output starts with BleMachineStatus{, the same prefix that BleMachineStatus.toString
        // uses. When it is nested inside that class's output, the log shows that name twice.
        return "BleMachineStatus{" +
                "lidState=" + lidState +
                ", ntcState=" + ntcState +
                ", tempState=" + tempState +
                ", workState=" + workState +
                ", errorCode=" + errorCode +
                ", tempLevel=" + tempLevel +
                ", speedLevel=" + speedLevel +
                ", ccw=" + ccw +
                ", workTimer=" + workTimer +
                '}';
    }
}
