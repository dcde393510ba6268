/*
 * Holds a country's iso2 code and label, plus a count and a select flag. Only count and select
 * have setters, so screens can update those two after parsing while the code and label stay fixed.
 */
package com.quadatec.smartme.entity;

public class CountryEntity {

    private String iso2;
    private String label;
    private int count;
    private boolean select;

    public CountryEntity() {
    }

    public String getIso2() {
        return iso2;
    }

    public String getLabel() {
        return label;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
