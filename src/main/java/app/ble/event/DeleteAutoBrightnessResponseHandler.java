/*
 * A Socket.IO acknowledgement for deleting an auto-brightness setting. It logs the JSON reply in
 * pieces so that long replies are written in full, then reports it through the static
 * DeviceSocketApi.deviceResultCallback as an error or as a message and result. The callback is
 * looked up at reply time and skipped when null.
 */
package app.ble.event;

import org.json.JSONException;
import org.json.JSONObject;

import app.logging.Logger;
import io.socket.client.Ack;

/**
 * 和{@link ResultResponseHandler}一致
 */
public final class DeleteAutoBrightnessResponseHandler implements Ack {
    @Override
    public void call(Object... args) {
        // A non-JSONObject argument or empty args fails before the try.
        JSONObject obj = (JSONObject) args[0];
        String s = obj.toString();
        //分段打印log
        int segmentSize = 2001 - DeviceSocketApi.TAG.length();
        while (s.length() > segmentSize) {
            String logContent = s.substring(0, segmentSize);
            Logger.i(DeviceSocketApi.TAG, logContent);
            s = s.substring(segmentSize);
        }
        Logger.i(DeviceSocketApi.TAG, s);
        try {
            // Error replies go only to onError; nothing else is read from them.
            if (obj.has("error_message")) {
                String errorMsg = obj.getString("error_message");
                if (DeviceSocketApi.deviceResultCallback != null) {
                    DeviceSocketApi.deviceResultCallback.onError(errorMsg);
                }
            } else {
                String msg = obj.getString("message");
                // message and result must both exist; otherwise JSONException is caught and no
                // callback is made.
                String result = obj.getString("result");
                // Both strings are passed on unchanged.
                if (DeviceSocketApi.deviceResultCallback != null) {
                    DeviceSocketApi.deviceResultCallback.onSuccess(msg, result);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
