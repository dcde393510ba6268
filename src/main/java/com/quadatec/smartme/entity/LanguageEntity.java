/*
 * Serializable record of one language: an id, an iso2 code, a label and a native label, plus a
 * count and a selection flag that start at 0 and false.
 */
package com.quadatec.smartme.entity;

import java.io.Serializable;

public class LanguageEntity implements Serializable {

    private String language_id;
    private String iso2;
    private String label;
    private String label_native;
    /**
     * Starts at 0 and only changes through setCount; nothing in this class increments it.
     */
    private int count = 0;
    /**
     * A field named isSelect is exposed as isSelect() and setSelect(boolean), the boolean bean
     * accessor pattern, so property-based tools see a property called select.
     */
    private boolean isSelect = false;

    public LanguageEntity() {
    }

    @Override
    public String toString() {
        return "LanguageEntity{" +
                "language_id='" + language_id + '\'' +
                ", iso2='" + iso2 + '\'' +
                ", label='" + label + '\'' +
                ", label_native='" + label_native + '\'' +
                ", count=" + count +
                ", isSelect=" + isSelect +
                '}';
    }

    public String getLanguage_id() {
        return language_id;
    }

    public void setLanguage_id(String language_id) {
        this.language_id = language_id;
    }

    public String getIso2() {
        return iso2;
    }

    public void setIso2(String iso2) {
        this.iso2 = iso2;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel_native() {
        return label_native;
    }

    public void setLabel_native(String label_native) {
        this.label_native = label_native;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }


}
