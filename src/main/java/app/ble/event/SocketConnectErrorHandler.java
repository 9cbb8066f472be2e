package app.ble.event;

import app.logging.Logger;
import ble.event.BleEventType;
import ble.event.SocketState;
import app.alarm.model.ModelConfig;
import e.c.c.a_2.a_3;
import j.a.a.d_2;

/**
 * The type Socket connect error handler.
 */
public final class SocketConnectErrorHandler implements a_3 {
    @Override
    public void a(Object... args) {
        Logger.info(DeviceSocketApi.TAG, "连接失败");
        // Set before notifying, so connectionStatus already reads SocketConnectError inside the
        // callback.
        DeviceSocketApi.connectionStatus = SocketState.SocketConnectError;
        // A local copy keeps the null check and the call consistent.
        DeviceSocketApi.StatusCallback statusCallback = DeviceSocketApi.statusCallback;
        if (statusCallback != null) {
            statusCallback.onStatusChanged(DeviceSocketApi.connectionStatus);
        }
        // Sent regardless of statusCallback.
        d_2.getDefault().Xa(new ModelConfig(BleEventType.EventConnectStatus, SocketState.SocketConnectError));
    }
}
