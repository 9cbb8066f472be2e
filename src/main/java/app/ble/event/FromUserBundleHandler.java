/*
 * Reads the from_user and room strings from the event's first argument, a JSON object, and puts
 * from_user into a new Bundle under the key fromUser.
 */
package app.ble.event;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import io.socket.emitter.Emitter;

/**
 * The type From user bundle handler.
 */
public final class FromUserBundleHandler implements Emitter.Listener {
    @Override
    public void call(Object... args) {
        JSONObject data = (JSONObject) args[0];
        try {
            String fromUser = data.getString("from_user");
            // getString throws if room is missing, so the Bundle is built only when both keys
            // exist.
            data.getString("room");
            Bundle bundle = new Bundle();
            bundle.putString("fromUser", fromUser);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
