/*
 * Handles the login acknowledgement. It logs the reply and reports false to
 * DeviceSocketApi.loginStateCallback when error_message is present, and true when message is
 * present. A reply with neither key throws a JSONException, which is printed, and no callback
 * runs.
 */
package app.ble.event;

import app.logging.Logger;
import io.socket.client.Ack;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginListener implements Ack {
    @Override
    public void call(Object... args) {
        JSONObject successMsg = (JSONObject) args[0];
        // The reply is logged in one call, without the segmenting the other listeners use.
        Logger.i(DeviceSocketApi.TAG, "successMsg(loginSoket):" + successMsg.toString());
        try {
            if (successMsg.has("error_message")) {
                String errorMsg = successMsg.getString("error_message");
                if(DeviceSocketApi.loginStateCallback != null){
                    DeviceSocketApi.loginStateCallback.onLoginResult(false);
                }
            } else {
                String message = successMsg.getString("message");
                if(DeviceSocketApi.loginStateCallback != null){
                    DeviceSocketApi.loginStateCallback.onLoginResult(true);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
