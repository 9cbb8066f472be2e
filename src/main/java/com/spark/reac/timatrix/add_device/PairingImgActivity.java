/*
 * Guides the user onto the device's own Wi-Fi network and then hands the pairing data on. onCreate
 * reads the target network's SSID and password, the identity number, the device id and the serial
 * from the intent, builds the views, and runs a PermissionHelper for location access; without that
 * access, the denial toasts say, the SSID cannot be read. Each onResume checks that location is
 * on, then onSuccess reads the current SSID. A match on one of the listed prefixes forwards all
 * five values to PairingActivity; otherwise the button is relabelled to send the user to Wi-Fi
 * settings. The deviceWifiConnected flag set there decides whether that button opens the settings
 * screen.
 */
package com.spark.reac.timatrix.add_device;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import app.base.TitleBarActivity;
import app.logging.Logger;
import app.devices.callbacks.CancelDialogListener;
import app.devices.callbacks.LocationSettingsDialogClickListener;
import app.devices.callbacks.PairingImgDeniedAltRunnable;
import app.devices.callbacks.PairingImgDeniedRunnable;
import app.devices.callbacks.PairingImgGrantedAltRunnable;
import app.devices.callbacks.PairingImgGrantedRunnable;
import app.devices.callbacks.PairingImgNeverAskAltRunnable;
import app.devices.callbacks.PairingImgNeverAskRunnable;

import com.spark.reac.timatrix.MyApplication;
import com.spark.reac.timatrix.R;

import permission.request.helper.PermissionHelper;

public class PairingImgActivity extends TitleBarActivity implements CompoundButton.OnCheckedChangeListener {

    public PermissionHelper permissionHelper;
    public static final String TAG = "PairingImgActivity";
    /**
     * Number of location permissions asked for in onCreate: 2 from Android Q on, 1 below.
     * onRequestPermissionsResult inspects each grant only when the result count equals this value.
     */
    public int permissionCount;
    /**
     * Replaced in onCreate by the intent extras. A missing extra leaves null here, not "".
     */
    public String wifiSsid = "";
    public String wifiPassword = "";
    public int identityNumber;
    public String deviceId;
    public String deviceSerial;
    public Button goToSettingButton;
    public CheckBox understandCheckBox;

    /**
     * Written by onSuccess. While it is true, the go-to-setting button does nothing.
     */
    public boolean deviceWifiConnected = false;

    //绑定xml中的元素
    @Override
    //xml中的id号 ----- 对象别名 ----> JAVA中的引用
    public void bindViews() {
        super.bindViews();

        //对象别名  =  源代码中类名的识别符
        understandCheckBox = findViewById(R.id.understand_cb);
        titleView.setText(R.string.pairing);
        goToSettingButton = findViewById(R.id.go_to_setting_bt);
        //监听
        goToSettingButton.setOnClickListener(this);
        understandCheckBox.setOnCheckedChangeListener(this);
    }


    /**
     * Long toast saying the permission was denied, so the SSID cannot be read. Reached through
     * invokeShowDeniedToast.
     */
    public final void showPermissionDeniedToast() {
        Toast.makeText(this, "权限被拒绝，9.0系统无法获取SSID", Toast.LENGTH_LONG).show();
    }


    public final void showPermissionDeniedNeverAskToast() {
        Toast.makeText(this, "权限被拒绝，9.0系统无法获取SSID,下次不会在询问了", Toast.LENGTH_LONG).show();
    }

    //按系统版本选择获取当前 SSID 的方式
    public String getCurrentSsid(Activity context) {
        String ssid = "unknown id";
        // Chosen by API level. Level 26 and below, and level 28, read WifiManager here. Level 29
        // and up take the next branch. Only level 27 fails both tests and reaches the
        // ConnectivityManager path.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O || Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();

            // Below KitKat the SSID is returned as reported. From KitKat on, every double quote is
            // removed, so the quoted "Home" becomes Home.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
                return wifiInfo.getSSID();
            else
                return wifiInfo.getSSID().replace("\"", "");
        }
        // Reached only on level 27 or 29 and up. The != O_MR1 test lets 29 and up through and
        // leaves 27 for the path below. This branch uses the activity's own application context,
        // not the parameter.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O_MR1) {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            Logger.i(TAG, "wifiInfo==" + wifiInfo);
            Logger.i(TAG, "SSID===" + wifiInfo.getSSID());
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
                return wifiInfo.getSSID();
            else
                return wifiInfo.getSSID().replace("\"", "");
        }

        // Level 27 only: the SSID comes from the active network's extra info, with quotes removed.
        ConnectivityManager manager = (ConnectivityManager)
                context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A connected network with null extra info also keeps "unknown id".
        if (info != null && info.isConnected()) {
            if (info.getExtraInfo() != null) {
                ssid = info.getExtraInfo().replace("\"", "");
            }
        } else {
            ssid = "unknown id";
        }
        return ssid;
    }

    /**
     * True when either the GPS or the network provider is enabled. onResume uses it to decide
     * whether the SSID check can run at once.
     */
    public final boolean isLocationEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean isGpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return isGpsEnabled || isNetworkEnabled;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes go only to the superclass.
        if (requestCode == PermissionHelper.REQUEST_CODE) {
            // When the count equals permissionCount, the loop stops at the first grant that is not
            // PERMISSION_GRANTED, shows a short toast, logs and returns. Otherwise it only logs.
            if (grantResults.length != permissionCount) {
                Logger.i(TAG, "授权成功 ~");

            } else {
                for (int result : grantResults) {

                    if (result != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this, R.string.scan_no_required_permission, Toast.LENGTH_SHORT).show();
                        //权限被拒绝
                        Logger.e(TAG, "授权已被拒绝！！！->PermissionsResult");

                        return;
                    }
                }
                //授权成功
            }
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Styling only. onClick reads isChecked itself, so the ticked state gates the settings
        // button.
        if (isChecked) {
            understandCheckBox.setButtonDrawable(R.drawable.button_tick_on);
            goToSettingButton.setTextColor(getResources().getColor(R.color.white));
            goToSettingButton.setBackgroundResource(R.drawable.button_bg_blue_pairing);
        } else {
            understandCheckBox.setButtonDrawable(R.drawable.button_tick_off);
            goToSettingButton.setTextColor(getResources().getColor(R.color.button_blue_unselect));
            goToSettingButton.setBackgroundResource(R.drawable.button_bg_blue_unselect);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_ib:
                finish();
                break;
            case R.id.go_to_setting_bt:
                // Opens Wi-Fi settings only when the box is ticked and the phone is not on the
                // device network. Coming back triggers onResume, which runs the SSID check again.
                if (understandCheckBox.isChecked() && !deviceWifiConnected) {
                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pairing_img);
        permissionHelper = new PermissionHelper(this);
        // The same extra keys that PairingInfoActivity sets and onSuccess forwards. identityNumber
        // falls back to 0 here.
        wifiSsid = getIntent().getStringExtra("com.spark.reac.timatrix.WIFI_SSID_EXTRA");
        wifiPassword = getIntent().getStringExtra("com.spark.reac.timatrix.WIFI_PASSWORD_EXTRA");
        identityNumber = getIntent().getIntExtra("com.spark.reac.timatrix.IDENTITY_NUMBER_EXTRA", 0);
        deviceId = getIntent().getStringExtra("com.spark.reac.timatrix.DEVICE_ID_EXTRA");
        deviceSerial = getIntent().getStringExtra("com.spark.reac.timatrix.DEVICE_SERIAL_EXTRA");
        // Must come before the permission run and before onResume, so goToSettingButton exists
        // when onSuccess relabels it.
        bindViews();  //绑定布局
        // From Q on, both fine and coarse location are requested. Below Q, fine location alone is
        // requested. Each branch installs its own granted, denied and never-ask callbacks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            permissionCount = 2;
            permissionHelper.permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
            permissionHelper.setOnGranted(new PairingImgGrantedRunnable(PairingImgActivity.this));
            permissionHelper.setOnDenied(new PairingImgDeniedRunnable(PairingImgActivity.this));
            permissionHelper.setOnNeverAskAgain(new PairingImgNeverAskRunnable(PairingImgActivity.this));
            permissionHelper.run();
        } else {
            permissionCount = 1;
            permissionHelper.setPermission(Manifest.permission.ACCESS_FINE_LOCATION);
            permissionHelper.setOnGranted(new PairingImgGrantedAltRunnable(PairingImgActivity.this));
            permissionHelper.setOnDenied(new PairingImgDeniedAltRunnable(PairingImgActivity.this));
            permissionHelper.setOnNeverAskAgain(new PairingImgNeverAskAltRunnable(PairingImgActivity.this));
            permissionHelper.run();
        }
    }

    @Override
    public void onDestroy() {
        // Removes this activity from the application-wide list that onResume adds it to.
        MyApplication.activities.remove(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers in the shared list that PairingResultActivity walks to finish screens after a
        // failed pairing.
        MyApplication.activities.add(this);
        // Replaces the helper configured in onCreate with a fresh instance.
        permissionHelper = new PermissionHelper(this);

        // Below M, or with location on, the SSID is checked at once. Otherwise a dialog asks for
        // location; its OK button is handled by LocationSettingsDialogClickListener. Because this
        // runs on every resume, coming back from settings repeats the check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || isLocationEnabled(this)) {
            onSuccess();

        } else {
            Resources resources = getResources();
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            String title = resources.getString(R.string.scan_dialog_open_gps);
            String msg = resources.getString(R.string.scan_dialog_msg_ssid);
            alertDialogBuilder.setTitle(title)
                    .setMessage(msg)
                    .setPositiveButton("OK", new LocationSettingsDialogClickListener(this))
                    .setNegativeButton(resources.getString(R.string.cancel), new CancelDialogListener());
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
    }

    public final void onSuccess() {
        String ssid = getCurrentSsid(this);
        // Only a prefix match counts as connected. For example, "CK101-AB12" passes and "Home"
        // does not.
        if (ssid.startsWith("CK101")
                || ssid.startsWith("CK102")
                || ssid.startsWith("TIMATRIX_")) {
            deviceWifiConnected = true;

            // Forwards unchanged the five values read in onCreate.
            Intent intent = new Intent(PairingImgActivity.this, PairingActivity.class);
            intent.putExtra("com.spark.reac.timatrix.WIFI_SSID_EXTRA", wifiSsid);
            intent.putExtra("com.spark.reac.timatrix.WIFI_PASSWORD_EXTRA", wifiPassword);
            intent.putExtra("com.spark.reac.timatrix.IDENTITY_NUMBER_EXTRA", identityNumber);
            intent.putExtra("com.spark.reac.timatrix.DEVICE_ID_EXTRA", deviceId);
            intent.putExtra("com.spark.reac.timatrix.DEVICE_SERIAL_EXTRA", deviceSerial);
            startActivity(intent);
        } else {
            deviceWifiConnected = false;
            // Tells the user to switch networks by hand; the button then opens Wi-Fi settings once
            // the box is ticked.
            goToSettingButton.setText(R.string.go_to_wi_fi_setting);
        }
    }

    /**
     * Static entry points that take the activity explicitly and forward to its instance methods.
     */
    public static void invokeOnSuccess(PairingImgActivity activity) {
        activity.onSuccess();
    }

    public static void invokeShowDeniedToast(PairingImgActivity activity) {
        activity.showPermissionDeniedToast();
    }

    public static void invokeShowNeverAskToast(PairingImgActivity activity) {
        activity.showPermissionDeniedNeverAskToast();
    }
}
