package app.ble.event;

import app.logging.Logger;
import ble.event.BleEventType;
import ble.event.SocketState;
import app.alarm.model.ModelConfig;
import e.c.c.a_2.a_3;
import j.a.a.d_2;

/**
 * The type Socket disconnected handler.
 */
public final class SocketDisconnectedHandler implements a_3 {
    @Override
    public void a(Object... args) {
        String msg = (String) args[0];
        Logger.info(DeviceSocketApi.TAG, "连接断开:" + msg);
        // The status is stored before notifying, so a callback that reads connectionStatus sees
        // the new state.
        DeviceSocketApi.connectionStatus = SocketState.SocketDisconnected;
        // Read into a local so the null check and the call use the same reference.
        DeviceSocketApi.StatusCallback statusCallback = DeviceSocketApi.statusCallback;
        if (statusCallback != null) {
            statusCallback.onStatusChanged(DeviceSocketApi.connectionStatus);
        }
        // Sent even when no status callback is registered.
        d_2.getDefault().Xa(new ModelConfig(BleEventType.EventConnectStatus, SocketState.SocketDisconnected));
    }
}
