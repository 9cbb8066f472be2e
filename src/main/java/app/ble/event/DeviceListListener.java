package app.ble.event;

import app.logging.Logger;
import io.socket.emitter.Emitter;

import org.json.JSONArray;
import org.json.JSONException;

public final class DeviceListListener implements Emitter.Listener {
    @Override
    public void call(Object... args) {
        try {
            if (args.length < 1) {
                DeviceSocketApi.deviceResultCallback.onSuccess(null, null);
                return;
            }

            JSONArray array = (JSONArray) args[0];
            String messageHex = array.toString();
            // log long payloads in chunks
            int b = 2001 - DeviceSocketApi.TAG.length();
            while (messageHex.length() > b) {
                Logger.i(DeviceSocketApi.TAG, messageHex.substring(0, b));
                messageHex = messageHex.substring(b);
            }
            Logger.i(DeviceSocketApi.TAG, messageHex);
            DeviceSocketApi.deviceListCallback.onDeviceList(array.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
