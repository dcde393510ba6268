/*
 * One serializable step of a preset, holding a work time, temperature level, speed level and CCW
 * flag; it carries the same four settings that CookingState keeps as cookTime, cookTemp, cookSpeed
 * and enableCCW.
 */
package com.quadatec.smartme.entity;

import java.io.Serializable;

public class PresetStepEntity implements Serializable {
    private int workTime;
    private int tempLevel;
    private int speedLevel;
    private boolean enableCCW;

    /**
     * Leaves the time and both levels at 0 and enableCCW false, so values must be filled through
     * the setters.
     */
    public PresetStepEntity(){}

    public PresetStepEntity(int workTime, int tempLevel, int speedLevel, boolean enableCCW) {
        this.workTime = workTime;
        this.tempLevel = tempLevel;
        this.speedLevel = speedLevel;
        this.enableCCW = enableCCW;
    }

    public int getWorkTime() {
        return workTime;
    }

    public void setWorkTime(int workTime) {
        this.workTime = workTime;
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

    public boolean isEnableCCW() {
        return enableCCW;
    }

    public void setEnableCCW(boolean enableCCW) {
        this.enableCCW = enableCCW;
    }

    @Override
    public String toString() {
        // Labelled PresetStep rather than the class name, so log lines read PresetStep{...}.
        return "PresetStep{" +
                "workTime=" + workTime +
                ", tempLevel=" + tempLevel +
                ", speedLevel=" + speedLevel +
                ", enableCCW=" + enableCCW +
                '}';
    }
}
