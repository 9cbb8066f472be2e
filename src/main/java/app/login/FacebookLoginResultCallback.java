/*
 * Handles the outcome of a Facebook login for LoginActivity. On success it uses the new access
 * token to ask the Graph API's me endpoint for a list of profile fields, and LoginInfoCallback
 * receives that answer asynchronously along with this callback and the login result. A cancelled
 * login or an error is only logged.
 */
package app.login;

import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;

import com.spark.reac.timatrix.login.LoginActivity;

public class FacebookLoginResultCallback implements FacebookCallback<LoginResult> {
    public final LoginActivity activity;

    public FacebookLoginResultCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new LoginInfoCallback(this, loginResult));
        Bundle parameters = new Bundle();
        // Only these fields are requested, so the reply holds no other profile data.
        parameters.putString("fields", "id,name,link,gender,birthday,email,picture,locale,updated_time,timezone,age_range,first_name,last_name");
        request.setParameters(parameters);
        request.executeAsync();
    }

    @Override
    public void onCancel() {
        Log.e(LoginActivity.TAG, "Facebook login cancelled");
    }

    @Override
    public void onError(FacebookException error) {
        Log.e(LoginActivity.TAG, "Facebook login error: " + error.getMessage());
    }
}
