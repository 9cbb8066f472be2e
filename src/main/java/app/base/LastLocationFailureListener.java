/*
 * Logs a failed last-known-location lookup as a warning, with the exception, under MainActivity2's
 * tag.
 */
package app.base;

import android.util.Log;

import com.spark.reac.timatrix.MainActivity2;

import com.google.android.gms.tasks.OnFailureListener;

public class LastLocationFailureListener implements OnFailureListener {
    public LastLocationFailureListener(MainActivity2 mainActivity2) {
    }

    @Override
    public void onFailure(Exception e) {
        Log.w(MainActivity2.TAG, "getLastLocation:onFailure", e);
    }
}
