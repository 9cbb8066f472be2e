// Stand-in for Play services' analytics logger internals (not rebuilt here): channels that write to Android's log.
package app.service;

import android.util.Log;

public class AnalyticsLogger {
    public final Channel debug = new Channel(Log.DEBUG);
    public final Channel error = new Channel(Log.ERROR);

    public static Object safeAppId(String appId) {
        return appId;
    }

    public static class Channel {
        private final int priority;

        Channel(int priority) {
            this.priority = priority;
        }

        public void logMessage(String message) {
            Log.println(priority, "Analytics", message);
        }

        public void logArg(String message, Object arg) {
            logMessage(message + ": " + arg);
        }

        public void logArgs(String message, Object arg1, Object arg2) {
            logMessage(message + ": " + arg1 + ", " + arg2);
        }
    }
}
