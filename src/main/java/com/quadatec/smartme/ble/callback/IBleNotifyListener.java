/*
 * Callback contract for device notifications, with one method per reply kind: setting, scale,
 * query, NTC value and machine status. Implement it directly, or extend AbstractBleNotifyListener
 * to skip the unused methods.
 */
package com.quadatec.smartme.ble.callback;

import com.quadatec.smartme.ble.entity.BleMachineStatus;
import com.quadatec.smartme.ble.entity.BleQueryResponse;
import com.quadatec.smartme.ble.entity.BleScaleResponse;
import com.quadatec.smartme.ble.entity.BleSettingResponse;

public interface IBleNotifyListener {
    void onSettingNotify(BleSettingResponse response);
    void onScaleNotify(BleScaleResponse response);
    void onQueryNotify(BleQueryResponse response);
    void onNtcNotify(int ntc);
    void onMachineStatusNotify(BleMachineStatus status);
}
