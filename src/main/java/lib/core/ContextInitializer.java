// Start-up hook called by MyApplication.onCreate with the application context; nothing in the app reads it back.
package lib.core;

import android.content.Context;

public class ContextInitializer {
    public static void init(Context context) {
        // Nothing to keep: no code of the app asks for a stored context.
    }
}
