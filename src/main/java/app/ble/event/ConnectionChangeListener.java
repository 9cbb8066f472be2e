package app.ble.event;

import android.util.Log;

import remote.client.events.EventSource;

public final class ConnectionChangeListener implements EventSource.Listener {

    @Override
    public void onEvent(Object... objects) {
        // Only logs; the event arguments are ignored.
        Log.i(BleConstants.TAG, "连接状态确实改变了......");
    }
}
