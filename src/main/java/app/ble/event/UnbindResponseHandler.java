/*
 * Handles an acknowledgement whose success payload carries unbind_result. It logs the JSON object
 * in chunks, then calls deviceResultCallback.onError with error_message if present, or else
 * onSuccess with message and unbind_result. A null callback is skipped.
 */
package app.ble.event;

import org.json.JSONException;
import org.json.JSONObject;

import app.logging.Logger;
import io.socket.client.Ack;

/**
 * The type Unbind response handler.
 */
public final class UnbindResponseHandler implements Ack {
    @Override
    public void call(Object... args) {
        JSONObject obj = (JSONObject) args[0];
        String s = obj.toString();
        //分段打印log
        int segmentSize = 2001 - DeviceSocketApi.TAG.length();
        // With a 10-character tag, segmentSize is 1991, so a 2500-character payload logs 1991
        // characters in the loop and the last 509 after it.
        while (s.length() > segmentSize) {
            String logContent = s.substring(0, segmentSize);
            Logger.i(DeviceSocketApi.TAG, logContent);
            s = s.substring(segmentSize);
        }
        Logger.i(DeviceSocketApi.TAG, s);
        try {
            if (obj.has("error_message")) {//use this as error msg key
                String errorMsg = obj.getString("error_message");
                if (DeviceSocketApi.deviceResultCallback != null) {
                    DeviceSocketApi.deviceResultCallback.onError(errorMsg);
                }
            } else {
                String msg = obj.getString("message");
                // The success value comes from unbind_result rather than result. A missing key
                // throws and skips onSuccess.
                String result = obj.getString("unbind_result");
                if (DeviceSocketApi.deviceResultCallback != null) {
                    DeviceSocketApi.deviceResultCallback.onSuccess(msg, result);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
