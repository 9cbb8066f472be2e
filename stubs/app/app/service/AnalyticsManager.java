// Stand-in for Play services' analytics manager internals (not rebuilt here): the members AnalyticsResetTask calls.
package app.service;

import android.content.Context;

public class AnalyticsManager {
    public Context context;
    public AnalyticsStore store;
    public AnalyticsLogger logger;
    public AnalyticsUtils utils;

    public void prepare() {
    }

    public AnalyticsStore getStore() {
        return store;
    }

    public AnalyticsLogger getLogger() {
        return logger;
    }

    public AnalyticsUtils getUtils() {
        return utils;
    }

    public void logAppInstall(AppMetadata metadata) {
    }
}
