/*
 * An acknowledgement for a user name change. It logs the server's JSON reply in pieces of bounded
 * length, then passes either the error text or the message and result strings to the shared
 * DeviceSocketApi.deviceResultCallback. That static field is read when the reply arrives, and a
 * null value means nobody is told.
 */
package app.ble.event;

import org.json.JSONException;
import org.json.JSONObject;

import app.logging.Logger;
import io.socket.client.Ack;

/**
 * Handles the reply to set_user_name.
 */
public final class UserNameResponseHandler implements Ack {

    @Override
    public void call(Object... args) {
        // args[0] must be a JSONObject; a wrong type or empty args is not caught here.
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
            // When error_message is present, only onError is called.
            if (obj.has("error_message")) {
                String errorMsg = obj.getString("error_message");
                if (DeviceSocketApi.deviceResultCallback != null) {
                    DeviceSocketApi.deviceResultCallback.onError(errorMsg);
                }
            } else {
                String msg = obj.getString("message");
                // Both keys are required; a missing one throws, is caught, and no callback fires.
                String result = obj.getString("result");
                if (DeviceSocketApi.deviceResultCallback != null) {
                    // Both strings are passed on as received.
                    DeviceSocketApi.deviceResultCallback.onSuccess(msg, result);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
