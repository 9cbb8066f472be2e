/*
 * Socket emitter listener whose every call just writes one info-level log line, ignoring its
 * arguments.
 */
package app.ble.event;

import android.util.Log;

import io.socket.emitter.Emitter;

public final class ConnectionChangeListener implements Emitter.Listener {

    @Override
    public void call(Object... objects) {
        Log.i(DeviceSocketApi.TAG, "连接状态确实改变了......");
    }
}
