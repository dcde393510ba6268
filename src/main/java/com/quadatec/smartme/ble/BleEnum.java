package com.quadatec.smartme.ble;

/**
 * Enums that BLE replies are mapped into. NA is its own constant, separate from the named outcomes
 * in the result and step enums.
 */
public class BleEnum {

    public enum BleSettingResult {
        SUCCESS,    //成功
        FAILURE,    //失败
        IN_TROUBLE, //故障中
        LIB_OPEN,   //机盖打开
        STATE_NOT_ALLOW,    //磅体状态不允许
        NA,
        // Replies TemperaturePresenter switches on.
        STANDARD_SUC, STANDARD_FAIL, STANDARD_CLEAN_SUC, STANDARD_CLEAN_FAIL, STARTUP_BT, CLOSE_BT,
        BT_DISCONNECT, BT_CONNECTED, BT_SUS, OTA_DATA_REQ, OTA_END_ACK, THIS_BLE_UPDATE, SENSOR_ADJUST
    }

    /**
     * Constants are declared in calibration order: initialising, zero point, 1000 g, 3000 g, then
     * one of the end states SUCCESS, OVERLOAD or FAILURE.
     */
    public enum BleCalibrateStep {
        IN_INITIALIZING,//初始化中
        IN_CALIBRATE_ZERO,//校准零点中
        IN_CALIBRATE_1000,//校准1000g中
        IN_CALIBRATE_3000,//校准3000g中
        SUCCESS,    //校准成功
        OVERLOAD,   //过载
        FAILURE,    //校准失败
        NA
    }

    public enum BleScaleState {
        NOT_INIT,       //未初始化
        IN_WEIGHTING,   //称重中
        IN_CALIBRATING, //校准中
        OVERLOAD    //过载
    }

    public enum BleScaleResult {
        SUCCESS,    //成功
        FAILURE,    //失败
        STATE_NOT_ALLOW,    //磅体状态不允许
        NA,
        // Replies TemperaturePresenter switches on.
        SCACA_INIT_ACK, SCACA_MEASURING, SCACA_ERROR, SCACA_STABLE_WEIGHT, SCACA_FINISH
    }
}
