/*
 * Stops the shared loading dialog for any message and shows msg.obj as a long toast on the owning
 * activity; obj must be a String, or the cast throws ClassCastException.
 */
package app.base;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import app.loading.LoadingDialog;

public class MessageHandler extends Handler {
    private final BaseActivity activity;

    public MessageHandler(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        LoadingDialog.stopLoading();
        Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_LONG).show();
    }
}
