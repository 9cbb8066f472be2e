/*
 * Waits 800 ms on whatever thread runs it, then moves the MapsActivity map camera to the given
 * position on the UI thread through MoveCameraTask.
 */
package app.base;

import com.google.android.gms.maps.model.LatLng;
import com.spark.reac.timatrix.MapsActivity;

public class MapCameraDelayTask implements Runnable {
    public final MapsActivity activity;
    public final LatLng position;

    public MapCameraDelayTask(MapsActivity activity, LatLng position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(800);
        } catch (InterruptedException e) {
            // An interrupt cuts the wait short, and the camera still moves.
            e.printStackTrace();
        }

        this.activity.runOnUiThread(new MoveCameraTask(this));
    }
}
