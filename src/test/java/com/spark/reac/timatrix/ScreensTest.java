/*
 * Covers MainActivity2's permission and address path, MapsActivity's camera and the three
 * pick-list dialogs. The address test first denies fine location so the rationale snackbar leads
 * to the app's settings page. It then grants the permission, seeds a recent last known GPS
 * location and expects the geocoded line once the fetch button's service has run. The map test
 * sets the shared coordinates in TimeFormat.DateListHelper before the screen is built and expects
 * the camera to reach them.
 */
package com.spark.reac.timatrix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.CameraPosition;
import com.spark.reac.timatrix.dailog.FrequencyDailog;
import com.spark.reac.timatrix.dailog.IntervalDailog;
import com.spark.reac.timatrix.dailog.TimePeriodDailog;
import com.spark.reac.timatrix.main.TimePeriodActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.util.TimeFormat;
import hosts.AppRun;
import hosts.GeocoderBackend;
import hosts.ResultReceiverDelivery;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {GeocoderBackend.class, ResultReceiverDelivery.class})
public class ScreensTest {

    // The same polling as on the main screen tests, but capped at 250 rounds of 20 ms, about five
    // seconds.
    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void fetchAddressScreenAsksForThePermissionThenShowsTheAddressOfTheLastLocation() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MainActivity2 denied = Robolectric.buildActivity(MainActivity2.class).setup().get();
        // With fine location not yet granted, the screen asks for it on creation; only the first
        // requested permission is checked.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, Shadows.shadowOf(denied).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric never answers a permission request by itself, so the denial is delivered
        // directly, and the looper is idled so the snackbar gets shown.
        denied.onRequestPermissionsResult(34, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();
        assertTrue(AppRun.texts(denied).contains(denied.getString(R.string.permission_denied_explanation)));
        // The snackbar's action must open the system details page for this app, read from the next
        // started activity.
        denied.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Shadows.shadowOf(denied).getNextStartedActivity().getAction());

        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Shadows.shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location last = new Location(LocationManager.GPS_PROVIDER);
        last.setLatitude(51.50);
        last.setLongitude(-0.12);
        // The fix is stamped with the current time, so it is recent when the screen reads it.
        last.setTime(System.currentTimeMillis());
        Shadows.shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, last);

        MainActivity2 screen = Robolectric.buildActivity(MainActivity2.class).setup().get();
        ShadowLooper.idleMainLooper();
        screen.findViewById(R.id.fetch_address_button).performClick();
        // Services are started after the click so that the one the button queued runs before the
        // wait begins.
        AppRun.startServices();
        await(() -> "10 Downing Street, London".equals(screen.addressView.getText().toString()));
    }

    @Test
    public void mapScreenMovesTheCameraToThePlace() throws Exception {
        TimeFormat.DateListHelper.latitude = 40.71;
        TimeFormat.DateListHelper.longitude = -74.01;
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertNotNull(maps.map);
        // The camera target may only arrive after the map is ready, so it is polled rather than
        // read once.
        await(() -> maps.map.getCameraPosition().target != null);
        CameraPosition camera = maps.map.getCameraPosition();
        assertEquals(40.71, camera.target.latitude, 1e-9);
        assertEquals(-74.01, camera.target.longitude, 1e-9);
        // A tolerance of 0 means the zoom must be exactly 14.
        assertEquals(14f, camera.zoom, 0f);
    }

    // Builds the dialog and lays its list out at 480x800 so the row view holders exist; without
    // layout, findViewHolderForAdapterPosition returns null. It then clicks the row and requires
    // the dialog to finish with the given result code, returning the result intent.
    private static Intent pick(Class<? extends Activity> type, int row, int resultCode) {
        Activity dialog = Robolectric.buildActivity(type).setup().get();
        RecyclerView list = dialog.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        assertTrue(dialog.isFinishing());
        assertEquals(resultCode, Shadows.shadowOf(dialog).getResultCode());
        return Shadows.shadowOf(dialog).getResultIntent();
    }

    @Test
    public void timeListsReturnWhatTheirCodeReturns() {
        // Each list has its own result code. The returned number is not always the row: frequency
        // row 3 gives 3 and interval row 1 gives 1, but time-period row 2 gives 4.
        assertEquals(3, pick(FrequencyDailog.class, 3, 858).getIntExtra(FrequencyDailog.FREQUENCY_NUMBER, -1));
        assertEquals(1, pick(IntervalDailog.class, 1, 857).getIntExtra(IntervalDailog.INTERVAL_NUMBER, -1));
        assertEquals(4, pick(TimePeriodDailog.class, 2, 856).getIntExtra("TimePeriodDailog.TIME_PERIOD_NUMBER", -1));

        // Cancel must end the dialog with RESULT_CANCELED rather than one of the list codes.
        Activity cancelled = Robolectric.buildActivity(TimePeriodDailog.class).setup().get();
        cancelled.findViewById(R.id.cancel_bt).performClick();
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(cancelled).getResultCode());

        assertNotNull(Robolectric.buildActivity(TimePeriodActivity.class).setup().get().findViewById(android.R.id.content));
    }
}
