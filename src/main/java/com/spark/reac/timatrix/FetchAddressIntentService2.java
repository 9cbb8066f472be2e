/*
 * Turns a LatLng passed in the starting intent into a street address on the IntentService worker
 * thread, then reports back through the ResultReceiver carried in the same intent. Success sends
 * code 0 with the first Address and the echoed change flag. Failure sends code 1 with an error
 * string.
 */
package com.spark.reac.timatrix;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class FetchAddressIntentService2 extends IntentService {
    public boolean isChangeRequest;
    public ResultReceiver resultReceiver;

    public FetchAddressIntentService2() {
        super("AddressIntentService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        String errorMessage = "";

        // Results are requested for the US locale whatever the device language is.
        Geocoder geocoder = new Geocoder(this, Locale.US);
        List<Address> addresses = null;
        LatLng latLng = intent.getParcelableExtra("com.spark.reac.timatrix.LATLNG_DATA_EXTRA");
        resultReceiver = intent.getParcelableExtra("com.spark.reac.timatrix.RECEIVER");
        isChangeRequest = intent.getBooleanExtra("com.spark.reac.timatrix.IS_CHANGE_EXTRA", false);

        try {
            // Up to 5 matches are requested, but only the first is ever used.
            addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 5);
        } catch(IOException ioException) {
            errorMessage = "service_not_available";
            Log.e("FetchAddress", "service_not_available");
        } catch(IllegalArgumentException illegalArgumentException) {
            errorMessage = "invalid_lat_long_used";
            Log.e("FetchAddress", "invalid_lat_long_used");
        }

        // An empty errorMessage here means the lookup ran without an exception but found nothing.
        // An error from either catch block is kept as it is.
        if(addresses == null || addresses.size() == 0) {
            if(errorMessage.isEmpty()) {
                errorMessage = "no_address_found";
                Log.e("FetchAddress", "no_address_found");
            }

            Bundle bundle = new Bundle();
            bundle.putString("com.spark.reac.timatrix.RESULT_DATA_KEY", errorMessage);
            resultReceiver.send(1, bundle);

        } else {
            Address address = addresses.get(0);
            Log.i("FetchAddress", "address_found");
            Bundle bundle = new Bundle();
            bundle.putParcelable("com.spark.reac.timatrix.RESULT_DATA_KEY", address);
            // The change flag is echoed only on success, so the receiver can tell which request
            // this address answers.
            bundle.putBoolean("com.spark.reac.timatrix.IS_CHANGE_EXTRA", isChangeRequest);
            resultReceiver.send(0, bundle);
        }
    }
}
