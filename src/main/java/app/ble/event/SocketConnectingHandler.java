/*
 * While the socket is connecting, logs it, stores SocketConnecting in
 * DeviceSocketApi.connectionStatus, notifies the optional statusCallback and posts an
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
 * The type Socket connecting handler.
 */
public final class SocketConnectingHandler implements Emitter.Listener {
    @Override
    public void call(Object... args) {
        Logger.i(DeviceSocketApi.TAG, "连接中");
        DeviceSocketApi.connectionStatus = SocketState.SocketConnecting;
        DeviceSocketApi.StatusListener statusCallback = DeviceSocketApi.statusCallback;
        if (statusCallback != null) {
            statusCallback.onStatusChanged(DeviceSocketApi.connectionStatus);
        }
        // The post happens whether or not statusCallback is set, so EventBus subscribers get the
        // state without a listener.
        EventBus.getDefault().post(new ModelConfig(BleEventType.EventConnectStatus, SocketState.SocketConnecting));
    }
}
