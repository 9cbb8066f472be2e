/*
 * On a disconnect event, logs the reason string and stores SocketDisconnected in
 * DeviceSocketApi.connectionStatus. It then notifies the optional statusCallback and posts an
 * EventConnectStatus ModelConfig on the default EventBus.
 */
package app.ble.event;

import app.logging.Logger;
import ble.event.BleEventType;
import ble.event.SocketState;
import app.alarm.model.ModelConfig;
import io.socket.emitter.Emitter;
import org.greenrobot.eventbus.EventBus;

/**
 * The type Socket disconnected handler.
 */
public final class SocketDisconnectedHandler implements Emitter.Listener {
    @Override
    public void call(Object... args) {
        // The first argument must be a String. The reason is used only in the log line.
        String msg = (String) args[0];
        Logger.i(DeviceSocketApi.TAG, "连接断开:" + msg);
        DeviceSocketApi.connectionStatus = SocketState.SocketDisconnected;
        DeviceSocketApi.StatusListener statusCallback = DeviceSocketApi.statusCallback;
        if (statusCallback != null) {
            statusCallback.onStatusChanged(DeviceSocketApi.connectionStatus);
        }
        EventBus.getDefault().post(new ModelConfig(BleEventType.EventConnectStatus, SocketState.SocketDisconnected));
    }
}
