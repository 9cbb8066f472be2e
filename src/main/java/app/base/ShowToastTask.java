/*
 * Closes the loading dialog, then shows a long toast with the given message in MainActivity.
 * Toast.makeText needs a Looper thread, so run this on the UI thread, not on a worker.
 */
package app.base;

import android.widget.Toast;

import app.loading.LoadingDialog;
import com.spark.reac.timatrix.MainActivity;

public class ShowToastTask implements Runnable {
    public final MainActivity activity;
    public final String message;

    public ShowToastTask(MainActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        LoadingDialog.stopLoading();//关闭正在加载dialog
        Toast.makeText(this.activity, this.message, Toast.LENGTH_LONG).show();
    }
}
