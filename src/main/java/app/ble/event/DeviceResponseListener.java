/*
 * Handles the server's acknowledgement of a bind request. The reply object is logged in segments
 * sized from the tag length, then routed to DeviceSocketApi.deviceResultCallback. A reply with
 * error_message becomes onError; otherwise the message and result strings become onSuccess.
 */
package app.ble.event;

import app.logging.Logger;
import io.socket.client.Ack;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceResponseListener implements Ack {
    @Override
    public void call(Object... args) {
        JSONObject successMsg = (JSONObject) args[0];
        String text = successMsg.toString();
        // log long payloads in chunks
        int segmentSize = 2001 - DeviceSocketApi.TAG.length();
        while (text.length() > segmentSize) {
            Logger.i(DeviceSocketApi.TAG, text.substring(0, segmentSize));
            text = text.substring(segmentSize);
        }
        Logger.i(DeviceSocketApi.TAG, text);
        try {
            if (successMsg.has("error_message")) {
                String errorMsg = successMsg.getString("error_message");
                if (DeviceSocketApi.deviceResultCallback != null) {
                    DeviceSocketApi.deviceResultCallback.onError(errorMsg);
                }
            } else {
                // A reply lacking message or result throws a JSONException at getString. The
                // exception is printed and the callback is never reached, so the caller hears
                // nothing for that reply.
                String message = successMsg.getString("message");
                String result = successMsg.getString("result");
                if (DeviceSocketApi.deviceResultCallback != null) {
                    DeviceSocketApi.deviceResultCallback.onSuccess(message, result);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
