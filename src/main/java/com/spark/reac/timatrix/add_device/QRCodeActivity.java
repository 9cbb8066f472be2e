/*
 * Scans a device QR code with the camera and handles the server's device-creation reply. bindViews
 * asks for camera permission when it is missing and starts continuous decoding into
 * QrCodeScanCallback. The scanHandled flag, exposed through static accessors, is cleared on every
 * resume and by the try-again text, along with a scanner resume. onResume also registers this
 * activity as DeviceSocketApi's static result callback. A "Device created." reply becomes
 * per-identity booleans and opens SelectUserActivity; errors go to QrCodeErrorRunnable on the UI
 * thread.
 */
package com.spark.reac.timatrix.add_device;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.util.StringUtils;
import app.base.TitleBarActivity;
import app.loading.LoadingDialog;
import app.devices.callbacks.QrCodeErrorRunnable;
import app.devices.callbacks.QrCodeScanCallback;
import app.ble.event.DeviceSocketApi;

import com.journeyapps.barcodescanner.CompoundBarcodeView;
import com.spark.reac.timatrix.MyApplication;
import com.spark.reac.timatrix.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QRCodeActivity extends TitleBarActivity implements DeviceSocketApi.DeviceResultCallback {

    public RelativeLayout titleLayout;
    public TextView tryAgainTextView;
    public CompoundBarcodeView barcodeScanner;
    public String deviceSerial;
    /**
     * Cleared in onResume and on try-again. Read and written from outside through the static
     * accessors.
     */
    public boolean scanHandled = false;

    @Override
    public void bindViews() {
        super.bindViews();
        titleView.setText(R.string.qr_code);
        titleLayout = findViewById(R.id.title_layout);
        tryAgainTextView = findViewById(R.id.try_again_tv);
        barcodeScanner = findViewById(R.id.barcode_scanner);

        // Routes clicks on the retry text and the manual ID button to onClick.
        StringUtils.setOnClickListeners(this, R.id.try_again_tv, this, R.id.input_id_number_bt, this);
        // Camera permission is requested whenever it is missing, also after an earlier denial.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 0);
        }
        // Decoding is continuous. Results go to QrCodeScanCallback until the scanner is paused.
        barcodeScanner.decodeContinuous(new QrCodeScanCallback(QRCodeActivity.this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes only when both the request code and the result code are 333.
        if ((requestCode == 333) && (resultCode == 333)) {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_ib:
                finish();
                break;
            case R.id.try_again_tv:
                // Try-again restores the title, hides itself, clears the flag and restarts the
                // scanner.
                titleLayout.setVisibility(View.VISIBLE);
                tryAgainTextView.setVisibility(View.GONE);
                scanHandled = false;
                barcodeScanner.resume();

                break;
            case R.id.input_id_number_bt:
                // Manual entry of the ID number, as an alternative to scanning.
                startActivity(new Intent(this, IDNumberActivity.class));
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        bindViews();
    }

    @Override
    public void onDestroy() {
        MyApplication.activities.remove(this);
        super.onDestroy();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops the camera while the screen is in the background; onResume restarts it.
        barcodeScanner.pause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 0 && grantResults.length > 0) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MyApplication.activities.add(this);
        scanHandled = false;
        barcodeScanner.resume();
        // A static slot, so replies reach whichever activity last set it on resume.
        DeviceSocketApi.deviceResultCallback = this;
    }

    public static boolean isScanHandled(QRCodeActivity activity) {
        return activity.scanHandled;
    }

    public static void setScanHandled(QRCodeActivity activity, boolean scanHandled) {
        activity.scanHandled = scanHandled;
    }

    public boolean isDeviceCodeValid(String str) {
        return false;
    }

    @Override
    public void onError(final String error) {
        // runOnUiThread lets the runnable update views whatever thread reports the error.
        runOnUiThread(new QrCodeErrorRunnable(QRCodeActivity.this, error));
    }

    @Override
    public void onSuccess(String msg, String data) throws JSONException {
        // Only "Device created." is handled. Other messages are ignored and leave the loading
        // dialog as it is.
        if (msg.equals("Device created.")) {
            LoadingDialog.stopLoading();
            JSONObject jsonObject = new JSONObject(data);
            // For example, user [{identity:1,isUse:true},{identity:2,isUse:false}] gives
            // IDENTITY_1 true and IDENTITY_2 false, with no IDENTITY_3 key. A missing field throws
            // JSONException to the caller.
            JSONArray identities = jsonObject.getJSONArray("user");
            String deviceId = jsonObject.getString("_id");
            Bundle bundle = new Bundle();
            for (int i = 0; i < identities.length(); i++) {
                JSONObject identity = (JSONObject) identities.get(i);
                int identityNumber = identity.getInt("identity");
                boolean used = identity.getBoolean("isUse");
                // Identity numbers outside 1 to 3 are ignored.
                if (identityNumber == 1) {
                    bundle.putBoolean("com.spark.reac.timatrix.IDENTITY_1", used);
                } else if (identityNumber == 2) {
                    bundle.putBoolean("com.spark.reac.timatrix.IDENTITY_2", used);
                } else if (identityNumber == 3) {
                    bundle.putBoolean("com.spark.reac.timatrix.IDENTITY_3", used);
                }
            }
            Intent intent = new Intent(QRCodeActivity.this, SelectUserActivity.class);
            intent.putExtra("com.spark.reac.timatrix.BUNDLE", bundle);
            intent.putExtra("com.spark.reac.timatrix.DEVICE_ID_EXTRA", deviceId);
            intent.putExtra("com.spark.reac.timatrix.DEVICE_SERIAL_EXTRA", deviceSerial);
            startActivity(intent);
        }
    }
}
