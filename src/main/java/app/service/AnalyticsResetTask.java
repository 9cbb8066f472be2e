/*
 * Clears everything stored for one app's analytics and then records a fresh install for it, run as
 * a Runnable. The manager is prepared first, the store's app state is reset, and rows keyed by the
 * package name are deleted from nine tables in one pass. It then gathers installer, version and
 * label data from the package manager to build install metadata. Every path ends in exactly one
 * call to logAppInstall, which gets null when the package data cannot be read.
 */
package app.service;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.wrappers.Wrappers;

public final class AnalyticsResetTask implements Runnable {
    public AnalyticsService analytics;
    public AppMetadata appInfo;

    public AnalyticsResetTask(AnalyticsService service, AppMetadata metadata) {
        this.analytics = service;
        this.appInfo = metadata;
    }

    @Override
    public final void run() {
        // Preparing the manager comes before any access to its store below.
        AnalyticsService.getManager(this.analytics).prepare();
        AnalyticsManager manager = AnalyticsService.getManager(this.analytics);
        AppMetadata appInfo = this.appInfo;
        manager.getStore().resetAppState(appInfo.packageName);
        AnalyticsStore store = manager.getStore();
        String packageName = appInfo.packageName;
        // Throws if the package name is null or empty, before any rows are deleted.
        Preconditions.checkNotEmpty(packageName);
        store.checkThread();
        store.checkInitialized();
        try {
            SQLiteDatabase db = store.getWritableDatabase();
            String[] whereArgs = new String[]{packageName};
            // Each delete returns its own row count and the counts are summed; for example 1 row
            // in apps, 12 in events and none elsewhere gives 13, which the next lines log.
            int deletedRows = db.delete("apps", "app_id=?", whereArgs) + 0
                    + db.delete("events", "app_id=?", whereArgs)
                    + db.delete("user_attributes", "app_id=?", whereArgs)
                    + db.delete("conditional_properties", "app_id=?", whereArgs)
                    + db.delete("raw_events", "app_id=?", whereArgs)
                    + db.delete("raw_events_metadata", "app_id=?", whereArgs)
                    + db.delete("queue", "app_id=?", whereArgs)
                    + db.delete("audience_filter_values", "app_id=?", whereArgs)
                    + db.delete("main_event_params", "app_id=?", whereArgs);
            if (deletedRows > 0) {
                store.getStoreLogger().debug.logArgs("Reset analytics data. app, records", packageName, Integer.valueOf(deletedRows));
            }
        } catch (SQLiteException e) {
            // A database failure is only logged, so the install logging below still runs.
            store.getStoreLogger().error.logArgs("Error resetting analytics data. appId, error", AnalyticsLogger.safeAppId(packageName), e);
        }
        Context context = manager.context;
        String appIdentifier = appInfo.appIdentifier;
        boolean measurementEnabled = appInfo.measurementEnabled;
        boolean adTrackingEnabled = appInfo.adTrackingEnabled;
        String appName = "Unknown";
        PackageManager packageManager = context.getPackageManager();
        AppMetadata installed;
        if (packageManager != null) {
            String installer;
            try {
                installer = packageManager.getInstallerPackageName(packageName);
            } catch (IllegalArgumentException e) {
                // A package name the package manager does not know makes the installer lookup
                // throw, and the installer then falls back to "Unknown".
                manager.getLogger().error.logArg("Error retrieving installer package name. appId", AnalyticsLogger.safeAppId(packageName));
                installer = "Unknown";
            }
            // A null installer means none was recorded and becomes manual_install, while one
            // specific store package is mapped to an empty string; any other name is kept as it
            // is.
            if (installer == null) {
                installer = "manual_install";
            } else if ("com.android.vending".equals(installer)) {
                installer = "";
            }
            int versionCode;
            String versionName;
            try {
                PackageInfo packageInfo = Wrappers.packageManager(context).getPackageInfo(packageName, 0);
                if (packageInfo != null) {
                    CharSequence label = Wrappers.packageManager(context).getApplicationLabel(packageName);
                    if (!TextUtils.isEmpty(label)) {
                        appName = label.toString();
                    }
                    versionName = packageInfo.versionName;
                    versionCode = packageInfo.versionCode;
                } else {
                    // Without package info the version name and code fall back to "Unknown" and
                    // Integer.MIN_VALUE.
                    versionName = "Unknown";
                    versionCode = Integer.MIN_VALUE;
                }
            } catch (PackageManager.NameNotFoundException e) {
                // When the package cannot be found, install logging still happens but with null
                // metadata, and the method returns early.
                manager.getLogger().error.logArgs("Error retrieving newly installed package info. appId, appName", AnalyticsLogger.safeAppId(packageName), appName);
                installed = null;
                manager.logAppInstall(installed);
                return;
            }
            installed = new AppMetadata(packageName, appIdentifier, versionName, versionCode, installer, 12211L,
                    manager.getUtils().getPackageHash(context, packageName), null, measurementEnabled, false, "", 0L, 0L, 0, adTrackingEnabled);
            manager.logAppInstall(installed);
            return;
        }
        manager.getLogger().error.logMessage("PackageManager is null, can not log app install information");
        installed = null;
        manager.logAppInstall(installed);
    }
}
