/*
 * Holds one mutable snapshot of cooking settings: time, temperature and speed as ints, a CCW flag,
 * a working flag and a separate work state code. Callers build it through the five-argument
 * constructor and adjust fields through the setters.
 */
package com.quadatec.smartme.entity;

public class CookingState {

    /**
     * The constructor does not set this, so it stays 0 until setWorkState is called, and toString
     * leaves it out.
     */
    private int workState;

    private int cookTime;
    private int cookTemp;
    private int cookSpeed;
    private boolean enableCCW;
    private boolean inWorking;

    public int getWorkState() {
        return workState;
    }

    public void setWorkState(int workState) {
        this.workState = workState;
    }

    /**
     * There is no no-argument constructor, so every instance starts with all five settings
     * supplied; workState is the only field left at its default.
     */
    public CookingState(int cookTime, int cookTemp, int cookSpeed, boolean enableCCW, boolean inWorking) {
        this.cookTime = cookTime;
        this.cookTemp = cookTemp;
        this.cookSpeed = cookSpeed;
        this.enableCCW = enableCCW;
        this.inWorking = inWorking;
    }

    public int getCookTime() {
        return cookTime;
    }

    public void setCookTime(int cookTime) {
        this.cookTime = cookTime;
    }

    public int getCookTemp() {
        return cookTemp;
    }

    public void setCookTemp(int cookTemp) {
        this.cookTemp = cookTemp;
    }

    public int getCookSpeed() {
        return cookSpeed;
    }

    public void setCookSpeed(int cookSpeed) {
        this.cookSpeed = cookSpeed;
    }

    /**
     * Reads the same field as isEnableCCW, so both getters always agree.
     */
    public boolean getEnableCCW() {
        return enableCCW;
    }

    public void setEnableCCW(boolean enableCCW) {
        this.enableCCW = enableCCW;
    }

    public boolean isEnableCCW() {
        return enableCCW;
    }

    public boolean isInWorking() {
        return inWorking;
    }

    public void setInWorking(boolean inWorking) {
        this.inWorking = inWorking;
    }

    @Override
    public String toString() {
        return "CookingState{" +
                "cookTime=" + cookTime +
                ", cookTemp=" + cookTemp +
                ", cookSpeed=" + cookSpeed +
                ", enableCCW=" + enableCCW +
                ", inWorking=" + inWorking +
                '}';
    }
}
