// Stand-in for the Play services ads crash reporter internal (ads are not rebuilt here): reports to Android's log.
package app.service;

import android.content.Context;
import android.util.Log;

public class CrashReporter {
    private final String versionInfo;

    private CrashReporter(String versionInfo) {
        this.versionInfo = versionInfo;
    }

    public static CrashReporter create(Context context, String versionInfo) {
        return new CrashReporter(versionInfo);
    }

    public void report(Throwable error, String where) {
        Log.e("CrashReporter", where + " (" + versionInfo + ")", error);
    }
}
