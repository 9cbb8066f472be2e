/*
 * Handles login events pushed by the server, with no acknowledgement involved. It logs the payload
 * and then its error_message. A payload without error_message makes getString throw, and the
 * exception is only printed.
 */
package app.ble.event;

import android.util.Log;

import app.logging.Logger;
import io.socket.emitter.Emitter;

import org.json.JSONException;
import org.json.JSONObject;

public final class MessageLogListener implements Emitter.Listener {
    @Override
    public void call(Object... args) {
        JSONObject successMsg = (JSONObject) args[0];
        Log.e(DeviceSocketApi.TAG, "successMsg:" + successMsg.toString());
        try {
            String errorMsg = successMsg.getString("error_message");
            Logger.i(DeviceSocketApi.TAG, "error_message:" + errorMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
