// Stand-in for the Facebook SDK's login screen: a plain screen where the run enters the account (name, e-mail).
package com.facebook;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

public class FacebookActivity extends SignInHubActivity {
    public static final String EXTRA_PERMISSIONS = "com.facebook.PERMISSIONS";
    public static final String EXTRA_NAME = "com.facebook.NAME";
    public static final String EXTRA_EMAIL = "com.facebook.EMAIL";

    @Override
    protected String screenTitle() {
        return "Facebook";
    }

    @Override
    protected String heading() {
        return "Log in with Facebook";
    }

    @Override
    protected Intent resultData(String name, String email) {
        Intent data = new Intent();
        data.putExtra(EXTRA_NAME, name);
        data.putExtra(EXTRA_EMAIL, email);
        return data;
    }
}
