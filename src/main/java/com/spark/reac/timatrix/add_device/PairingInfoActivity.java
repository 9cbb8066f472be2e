/*
 * Collects the home Wi-Fi network and password for a device being paired. onCreate reads the
 * identity number, device id and serial, binds the views and fills the SSID list from the phone's
 * last Wi-Fi scan, unless a location permission request must finish first. In that case
 * onRequestPermissionsResult runs the same scan. Tapping the Wi-Fi field drops down a popup of
 * those SSIDs. The next button saves the SSID and password through PrefsStore and passes them,
 * with the device values, to PairingImgActivity.
 */
package com.spark.reac.timatrix.add_device;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.base.TitleBarActivity;
import app.devices.callbacks.PairingInfoDismissListener;
import app.devices.callbacks.PairingInfoItemClickListener;
import app.ble.util.PrefsStore;
import app.ui.widget.SpinnerPopupWindow;

import com.spark.reac.timatrix.MyApplication;
import com.spark.reac.timatrix.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PairingInfoActivity extends TitleBarActivity implements AdapterView.OnItemSelectedListener {

    public TextView idNumberTextView;
    public TextView wifiTextView;  //Wifi选择文本
    public EditText passwordEditText;  //Wifi密码输入栏
    public String wifiSsid = "";
    public String wifiPassword = "";
    public String deviceId;
    public int identityNumber;
    public String deviceSerial;
    public static final String TAG = PairingInfoActivity.class.getSimpleName();
    /**
     * SSID strings for the popup. Created in bindViews and appended to by scanWifiNetworks.
     */
    public List<String> list;
    public SpinnerPopupWindow<String> wifiListPopup;

    /**
     * Listeners built around this activity and attached to the popup in bindViews.
     */
    public PopupWindow.OnDismissListener onDismissListener = new PairingInfoDismissListener(this);

    public AdapterView.OnItemClickListener itemClickListener = new PairingInfoItemClickListener(this);

    public final void setWifiArrowIcon(int icon) {
        Drawable drawable = getResources().getDrawable(icon);
        // 必须设置图片大小，否则不显示
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // 设置drawable在TextView的右边
        wifiTextView.setCompoundDrawables(null, null, drawable, null);
    }

    @Override
    public void bindViews() {
        super.bindViews();
        titleView.setText(R.string.pairing);
        idNumberTextView = findViewById(R.id.id_number_tv);
        wifiTextView = findViewById(R.id.wi_fi_tv);
        passwordEditText = findViewById(R.id.wi_fi_password_et);

        //findViewById()  --使用资源文件R.id 中的内容，返回该id 的view --> 引用xml中的对象
        findViewById(R.id.next_bt).setOnClickListener(this);
        wifiTextView.setOnClickListener(this);
        // deviceSerial must already be read, as onCreate does before bindViews. When it is null,
        // the ID number text stays as in the layout.
        if (deviceSerial != null) {
            //将入参_str中的非格式控制符转换为指定的文本。
            idNumberTextView.setText(String.format(getString(R.string.id_number_text), deviceSerial));
        }
        // The popup is built with this same list instance, which scanWifiNetworks later appends
        // to.
        list = new ArrayList<>();

        //wifi下拉框
        wifiListPopup = new SpinnerPopupWindow<>(PairingInfoActivity.this, list, itemClickListener);
        wifiListPopup.setOnDismissListener(onDismissListener);
    }

    public final List<ScanResult> scanWifiNetworks() {
        // With location off, it shows a toast and opens location settings, yet still goes on to
        // read the scan results.
        if (!isLocationEnabled(this)) {
            Toast.makeText(this, "GPS未打开", Toast.LENGTH_LONG).show();
            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS).addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Reads the results of the last scan; no new scan is started here.
        List<ScanResult> scanResults = wifiManager.getScanResults();
        List<ScanResult> result = new ArrayList<>();
        if (scanResults != null && scanResults.size() > 0) {
            HashMap<String, Integer> signalStrength = new HashMap<>();
            for (int i = 0; i < scanResults.size(); i++) {
                ScanResult scanResult = scanResults.get(i);
                Log.e(TAG, "搜索的wifi-ssid:" + scanResult.SSID);
                // Networks with an empty SSID, as hidden ones report, are skipped.
                if (scanResult.SSID.isEmpty())
                    continue;
                // The key joins SSID and capabilities. Two "Home" access points, both
                // "[WPA2-PSK-CCMP]", give one entry. A secured "Home" and an open "Home" give two
                // entries, so the same name shows twice.
                String key = scanResult.SSID + " " + scanResult.capabilities;
                if (!signalStrength.containsKey(key)) {
                    signalStrength.put(key, i);
                    result.add(scanResult);
                    // Appends without clearing, so each call adds to the entries already listed.
                    list.add(scanResult.SSID);
                }
            }
        } else {
            Log.e(TAG, "没有搜索到wifi");
        }
        // Unique scan results, in scan order.
        return result;
    }

    public final boolean isLocationEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean isGpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return isGpsEnabled || isNetworkEnabled;
    }

    //点击事件
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_ib:
                finish();
                break;
            case R.id.next_bt:
                wifiSsid = wifiTextView.getText().toString();
                wifiPassword = passwordEditText.getText().toString();
                // Both an empty field and the "unknown id" fallback count as no network.
                if (wifiSsid.equals("") || wifiSsid.equals("unknown id")) {
                    Toast.makeText(this, "未连接 wifi", Toast.LENGTH_LONG).show();
                    return;
                }

                //saveString()  将wifi信息保存在SharedPreferences 中
                PrefsStore.saveString("com.spark.reac.timatrix.MainActivity.SHARE_PRE_STR", wifiSsid, wifiPassword, this);
                Intent intent = new Intent(PairingInfoActivity.this, PairingImgActivity.class);
                intent.putExtra("com.spark.reac.timatrix.WIFI_SSID_EXTRA", wifiSsid);
                intent.putExtra("com.spark.reac.timatrix.WIFI_PASSWORD_EXTRA", wifiPassword);
                intent.putExtra("com.spark.reac.timatrix.IDENTITY_NUMBER_EXTRA", identityNumber);
                intent.putExtra("com.spark.reac.timatrix.DEVICE_ID_EXTRA", deviceId);
                intent.putExtra("com.spark.reac.timatrix.DEVICE_SERIAL_EXTRA", deviceSerial);
                startActivity(intent);
                break;

                //另一按钮，即下拉框
            case R.id.wi_fi_tv:
                // Width is matched first so the dropdown lines up under the field. The arrow then
                // flips up while the popup is open.
                wifiListPopup.setWidth(wifiTextView.getWidth());

                //显示wifi 弹窗
                wifiListPopup.showAsDropDown(wifiTextView);
                setWifiArrowIcon(R.drawable.wifi_select_up);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pairing_info);

        //从上个Activity 获取到的identityNumber
        identityNumber = getIntent().getIntExtra("com.spark.reac.timatrix.IDENTITY_NUMBER_EXTRA", 1);
        deviceId = getIntent().getStringExtra("com.spark.reac.timatrix.DEVICE_ID_EXTRA");
        deviceSerial = getIntent().getStringExtra("com.spark.reac.timatrix.DEVICE_SERIAL_EXTRA");

        bindViews();

        //Android6.0之前只用在清单文件(AndroidManifest.xml)中权限声明就可以了
        //Android6.0之后来说要在清单文件中声明,在运行时再次进行申请这个权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 100);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 100);
                } else {
                    scanWifiNetworks();
                }
            } else {
                scanWifiNetworks();
            }
        }
    }

    @Override
    public void onDestroy() {
        MyApplication.activities.remove(this);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e(TAG, "请求权限回调结果" + "requestCode：" + requestCode);
        // Request code 100 triggers the scan whatever the grant results are.
        if (requestCode == 100) {
            scanWifiNetworks();
        }
    }

    /**
     * No-op; choices from the popup arrive through itemClickListener instead.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onResume() {
        super.onResume();
        MyApplication.activities.add(this);
    }

    /**
     * Static accessors for code that holds only an activity reference.
     */
    public static void invokeSetWifiArrowIcon(PairingInfoActivity activity, int icon) {
        activity.setWifiArrowIcon(icon);
    }

    public static SpinnerPopupWindow<String> getWifiPopup(PairingInfoActivity activity) {
        return activity.wifiListPopup;
    }

    public static List<String> getList(PairingInfoActivity activity) {
        return activity.list;
    }
}
