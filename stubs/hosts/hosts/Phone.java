// Stand-in for the phone that the app is installed on (robolectric.properties names it as the run's application): the log collector app is there before the app's own MyApplication starts.
package hosts;

import com.spark.reac.timatrix.MyApplication;

public class Phone extends MyApplication {
    @Override
    public void onCreate() {
        LogCollector.install();
        super.onCreate();
    }
}
