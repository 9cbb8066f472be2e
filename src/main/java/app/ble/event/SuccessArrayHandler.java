/*
 * Handles an acknowledgement that returns a JSON array. With no arguments, it reports
 * onSuccess(null, null) through deviceResultCallback. Otherwise it logs the array and passes its
 * JSON text to deviceListCallback.onDeviceList.
 */
package app.ble.event;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;

import app.logging.Logger;
import io.socket.client.Ack;

/**
 * The type Success array handler.
 */
public final class SuccessArrayHandler implements Ack {
    @Override
    public void call(Object... args) {
        try {
            // With no arguments, onSuccess(null, null) is the only signal, and deviceListCallback
            // is not called.
            if (args.length < 1) {
                // Neither static callback is null-checked in this handler, so each must be set
                // before this acknowledgement fires.
                DeviceSocketApi.deviceResultCallback.onSuccess(null, null);
                return;
            }
            JSONArray obj = (JSONArray) args[0];
            String s = obj.toString();
            Logger.i(DeviceSocketApi.TAG, "successMsg:" + s);

            //分段打印log
            int segmentSize = 2001 - DeviceSocketApi.TAG.length();
            // After one Logger line with the whole payload, the chunks go to android.util.Log at
            // error level rather than through Logger.
            while (s.length() > segmentSize) {
                String logContent = s.substring(0, segmentSize);
                Log.e(DeviceSocketApi.TAG, logContent);
                s = s.substring(segmentSize);
            }
            Log.e(DeviceSocketApi.TAG, s);

            // The array is serialized again because the chunking loop shortened s.
            DeviceSocketApi.deviceListCallback.onDeviceList(obj.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
