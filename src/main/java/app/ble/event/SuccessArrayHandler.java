package app.ble.event;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;

import app.logging.Logger;
import e.c.b.a_2;

/**
 * The type Success array handler.
 */
public final class SuccessArrayHandler implements a_2 {
    @Override
    public void a(Object... args) {
        try {
            // With no arguments, onResult(null, null) is the only signal, and deviceListCallback
            // is not called.
            if (args.length < 1) {
                DeviceSocketApi.deviceResultCallback.onResult(null, null);
                return;
            }
            JSONArray obj = (JSONArray) args[0];
            String s = obj.toString();
            Logger.info(DeviceSocketApi.TAG, "successMsg:" + s);

            //分段打印log
            int segmentSize = 2001 - DeviceSocketApi.TAG.length();
            while (s.length() > segmentSize) {
                String logContent = s.substring(0, segmentSize);
                Log.e(DeviceSocketApi.TAG, logContent);
                s = s.substring(segmentSize);
            }
            Log.e(DeviceSocketApi.TAG, s);

            // Passes the array's JSON text, not the JSONArray.
            DeviceSocketApi.deviceListCallback.onSuccess(obj.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
