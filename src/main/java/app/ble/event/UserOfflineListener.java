/*
 * Turns a socket user-offline event into a ModelConfig carrying the payload's user string and
 * posts it on the default EventBus.
 */
package app.ble.event;

import app.alarm.model.ModelConfig;
import ble.event.BleEventType;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import io.socket.emitter.Emitter;

public final class UserOfflineListener implements Emitter.Listener {

    @Override
    public void call(Object... objects) {
        // A missing user key throws JSONException, which is printed, and nothing is posted.
        JSONObject data = (JSONObject) objects[0];
        try {
            ModelConfig modelConfig = new ModelConfig(BleEventType.EventUserOffLine, data.getString("user"));
            EventBus.getDefault().post(modelConfig);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
