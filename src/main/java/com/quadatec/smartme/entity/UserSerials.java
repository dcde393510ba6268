/*
 * Holds a single serial string that has a getter but no setter, so it stays null unless it is
 * filled by reflection.
 */
package com.quadatec.smartme.entity;

public class UserSerials {

    private String serial;

    public UserSerials() {
    }

    public String getSerial() {
        return serial;
    }
}
