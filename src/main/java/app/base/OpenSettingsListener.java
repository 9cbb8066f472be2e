// Snackbar action of MainActivity2: opens the system settings page of this app (to grant the location permission).
package app.base;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.spark.reac.timatrix.MainActivity2;

public class OpenSettingsListener implements View.OnClickListener {
    public final MainActivity2 activity;

    public OpenSettingsListener(MainActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI built from this app's own package name opens this app's details page
        // rather than a general settings list.
        intent.setData(Uri.fromParts("package", this.activity.getPackageName(), null));
        // NEW_TASK starts the settings page in a task of its own.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.activity.startActivity(intent);
    }
}
