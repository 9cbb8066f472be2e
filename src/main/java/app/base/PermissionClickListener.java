/*
 * Asks for fine location permission when its view is clicked. The answer comes to MainActivity2's
 * onRequestPermissionsResult with request code 34.
 */
package app.base;

import android.view.View;

import androidx.core.app.ActivityCompat;

import com.spark.reac.timatrix.MainActivity2;

public class PermissionClickListener implements View.OnClickListener {
    public final MainActivity2 activity;

    public PermissionClickListener(MainActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ActivityCompat.requestPermissions(this.activity, new String[]{"android.permission.ACCESS_FINE_LOCATION"},
                34);
    }
}
