package app.ble.event;

import e.c.c.a_2.a_3;

/**
 * The type Ready notifier.
 */
public final class ReadyNotifier implements a_3 {
    public final DeviceSocketApi.ConnectCallback callback;

    /**
     * Instantiates a new Ready notifier.
     *
     * @param callback the callback
     */
    public ReadyNotifier(DeviceSocketApi.ConnectCallback callback) {
        // Must be non-null: a() calls it without a check.
        this.callback = callback;
    }

    @Override
    public void a(Object... args) {
        // Arguments are ignored; every call reports connected.
        callback.onConnected();
    }
}
