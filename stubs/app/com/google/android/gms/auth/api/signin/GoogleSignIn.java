// Stand-in for Play services' GoogleSignIn: makes clients and reads the account back from the stand-in screen's result.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Locale;

public final class GoogleSignIn {
    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        GoogleSignInResult result = getSignInResultFromIntent(data);
        if (result.isSuccess() && result.getSignInAccount() != null) {
            return Tasks.forResult(result.getSignInAccount());
        }
        return Tasks.forException(new ApiException(result.getStatus()));
    }

    static GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null) {
            return new GoogleSignInResult(null, Status.RESULT_CANCELED);
        }
        String email = data.getStringExtra(SignInHubActivity.EXTRA_EMAIL);
        if (email == null || email.isEmpty()) {
            return new GoogleSignInResult(null, Status.RESULT_CANCELED);
        }
        // the id is made from the entered e-mail, so the same e-mail is the same account
        String id = Integer.toUnsignedString(email.trim().toLowerCase(Locale.ROOT).hashCode());
        String displayName = data.getStringExtra(SignInHubActivity.EXTRA_DISPLAY_NAME);
        String givenName = null;
        String familyName = null;
        if (displayName != null) {
            // Given and family names are cut from the typed name at its first run of spaces, where
            // the real account takes them from the Google profile: "Ada  King Lovelace" gives
            // "Ada" and "King Lovelace".
            String[] parts = displayName.trim().split("\\s+", 2);
            givenName = parts[0];
            familyName = parts.length > 1 ? parts[1] : null;
        }
        boolean requestEmail = data.getBooleanExtra(SignInHubActivity.EXTRA_REQUEST_EMAIL, false);
        boolean requestProfile = data.getBooleanExtra(SignInHubActivity.EXTRA_REQUEST_PROFILE, false);
        GoogleSignInAccount account = new GoogleSignInAccount(id,
                requestEmail ? email.trim() : null,
                requestProfile ? displayName : null,
                requestProfile ? givenName : null,
                requestProfile ? familyName : null);
        return new GoogleSignInResult(account, Status.RESULT_SUCCESS);
    }
}
