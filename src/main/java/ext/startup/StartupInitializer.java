// Start-up hook called by MyApplication.onCreate; nothing in the app needs anything started here.
package ext.startup;

import android.app.Application;

public class StartupInitializer {
    public static void init(Application application) {
        // Nothing to start: no code of the app depends on an initialisation here.
    }
}
