/*
 * Handles the reply to a username change for ProfileActivity. On success it stops the loading
 * dialog and parses the body. An error_code toasts the code and message, a true status toasts
 * success and stores the returned username in the activity's prefs, and a false status toasts
 * failure. Malformed JSON is only printed, and the raw text is logged either way. On failure it
 * stops loading and toasts the HTTP code with the exception message.
 */
package app.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.spark.reac.timatrix.ProfileActivity;

import app.loading.LoadingDialog;
import net.ellazo.ApiCallback;
import okhttp3.Response;
import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileNameCallback extends ApiCallback<String> {
    private final ProfileActivity activity;

    public ProfileNameCallback(ProfileActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Call call, Response response, String text) {
        LoadingDialog.stopLoading();
        try {
            JSONObject object = new JSONObject(text);
            if (object.has("error_code")) {
                int errorCode = object.getInt("error_code");
                String msg = object.getString("error_message");
                Toast.makeText(activity, errorCode + ":" + msg, Toast.LENGTH_LONG).show();
            } else {
                boolean status = object.getBoolean("status");
                if (status) {
                    Toast.makeText(activity, "用户名已修改", Toast.LENGTH_LONG).show();
                    // The success toast is already shown, so if username is missing the
                    // JSONException skips only the save.
                    String newUserName = object.getString("username");
                    SharedPreferences.Editor edit = activity.prefs.edit();
                    edit.putString("com.spark.reac.timatrix.PREF_USER_NAME", newUserName);
                    // apply writes in the background, so the new name is visible to later reads of
                    // prefs at once but may reach disk later.
                    edit.apply();
                } else {
                    Toast.makeText(activity, "用户名修改失败", Toast.LENGTH_LONG).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e(ProfileActivity.TAG, "修改用户名结果：" + text);
    }

    @Override
    public void onFailure(Call call, int code, Exception e) {
        LoadingDialog.stopLoading();
        Toast.makeText(activity, code + ":" + e.getMessage(), Toast.LENGTH_LONG).show();
    }
}
