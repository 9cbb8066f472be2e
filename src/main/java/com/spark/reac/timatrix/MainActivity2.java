package com.spark.reac.timatrix;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.base.LastLocationFailureListener;
import app.base.LastLocationSuccessListener;
import app.base.OpenSettingsListener;
import app.base.PermissionClickListener;

import b.b.a.m_2;

import c.e.b.a.m.b_2;
import c.e.b.a.p.e_2;
import c.e.b.a.p.g_2;
import c.e.b.a.p.l_2;
import c.e.b.a.p.s;
import c.e.b.b.u.u;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;

public class MainActivity2 extends m_2 {
    public static final String TAG = "MainActivity2";

    public c.e.b.a.m.a_2 locationClient;
    public Location         location;
    public AddressResultReceiver resultReceiver;
    public boolean addressRequestPending;

    public ProgressBar progressBar;
    public Button fetchAddressButton;
    public TextView addressView;

    public String addressText;

    private class AddressResultReceiver extends ResultReceiver {

        public AddressResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            //display address output

            addressText = resultData.getString("com.google.android.gms.location.sample.locationaddress.RESULT_DATA_KEY");
            updateAddressText();

            if(resultCode == 0) {
                showToast(getString(R.string.address_found));
            }

           addressRequestPending = false;
           updateProgressVisibility();
        }
    }

    public final void updateAddressText() {
        addressView.setText(addressText);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity2);

        resultReceiver = new AddressResultReceiver(new Handler());
        addressView = findViewById(R.id.location_address_view);
        progressBar = findViewById(R.id.progress_bar);
        fetchAddressButton = findViewById(R.id.fetch_address_button);

        addressRequestPending = false;
        addressText = "";

        if (savedInstanceState != null) {
            if (savedInstanceState.keySet().contains("address-request-pending")) {
                addressRequestPending = savedInstanceState.getBoolean("address-request-pending");
            }
            if (savedInstanceState.keySet().contains("location-address")) {
                addressText = savedInstanceState.getString("location-address");
                updateAddressText();
            }
        }

       locationClient = b_2.v(this);
        updateProgressVisibility();
    }

    @Override
    public void onStart() {
        super.onStart();

        int permissionState = b.i.b.a_2.c(this,
                android.Manifest.permission.ACCESS_FINE_LOCATION);

        boolean permissionGranted = permissionState ==
                PackageManager.PERMISSION_GRANTED;

        if (!permissionGranted) {
            if(b.i.a.b_2.a(this, android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                Log.i(TAG, "Displaying permission rationale to provide additional context.");

                showPermissionSnackbar(R.string.permission_rationale, android.R.string.ok, new PermissionClickListener(this));
            } else {
                Log.i(TAG, "Requesting permission");
                b.i.a.b_2.a(this,
                        new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                        34);
            }
        } else {
            getAddress();
        }
    }

    public final void showPermissionSnackbar(int stringRes, int actionStringRes,
                                        View.OnClickListener actionListener) {
        String actionString = getString(actionStringRes);
        Snackbar snackbar = Snackbar.a(this.findViewById(android.R.id.content),
                getString(stringRes), -2);
        TextView actionView = ((SnackbarContentLayout) snackbar.view.getChildAt(0)).getActionView();

        // Set action
        if (TextUtils.isEmpty(actionString) || (actionListener == null)) {
            // No action
            actionView.setVisibility(View.GONE);
            actionView.setOnClickListener(null);
            snackbar.Smc = false;
        } else {
            snackbar.Smc = true;
            actionView.setVisibility(View.VISIBLE);
            actionView.setText(actionString);
            actionView.setOnClickListener(new u(snackbar, actionListener));
        }
        snackbar.show();
    }

    public final void showSnackbar(String text) {
        View container = findViewById(android.R.id.content);
        if (container != null) {
            Snackbar.a(container, text, 0).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        Log.i(TAG, "onRequestPermissionResult");
        if (requestCode == 34) {
            if (grantResults.length <= 0) {
                // If user interaction was interrupted, the permission request is cancelled and you
                // receive empty arrays.
                Log.i(TAG, "User interaction was cancelled.");
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission was granted.
                getAddress();
            } else {
                // Permission denied.
                showPermissionSnackbar(R.string.permission_denied_explanation, R.string.settings,
                        new OpenSettingsListener(this));
            }

        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

        // Save whether the address has been requested.
        savedInstanceState.putBoolean("address-request-pending", addressRequestPending);

        // Save the address string.
        savedInstanceState.putString("location-address", addressText);
        super.onSaveInstanceState(savedInstanceState);
    }


    public final void getAddress() {
        e_2<Location> locTask = locationClient.us();

        locTask.a(this, new LastLocationSuccessListener(this));

        // Register the failure listener on the main thread, bound to this activity's lifecycle
        LastLocationFailureListener failureListener = new LastLocationFailureListener(this);
        s taskImpl = (s) locTask;
        l_2 failureCompletionListener = new l_2<>(g_2.Mic, failureListener);
        taskImpl.Iic.b(failureCompletionListener);
        s.a_2.n(this).a(failureCompletionListener);
        taskImpl.yC();
    }

    public final void showToast(String text) { final Toast toast = Toast.makeText(this, text, Toast.LENGTH_SHORT); toast.show(); }

    public final void startAddressService() {
        Intent intent = new Intent(this, FetchAddressIntentService.class);
        intent.putExtra("com.google.android.gms.location.sample.locationaddress.RECEIVER", resultReceiver);
        intent.putExtra("com.google.android.gms.location.sample.locationaddress.LOCATION_DATA_EXTRA", location);
        startService(intent);
    }

    public void fetchAddressButtonHandler(View view) {
        if (location != null) {
            startAddressService();
            return;
        }

        addressRequestPending = true;
        updateProgressVisibility();
    }

    public final void updateProgressVisibility() {
        if(addressRequestPending) {
            progressBar.setVisibility(View.VISIBLE);
            fetchAddressButton.setEnabled(false); //so can't call while processing
        } else {
            progressBar.setVisibility(View.GONE);
            fetchAddressButton.setEnabled(true);
        }
    }
}
