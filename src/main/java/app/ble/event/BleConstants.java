// Log tag shared by the socket listeners of the Wi-Fi clock connection.
package app.ble.event;

public final class BleConstants {
    public static final String TAG = DeviceSocketApi.TAG;
}
