/*
 * Drives the whole app under Robolectric against a BleClock object that records every frame the
 * app writes, then checks which commands reach the clock, in what order and with which bytes.
 * phone() runs before each test: it clears static app state left in the JVM by an earlier test,
 * installs AppRun, and grants location with GPS on so the scan can start. start() launches the app
 * and returns MainActivity. pair() builds on start() and connect() to leave one saved clock, and
 * the tests then restart the app, list, delete or send weather, reading clock.commands(), count(),
 * last() and frames.
 */
package com.spark.reac.timatrix.add_device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.SeekBar;

import com.spark.reac.timatrix.LoadingActivity;
import com.spark.reac.timatrix.MainActivity;
import com.spark.reac.timatrix.R;
import com.spark.reac.timatrix.main.BLEDeviceSettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import androidx.recyclerview.widget.RecyclerView;

import app.loading.LoadingDialog;
import hosts.AppRun;
import hosts.BleClock;
import hosts.Cloud;
import hosts.GeocoderBackend;
import hosts.ResultReceiverDelivery;

/** The BLE clock jobs from the app's start (find and pair, reconnect, list, delete, send the weather), on the BLE clock stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BleClockJobsTest {
    /**
     * Not final: the weather test swaps in a second clock, and connect() always works with
     * whichever clock this field holds at that moment.
     */
    BleClock clock;

    @Before
    public void phone() {
        LoadingDialog.current = null; // a new process: no dialog of an earlier run's screens, no weather yet
        // -100 in both fields means no weather yet, so a clock paired before the weather test sets
        // a location gets no 0x36 frame.
        MainActivity.weatherTemperature = -100;
        MainActivity.weatherHumidity = -100;
        AppRun.install();
        // Fine location granted and the GPS provider on, so the app can start its BLE scan;
        // connect() waits for a registered LE scan callback to know scanning began.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Shadows.shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // These values are what connect() looks for in the scan row: the full name, the MAC from
        // index 12 on ("EE:F1") and the RSSI "-58".
        clock = new BleClock("CK101-A1", "AA:BB:CC:DD:EE:F1", -58);
    }

    /**
     * Lets 1100 ms of app time pass so LoadingActivity can move on, then takes started activities
     * in order and drops any that come first, such as prompts, until MainActivity turns up.
     */
    MainActivity start() {
        Robolectric.buildActivity(LoadingActivity.class).setup();
        AppRun.run(1100);
        Activity main = AppRun.next();
        while (!(main instanceof MainActivity)) main = AppRun.next();
        return (MainActivity) main;
    }

    /** Job 1's path: the main screen's add on the BLE page, the scan, Pair, and the settings screen's Save. */
    MainActivity pair() {
        MainActivity main = start();
        connect(main);
        // Pair starts BLEDeviceSettingActivity and then a naming screen on top of it, so the two
        // are taken from AppRun in that order.
        Activity setting = AppRun.next();
        assertTrue(String.valueOf(setting), setting instanceof BLEDeviceSettingActivity);
        Activity name = AppRun.next();
        ((EditText) name.findViewById(R.id.name_et)).setText("Bedroom");
        name.findViewById(R.id.ok_bt).performClick();
        // Hands the finished naming screen's result back to the settings screen, which is how
        // "Bedroom" later shows on the main screen.
        AppRun.result(setting, name);
        ((android.widget.CompoundButton) setting.findViewById(R.id.hour_24_sw)).setChecked(true);
        ((SeekBar) setting.findViewById(R.id.brightness_seekbar)).setProgress(2);
        // Clearing here leaves only what Save sends: findAndPair expects a fresh 0x31 with byte 8
        // set to 1 by the 24-hour switch, where connect's 0x31 had 0.
        clock.frames.clear();
        setting.findViewById(R.id.save_bt).performClick();
        assertTrue(AppRun.await(() -> setting.isFinishing(), 5000));
        // Brings MainActivity back to the front so its list can be read for the new clock.
        AppRun.comeBack(main);
        return main;
    }

    /** The main screen's add on the BLE page, the scan and Pair: the clock connects. */
    void connect(MainActivity main) {
        main.findViewById(R.id.add_device_bt).performClick();
        Activity nearby = AppRun.next();
        assertTrue(nearby instanceof NearbyBLEActivity);
        // The clock advertises only once the app has registered a scan callback, so the
        // advertisement has a listener.
        AppRun.await(() -> !Shadows.shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty(), 2000);
        clock.advertise();
        AppRun.run(100);
        String list = AppRun.texts(nearby);
        // The row must show the name, the last five characters of the MAC and the RSSI.
        assertTrue(list, list.contains(clock.name) && list.contains(clock.address.substring(12)) && list.contains("" + clock.rssi));

        RecyclerView rows = nearby.findViewById(R.id.recyclerView);
        rows.getChildAt(0).findViewById(R.id.pair_bt).performClick();
        assertTrue(AppRun.await(clock::connected, 3000));
        // on connect a new clock is told the time (12 h until it is set up)
        assertTrue(AppRun.await(() -> clock.count(0x31) == 1, 3000));
        // Byte 8 of the time frame is 0 on the first connect; pair() checks it becomes 1 once the
        // 24-hour switch is saved.
        assertEquals(0, clock.last(0x31)[8]);
    }

    @Test
    public void findAndPair() {
        MainActivity main = pair();
        // Save sends exactly two commands, the time again and then 0x32, in that order.
        assertEquals(java.util.Arrays.asList(0x31, 0x32), clock.commands());
        assertEquals(1, clock.last(0x31)[8]);
        // The brightness seek bar, set to 2 in pair(), arrives as 3 in byte 1 of 0x32.
        assertEquals(3, clock.last(0x32)[1]);
        String screen = AppRun.texts(main);
        assertTrue(screen, screen.contains("Bedroom"));
    }

    @Test
    public void savedClockReconnectsOnStart() {
        pair();
        // Ending the services drops the clock's link; clearing the frames then makes every count
        // below start at the restart.
        AppRun.endServices();
        assertFalse(clock.connected());
        clock.frames.clear();
        start();
        // 15 is three 0x34 groups of five frames, one group per user as alarmWrite() in
        // BleClockPagesTest reads them; up to 20 s covers the reconnect and all the writes.
        assertTrue(AppRun.await(() -> clock.count(0x34) == 15, 20000));
        AppRun.run(1000);
        assertEquals(java.util.Arrays.asList(0x31, 0x32, 0x33), clock.commands().subList(0, 3));
        // 18 = one 0x31 + one 0x32 + one 0x33 + fifteen 0x34; the extra 1000 ms above shows that
        // nothing else followed.
        assertEquals(18, clock.frames.size());
        assertEquals(1, clock.last(0x31)[8]);
        assertEquals(3, clock.last(0x32)[1]);
    }

    /** Three clocks saved earlier: the main screen lists them, and the user scrolls down to the third. */
    @Test
    public void thirdSavedClockListed() {
        // Three devices with MACs ending 01 to 03 and service numbers 1 to 3, stored under the
        // preference file and key that MainActivity reads before the app starts.
        java.util.ArrayList<ble.bean2.BleDevice> saved = new java.util.ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            ble.bean2.BleDevice device = new ble.bean2.BleDevice();
            device.deviceName = "Clock " + i;
            device.macAddress = "AA:BB:CC:DD:EE:0" + i;
            device.serviceNumber = i;
            saved.add(device);
        }
        app.ble.util.PrefsStore.saveObject("com.spark.reac.timatrix.MainActivity.SHARE_PRE_STR", "com.spark.reac.timatrix.MainActivity.BLE_BEANS_DATA_LIST", saved, RuntimeEnvironment.getApplication());
        RecyclerView rows = start().findViewById(R.id.ble_recyclerview);
        // Scrolling and then 100 ms of app time let the RecyclerView lay out the third row;
        // findViewHolderForAdapterPosition returns null for a row that is not laid out.
        rows.scrollToPosition(2);
        AppRun.run(100);
        assertEquals("Clock 3", ((android.widget.TextView) rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.name_tv)).getText().toString());
    }

    @Test
    public void deleteFromMainScreen() {
        MainActivity main = pair();
        RecyclerView rows = main.findViewById(R.id.ble_recyclerview);
        clock.frames.clear();
        // Edit mode shows the rows' delete buttons, and the tap opens a confirm screen whose
        // result MainActivity handles.
        main.findViewById(R.id.ble_edit_bt).performClick();
        rows.getChildAt(0).findViewById(R.id.delete_ib).performClick();
        Activity confirm = AppRun.next();
        confirm.findViewById(R.id.yes_bt).performClick();
        AppRun.result(main, confirm);
        // Up to 25 s is allowed for the disconnect; by then the clock has received 15 0x34 frames
        // and a 0x35 frame whose byte 1 is 0.
        assertTrue(AppRun.await(() -> !clock.connected(), 25000));
        assertEquals(15, clock.count(0x34));
        assertEquals(0, clock.last(0x35)[1]);
        assertEquals(0, rows.getAdapter().getItemCount());
        assertFalse(AppRun.texts(main).contains("Bedroom"));
    }

    @Test
    @Config(shadows = {GeocoderBackend.class, ResultReceiverDelivery.class})
    public void weatherOfTheMainScreenGoesToTheClock() {
        // The cloud and coarse location are needed so the location and weather steps below can
        // complete.
        Cloud.start();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = pair();
        main.findViewById(R.id.get_location_bt).performClick();
        Activity allow = AppRun.next();
        allow.findViewById(R.id.allow_bt).performClick();
        AppRun.result(main, allow);
        main.findViewById(R.id.get_weather_ib).performClick();
        Activity key = AppRun.next();
        ((EditText) key.findViewById(R.id.darksky_secret_et)).setText("k1");
        key.findViewById(R.id.enter_bt).performClick();
        AppRun.run(500);
        // Cleared so that count(0x36) reflects only the weather sent after the position is set.
        clock.frames.clear();
        // Setting the phone's position is what leads the app to fetch the weather and write 0x36;
        // the wait allows up to 10 s.
        AppRun.at(22.30, 114.17);
        assertTrue(AppRun.await(() -> clock.count(0x36) > 0, 10000));
        // 26.0 °C and 78 % at this place: (26 + 40) * 10 = 0x294
        assertArrayEquals(new byte[] {0x36, 0x02, (byte) 0x94, 78}, clock.last(0x36));

        // a clock paired after the weather came gets it on connect
        clock = new BleClock("CK101-A2", "AA:BB:CC:DD:EE:F2", -61);
        // connect() reads the field, so it advertises and pairs this second clock; MainActivity
        // now holds the weather, so connecting sends the same 0x36 frame (0x02 and 0x94, then 78).
        connect(main);
        assertTrue(AppRun.await(() -> clock.count(0x36) > 0, 5000));
        assertArrayEquals(new byte[] {0x36, 0x02, (byte) 0x94, 78}, clock.last(0x36));
    }
}
