/*
 * Checks the old, new and confirmation passwords typed on this screen and, when every check
 * passes, posts them with the stored user token to the server, passing the reply to
 * ChangePasswordCallback along with the new password. A failed check opens InputErrorDailog with a
 * matching message instead of calling the server. onCreate must open prefs before bindViews wires
 * the save button, because onClick reads the token from prefs.
 */
package com.spark.reac.timatrix;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.base.ChangePasswordCallback;
import app.base.TitleBarActivity;
import app.loading.LoadingDialog;
import net.ellazo.ApiClient;
import app.util.TimeFormat;

import com.spark.reac.timatrix.dailog.InputErrorDailog;

import java.util.HashMap;
import java.util.Map;

public class ChangePasswordActivity extends TitleBarActivity {
    public static final String TAG = "ChangePasswordActivity";
    /**
     * Opened on the application context with the same file name LocalTempHumActivity writes to, so
     * both screens share one preference store.
     */
    public SharedPreferences prefs;
    public EditText oldPasswordEt;
    public EditText newPasswordEt;
    public EditText confirmPasswordEt;

    @Override
    public void bindViews() {
        super.bindViews();
        titleView.setText(R.string.change_password);
        oldPasswordEt = findViewById(R.id.old_paw_et);
        newPasswordEt = findViewById(R.id.new_paw_et);
        confirmPasswordEt = findViewById(R.id.confirm_new_paw_et);
        // Only the save button is registered here, though onClick also handles back_ib.
        findViewById(R.id.save_bt).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_ib:
                finish();
                break;
            case R.id.save_bt:
                // The token falls back to an empty string if none was ever stored, and it is still
                // sent in that case.
                String token = prefs.getString("com.spark.reac.timatrix.PREF_USER_TOKEN", "");
                String oldPassword = oldPasswordEt.getText().toString();
                String newPassword = newPasswordEt.getText().toString();
                String confirmPassword = confirmPasswordEt.getText().toString();
                // The checks run in order and only the first failure is reported. An empty
                // confirmation is not tested here, but it fails the match check below because the
                // new password is already known to be non-empty.
                if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword)) {
                    Intent intent = new Intent(ChangePasswordActivity.this, InputErrorDailog.class);
                    intent.putExtra("InputErrorDailog.ERROR_TEXT_EXTRA", getResources().getString(R.string.Empty_input));
                    // Every validation error opens the same dialog activity with request code 2.
                    startActivityForResult(intent, 2);
                } else if (newPassword.length() < 6) {
                    // The new password needs at least 6 characters
                    Intent intent = new Intent(ChangePasswordActivity.this, InputErrorDailog.class);
                    intent.putExtra("InputErrorDailog.ERROR_TEXT_EXTRA", getResources().getString(R.string.Invalid_password));
                    startActivityForResult(intent, 2);
                } else if (!TimeFormat.DateListHelper.isValidPassword(newPassword)) {
                    Intent intent = new Intent(ChangePasswordActivity.this, InputErrorDailog.class);
                    intent.putExtra("InputErrorDailog.ERROR_TEXT_EXTRA", getResources().getString(R.string.Invalid_password));
                    startActivityForResult(intent, 2);
                } else if (!newPassword.equals(confirmPassword)) {
                    Intent intent = new Intent(ChangePasswordActivity.this, InputErrorDailog.class);
                    intent.putExtra("InputErrorDailog.ERROR_TEXT_EXTRA", getResources().getString(R.string.Passwords_do_not_match));
                    startActivityForResult(intent, 2);
                } else {
                    // The form keys token, old_password and new_password are the field names the
                    // request body is built from.
                    Map<String, String> params = new HashMap<>();
                    params.put("token", token);
                    params.put("old_password", oldPassword);
                    params.put("new_password", newPassword);
                    LoadingDialog.showLoadingCancelable(ChangePasswordActivity.this, false);
                    // The activity is passed twice to the callback, and the new password goes with
                    // it so the callback has it once the reply arrives.
                    ApiClient.getInstance().post("http://203.0.113.10:7083/user/changePassword",
                            new ChangePasswordCallback(ChangePasswordActivity.this, ChangePasswordActivity.this, newPassword), params);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        prefs = getApplicationContext().getSharedPreferences("com.spark.reac.timatrix.MainActivity.SHARE_PRE_STR", Context.MODE_PRIVATE);
        prefs.getString("com.spark.reac.timatrix.PREF_PASSWORD", "");
        bindViews();
    }
}
