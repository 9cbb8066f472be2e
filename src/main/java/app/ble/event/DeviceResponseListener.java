package app.ble.event;

import app.logging.Logger;
import io.socket.client.Ack;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceResponseListener implements Ack {
    @Override
    public void call(Object... args) {
        JSONObject successMsg = (JSONObject) args[0];
        String messageHex = successMsg.toString();
        // log long payloads in chunks
        int b = 2001 - DeviceSocketApi.TAG.length();
        while (messageHex.length() > b) {
            Logger.i(DeviceSocketApi.TAG, messageHex.substring(0, b));
            messageHex = messageHex.substring(b);
        }
        Logger.i(DeviceSocketApi.TAG, messageHex);
        try {
            if (successMsg.has("error_message")) {
                String errorMsg = successMsg.getString("error_message");
                if (DeviceSocketApi.deviceResultCallback != null) {
                    DeviceSocketApi.deviceResultCallback.onError(errorMsg);
                }
            } else {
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
