/*
 * Shows the street address of the device's last known location. onStart checks fine location
 * permission, shows a rationale or asks for it, and calls getAddress once it is granted.
 * getAddress hands the last-location Task to LastLocationSuccessListener and
 * LastLocationFailureListener. The public static helpers give outside classes access to the
 * location, the pending flag, the snackbar and the address service. startAddressService passes the
 * location and resultReceiver to FetchAddressIntentService2, and AddressResultReceiver writes the
 * address or error text back to the view. addressRequestPending and addressText survive recreation
 * through the saved state, and they drive the progress bar and button.
 */
package com.spark.reac.timatrix;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;

import com.google.android.material.snackbar.Snackbar;

public class MainActivity2 extends AppCompatActivity {
    public static final String TAG = "MainActivity2";

    public FusedLocationProviderClient locationClient;
    public Location         location;
    public AddressResultReceiver resultReceiver;
    /**
     * True while a button press is waiting for a location. It is set only in
     * fetchAddressButtonHandler and cleared only when a result arrives.
     */
    public boolean addressRequestPending;

    public ProgressBar progressBar;
    public Button fetchAddressButton;
    public TextView addressView;

    public String addressText;

    /**
     * The Handler is built on the main thread in onCreate, so onReceiveResult runs there and can
     * touch views directly.
     */
    private class AddressResultReceiver extends ResultReceiver {

        public AddressResultReceiver(Handler handler) {
            super(handler);
        }

        /**
         * Code 0 carries an Address, and its first line is shown. Any other code carries an error
         * string such as no_address_found, shown as it is.
         */
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            //display address output

            addressText = resultCode == 0 ? ((Address) resultData.getParcelable("com.spark.reac.timatrix.RESULT_DATA_KEY")).getAddressLine(0)
                    : resultData.getString("com.spark.reac.timatrix.RESULT_DATA_KEY");
            updateAddressText();

            if(resultCode == 0) {
                showToast(getString(R.string.address_found));
            }

           // Clearing the flag hides the progress bar and re-enables the button through
           // updateProgressVisibility.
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

        // The receiver exists before onStart, so it is ready before anything can start the
        // service.
        resultReceiver = new AddressResultReceiver(new Handler());
        addressView = findViewById(R.id.location_address_view);
        progressBar = findViewById(R.id.progress_bar);
        fetchAddressButton = findViewById(R.id.fetch_address_button);

        addressRequestPending = false;
        addressText = "";

        // Each key is read only if present, so a missing one keeps the defaults false and empty
        // set just above.
        if (savedInstanceState != null) {
            if (savedInstanceState.keySet().contains("address-request-pending")) {
                addressRequestPending = savedInstanceState.getBoolean("address-request-pending");
            }
            if (savedInstanceState.keySet().contains("location-address")) {
                addressText = savedInstanceState.getString("location-address");
                // This works only because addressView was found earlier in onCreate.
                updateAddressText();
            }
        }

       locationClient = LocationServices.getFusedLocationProviderClient(this);
        // This applies the restored flag, so after a rotation the button stays disabled if a
        // request was still waiting.
        updateProgressVisibility();
    }

    @Override
    public void onStart() {
        super.onStart();

        int permissionState = ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.ACCESS_FINE_LOCATION);

        boolean permissionGranted = permissionState ==
                PackageManager.PERMISSION_GRANTED;

        // With the rationale due, an indefinite snackbar offers PermissionClickListener. Otherwise
        // permission is requested directly with code 34, which onRequestPermissionsResult checks.
        if (!permissionGranted) {
            if(ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                Log.i(TAG, "Displaying permission rationale to provide additional context.");

                showPermissionSnackbar(R.string.permission_rationale, android.R.string.ok, new PermissionClickListener(this));
            } else {
                Log.i(TAG, "Requesting permission");
                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                        34);
            }
        } else {
            // This runs on every onStart while permission is held, so the last location is fetched
            // again each time the activity becomes visible.
            getAddress();
        }
    }

    public final void showPermissionSnackbar(int stringRes, int actionStringRes,
                                        View.OnClickListener actionListener) {
        String actionString = getString(actionStringRes);
        // LENGTH_INDEFINITE keeps the snackbar up until its action is tapped or it is dismissed.
        Snackbar snackbar = Snackbar.make(this.findViewById(android.R.id.content),
                getString(stringRes), Snackbar.LENGTH_INDEFINITE);

        // Set action
        snackbar.setAction(actionString, actionListener);
        snackbar.show();
    }

    public final void showSnackbar(String text) {
        View container = findViewById(android.R.id.content);
        // Without a content view there is nowhere to attach the snackbar, so the message is
        // dropped.
        if (container != null) {
            Snackbar.make(container, text, Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        Log.i(TAG, "onRequestPermissionResult");
        // Only code 34 from onStart is handled. grantResults[0] is the fine location result
        // because that is the only permission requested.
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
        // The keys are added before super so they go into the same bundle that is saved.
        super.onSaveInstanceState(savedInstanceState);
    }


    public final void getAddress() {
        // The Task can succeed with a null Location when the device has no last known fix.
        Task<Location> locTask = locationClient.getLastLocation();

        // Passing the activity ties both listeners to its lifecycle, so the Tasks library removes
        // them when the activity stops.
        locTask.addOnSuccessListener(this, new LastLocationSuccessListener(this));

        // Register the failure listener on the main thread, bound to this activity's lifecycle
        LastLocationFailureListener failureListener = new LastLocationFailureListener(this);
        locTask.addOnFailureListener(this, failureListener);
    }

    public final void showToast(String text) { final Toast toast = Toast.makeText(this, text, Toast.LENGTH_SHORT); toast.show(); }

    public final void startAddressService() {
        Intent intent = new Intent(this, FetchAddressIntentService2.class);
        intent.putExtra("com.spark.reac.timatrix.RECEIVER", resultReceiver);
        // location must be non-null here. fetchAddressButtonHandler checks that before calling,
        // but startFetchService does not.
        intent.putExtra("com.spark.reac.timatrix.LATLNG_DATA_EXTRA", new LatLng(location.getLatitude(), location.getLongitude()));
        startService(intent);
    }

    /**
     * With no location yet, the service is not started. The request is marked pending so the
     * progress bar shows and the button locks.
     */
    public void fetchAddressButtonHandler(View view) {
        if (location != null) {
            startAddressService();
            return;
        }

        addressRequestPending = true;
        updateProgressVisibility();
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * These static helpers let classes that only hold a MainActivity2 reach its fields and
     * methods.
     */
    public static void setLocation(MainActivity2 activity, Location location) {
        activity.location = location;
    }

    public static void showSnackbar(MainActivity2 activity, String text) {
        activity.showSnackbar(text);
    }

    public static boolean isAddressRequestPending(MainActivity2 activity) {
        return activity.addressRequestPending;
    }

    public static void startFetchService(MainActivity2 activity) {
        activity.startAddressService();
    }

    /**
     * The button is disabled while the flag is set, so a second press cannot start another
     * request.
     */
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
