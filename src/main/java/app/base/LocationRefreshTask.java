/*
 * Requests weather for MainActivity, which it reaches through the receiver that scheduled it.
 */
package app.base;

import com.spark.reac.timatrix.MainActivity;

public class LocationRefreshTask implements Runnable {
    public final MainActivityReceiver receiver;

    public LocationRefreshTask(MainActivityReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        MainActivity activity = this.receiver.activity;
        // Returns without a request while both coordinates are 1000.0, a value outside any real
        // latitude or longitude.
        if (activity.latitude == 1000.0 && activity.longitude == 1000.0) {
            return;
        }

        this.receiver.activity.requestWeather();
    }
}
