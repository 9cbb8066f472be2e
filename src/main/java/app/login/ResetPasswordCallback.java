/*
 * Reports the result of a reset-password request on ResetPasswordActivity by opening
 * InputErrorDailog with request code 2. A reply containing message shows the localized link-sent
 * text, and one with error_code shows the server's error_message. A transport failure shows the
 * exception message.
 */
package app.login;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import net.ellazo.ApiCallback;

import com.spark.reac.timatrix.R;
import com.spark.reac.timatrix.dailog.InputErrorDailog;
import com.spark.reac.timatrix.login.ResetPasswordActivity;

import okhttp3.Response;
import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordCallback extends ApiCallback<String> {
    public final ResetPasswordActivity activity;

    public ResetPasswordCallback(ResetPasswordActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Call call, Response response, String body) {
        // The raw body is logged before parsing, so it appears even when parsing fails.
        Log.e(ResetPasswordActivity.TAG, "忘记密码：" + body);
        try {
            JSONObject result = new JSONObject(body);
            // message is checked before error_code, so a reply carrying both is treated as
            // success; a reply with neither opens no dialog.
            if (result.has("message")) {
                Intent intent = new Intent(activity, InputErrorDailog.class);
                intent.putExtra("InputErrorDailog.ERROR_TEXT_EXTRA", activity.getResources().getString(R.string.A_reset_password_link_has_been_sent_to_your_email));
                activity.startActivityForResult(intent, 2);
            } else if (result.has("error_code")) {
                Intent intent = new Intent(activity, InputErrorDailog.class);
                intent.putExtra("InputErrorDailog.ERROR_TEXT_EXTRA", result.getString("error_message"));
                activity.startActivityForResult(intent, 2);
            }
        } catch (JSONException e) {
            // A malformed body only prints the stack trace, and the user sees no dialog.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call call, int errorCode, Exception exception) {
        Intent intent = new Intent(activity, InputErrorDailog.class);
        intent.putExtra("InputErrorDailog.ERROR_TEXT_EXTRA", exception.getMessage());
        activity.startActivityForResult(intent, 2);
    }
}
