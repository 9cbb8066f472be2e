package app.ble.event;

import org.json.JSONException;
import org.json.JSONObject;

import app.alarm.model.ModelConfig;
import ble.event.BleEventType;
import e.c.c.a_2.a_3;
import j.a.a.d_2;

/**
 * The type User online handler.
 */
public final class UserOnlineHandler implements a_3 {

    @Override
    public void a(Object... args) {

        // args[0] must be a JSONObject; a wrong type is not caught.
        JSONObject data = (JSONObject) args[0];
        try {
            // user is required; if it is missing, the exception is printed and nothing is sent.
            ModelConfig config = new ModelConfig(BleEventType.EventUserOnline, data.getString("user"));
            d_2.getDefault().Xa(config);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
