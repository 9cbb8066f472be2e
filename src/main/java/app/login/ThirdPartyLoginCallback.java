/*
 * Handles the server reply to a third-party login and mirrors EmailLoginCallback's success path.
 * On status true it saves the email, username, token, expiry and remember-me choice to the
 * activity's shared preferences, connects the device socket with the token and hands off to
 * ThirdPartySocketCallback, which stops loading and finishes the activity. Errors and failures
 * stop the loading dialog and show a toast. Unlike the email path, no password is stored, and an
 * error_code shows the server's message directly.
 */
package app.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import app.ble.event.DeviceSocketApi;
import app.loading.LoadingDialog;
import app.logging.Logger;
import net.ellazo.ApiCallback;

import com.spark.reac.timatrix.login.LoginActivity;

import okhttp3.Response;
import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPartyLoginCallback extends ApiCallback<String>{
    public final LoginActivity activity;
    public final String email;

    public ThirdPartyLoginCallback(LoginActivity activity, Context context, String email) {
        super(context);
        this.activity = activity;
        this.email = email;
    }

    @Override
    public void onFailure(Call call, int errorCode, Exception exception) {
        LoadingDialog.stopLoading();
        Toast.makeText(activity, "登录错误，请重试！", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSuccess(Call call, Response response, String body) {
        // the user token is masked before the response is logged
        Logger.i(LoginActivity.TAG, "第三方登录结果：" + String.valueOf(body)
                .replaceAll("\"user_token\"\\s*:\\s*\"[^\"]*\"", "\"user_token\":\"***\""));
        // A missing field anywhere, including personal_setting.username on success, throws
        // JSONException and falls through to the catch's retry toast.
        try {
            JSONObject result = new JSONObject(body);
            // An error_code reply ends the flow with the server's error_message shown as a toast;
            // no dialog activity is started.
            if (result.has("error_code")) {
                LoadingDialog.stopLoading();
                int errorCode = result.getInt("error_code");
                String errorMessage = result.getString("error_message");
                Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show();
            } else {
                // Without error_code the reply must carry status; false ends with a generic
                // failure toast.
                boolean status = result.getBoolean("status");
                if (status) {
                    // 登录成功
                    String userToken = result.getString("user_token");
                    String userTokenExpireAt = result.getString("user_token_expire_at");
                    JSONObject settAtts = result.getJSONObject("personal_setting");
                    String username = settAtts.getString("username");

                    // The stored email is the one given at construction. No PREF_PASSWORD entry is
                    // written here, so any earlier value under that key is left unchanged.
                    SharedPreferences.Editor editor = activity.sharedPreferences.edit();

                    editor.putString("com.spark.reac.timatrix.PREF_EMAIL", email);
                    editor.putString("com.spark.reac.timatrix.PREF_USER_NAME", username);
                    editor.putString("com.spark.reac.timatrix.PREF_USER_TOKEN", userToken);
                    editor.putString("com.spark.reac.timatrix.PREF_USER_TOKEN_EXPIRE_AT", userTokenExpireAt);
                    boolean rememberMe = LoginActivity.getRememberMeCheckBox(activity).isChecked();
                    editor.putBoolean("com.spark.reac.timatrix.PREF_REMEMBER_ME", rememberMe);
                    /// 保存数据
                    editor.apply();

                    // 获取用户令牌，连接Socket
                    ThirdPartySocketCallback callback = new ThirdPartySocketCallback(this, userToken);
                    Log.i(LoginActivity.TAG, "获取登录信息成功");
                    // Loading stays visible until ThirdPartySocketCallback.onConnected runs.
                    DeviceSocketApi.connect(userToken, callback);
                } else {
                    LoadingDialog.stopLoading();
                    Toast.makeText(activity, "登录失败！", Toast.LENGTH_LONG).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LoadingDialog.stopLoading();
            Toast.makeText(activity, "登录错误，请重试！", Toast.LENGTH_LONG).show();
        }
    }
}
