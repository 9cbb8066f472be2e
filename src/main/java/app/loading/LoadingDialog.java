/*
 * Shows one loading dialog at a time through static helpers. Each show call dismisses the dialog
 * held in current, builds a new one from a fixed layout and shows it only on a live Activity.
 * stopLoading dismisses that dialog and clears the field. Cancelling a dialog shows a short toast
 * on its context, which is held weakly.
 */
package app.loading;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.spark.reac.timatrix.R;

import java.lang.ref.WeakReference;

/**
 * Loading会话框
 */
public class LoadingDialog extends Dialog implements DialogInterface.OnCancelListener {

    /**
     * The dialog last built by a show helper; it is written only inside the class's synchronized
     * static methods.
     */
    public volatile static LoadingDialog current;

    /**
     * Read only by onCancel, which skips the toast once the reference has been cleared.
     */
    public WeakReference<Context> mContext = new WeakReference<Context>(null);

    public LoadingDialog(Context context, CharSequence message) {
        super(context, R.style.CustomProgressDialog);
        mContext = new WeakReference<Context>(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, then added so that it fills the dialog window.
        View v = inflater.inflate(R.layout.dialog_custom_progress, null);
        addContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setOnCancelListener(this);
    }

    public static synchronized void showLoadingCancelable(Context context, boolean cancelable) {
        showMessageCancelable(context, "loading...", cancelable);
    }

    public static synchronized void showLoading(Context context) {
        showMessage(context, "loading...");
    }

    public static synchronized void stopLoading() {
        if (current != null && current.isShowing()) {
            current.dismiss();
        }
        current = null;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        Context ctx = mContext.get();
        if (ctx != null) {
            Toast.makeText(ctx, "cancel", Toast.LENGTH_SHORT).show();
        }
    }

    public static synchronized void showMessage(Context context, CharSequence loading) {
        showMessageCancelable(context, loading, true);
    }

    public static synchronized void showMessageCancelable(Context context, CharSequence loading, boolean cancelable) {
        // The dismiss runs before the Activity check, so a call with a null or non-Activity
        // context still closes the previous dialog but shows nothing.
        if (current != null && current.isShowing()) {
            current.dismiss();
        }

        if (context == null || !(context instanceof Activity)) {
            return;
        }
        current = new LoadingDialog(context, loading);
        current.setCancelable(cancelable);
        if (current != null && !current.isShowing()) {
            // A finishing Activity gets no dialog; the new one is still kept in current, where
            // stopLoading can clear it.
            if (!((Activity) context).isFinishing()) {
                current.show();
            }
        }
    }
}
