// Stand-in for the phone that the app is installed on (robolectric.properties names it as the run's application): the log collector app is there before the app's own MyApplication starts, and the app's connections close when its process ends.
package hosts;

import com.spark.reac.timatrix.MyApplication;

import app.ble.event.DeviceSocketApi;

public class Phone extends MyApplication {
    @Override
    public void onCreate() {
        LogCollector.install();
        super.onCreate();
    }

    /** Robolectric ends each test's app here: its process ends, and the system closes its socket to the cloud (no reconnect, no log-in into a later run). */
    @Override
    public void onTerminate() {
        // On a real device Android never calls onTerminate, so this socket close happens only when
        // Robolectric ends the app.
        if (DeviceSocketApi.socket != null) {
            DeviceSocketApi.socket.off();
            DeviceSocketApi.socket.close();
        }
        super.onTerminate();
    }
}
