/*
 * Gives empty bodies to every IBleNotifyListener callback, so a listener can extend this class and
 * override only the notifications it cares about. Any callback it does not override is silently
 * ignored.
 */
package com.quadatec.smartme.ble.callback;

import com.quadatec.smartme.ble.entity.BleMachineStatus;
import com.quadatec.smartme.ble.entity.BleQueryResponse;
import com.quadatec.smartme.ble.entity.BleScaleResponse;
import com.quadatec.smartme.ble.entity.BleSettingResponse;

public abstract class AbstractBleNotifyListener implements IBleNotifyListener {

    @Override
    public void onSettingNotify(BleSettingResponse response) {

    }

    @Override
    public void onScaleNotify(BleScaleResponse response) {

    }

    @Override
    public void onQueryNotify(BleQueryResponse response) {

    }

    @Override
    public void onNtcNotify(int ntc) {

    }

    @Override
    public void onMachineStatusNotify(BleMachineStatus status) {

    }
}
