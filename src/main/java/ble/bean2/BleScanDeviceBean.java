/*
 * Holds one device found by a Bluetooth scan, namely its name, address and signal strength, and
 * prints all three in toString.
 */
package ble.bean2;

/**
 * ble设备的bean
 */

public class BleScanDeviceBean {
    /**
     * The fields are public and mutable, and the constructor stores its values without checks, so
     * name and macAddress may be null.
     */
    public String name;
    public String macAddress;
    public int rssi;

    /**
     * A scan result holder. Unlike the other beans it is neither Serializable nor a Realm object.
     */
    public BleScanDeviceBean(String name, String macAddress, int rssi) {
        this.name = name;
        this.macAddress = macAddress;
        this.rssi = rssi;
    }

    @Override
    public String toString() {
        // rssi is an int but is printed in quotes.
        return "BLEScanDeviceBean{" +
                "name='" + name + '\'' +
                ", macAddress='" + macAddress + '\'' +
                ", rssi='" + rssi + '\'' +
                '}';
    }
}
