/*
 * Handles the server's reply to a password change made from ChangePasswordActivity. The
 * constructor keeps the activity and the new password. onSuccess reads the JSON body and takes one
 * of three paths: it opens the input error dialog, stores the new password and token, or shows a
 * failure toast. onFailure reports a request that got no usable reply. Both callbacks first close
 * the shared LoadingDialog, whatever the outcome.
 */
package app.base;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.spark.reac.timatrix.ChangePasswordActivity;
import com.spark.reac.timatrix.dailog.InputErrorDailog;

import app.loading.LoadingDialog;
import net.ellazo.ApiCallback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordCallback extends ApiCallback<String> {

    public final ChangePasswordActivity activity;
    /**
     * Kept exactly as the user typed it, and written to preferences only after the server reports
     * status true.
     */
    public final String password;

    public ChangePasswordCallback(ChangePasswordActivity activity, Context context, String password) {
        super(context);
        this.activity = activity;
        this.password = password;
    }

    @Override
    public void onSuccess(Call call, Response response, String data) {
        LoadingDialog.stopLoading();
        try {
            JSONObject jsonObject = new JSONObject(data);
            // A reply with error_code goes to InputErrorDailog with its error_message and request
            // code 2. The status field is never read in that case.
            if (jsonObject.has("error_code")) {
                int error_code = jsonObject.getInt("error_code");
                String error_message = jsonObject.getString("error_message");
                Intent intent = new Intent(activity, InputErrorDailog.class);
                intent.putExtra("InputErrorDailog.ERROR_TEXT_EXTRA", error_message);
                activity.startActivityForResult(intent, 2);
            } else {
                boolean status = jsonObject.getBoolean("status");
                if (status) {
                    Toast.makeText(activity, "密码已修改", Toast.LENGTH_LONG).show();

                    // These keys are read after the success toast. A reply with status true but no
                    // user_token or user_token_expire_at still throws into the catch below and
                    // writes none of the three values. apply() saves them asynchronously.
                    String userToken = jsonObject.getString("user_token");
                    String userTokenExpireAt = jsonObject.getString("user_token_expire_at");
                    SharedPreferences.Editor editor = activity.prefs.edit();
                    editor.putString("com.spark.reac.timatrix.PREF_PASSWORD", password);
                    editor.putString("com.spark.reac.timatrix.PREF_USER_TOKEN", userToken);
                    editor.putString("com.spark.reac.timatrix.PREF_USER_TOKEN_EXPIRE_AT", userTokenExpireAt);
                    editor.apply();
                } else{
                    Toast.makeText(activity, "密码修改失败", Toast.LENGTH_LONG).show();
                }
            }
        } catch (JSONException e) {
            // A missing key, or a body that is not JSON, ends here with the failure toast.
            e.printStackTrace();
            Toast.makeText(activity, "密码修改失败", Toast.LENGTH_LONG).show();
        }

        // the user token is masked before the response is logged
        Log.e(ChangePasswordActivity.TAG, "修改密码结果：" + String.valueOf(data)
                .replaceAll("\"user_token\"\\s*:\\s*\"[^\"]*\"", "\"user_token\":\"***\""));
    }

    /**
     * The toast reads errorCode, then a colon, then the exception message. A null message prints
     * as null.
     */
    @Override
    public void onFailure(Call call, int errorCode, Exception e) {
        LoadingDialog.stopLoading();
        Toast.makeText(activity, errorCode + ":" + e.getMessage(), Toast.LENGTH_LONG).show();
    }
}
