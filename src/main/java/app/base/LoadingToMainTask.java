/*
 * Leaves LoadingActivity for MainActivity.
 */
package app.base;

import android.content.Intent;

import com.spark.reac.timatrix.LoadingActivity;
import com.spark.reac.timatrix.MainActivity;

public class LoadingToMainTask implements Runnable {
    public final LoadingActivity activity;

    public LoadingToMainTask(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        // finish() removes the loading screen from the back stack, so Back from MainActivity does
        // not return to it.
        activity.finish();
    }
}
