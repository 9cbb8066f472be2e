// A full-screen map that moves its camera to the phone's last known position (zoom 14) shortly after the map is ready.
package com.spark.reac.timatrix;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import app.base.MapCameraDelayTask;
import app.util.TimeFormat;

public class MapsActivity extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * Null until onMapReady runs.
     */
    public GoogleMap map;
    /** The place the camera moves to: the phone's last coordinates, as stored by MainActivity. */
    public LatLng position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // The container is built in code and given a generated id so the fragment transaction has
        // a view id to add to.
        container.setId(View.generateViewId());
        setContentView(container);

        position = new LatLng(TimeFormat.DateListHelper.latitude, TimeFormat.DateListHelper.longitude);

        SupportMapFragment mapFragment = new SupportMapFragment();
        // commitNow adds the fragment at once, so getMapAsync below is called on an attached
        // fragment.
        getSupportFragmentManager().beginTransaction().add(container.getId(), mapFragment).commitNow();
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // The task waits 800 ms off the main thread, then moves the camera on it.
        new Thread(new MapCameraDelayTask(this, position)).start();
    }

    public static GoogleMap getMap(MapsActivity activity) {
        return activity.map;
    }
}
