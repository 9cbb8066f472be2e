// Stand-in for Play services' Google sign-in screen: a plain screen where the run enters the account (name, e-mail).
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SignInHubActivity extends Activity {
    public static final String EXTRA_REQUEST_EMAIL = "com.google.android.gms.auth.api.signin.REQUEST_EMAIL";
    public static final String EXTRA_REQUEST_PROFILE = "com.google.android.gms.auth.api.signin.REQUEST_PROFILE";
    public static final String EXTRA_DISPLAY_NAME = "com.google.android.gms.auth.api.signin.DISPLAY_NAME";
    public static final String EXTRA_EMAIL = "com.google.android.gms.auth.api.signin.EMAIL";

    public EditText nameEdit;
    public EditText emailEdit;
    public Button okButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(screenTitle());
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(heading());
        layout.addView(title);
        nameEdit = new EditText(this);
        nameEdit.setHint("Name");
        layout.addView(nameEdit);
        emailEdit = new EditText(this);
        emailEdit.setHint("E-mail");
        emailEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        layout.addView(emailEdit);
        okButton = new Button(this);
        okButton.setText("OK");
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithAccount();
            }
        });
        layout.addView(okButton);
        setContentView(layout);
        setResult(RESULT_CANCELED);
    }

    void finishWithAccount() {
        String email = emailEdit.getText().toString().trim();
        if (email.isEmpty()) {
            emailEdit.setError("E-mail");
            return;
        }
        // A blank name is passed on as an empty string, so with profile requested the account's
        // display and given names are empty, not null, while the real screen takes names from the
        // Google account.
        setResult(RESULT_OK, resultData(nameEdit.getText().toString().trim(), email));
        finish();
    }

    // What differs on another sign-in screen built on this one (FacebookActivity): its titles and its result extras.
    protected String screenTitle() {
        return "Google";
    }

    protected String heading() {
        return "Sign in with Google";
    }

    protected Intent resultData(String name, String email) {
        Intent data = new Intent();
        data.putExtra(EXTRA_DISPLAY_NAME, name);
        data.putExtra(EXTRA_EMAIL, email);
        data.putExtra(EXTRA_REQUEST_EMAIL, getIntent().getBooleanExtra(EXTRA_REQUEST_EMAIL, false));
        data.putExtra(EXTRA_REQUEST_PROFILE, getIntent().getBooleanExtra(EXTRA_REQUEST_PROFILE, false));
        return data;
    }
}
