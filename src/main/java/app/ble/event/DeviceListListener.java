/*
 * Listens for device_list events pushed by the server. It logs the received array in segments and
 * hands its JSON text to DeviceSocketApi.deviceListCallback. An event that arrives with no
 * arguments is reported instead as onSuccess(null, null) on deviceResultCallback.
 */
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
                // deviceResultCallback is called here without a null check, so it must already be
                // set when an empty event can arrive.
                DeviceSocketApi.deviceResultCallback.onSuccess(null, null);
                return;
            }

            JSONArray array = (JSONArray) args[0];
            String text = array.toString();
            // log long payloads in chunks
            int segmentSize = 2001 - DeviceSocketApi.TAG.length();
            while (text.length() > segmentSize) {
                Logger.i(DeviceSocketApi.TAG, text.substring(0, segmentSize));
                text = text.substring(segmentSize);
            }
            Logger.i(DeviceSocketApi.TAG, text);
            // The array is serialised again here because the loop has cut text down to its last
            // segment.
            DeviceSocketApi.deviceListCallback.onDeviceList(array.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
