/*
 * Device status snapshot that joins the Bluetooth and power-board firmware versions with the
 * machine work status, and it is delivered through IBleNotifyListener.onMachineStatusNotify.
 */
package com.quadatec.smartme.ble.entity;

public class BleMachineStatus {
    /**
     * Both versions are plain ints with no formatting applied, and they read as 0 until set.
     */
    private int bleFwVersion;
    private int powerBoardFwVersion;
    /**
     * This stays null until it is set, and toString then prints null, so check it before reading
     * its fields.
     */
    private BleMachineWorkStatus bleMachineWorkStatus;

    public int getBleFwVersion() {
        return bleFwVersion;
    }

    public void setBleFwVersion(int bleFwVersion) {
        this.bleFwVersion = bleFwVersion;
    }

    public int getPowerBoardFwVersion() {
        return powerBoardFwVersion;
    }

    public void setPowerBoardFwVersion(int powerBoardFwVersion) {
        this.powerBoardFwVersion = powerBoardFwVersion;
    }

    public BleMachineWorkStatus getBleMachineWorkStatus() {
        return bleMachineWorkStatus;
    }

    public void setBleMachineWorkStatus(BleMachineWorkStatus bleMachineWorkStatus) {
        this.bleMachineWorkStatus = bleMachineWorkStatus;
    }

    @Override
    public String toString() {
        return "BleMachineStatus{" +
                "bleFwVersion=" + bleFwVersion +
                ", powerBoardFwVersion=" + powerBoardFwVersion +
                ", bleMachineWorkStatus=" + bleMachineWorkStatus +
                '}';
    }
}
