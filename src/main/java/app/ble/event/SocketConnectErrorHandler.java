/*
 * On a connection-error event, logs it and sets the shared DeviceSocketApi.connectionStatus to
 * SocketConnectError. It then notifies the optional statusCallback and posts an EventConnectStatus
 * ModelConfig on the default EventBus.
 */
package app.ble.event;

import app.logging.Logger;
import ble.event.BleEventType;
import ble.event.SocketState;
import app.alarm.model.ModelConfig;
import io.socket.emitter.Emitter;
import org.greenrobot.eventbus.EventBus;

/**
 * The type Socket connect error handler.
 */
public final class SocketConnectErrorHandler implements Emitter.Listener {
    @Override
    public void call(Object... args) {
        Logger.i(DeviceSocketApi.TAG, "连接失败");
        DeviceSocketApi.connectionStatus = SocketState.SocketConnectError;
        // Copying the static listener into a local makes the null check and the call use the same
        // reference.
        DeviceSocketApi.StatusListener statusCallback = DeviceSocketApi.statusCallback;
        if (statusCallback != null) {
            statusCallback.onStatusChanged(DeviceSocketApi.connectionStatus);
        }
        EventBus.getDefault().post(new ModelConfig(BleEventType.EventConnectStatus, SocketState.SocketConnectError));
    }
}
