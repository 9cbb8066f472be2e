/*
 * Completes a third-party login once the device socket connects. It stops the loading dialog,
 * broadcasts the login-success action within this app's package with the token and a false wifi
 * status, and finishes the login activity. The activity is reached through the
 * ThirdPartyLoginCallback that created this callback.
 */
package app.login;

import android.content.Intent;
import android.util.Log;

import app.ble.event.DeviceSocketApi;
import app.loading.LoadingDialog;

import com.spark.reac.timatrix.login.LoginActivity;

public class ThirdPartySocketCallback extends DeviceSocketApi.ConnectCallback {
    public final ThirdPartyLoginCallback thirdPartyCallback;
    public final String userToken;

    public ThirdPartySocketCallback(ThirdPartyLoginCallback thirdPartyCallback, String userToken) {
        this.thirdPartyCallback = thirdPartyCallback;
        this.userToken = userToken;
    }

    @Override
    public void onConnected() {
        LoadingDialog.stopLoading();
        Log.i(LoginActivity.TAG, "socket连接成功");
        LoginActivity activity = thirdPartyCallback.activity;
        Intent intent = new Intent("com.spark.reac.timatrix.login.LoginActivity.LOGIN_SUCCESS_ACTION");
        intent.setPackage(activity.getPackageName());
        intent.putExtra("LoginActivity.WIFI_STATUS_EXTRA", false);
        // This is the same token that ThirdPartyLoginCallback saved to preferences.
        intent.putExtra("LoginActivity.USER_TOKEN_EXTRA", userToken);
        activity.sendBroadcast(intent);
        activity.finish();
    }
}
