/*
 * Handles a socket acknowledgement carrying a JSON object. The payload is logged in chunks sized
 * to fit the tag, then DeviceSocketApi.deviceResultCallback gets onError with error_message when
 * that key exists, or onSuccess with message otherwise. Unlike ErrorLoggingResponseHandler, this
 * handler does not log the error text on its own line.
 */
package app.ble.event;

import org.json.JSONException;
import org.json.JSONObject;

import app.logging.Logger;
import io.socket.client.Ack;

/**
 * The type Message response handler.
 */
public final class MessageResponseHandler implements Ack {

    @Override
    public void call(Object... args) {
        JSONObject obj = (JSONObject) args[0];
        String s = obj.toString();
        //分段打印log
        int segmentSize = 2001 - DeviceSocketApi.TAG.length();
        // Each pass logs the first segmentSize characters and drops them. The last piece, at most
        // segmentSize characters long, is logged after the loop.
        while (s.length() > segmentSize) {
            String logContent = s.substring(0, segmentSize);
            Logger.i(DeviceSocketApi.TAG, logContent);
            s = s.substring(segmentSize);
        }
        Logger.i(DeviceSocketApi.TAG, s);
        try {
            if (obj.has("error_message")) {
                String errorMsg = obj.getString("error_message");
                if (DeviceSocketApi.deviceResultCallback != null) {
                    DeviceSocketApi.deviceResultCallback.onError(errorMsg);
                }
            } else {
                // Only message is required here; onSuccess always gets null as its second argument.
                String msg = obj.getString("message");
                if (DeviceSocketApi.deviceResultCallback != null) {
                    DeviceSocketApi.deviceResultCallback.onSuccess(msg, null);
                }
            }

        } catch (JSONException e) {
            // If message is absent, getString throws and the callback is never notified.
            e.printStackTrace();
        }
    }
}
