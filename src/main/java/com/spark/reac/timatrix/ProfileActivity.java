/*
 * Shows and edits the signed-in user's profile. onCreate reads the stored name and email, and
 * bindViews fills the views, shows the app version and routes clicks to onClick. Saving posts the
 * edited name together with the stored token, shows a loading dialog, and leaves the response to
 * ProfileNameCallback. Logout opens a confirmation dialog for a result. On OK, onActivityResult
 * clears the token data, broadcasts an action for the main screen and closes this screen.
 */
package com.spark.reac.timatrix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.loading.LoadingDialog;
import net.ellazo.ApiClient;
import app.base.TitleBarActivity;
import app.base.ProfileNameCallback;

import com.spark.reac.timatrix.dailog.LogoutDailog;

import java.util.HashMap;

public class ProfileActivity extends TitleBarActivity {

    public static final String TAG = "ProfileActivity";

    public SharedPreferences prefs;
    public String name, email;

    public TextView emailTextView, versionTextView;
    public EditText nameEditText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        // Uses the same preference file name as MyApplication, so both read one store.
        prefs = getApplicationContext().getSharedPreferences("com.spark.reac.timatrix.MainActivity.SHARE_PRE_STR", Context.MODE_PRIVATE);
        // The empty-string defaults mean these fields are never null after onCreate, so the null
        // checks in bindViews never skip a view here.
        name = prefs.getString("com.spark.reac.timatrix.PREF_USER_NAME", "");
        email = prefs.getString("com.spark.reac.timatrix.PREF_EMAIL", "");
        bindViews();
    }

    @Override
    public void bindViews() {
        // Must run after name and email are loaded, because it copies them into the views.
        super.bindViews();
        titleView.setText(R.string.profile);

        emailTextView = (TextView) findViewById(R.id.email_tv);
        versionTextView = (TextView) findViewById(R.id.version_tv);
        nameEditText = (EditText) findViewById(R.id.name_et);
        if (email != null) {
            emailTextView.setText(email);
        }
        if (name != null) {
            nameEditText.setText(name);
        }
        PackageInfo packageInfo;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            e.printStackTrace();
            packageInfo = null;
        }
        versionTextView.setText(String.format(getString(R.string.version), packageInfo.versionName));

        findViewById(R.id.change_paw_ll).setOnClickListener(this);
        // Both the row and its button are registered, so tapping either one opens the
        // change-password screen.
        findViewById(R.id.change_paw_ib).setOnClickListener(this);
        findViewById(R.id.logout_bt).setOnClickListener(this);
        findViewById(R.id.save_bt).setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 555 matches the request code passed when the logout dialog is started in onClick.
        if (requestCode == 555) {
            if (resultCode == Activity.RESULT_OK) {
                Toast.makeText(this, "登出账号", Toast.LENGTH_LONG).show();
                // clear user info
                SharedPreferences.Editor edit = prefs.edit();
                // Putting null for a key removes it from SharedPreferences, so later reads of the
                // token fall back to their defaults.
                edit.putString("com.spark.reac.timatrix.PREF_USER_TOKEN", null);
                edit.putString("com.spark.reac.timatrix.PREF_USER_TOKEN_EXPIRE_AT", null);
                edit.apply();
                Intent finishMainIntent = new Intent("com.spark.reac.timatrix.MainActivity.LOGOUT_FINISH");
                // finish only closes this screen, so the broadcast is how the main screen learns
                // to close as well.
                sendBroadcast(finishMainIntent);
                finish();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_ib:
                finish();
                break;
            case R.id.change_paw_ll:
            case R.id.change_paw_ib:
                Intent changePawIntent = new Intent(this, ChangePasswordActivity.class);
                startActivity(changePawIntent);
                break;
            case R.id.save_bt:
                // With no saved token, the request carries an empty string; the log below prints
                // only whether the token is set, never its value.
                String token = prefs.getString("com.spark.reac.timatrix.PREF_USER_TOKEN", "");
                HashMap<String, String> userSetMAp = new HashMap<>();
                String currentName = nameEditText.getText().toString();
                userSetMAp.put("token", token);
                userSetMAp.put("name", currentName);
                Log.e(TAG, "token:" + (token.isEmpty() ? "empty" : "set"));
                LoadingDialog.showLoadingCancelable(this, false);
                ApiClient.getInstance().post(
                        "http://203.0.113.10:7083/user/setting",
                        new ProfileNameCallback(this, this), userSetMAp);
                break;
            case R.id.logout_bt:
                Intent i = new Intent(this, LogoutDailog.class);
                i.putExtra("LogoutDailog.DAILOG_TYPE_EXTRA", 2);
                // The result comes back to onActivityResult under this request code; only
                // RESULT_OK triggers the logout.
                startActivityForResult(i, 555);
                break;
        }
    }

}
