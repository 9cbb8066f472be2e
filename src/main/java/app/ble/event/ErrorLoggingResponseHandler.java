/*
 * Handles a socket acknowledgement whose first argument is a JSON object. It logs the whole
 * payload in chunks, then reports to DeviceSocketApi.deviceResultCallback. If error_message is
 * present, that text is logged at error level and passed to onError; otherwise the message value
 * goes to onSuccess. The callback is read from the static field on each call and skipped when
 * null.
 */
package app.ble.event;

import org.json.JSONException;
import org.json.JSONObject;

import app.logging.Logger;
import io.socket.client.Ack;

/**
 * result response,error message log handler
 */
public final class ErrorLoggingResponseHandler implements Ack {
    @Override
    public void call(Object... args) {
        // Requires at least one argument, and it must be a JSONObject; only JSONException is
        // caught below.
        JSONObject obj = (JSONObject) args[0];
        String s = obj.toString();
        //分段打印log
        int segmentSize = 2001 - DeviceSocketApi.TAG.length();
        // segmentSize is 2001 minus the tag length. With a 4-character tag it is 1997, so a
        // 4000-character payload logs as 1997, then 1997, then the last 6 characters after the
        // loop.
        while (s.length() > segmentSize) {
            String logContent = s.substring(0, segmentSize);
            Logger.i(DeviceSocketApi.TAG, logContent);
            s = s.substring(segmentSize);
        }
        Logger.i(DeviceSocketApi.TAG, s);
        try {
            if (obj.has("error_message")) {
                String errorMsg = obj.getString("error_message");
                Logger.e(DeviceSocketApi.TAG, "error_message:" + errorMsg);
                if (DeviceSocketApi.deviceResultCallback != null) {
                    DeviceSocketApi.deviceResultCallback.onError(errorMsg);
                }
            } else {
                // Only message is required; onSuccess always gets null as its second argument.
                String msg = obj.getString("message");
                if (DeviceSocketApi.deviceResultCallback != null) {
                    DeviceSocketApi.deviceResultCallback.onSuccess(msg, null);
                }
            }

        } catch (JSONException e) {
            // A missing message key ends here, and neither onError nor onSuccess is called.
            e.printStackTrace();
        }
    }
}
