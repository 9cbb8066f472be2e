// Stand-in for Play services' analytics utils internals (not rebuilt here): the member AnalyticsResetTask calls.
package app.service;

import android.content.Context;

public class AnalyticsUtils {
    public long getPackageHash(Context context, String packageName) {
        return 0L;
    }
}
