// Stand-in for the Android system around the app under Robolectric: starts the activities and services that the app's own code asks for, and reads what a screen shows.
package hosts;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

public class AppRun {

    /** Installs the app as the system would: with a signing certificate (a stand-in's bytes; the app only hashes it). */
    public static void install() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        android.content.pm.PackageInfo info = Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signatures = new android.content.pm.Signature[] {new android.content.pm.Signature("0123456789abcdef")};
        // the phone's id, which the app sends with each log-in
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "9774d56d682e549c");
    }

    /** The phone's GPS reports a fix at the coordinates, as the system's location service would. */
    public static void at(double latitude, double longitude) {
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        Shadows.shadowOf((android.location.LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(fix);
        run(0);
    }

    /** Lets the main looper run for the given time, starting each service that the app started meanwhile. */
    public static void run(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
        startServices();
    }

    /** The services running in this run's application, by class name: a second start reaches the running one, a stop destroys it (as the system does). */
    public static final java.util.Map<String, org.robolectric.android.controller.ServiceController<? extends Service>> services = new java.util.HashMap<>();
    private static android.app.Application servicesOf;

    public static void startServices() {
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        if (servicesOf != RuntimeEnvironment.getApplication()) {
            services.clear();
            servicesOf = RuntimeEnvironment.getApplication();
        }
        Intent intent;
        while ((intent = app.getNextStoppedService()) != null) {
            org.robolectric.android.controller.ServiceController<? extends Service> running = services.remove(intent.getComponent().getClassName());
            if (running != null) running.destroy();
        }
        // Only started services are created here. A service that the app only binds to is never
        // created, while the system creates it on a bind with BIND_AUTO_CREATE.
        while ((intent = app.getNextStartedService()) != null) {
            try {
                String name = intent.getComponent().getClassName();
                if (services.containsKey(name)) {
                    // Every start passes flags 0 and start id 1, while the system raises the start
                    // id with each new start of a running service.
                    services.get(name).withIntent(intent).startCommand(0, 1);
                    continue;
                }
                Class<? extends Service> type = Class.forName(name).asSubclass(Service.class);
                services.put(name, Robolectric.buildService(type, intent).create().startCommand(0, 1));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Opens the activity that the app's code started last (as the system would), or null when none was started. */
    public static Activity next() {
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) return null;
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // The starting activity is neither paused nor stopped. The Intent's flags and launch
            // modes are not honoured either, so a new instance is always built, unlike on the
            // system.
            Activity activity = Robolectric.buildActivity(type, delivered(intent)).setup().get();
            startServices();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The copy of an Intent that reaches the other side, as the system's parcelling makes it (extras are not shared objects). */
    public static Intent delivered(Intent intent) {
        if (intent == null) return null;
        android.os.Parcel parcel = android.os.Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /** Hands a finished activity's result to the activity that started it for a result, as the system would. */
    public static void result(Activity caller, Activity finished) {
        org.robolectric.shadows.ShadowActivity shadow = Shadows.shadowOf(finished);
        // Only onActivityResult reaches the caller. The finished activity is not destroyed here,
        // as it would be on the system.
        Shadows.shadowOf(caller).receiveResult(finished.getIntent(), shadow.getResultCode(), delivered(shadow.getResultIntent()));
        ShadowLooper.idleMainLooper();
        startServices();
    }

    /** The texts that the screen shows, top to bottom. */
    public static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    /** Writes a PNG of the screen. */
    public static void png(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }

    /** Lets the main looper run until the condition holds (replies of the app's background threads arrive meanwhile), at most the given time; says whether it holds. */
    public static boolean await(java.util.function.BooleanSupplier condition, long millis) {
        long end = System.nanoTime() + millis * 1_000_000L;
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            run(20);
        }
        return true;
    }

    /** The user comes back to a screen from another app (e.g. the system's settings): it is paused, stopped, restarted and resumed, as the system would. */
    public static void comeBack(Activity activity) {
        android.app.Instrumentation instrumentation = ((android.app.ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
        instrumentation.callActivityOnPause(activity);
        // Unlike the system, nothing calls onSaveInstanceState while the screen is left for the
        // other app.
        instrumentation.callActivityOnStop(activity);
        instrumentation.callActivityOnRestart(activity);
        instrumentation.callActivityOnStart(activity);
        instrumentation.callActivityOnResume(activity);
        ShadowLooper.idleMainLooper();
        startServices();
    }

    /** Opens the activity of a TabActivity's tab from the Intent the app gave that tab, as the tab host's LocalActivityManager would (Robolectric does not run those). */
    public static Activity tab(android.app.TabActivity host, String tag) {
        android.widget.TabHost.TabSpec spec = Shadows.shadowOf(host.getTabHost()).getSpecByTag(tag);
        Intent intent = ((org.robolectric.shadows.ShadowTabHost.ShadowTabSpec) org.robolectric.shadow.api.Shadow.extract(spec)).getContentAsIntent();
        try {
            // The tab's activity is built on its own, so its getParent() gives null, while
            // LocalActivityManager gives it the TabActivity as parent.
            Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), delivered(intent)).setup().get();
            startServices();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The system ends the app's process: every running service is destroyed (static fields stay, as the test JVM keeps them). */
    public static void endServices() {
        startServices();
        // When the system kills a process, it calls no onDestroy; here each service's onDestroy
        // runs. Activities are left as they are.
        for (org.robolectric.android.controller.ServiceController<? extends Service> running : new java.util.ArrayList<>(services.values())) running.destroy();
        services.clear();
        ShadowLooper.idleMainLooper();
    }
}
