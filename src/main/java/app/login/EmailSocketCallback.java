/*
 * Finishes an email login after the device socket connects. It stops the loading dialog,
 * broadcasts the login-success action to this app's own package with the user token and a false
 * wifi status, and then finishes the login activity.
 */
package app.login;

import android.content.Intent;
import android.util.Log;

import app.ble.event.DeviceSocketApi;
import app.loading.LoadingDialog;

import com.spark.reac.timatrix.login.LoginActivity;

public class EmailSocketCallback extends DeviceSocketApi.ConnectCallback {
    public final EmailLoginCallback emailCallback;
    public final String userToken;

    public EmailSocketCallback(EmailLoginCallback emailCallback, String userToken) {
        this.emailCallback = emailCallback;
        this.userToken = userToken;
    }

    @Override
    public void onConnected() {
        LoadingDialog.stopLoading();
        Log.i(LoginActivity.TAG, "socket连接成功");
        LoginActivity activity = emailCallback.activity;
        Intent intent = new Intent("com.spark.reac.timatrix.login.LoginActivity.LOGIN_SUCCESS_ACTION");
        // Setting the package limits the broadcast to receivers inside this app.
        intent.setPackage(activity.getPackageName());
        intent.putExtra("LoginActivity.WIFI_STATUS_EXTRA", false);
        intent.putExtra("LoginActivity.USER_TOKEN_EXTRA", userToken);
        activity.sendBroadcast(intent);
        activity.finish();
    }
}
