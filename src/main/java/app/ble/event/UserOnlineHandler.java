/*
 * Turns the event's JSON object into a ModelConfig of type EventUserOnline that carries the user
 * string, and posts it on the default EventBus.
 */
package app.ble.event;

import org.json.JSONException;
import org.json.JSONObject;

import app.alarm.model.ModelConfig;
import ble.event.BleEventType;
import io.socket.emitter.Emitter;
import org.greenrobot.eventbus.EventBus;

/**
 * The type User online handler.
 */
public final class UserOnlineHandler implements Emitter.Listener {

    @Override
    public void call(Object... args) {

        JSONObject data = (JSONObject) args[0];
        try {
            // If user is absent, getString throws before the post, so nothing is published.
            ModelConfig config = new ModelConfig(BleEventType.EventUserOnline, data.getString("user"));
            EventBus.getDefault().post(config);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
