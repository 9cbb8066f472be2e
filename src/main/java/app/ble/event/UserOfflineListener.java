package app.ble.event;

import app.alarm.model.ModelConfig;
import ble.event.BleEventType;
import message.bus.core.MessageBus;
import org.json.JSONException;
import org.json.JSONObject;
import remote.client.events.EventSource;

public final class UserOfflineListener implements EventSource.Listener {

    @Override
    public void onEvent(Object... objects) {
        // The first argument must be a JSONObject. If it has no "user" field, the exception is
        // printed and nothing is published.
        JSONObject data = (JSONObject) objects[0];
        try {
            ModelConfig modelConfig = new ModelConfig(BleEventType.EventUserOffLine, data.getString("user"));
            MessageBus.getDefault().publish(modelConfig);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
