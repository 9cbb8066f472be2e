/*
 * An acknowledgement for turning an event on or off. The reply JSON is logged in bounded pieces,
 * then reported to the static DeviceSocketApi.deviceResultCallback as onError with the error text
 * or as onSuccess with message and result. Whichever callback is set at reply time receives it,
 * and a null one is skipped.
 */
package app.ble.event;

import org.json.JSONException;
import org.json.JSONObject;

import app.logging.Logger;
import io.socket.client.Ack;

/**
 * Handles the reply to device_change_event_enable.
 */
public final class EventEnableResponseHandler implements Ack {
    @Override
    public void call(Object... args) {
        // args[0] must be a JSONObject; anything else throws before the try.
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
            // error_message wins over message and result.
            if (obj.has("error_message")) {
                String errorMsg = obj.getString("error_message");
                if (DeviceSocketApi.deviceResultCallback != null) {
                    DeviceSocketApi.deviceResultCallback.onError(errorMsg);
                }
            } else {
                String msg = obj.getString("message");
                // A missing message or result throws; it is caught, so neither callback fires.
                String result = obj.getString("result");
                // No callback set means the reply is only logged.
                if (DeviceSocketApi.deviceResultCallback != null) {
                    DeviceSocketApi.deviceResultCallback.onSuccess(msg, result);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
