/*
 * Moves the MapsActivity map camera to the position held by the MapCameraDelayTask that posted it.
 */
package app.base;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.spark.reac.timatrix.MapsActivity;

public class MoveCameraTask implements Runnable {
    public final MapCameraDelayTask task;

    public MoveCameraTask(MapCameraDelayTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // The map is fetched when this runs, not when the task was built, so after the delay it is
        // whatever map the activity holds. moveCamera needs the UI thread this is posted to.
        GoogleMap map = MapsActivity.getMap(task.activity);
        LatLng position = task.position;
        // camera update for the position at zoom 14
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 14));
    }
}
