/*
 * Tests the main screen's location and weather paths through helpers that launch the app, answer
 * the AllowDailog prompts and poll the main looper until a condition holds. allowLocation grants
 * both location permissions, enables GPS and accepts the two prompts in order: type 1 at start,
 * then type 2 after the location button. fix then sets a position and waits for the geocoded
 * street to appear. What other pages and the clock service are told is checked through the
 * broadcasts that the application shadow recorded.
 */
package com.spark.reac.timatrix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.TextView;

import com.spark.reac.timatrix.dailog.AllowDailog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import ble.bean2.WeatherBean;
import hosts.AppRun;
import hosts.Cloud;
import hosts.GeocoderBackend;
import hosts.ResultReceiverDelivery;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {GeocoderBackend.class, ResultReceiverDelivery.class})
public class MainScreenTest {

    // LoadingActivity is only built here; the main screen is taken as the next started activity
    // after AppRun.run(1000), so the cast fails if any other screen was started first.
    private static MainActivity startApp() {
        Robolectric.buildActivity(LoadingActivity.class).setup();
        AppRun.run(1000);
        return (MainActivity) AppRun.next();
    }

    // Takes the dialog the main screen just opened and checks its type extra, which reads 0 when
    // missing and so never matches 1 or 2. It then clicks allow or don't-allow and hands the
    // dialog's result back to main through AppRun.result.
    private static void answer(MainActivity main, int type, boolean allow) {
        Activity dialog = AppRun.next();
        assertTrue(dialog instanceof AllowDailog);
        assertEquals(type, dialog.getIntent().getIntExtra(AllowDailog.DAILOG_TYPE_EXTRA, 0));
        dialog.findViewById(allow ? R.id.allow_bt : R.id.dont_allow_bt).performClick();
        AppRun.result(main, dialog);
    }

    // Polls up to 500 times with 20 ms sleeps, about ten seconds, idling the main looper each
    // round so work posted from other threads gets to run; the last assert fails the test if the
    // condition never held.
    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    // Keeps the last recorded broadcast with the action, so a repeated send yields the newest one;
    // returns null when none matched.
    private static Intent broadcast(String action) {
        Intent found = null;
        for (Intent intent : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) found = intent;
        }
        return found;
    }

    private static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    /** Location is allowed on the main screen. */
    private static MainActivity allowLocation() {
        AppRun.install();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Shadows.shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        MainActivity main = startApp();
        answer(main, 1, true);
        // The second prompt, type 2, only comes after the get-location button, so the answers must
        // follow this order.
        main.findViewById(R.id.get_location_bt).performClick();
        answer(main, 2, true);
        AppRun.run(0);
        return main;
    }

    /** The phone finds itself in Hong Kong, on Nathan Road. */
    private static void fix(MainActivity main) throws InterruptedException {
        AppRun.at(22.30, 114.17);
        await(() -> "Nathan Road".equals(main.locationView.getText().toString()));
    }

    @Test
    public void allowedLocationShowsTheAddressAndTellsTheDevicePages() throws Exception {
        MainActivity main = allowLocation();
        // far from every place the geocoder knows: the app's no-address message, and the next fix is looked up again
        AppRun.at(0.0, -150.0);
        // The latest toast text is null before any toast, and String.valueOf turns that into
        // "null", so the check stays false instead of throwing.
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("no_address_found"));
        fix(main);
        assertEquals(22.30, main.latitude, 1e-9);
        // The location broadcast carries the whole Address as a parcelable, which is why the
        // receiving side can read the street through getThoroughfare.
        Intent changed = broadcast("com.spark.reac.timatrix.MainActivity.LOCATION_CHANGE_ACTION");
        assertNotNull(changed);
        assertEquals("Nathan Road", ((Address) changed.getParcelableExtra("MainActivity.LOCATION_EXTRA")).getThoroughfare());
    }

    @Test
    public void forecastKeyBringsTheWeatherOfThePlace() throws Exception {
        Cloud.start();
        // Calls are cleared after start, so the emptiness check below counts only requests made in
        // this test.
        Cloud.calls.clear();
        MainActivity main = allowLocation();
        main.findViewById(R.id.get_weather_ib).performClick();
        Activity keyScreen = AppRun.next();
        assertTrue(keyScreen instanceof LocalTempHumActivity);
        ((EditText) keyScreen.findViewById(R.id.darksky_secret_et)).setText("k1");
        keyScreen.findViewById(R.id.enter_bt).performClick();
        // the key goes to this app's screens only
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), broadcast("com.spark.reac.timatrix.INIT_FORECASTAPI_ACTION").getPackage());
        AppRun.run(2000);
        // no place yet: no forecast asked
        Thread.sleep(200);
        // The call list is the failure message, so a failing run shows which request was made too
        // early.
        assertTrue(Cloud.calls.toString(), Cloud.calls.isEmpty());
        fix(main);
        // weatherInfo is set only once a forecast arrives, and that needs the place from fix, so
        // this wait follows it.
        await(() -> main.weatherInfo != null);

        // Temperature shows with one decimal and the unit, 26.0 becoming "26.0°C"; humidity shows
        // as a whole percent, 78 becoming "78%".
        assertEquals("26.0°C", main.tempView.getText().toString());
        assertEquals("78%", main.humidityView.getText().toString());
        assertEquals("k1", main.weatherApiKey);
        // The same weather goes to two receivers: pages get NEW_WEATHER_ACTION and the clock
        // service gets SEND_WEATHER_DATA, so each extra is checked under its own key.
        WeatherBean pages = (WeatherBean) broadcast("com.spark.reac.timatrix.MainActivity.NEW_WEATHER_ACTION").getSerializableExtra("MainActivity.NEW_WEATHER_EXTRA");
        assertEquals(26.0, pages.temperature, 1e-9);
        WeatherBean clocks = (WeatherBean) broadcast("com.spark.reac.timatrix.blebase.BLEBaseService.SEND_WEATHER_DATA").getSerializableExtra("BLEBaseService.WEATHER_BEAN_EXTRA");
        assertEquals(78, clocks.humidity);
    }

    @Test
    public void notificationPromptIsAskedOnce() {
        AppRun.install();
        MainActivity main = startApp();
        // The first launch shows prompt type 1 and the user declines it; after main is finished, a
        // second launch must start no dialog at all.
        answer(main, 1, false);
        main.finish();
        startApp();
        assertNull(AppRun.next());
    }
}
