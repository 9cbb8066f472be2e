/*
 * Lets the user request a password-reset email. The send button checks the entered address first
 * for being empty and then for format, and shows InputErrorDailog with request code 2 on failure.
 * Otherwise it posts the address to the server and leaves the reply to ResetPasswordCallback.
 */
package com.spark.reac.timatrix.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.login.ResetPasswordCallback;
import net.ellazo.ApiClient;
import app.util.TimeFormat;

import com.spark.reac.timatrix.R;
import com.spark.reac.timatrix.dailog.InputErrorDailog;

import java.util.HashMap;
import java.util.Map;

public class ResetPasswordActivity extends AppCompatActivity implements View.OnClickListener {
    public static final String TAG = ResetPasswordActivity.class.getSimpleName();
    public EditText emailEt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        emailEt = findViewById(R.id.email_et);
        TextView tipTv = findViewById(R.id.send_result_tv);
        findViewById(R.id.back_ib).setOnClickListener(this);
        findViewById(R.id.send_bt).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.back_ib:
                finish();
                break;
            case R.id.send_bt:
                // The text is read on each tap, so the latest input is checked. The empty check
                // runs first, so an empty field gets the empty-input message rather than the
                // invalid-email one.
                String email = emailEt.getText().toString();
                if(TextUtils.isEmpty(email)){
                    Intent inputErrorDailog = new Intent(this,InputErrorDailog.class);
                    inputErrorDailog.putExtra("InputErrorDailog.ERROR_TEXT_EXTRA",getResources().getString(R.string.Empty_input));
                    startActivityForResult(inputErrorDailog, 2);
                    return;
                }else if(!TimeFormat.DateListHelper.isValidEmail(email)){
                    Intent inputErrorDailog = new Intent(this,InputErrorDailog.class);
                    inputErrorDailog.putExtra("InputErrorDailog.ERROR_TEXT_EXTRA",getResources().getString(R.string.Invalid_email));
                    startActivityForResult(inputErrorDailog, 2);
                    return;
                }else{
                    // Unlike the login and register requests, this one shows no loading dialog and
                    // sends only the email. The callback gets this activity for both of its
                    // arguments.
                    Map<String, String> input = new HashMap<>();
                    input.put("email", email);
                    ApiClient.getInstance().post("http://203.0.113.10:7083/user/forgetPassword", new ResetPasswordCallback(this,this), input);
                }
                break;
        }
    }
}
