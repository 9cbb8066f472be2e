package app.ble.event;

import app.logging.Logger;
import ble.event.BleEventType;
import ble.event.SocketState;
import app.alarm.model.ModelConfig;
import e.c.c.a_2.a_3;
import j.a.a.d_2;

/**
 * The type Socket connected handler.
 */
public final class SocketConnectedHandler implements a_3 {
    @Override
    public void a(Object... args) {
        Logger.info(DeviceSocketApi.TAG, "连接成功");
        // Set first, so the callback observes SocketConnected in connectionStatus.
        DeviceSocketApi.connectionStatus = SocketState.SocketConnected;
        // A local copy keeps the null check and the call on one reference.
        DeviceSocketApi.StatusCallback statusCallback = DeviceSocketApi.statusCallback;
        if (statusCallback != null) {
            statusCallback.onStatusChanged(DeviceSocketApi.connectionStatus);
        }
        // Sent even when no status callback is registered.
        d_2.getDefault().Xa(new ModelConfig(BleEventType.EventConnectStatus, SocketState.SocketConnected));
    }
}
