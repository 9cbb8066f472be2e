/*
 * On a connected event, logs it and records SocketConnected in DeviceSocketApi.connectionStatus.
 * It then tells the optional statusCallback and posts an EventConnectStatus ModelConfig on the
 * default EventBus.
 */
package app.ble.event;

import app.logging.Logger;
import ble.event.BleEventType;
import ble.event.SocketState;
import app.alarm.model.ModelConfig;
import io.socket.emitter.Emitter;
import org.greenrobot.eventbus.EventBus;

/**
 * The type Socket connected handler.
 */
public final class SocketConnectedHandler implements Emitter.Listener {
    @Override
    public void call(Object... args) {
        Logger.i(DeviceSocketApi.TAG, "连接成功");
        // The field is set before anyone is notified, so a listener reading connectionStatus
        // already sees SocketConnected.
        DeviceSocketApi.connectionStatus = SocketState.SocketConnected;
        DeviceSocketApi.StatusListener statusCallback = DeviceSocketApi.statusCallback;
        if (statusCallback != null) {
            statusCallback.onStatusChanged(DeviceSocketApi.connectionStatus);
        }
        EventBus.getDefault().post(new ModelConfig(BleEventType.EventConnectStatus, SocketState.SocketConnected));
    }
}
