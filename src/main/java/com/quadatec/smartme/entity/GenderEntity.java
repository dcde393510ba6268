/*
 * Plain mutable pair of a gender handle and its display label, filled through setters after the
 * no-argument constructor.
 */
package com.quadatec.smartme.entity;

public class GenderEntity {
    private String gender_handle;
    private String label;
    public GenderEntity () {

    }

    /**
     * Unset fields print as 'null' inside the quotes, since string concatenation turns a null
     * reference into that text.
     */
    @Override
    public String toString() {
        return "GenderEntity{" +
                "gender_handle='" + gender_handle + '\'' +
                ", label='" + label + '\'' +
                '}';
    }

    public String getGender_handle() {
        return gender_handle;
    }

    public void setGender_handle(String gender_handle) {
        this.gender_handle = gender_handle;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

}
