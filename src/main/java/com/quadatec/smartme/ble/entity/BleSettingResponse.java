/*
 * Reply to a setting command, passed to onSettingNotify, made of a BleSettingResult outcome plus
 * the machine work status.
 */
package com.quadatec.smartme.ble.entity;

import com.quadatec.smartme.ble.BleEnum;

public class BleSettingResponse {
    /**
     * This is null until set, and the enum has NA and many other reply kinds besides SUCCESS and
     * FAILURE, so compare against the value you expect instead of treating anything else as
     * failure.
     */
    private BleEnum.BleSettingResult bleSettingResult;
    private BleMachineWorkStatus bleMachineWorkStatus;

    public BleEnum.BleSettingResult getBleSettingResult() {
        return bleSettingResult;
    }

    public void setBleSettingResult(BleEnum.BleSettingResult bleSettingResult) {
        this.bleSettingResult = bleSettingResult;
    }

    public BleMachineWorkStatus getBleMachineWorkStatus() {
        return bleMachineWorkStatus;
    }

    public void setBleMachineWorkStatus(BleMachineWorkStatus bleMachineWorkStatus) {
        this.bleMachineWorkStatus = bleMachineWorkStatus;
    }

    @Override
    public String toString() {
        // The work status is labelled bleMachineStatus in log output, not by its field name.
        return "BleSettingResponse{" +
                "bleSettingResult=" + bleSettingResult +
                ", bleMachineStatus=" + bleMachineWorkStatus +
                '}';
    }
}
