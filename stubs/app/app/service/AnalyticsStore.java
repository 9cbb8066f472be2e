// Stand-in for Play services' analytics store internals (not rebuilt here): the members AnalyticsResetTask calls.
package app.service;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

public class AnalyticsStore {
    public AnalyticsLogger storeLogger;

    public void resetAppState(String packageName) {
    }

    public void checkThread() {
    }

    public void checkInitialized() {
    }

    public SQLiteDatabase getWritableDatabase() {
        throw new SQLiteException("no analytics database here");
    }

    public AnalyticsLogger getStoreLogger() {
        return storeLogger;
    }
}
