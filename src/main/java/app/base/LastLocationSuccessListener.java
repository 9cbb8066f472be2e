/*
 * Takes the result of a last-location lookup for MainActivity2. It stores the location, checks
 * that a geocoder exists, and starts the address fetch service only when an address request is
 * pending.
 */
package app.base;

import android.location.Geocoder;
import android.location.Location;
import android.util.Log;

import com.spark.reac.timatrix.MainActivity2;
import com.spark.reac.timatrix.R;

import com.google.android.gms.tasks.OnSuccessListener;

public class LastLocationSuccessListener implements OnSuccessListener<Location> {
    public final MainActivity2 activity;

    public LastLocationSuccessListener(MainActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Location location) {
        // A successful lookup can still yield null when no location is known. In that case only a
        // warning is logged and nothing is stored.
        if (location == null) {
            Log.w(MainActivity2.getTag(), "onSuccess:null");
            return;
        }

        // The location is stored before the geocoder check, so it is kept even when no address can
        // be fetched. In that case a snackbar reports the missing geocoder.
        MainActivity2.setLocation(this.activity, location);
        if (!Geocoder.isPresent()) {
            MainActivity2.showSnackbar(this.activity, this.activity.getString(R.string.no_geocoder_available));
            return;
        }

        if (MainActivity2.isAddressRequestPending(this.activity)) {
            MainActivity2.startFetchService(this.activity);
        }
    }
}
