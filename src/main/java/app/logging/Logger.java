/*
 * Static logging front that writes each message to Android's log and, once openSession has created
 * a collector session, also mirrors it as "tag  message" into that session. Setting disabled
 * suppresses both outputs.
 */
package app.logging;

import android.content.Context;
import android.util.Log;

import no.nordicsemi.android.log.ILogSession;
import no.nordicsemi.android.log.LogContract;

public class Logger {
    /**
     * Null until openSession runs; i and e check it before each mirror call, so messages logged
     * before openSession reach Logcat only.
     */
    public static ILogSession logCollector;
    public static boolean disabled;

    public static void openSession(Context context) {
        logCollector = no.nordicsemi.android.log.Logger.newSession(context, "Log Collector", "TIMATRIX");
    }

    public static void i(String tag, String message) {
        if (disabled) {
            return;
        }
        Log.i(tag, message);
        String logInfo = tag + "  " + message;
        // Mirror the message to the log collector once it has been set up
        if (logCollector != null) {
            no.nordicsemi.android.log.Logger.log(logCollector, LogContract.Log.Level.INFO, logInfo);
        }
    }

    public static void e(String tag, String message) {
        if (disabled) {
            return;
        }
        Log.e(tag, message);
        String logInfo = tag + "  " + message;
        if (logCollector != null) {
            no.nordicsemi.android.log.Logger.log(logCollector, LogContract.Log.Level.ERROR, logInfo);
        }
    }
}
