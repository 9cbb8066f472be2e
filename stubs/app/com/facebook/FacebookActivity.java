// Stand-in for the Facebook SDK's login screen: a plain screen where the run enters the account (name, e-mail).
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FacebookActivity extends Activity {
    public static final String EXTRA_PERMISSIONS = "com.facebook.PERMISSIONS";
    public static final String EXTRA_NAME = "com.facebook.NAME";
    public static final String EXTRA_EMAIL = "com.facebook.EMAIL";

    public EditText nameEdit;
    public EditText emailEdit;
    public Button okButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Facebook");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("Log in with Facebook");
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
        Intent data = new Intent();
        data.putExtra(EXTRA_NAME, nameEdit.getText().toString().trim());
        data.putExtra(EXTRA_EMAIL, email);
        setResult(RESULT_OK, data);
        finish();
    }
}
