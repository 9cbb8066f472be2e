/*
 * Sets up app-wide state when the process starts. It prepares the static activity list, registers
 * a lifecycle watcher built from this instance, opens a logging session, and logs device and
 * version details. It then runs several library initializers, and creates the forecast client only
 * when a secret was saved earlier in shared preferences. A per-instance active count is reached
 * through static helpers that take the application explicitly.
 */
package com.spark.reac.timatrix;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import app.base.ActivityForegroundWatcher;
import app.logging.Logger;
import lib.core.ContextInitializer;
import lib.core.support.AppInitializer;
import com.johnhiott.darkskyandroidlib.ForecastApi;

import ext.startup.StartupInitializer;

import java.util.ArrayList;

public class MyApplication extends Application {

    public static final String TAG = "MyApplication";

    /**
     * Static so finishAllActivities can reach it without an instance; it stays null until onCreate
     * assigns it.
     */
    public static ArrayList<Activity> activities;
    public int activeCount = 0;

    public Application.ActivityLifecycleCallbacks activityCallbacks = new ActivityForegroundWatcher(this);

    /**
     * Calls finish on each entry in list order and logs its class name; the list itself is not
     * cleared.
     */
    public static void finishAllActivities() {
        for (int i = 0; i < activities.size(); i++) {
            Log.e(TAG, "activity:" + activities.get(i).getLocalClassName());
            activities.get(i).finish();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before the activity list is created, so initConfig must not touch activities.
        initConfig();
        activities = new ArrayList<>();
        registerActivityLifecycleCallbacks(activityCallbacks);

        Logger.openSession(this);
        String versionName = "";
        try {
            // If the lookup fails, versionName keeps its empty default and the log line shows a
            // blank version.
            versionName = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("", e.getMessage());
        }
        Logger.i(TAG, "手机型号:" + Build.MODEL + ", SDK版本:" + Build.VERSION.SDK_INT + ", 系统版本:" + Build.VERSION.RELEASE + ", 软件版本:" + versionName);
        StartupInitializer.init(this);

        // setup DarkSky
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("com.spark.reac.timatrix.MainActivity.SHARE_PRE_STR", Context.MODE_PRIVATE);
        // The null default means that with no saved secret the forecast client is never created.
        final String darkSkySecret = sharedPreferences.getString("com.spark.reac.timatrix.DARKSKY_SECRET_SPF", null);
        if (darkSkySecret != null) {
            ForecastApi.create(darkSkySecret);
        }

        ContextInitializer.init(getApplicationContext());

        AppInitializer.init(this);
    }

    public void initConfig() {

    }

    public static int getActiveCount(MyApplication app) {
        return app.activeCount;
    }

    public static int incrementActiveCount(MyApplication app) {
        // Post-increment returns the count before the change, e.g. 0 when it goes from 0 to 1;
        // decrementActiveCount behaves the same way.
        return app.activeCount++;
    }

    public static int decrementActiveCount(MyApplication app) {
        return app.activeCount--;
    }

}
