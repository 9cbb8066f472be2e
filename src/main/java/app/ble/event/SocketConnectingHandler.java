package app.ble.event;

import app.logging.Logger;
import ble.event.BleEventType;
import ble.event.SocketState;
import app.alarm.model.ModelConfig;
import e.c.c.a_2.a_3;
import j.a.a.d_2;

/**
 * The type Socket connecting handler.
 */
public final class SocketConnectingHandler implements a_3 {
    @Override
    public void a(Object... args) {
        Logger.info(DeviceSocketApi.TAG, "连接中");
        // Set before notifying, so listeners reading connectionStatus see the connecting state.
        DeviceSocketApi.connectionStatus = SocketState.SocketConnecting;
        // A local copy keeps the null check and the call on one reference.
        DeviceSocketApi.StatusCallback statusCallback = DeviceSocketApi.statusCallback;
        if (statusCallback != null) {
            statusCallback.onStatusChanged(DeviceSocketApi.connectionStatus);
        }
        // Sent whether or not a status callback exists.
        d_2.getDefault().Xa(new ModelConfig(BleEventType.EventConnectStatus, SocketState.SocketConnecting));
    }
}
