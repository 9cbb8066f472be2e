package app.ble.event;

import io.socket.emitter.Emitter;

/**
 * The type Ready notifier.
 */
public final class ReadyNotifier implements Emitter.Listener {
    public final DeviceSocketApi.ConnectCallback callback;

    /**
     * Instantiates a new Ready notifier.
     *
     * @param callback the callback
     */
    public ReadyNotifier(DeviceSocketApi.ConnectCallback callback) {
        // Must be non-null: call() calls it without a check.
        this.callback = callback;
    }

    @Override
    public void call(Object... args) {
        // Arguments are ignored; every call reports connected.
        callback.onConnected();
    }
}
