package app.logging;

import android.content.Context;
import android.util.Log;

import app.log.contract.LogHelper;
import app.log.contract.LogSource;

public class Logger {
    public static LogSource logCollector;
    public static boolean disabled;

    public static void getInstance(Context context) {
        logCollector = LogHelper.create(context, "Log Collector", "TIMATRIX");
    }

    public static void i(String tag, String message) {
        if (disabled) {
            return;
        }
        Log.i(tag, message);
        String logInfo = tag + "  " + message;
        // Mirror the message to the log collector once it has been set up
        if (logCollector != null) {
            LogHelper.log(logCollector, 5, logInfo);
        }
    }

    public static void e(String tag, String message) {
        if (disabled) {
            return;
        }
        Log.e(tag, message);
        String logInfo = tag + "  " + message;
        if (logCollector != null) {
            LogHelper.log(logCollector, 20, logInfo);
        }
    }
}
