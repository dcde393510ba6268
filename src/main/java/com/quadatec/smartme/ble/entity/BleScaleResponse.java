/*
 * Scale reply delivered through onScaleNotify, holding a result code, a weight, the scale state
 * and the calibration step, all typed by BleEnum except the weight.
 */
package com.quadatec.smartme.ble.entity;

import com.quadatec.smartme.ble.BleEnum;

public class BleScaleResponse {
    /**
     * The three enum fields are null until set, and a Java switch on a null enum throws
     * NullPointerException, so callers that switch on them need a null check first.
     */
    private BleEnum.BleScaleResult bleScaleResult;
    /**
     * The weight is a raw int with no conversion or unit applied here, and it reads 0 when never
     * set.
     */
    private int weight;
    private BleEnum.BleScaleState bleScaleState;
    /**
     * Only meaningful while calibrating. BleCalibrateStep has NA for replies that carry no
     * calibration step, so check for NA before trusting this value.
     */
    private BleEnum.BleCalibrateStep bleCalibrateStep;

    public BleEnum.BleScaleResult getBleScaleResult() {
        return bleScaleResult;
    }

    public void setBleScaleResult(BleEnum.BleScaleResult bleScaleResult) {
        this.bleScaleResult = bleScaleResult;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public BleEnum.BleScaleState getBleScaleState() {
        return bleScaleState;
    }

    public void setBleScaleState(BleEnum.BleScaleState bleScaleState) {
        this.bleScaleState = bleScaleState;
    }

    public BleEnum.BleCalibrateStep getBleCalibrateStep() {
        return bleCalibrateStep;
    }

    public void setBleCalibrateStep(BleEnum.BleCalibrateStep bleCalibrateStep) {
        this.bleCalibrateStep = bleCalibrateStep;
    }

    @Override
    public String toString() {
        return "BleScaleResponse{" +
                "bleScaleResult=" + bleScaleResult +
                ", weight=" + weight +
                ", bleScaleState=" + bleScaleState +
                ", bleCalibrateStep=" + bleCalibrateStep +
                '}';
    }
}
