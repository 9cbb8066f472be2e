/*
 * Handles the reply to an account registration. Every reported outcome, success or failure, opens
 * InputErrorDailog with request code 2 after the loading dialog is stopped. The text comes from a
 * string resource for known cases and otherwise from the server or the exception.
 */
package app.login;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.loading.LoadingDialog;
import net.ellazo.ApiCallback;

import com.spark.reac.timatrix.R;
import com.spark.reac.timatrix.dailog.InputErrorDailog;
import com.spark.reac.timatrix.login.LoginActivity;

import okhttp3.Response;
import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterCallback extends ApiCallback<String> {
    public final LoginActivity activity;

    public RegisterCallback(LoginActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Call call, Response response, String body) {
        // Stopped first, so every path, including a JSON parse failure, ends the loading state.
        LoadingDialog.stopLoading();
        try {
            JSONObject result = new JSONObject(body);
            // An error_code selects the error path. Only the exact message "User Exist." becomes
            // the localized already-registered text; any other message is shown as sent.
            if(result.has("error_code")){
                int error_code = result.getInt("error_code");
                String error_message = result.getString("error_message");
                Intent intent = new Intent(activity, InputErrorDailog.class);
                // 已经注册
                if(error_message.equals("User Exist.")){
                    intent.putExtra("InputErrorDailog.ERROR_TEXT_EXTRA", activity.getResources().getString(R.string.Email_has_been_registered));
                }else{
                    intent.putExtra("InputErrorDailog.ERROR_TEXT_EXTRA", error_message);
                }
                activity.startActivityForResult(intent,2);
            }else{
                // 注册成功
                String message = result.getString("message");

                Intent intent = new Intent(activity, InputErrorDailog.class);
                intent.putExtra("InputErrorDailog.ERROR_TEXT_EXTRA", activity.getResources().getString(R.string.An_activation_link_has_been_sent_to_your_email));
                activity.startActivityForResult(intent,2);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The raw body is logged after handling, whether or not parsing succeeded.
        Log.e(LoginActivity.TAG,"注册结果："+body);
    }

    @Override
    public void onFailure(Call call, int errorCode, Exception exception) {
        LoadingDialog.stopLoading();
        Intent intent = new Intent(activity, InputErrorDailog.class);
        // Joins the code and the exception message, so code 500 with message "timeout" shows
        // "500:timeout".
        intent.putExtra("InputErrorDailog.ERROR_TEXT_EXTRA", errorCode+":"+exception.getMessage());
        activity.startActivityForResult(intent,2);
    }
}
