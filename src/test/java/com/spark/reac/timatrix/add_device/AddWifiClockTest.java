/*
 * Walks the Wi-Fi clock setup from the main screen through log-in, registering a device by QR code
 * or typed serial, choosing a user slot and home network, and pairing over the clock's own access
 * point, with Cloud and ClockSetupPort on the other end. Each test starts from the world setUp
 * builds: two users, one free device and one whose slot 1 already belongs to the second user;
 * camera and location granted; two scanned networks; and the phone joined to HomeNet. open and
 * awaitNext record every screen reached in flow, so a test can then check that the whole chain
 * finished.
 */
package com.spark.reac.timatrix.add_device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.CompoundBarcodeView;
import com.spark.reac.timatrix.LoadingActivity;
import com.spark.reac.timatrix.MainActivity;
import com.spark.reac.timatrix.R;
import com.spark.reac.timatrix.login.LoginActivity;
import com.spark.reac.timatrix.main.WiFiDeviceSettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import hosts.AppRun;
import hosts.ClockSetupPort;
import hosts.Cloud;

@RunWith(RobolectricTestRunner.class)
public class AddWifiClockTest {
    static final String EMAIL = "ann@example.com";
    static final String PASSWORD = "secret12";
    static final String SERIAL = "TMX2020A001";
    /**
     * This device is added with slot 1 bound to the second user, so registering it must leave the
     * admin slot unavailable.
     */
    static final String TAKEN_SERIAL = "TMX2020B002";

    Cloud.User ann;
    Cloud.User bob;

    @Before
    public void setUp() throws Exception {
        Cloud.start();
        // reset follows start, and the users and devices are added after both, so each test sees
        // only the records set up here.
        Cloud.reset();
        ann = Cloud.addUser(EMAIL, PASSWORD, "Ann");
        bob = Cloud.addUser("bob@example.com", "secret34", "Bob");
        Cloud.addDevice(SERIAL, "AA:BB:CC:00:00:01");
        Cloud.addDevice(TAKEN_SERIAL, "AA:BB:CC:00:00:02").slots.put(1, bob.id);
        ClockSetupPort.start();
        AppRun.install();
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Shadows.shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Two WPA2 networks with different signal levels and channels; HomeNet is then joined, so
        // it is the connected network when setup begins.
        Shadows.shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("HomeNet", "02:00:00:00:00:01", "[WPA2-PSK-CCMP][ESS]", -50, 2412),
                ShadowScanResult.newInstance("Office", "02:00:00:00:00:02", "[WPA2-PSK-CCMP][ESS]", -70, 2437)));
        joinWifi("HomeNet");
    }

    @After
    public void tearDown() {
        ClockSetupPort.stop();
        // A null default makes the JVM work out the default zone from the system again, undoing
        // the zone the first test sets.
        TimeZone.setDefault(null);
    }

    @Test
    public void registersByQrCodeAndByIdNumber() throws Exception {
        // a phone on summer time (here or down under, whichever has it today)
        TimeZone.setDefault(TimeZone.getTimeZone(TimeZone.getTimeZone("Europe/London").inDaylightTime(new Date()) ? "Europe/London" : "Australia/Sydney"));
        Activity qr = open(addDeviceScreen().findViewById(R.id.add_ck101_ll));
        assertTrue(qr instanceof QRCodeActivity);

        scan(qr, SERIAL);
        Activity select = awaitNext();
        assertTrue(select instanceof SelectUserActivity);
        // the clock gets the phone's offset as it is now, summer time included
        assertEquals(TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000, Cloud.device(SERIAL).timezone);
        assertEquals(Cloud.device(SERIAL).id, select.getIntent().getStringExtra("com.spark.reac.timatrix.DEVICE_ID_EXTRA"));
        // A device with no bound slots leaves the admin slot clickable.
        assertTrue(select.findViewById(R.id.admin_ll).isClickable());

        Activity idNumber = open(qr.findViewById(R.id.input_id_number_bt));
        idNumber.findViewById(R.id.confirm_bt).performClick();
        AppRun.run(100);
        assertEquals("Serial number is empty!", ShadowToast.getTextOfLatestToast());
        // The one register call is the QR scan's; confirming an empty serial gives the app's toast
        // and sends nothing.
        assertEquals(1, count("register_new_device"));

        ((EditText) idNumber.findViewById(R.id.id_number_et)).setText(TAKEN_SERIAL);
        idNumber.findViewById(R.id.confirm_bt).performClick();
        select = awaitNext();
        assertEquals(2, count("register_new_device"));
        assertEquals(TAKEN_SERIAL, select.getIntent().getStringExtra("com.spark.reac.timatrix.DEVICE_SERIAL_EXTRA"));
        // For the device whose slot 1 is taken, the admin slot is not clickable and shows the grey
        // icon, while slot 2 stays open.
        assertFalse(select.findViewById(R.id.admin_ll).isClickable());
        assertEquals(R.drawable.administrator_icon_selectuser_gray, Shadows.shadowOf(
                ((ImageView) select.findViewById(R.id.admin_iv)).getDrawable()).getCreatedFromResId());
        assertTrue(select.findViewById(R.id.user_2_ll).isClickable());

        // the camera denied once: the screen opened again asks for it again
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        // The camera permission is denied, and the rationale flag is set to true before the
        // add-device screen from the start of flow is pressed again.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        Activity again = open(flow.get(0).findViewById(R.id.add_ck101_ll));
        // The reopened QR screen must request the camera again.
        assertEquals(Manifest.permission.CAMERA, Shadows.shadowOf(again).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void choosesSlotAndHomeWifiAndKeepsItsPassword() throws Exception {
        Activity select = selectUserScreen(SERIAL);
        Activity info = open(select.findViewById(R.id.user_2_ll));
        assertTrue(info instanceof PairingInfoActivity);
        // Next with no network chosen stops at the app's toast and sends nothing
        info.findViewById(R.id.next_bt).performClick();
        AppRun.run(100);
        assertEquals("未连接 wifi", ShadowToast.getTextOfLatestToast());
        // No activity is queued, so Next with no network chosen opened nothing.
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        chooseWifi(info, "HomeNet");
        EditText password = info.findViewById(R.id.wi_fi_password_et);
        assertEquals("", password.getText().toString());
        password.setText("pw-home-1");
        Activity img = open(info.findViewById(R.id.next_bt));
        assertTrue(img instanceof PairingImgActivity);
        Intent sent = img.getIntent();
        assertEquals("HomeNet", sent.getStringExtra("com.spark.reac.timatrix.WIFI_SSID_EXTRA"));
        assertEquals("pw-home-1", sent.getStringExtra("com.spark.reac.timatrix.WIFI_PASSWORD_EXTRA"));
        // The identity number is the chosen slot, 2 for user_2_ll.
        assertEquals(2, sent.getIntExtra("com.spark.reac.timatrix.IDENTITY_NUMBER_EXTRA", 0));

        // Both screens are closed with back and slot 2 is opened again. Office then shows an empty
        // password and HomeNet shows the one typed for it, so passwords are kept per network.
        img.findViewById(R.id.back_ib).performClick();
        info.findViewById(R.id.back_ib).performClick();
        Activity again = open(select.findViewById(R.id.user_2_ll));
        chooseWifi(again, "Office");
        assertEquals("", ((EditText) again.findViewById(R.id.wi_fi_password_et)).getText().toString());
        chooseWifi(again, "HomeNet");
        assertEquals("pw-home-1", ((EditText) again.findViewById(R.id.wi_fi_password_et)).getText().toString());
    }

    @Test
    public void provisionsAndBindsTheClockForTheAdmin() throws Exception {
        Activity result = provision(SERIAL, R.id.admin_ll, "pw-home-1");
        // ClockSetupPort holds the network name and password the clock was sent over its access
        // point.
        assertEquals("HomeNet", ClockSetupPort.ssid);
        assertEquals("pw-home-1", ClockSetupPort.password);
        // The admin slot is slot 1, now bound to the signed-in user.
        assertEquals(ann.id, Cloud.device(SERIAL).slots.get(1));
        assertTrue(AppRun.texts(result).contains("Successful"));

        Activity settings = open(result.findViewById(R.id.button));
        assertTrue(settings instanceof WiFiDeviceSettingActivity);
        assertEquals(Cloud.device(SERIAL).id, settings.getIntent().getStringExtra("WiFiDeviceSettingActivity.DEVICE_ID_EXTRA"));
        // Opening the settings screen for the new device also finishes the result screen.
        assertTrue(result.isFinishing());
    }

    @Test
    public void anotherUserIsBoundAndTheListRefreshed() throws Exception {
        // The password holds a non-ASCII character, to show that it reaches the clock unchanged.
        Activity result = provision(TAKEN_SERIAL, R.id.user_2_ll, "pw-h\u00f6me-2");
        assertEquals("pw-h\u00f6me-2", ClockSetupPort.password);
        assertEquals(ann.id, Cloud.device(TAKEN_SERIAL).slots.get(2));
        assertTrue(AppRun.texts(result).contains("Successful"));
        // The device_list count is taken before the click, so the wait below looks for a new
        // request.
        int lists = count("device_list");

        result.findViewById(R.id.button).performClick();
        assertTrue(AppRun.await(() -> count("device_list") > lists, 5000));
        // After the button, every screen in flow is finishing and no new activity was started.
        for (Activity screen : flow) assertTrue(screen.getClass().getSimpleName(), screen.isFinishing());
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void pairingFailsWhenTheCloudIsNotBackInTimeAndRetryLeavesTheFlow() throws Exception {
        // On the clock's access point the phone can't reach the cloud; it stays out of reach.
        Activity result = provision(SERIAL, R.id.admin_ll, "pw-home-1", true);
        assertEquals("pw-home-1", ClockSetupPort.password);
        assertTrue(AppRun.texts(result).contains("Failed. Check your connection or try again."));
        // The failed pairing binds no slot on the device.
        assertTrue(Cloud.device(SERIAL).slots.isEmpty());

        // The retry button leaves the flow: every screen reached and the result screen finish.
        result.findViewById(R.id.button).performClick();
        AppRun.run(100);
        for (Activity screen : flow) assertTrue(screen.getClass().getSimpleName(), screen.isFinishing());
        assertTrue(result.isFinishing());
    }

    // ------------------------------------------------------------------ the way there

    /** The screens opened on the way, main screen excluded. */
    final List<Activity> flow = new ArrayList<>();

    private static int count(String event) {
        // The list is counted while holding the Cloud class monitor; a name never called counts 0.
        synchronized (Cloud.class) {
            return Collections.frequency(Cloud.calls, event);
        }
    }

    /** The main screen's add button on the Wi-Fi page, after a log-in through LoginActivity. */
    private Activity addDeviceScreen() {
        // The first add press, made before sign-in, must open LoginActivity. The wait, up to ten
        // seconds, needs both the log-in screen finishing and main holding the user's token. Only
        // then does a second press open AddDeviceActivity.
        Robolectric.buildActivity(LoadingActivity.class).setup();
        AppRun.run(1000);
        MainActivity main = (MainActivity) AppRun.next();
        main.findViewById(R.id.wifi_title_ll).performClick();
        AppRun.run(500);
        Activity login = open(main.findViewById(R.id.add_device_bt));
        assertTrue(login instanceof LoginActivity);
        ((EditText) login.findViewById(R.id.login_email_et)).setText(EMAIL);
        ((EditText) login.findViewById(R.id.login_psw_et)).setText(PASSWORD);
        login.findViewById(R.id.login_bt).performClick();
        assertTrue(AppRun.await(() -> login.isFinishing() && ann.token.equals(main.userToken), 10000));
        Activity add = open(main.findViewById(R.id.add_device_bt));
        assertTrue(add instanceof AddDeviceActivity);
        // flow is reset here, so the log-in screen and earlier ones never count as part of the
        // chain.
        flow.clear();
        flow.add(add);
        return add;
    }

    private Activity selectUserScreen(String serial) {
        // This path goes through the second add entry and a typed serial, not the QR scan.
        Activity qr = open(addDeviceScreen().findViewById(R.id.add_ck102_ll));
        Activity idNumber = open(qr.findViewById(R.id.input_id_number_bt));
        ((EditText) idNumber.findViewById(R.id.id_number_et)).setText(serial);
        idNumber.findViewById(R.id.confirm_bt).performClick();
        Activity select = awaitNext();
        assertTrue(select instanceof SelectUserActivity);
        return select;
    }

    /** From the slot to the result screen: home Wi-Fi and password, then the clock's access point joined. */
    private Activity provision(String serial, int slot, String wifiPassword) throws Exception {
        return provision(serial, slot, wifiPassword, false);
    }

    private Activity provision(String serial, int slot, String wifiPassword, boolean cloudOutOfReach) throws Exception {
        Activity info = open(selectUserScreen(serial).findViewById(slot));
        chooseWifi(info, "HomeNet");
        ((EditText) info.findViewById(R.id.wi_fi_password_et)).setText(wifiPassword);
        Activity img = open(info.findViewById(R.id.next_bt));
        assertTrue(img instanceof PairingImgActivity);
        // The checkbox is ticked first; the settings button must then open the system Wi-Fi
        // settings.
        img.findViewById(R.id.understand_cb).performClick();
        img.findViewById(R.id.go_to_setting_bt).performClick();
        Intent wifiSettings = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, wifiSettings.getAction());
        // Joining the clock's access point is done by changing the connection info before the user
        // comes back.
        joinWifi("CK101_5A3C");
        // Stopping Cloud here, before the return, leaves the cloud unreachable for the whole
        // pairing.
        if (cloudOutOfReach) Cloud.stop();
        // Returning to the image screen after settings must lead to PairingActivity.
        AppRun.comeBack(img);
        Activity pairing = AppRun.next();
        assertTrue(pairing instanceof PairingActivity);
        AppRun.comeBack(pairing); // the user looks at another app and comes back while pairing
        // The out-of-reach case waits up to 75 s instead of 20 s, because the failed result only
        // comes after the app stops waiting for the cloud.
        Activity result = awaitNext(cloudOutOfReach ? 75000 : 20000);
        assertTrue(result instanceof PairingResultActivity);
        assertTrue(pairing.isFinishing());
        // Exactly one connection to the setup port, so leaving and coming back during pairing must
        // not send the network details twice.
        assertEquals(1, ClockSetupPort.connections);
        return result;
    }

    private void joinWifi(String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        // WifiInfo reports the SSID wrapped in double quotes, so the name is stored the same way.
        Shadows.shadowOf(info).setSSID("\"" + ssid + "\"");
        Shadows.shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE))
                .setConnectionInfo(info);
    }

    /** Opens the drop-down of the phone's scan results and picks one. */
    private void chooseWifi(Activity info, String ssid) {
        info.findViewById(R.id.wi_fi_tv).performClick();
        AppRun.run(100);
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The adapter's items are the network names, compared as strings; a name not in the
            // list fails the test after the loop.
            if (ssid.equals(list.getAdapter().getItem(i))) {
                Shadows.shadowOf(list).performItemClick(i);
                AppRun.run(100);
                return;
            }
        }
        throw new AssertionError(ssid + " not in the list");
    }

    /** The camera's part: a QR image of the text, decoded by zxing and handed to the scanner view's result handler. */
    private void scan(Activity qr, String text) throws Exception {
        // Encodes the text as a 200x200 QR matrix, paints it black on white and decodes it with
        // zxing, so the Result is a real decode.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        int[] pixels = new int[200 * 200];
        for (int y = 0; y < 200; y++) {
            // Pixels are stored row by row: x = 5, y = 2 lands at index 2 * 200 + 5 = 405.
            for (int x = 0; x < 200; x++) pixels[y * 200 + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
        }
        Result decoded = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(200, 200, pixels))));
        BarcodeView view = ((CompoundBarcodeView) qr.findViewById(R.id.barcode_scanner)).getBarcodeView();
        // The scanner view's private handler is reached by reflection, and the result is posted to
        // it as a decode-succeeded message.
        Field handler = BarcodeView.class.getDeclaredField("resultHandler");
        handler.setAccessible(true);
        Message.obtain((Handler) handler.get(view), com.google.zxing.client.android.R.id.zxing_decode_succeeded,
                new BarcodeResult(decoded, null)).sendToTarget();
        AppRun.run(100);
    }

    private Activity open(android.view.View button) {
        // Started activities are cleared first, so AppRun.next returns the screen this click
        // opened and not one queued earlier.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        button.performClick();
        AppRun.run(100);
        Activity next = AppRun.next();
        assertNotNull(next);
        flow.add(next);
        return next;
    }

    private Activity awaitNext() {
        return awaitNext(10000);
    }

    /** The screen the app opens once a reply from a stand-in came in. */
    private Activity awaitNext(long millis) {
        // Only peeks at the queue until some activity has been started, up to the given time;
        // AppRun.next then takes it, and it is recorded in flow.
        assertTrue(AppRun.await(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, millis));
        Activity next = AppRun.next();
        flow.add(next);
        return next;
    }
}
