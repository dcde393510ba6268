/*
 * Holds one paired machine's name, MAC address, firmware and board versions and a connected flag.
 * Name and MAC are set only by the constructor; the other three values can change later. Lists of
 * it are stored as Gson JSON, which uses these field names as keys, so renaming a field hides that
 * value in lists already saved.
 */
package com.quadatec.smartme.ble.entity;

/**
 * A machine the user has paired, as listed on the "my machines" screen and kept per user in
 * SharedPreferencesUtil.
 */
public class SC400Ble {
    private String name;
    private String mac;
    private String fwVersion;
    private String boardVersion;
    /**
     * Saved along with the other fields, so a stored list reads back with whatever connected state
     * each machine had when the list was written.
     */
    private boolean connected;

    public SC400Ble(String name, String mac, String fwVersion, String boardVersion, boolean connected) {
        this.name = name;
        this.mac = mac;
        this.fwVersion = fwVersion;
        this.boardVersion = boardVersion;
        this.connected = connected;
    }

    public String getName() {
        return name;
    }

    public String getMac() {
        return mac;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public String getFwVersion() {
        return fwVersion;
    }

    public void setFwVersion(String fwVersion) {
        this.fwVersion = fwVersion;
    }

    public String getBoardVersion() {
        return boardVersion;
    }

    public void setBoardVersion(String boardVersion) {
        this.boardVersion = boardVersion;
    }
}
