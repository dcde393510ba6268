/*
 * Serializable preset made of a name, an id, an int icon value and an ordered list of
 * PresetStepEntity steps. The four-argument constructor sets the id; the three-argument and
 * no-argument ones leave it at 0, and the no-argument one also leaves the name and list null until
 * the setters run.
 */
package com.quadatec.smartme.entity;

import java.io.Serializable;
import java.util.List;

public class PresetEntity implements Serializable {
    private int functionNameId;
    private String functionName;
    private int functionIcon;
    /**
     * Kept as the caller's own list reference rather than a copy; Java serialization of this
     * object succeeds only if the runtime list type is Serializable, since PresetStepEntity
     * already is.
     */
    private List<PresetStepEntity> presetSteps;

    public PresetEntity(){}

    public PresetEntity(String functionName, int functionIcon, List<PresetStepEntity> presetSteps) {
        this.functionName = functionName;
        this.functionIcon = functionIcon;
        this.presetSteps = presetSteps;
    }


    public PresetEntity(int functionNameId, String functionName, int functionIcon, List<PresetStepEntity> presetSteps) {
        this.functionNameId = functionNameId;
        this.functionName = functionName;
        this.functionIcon = functionIcon;
        this.presetSteps = presetSteps;
    }

    public int getFunctionNameId() {
        return functionNameId;
    }

    public void setFunctionNameId(int functionNameId) {
        this.functionNameId = functionNameId;
    }

    public String getFunctionName() {
        return functionName;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public int getFunctionIcon() {
        return functionIcon;
    }

    public void setFunctionIcon(int functionIcon) {
        this.functionIcon = functionIcon;
    }

    public List<PresetStepEntity> getPresetSteps() {
        return presetSteps;
    }

    public void setPresetSteps(List<PresetStepEntity> presetSteps) {
        this.presetSteps = presetSteps;
    }

    @Override
    public String toString() {
        // functionNameId is printed inside single quotes even though it is an int, for example
        // functionNameId='0'.
        return "PresetEntity{" +
                "functionNameId='" + functionNameId + '\'' +
                ", functionName='" + functionName + '\'' +
                ", functionIcon=" + functionIcon +
                ", presetSteps=" + presetSteps +
                '}';
    }
}
