/*
 * Read-only value (no setters) for one decoded iBeacon advertisement: its identity from uuid,
 * major and minor, plus the rssi it was heard at.
 */
package com.lorlafen.beaconscan.sdk.bean;

/**
 * 一个 iBeacon：uuid 为带连字符的小写形式
 */
public class Beacon {
    private String uuid;
    private int major;
    private int minor;
    private int rssi;

    public Beacon(String uuid, int major, int minor, int rssi) {
        this.uuid = uuid;
        this.major = major;
        this.minor = minor;
        this.rssi = rssi;
    }

    public String getUuid() {
        return uuid;
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    public int getRssi() {
        return rssi;
    }
}
