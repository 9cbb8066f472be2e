// Start-up hook called last by MyApplication.onCreate; nothing in the app needs anything started here.
package lib.core.support;

import android.app.Application;

public class AppInitializer {
    public static void init(Application application) {
        // Nothing to start: no code of the app depends on an initialisation here.
    }
}
