/*
 * Reply to a status query that pairs a success flag with the machine work status, and it is passed
 * to IBleNotifyListener.onQueryNotify.
 */
package com.quadatec.smartme.ble.entity;

public class BleQueryResponse {
    /**
     * result defaults to false, and the work status stays null unless it is set, so readers should
     * check both before use.
     */
    private boolean result;
    private BleMachineWorkStatus bleMachineWorkStatus;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public BleMachineWorkStatus getBleMachineWorkStatus() {
        return bleMachineWorkStatus;
    }

    public void setBleMachineWorkStatus(BleMachineWorkStatus bleMachineWorkStatus) {
        this.bleMachineWorkStatus = bleMachineWorkStatus;
    }

    @Override
    public String toString() {
        return "BleQueryResponse{" +
                "result=" + result +
                ", bleMachineWorkStatus=" + bleMachineWorkStatus +
                '}';
    }
}
