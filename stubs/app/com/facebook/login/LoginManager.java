// Stand-in for the Facebook SDK's LoginManager: login opens the account-entry stand-in screen and reports its result.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class LoginManager {
    public static final int LOGIN_REQUEST_CODE = 64206;
    private static final long TOKEN_LIFETIME_MS = 60L * 24 * 60 * 60 * 1000;
    private static LoginManager instance;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /**
     * A manager that is not a CallbackManagerImpl fails here with a ClassCastException, where the
     * SDK throws a FacebookException.
     */
    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(LOGIN_REQUEST_CODE, new CallbackManagerImpl.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                String email = data == null ? null : data.getStringExtra(FacebookActivity.EXTRA_EMAIL);
                // Every result without an e-mail goes to onCancel, and onError is never called,
                // while the SDK keeps onCancel for a cancelled login and reports failures through
                // onError.
                if (resultCode != Activity.RESULT_OK || email == null || email.isEmpty()) {
                    callback.onCancel();
                    return true;
                }
                // the user id is made from the entered e-mail, so the same e-mail is the same account
                String userId = Integer.toUnsignedString(email.toLowerCase(Locale.ROOT).hashCode());
                AccessToken token = new AccessToken(UUID.randomUUID().toString(), userId,
                        data.getStringExtra(FacebookActivity.EXTRA_NAME), email,
                        new Date(System.currentTimeMillis() + TOKEN_LIFETIME_MS));
                AccessToken.setCurrentAccessToken(token);
                callback.onSuccess(new LoginResult(token));
                return true;
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(activity, FacebookActivity.class);
        intent.putStringArrayListExtra(FacebookActivity.EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }
}
