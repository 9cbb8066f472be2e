/*
 * Dialog-style activity for an account whose verification email can be sent again; it can ask the
 * server to resend that email or simply close. The resend button shows a loading indicator and
 * posts the email from EMAIL_EXTRA through ApiClient with a ResendActivationCallback, and the
 * dialog stays open. Try again returns RESULT_OK and closes.
 */
package com.spark.reac.timatrix.dailog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.loading.LoadingDialog;
import app.loading.ResendActivationCallback;
import net.ellazo.ApiClient;

import com.spark.reac.timatrix.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 重新发送验证邮件
 */
public class ResendActivationLinDailog extends Activity implements View.OnClickListener {
    /**
     * 获取当前类名
     */
    public String TAG = ResendActivationLinDailog.class.getSimpleName();

    /**
     * Static accessor that returns the tag held by the given instance.
     */
    public static String getTag(ResendActivationLinDailog dailog) {
        return dailog.TAG;
    }

    //邮箱
    public String email;

    //重新发送验证邮件
    public void resendActivationLink() {
        LoadingDialog.showLoading(this);

        // The request body holds only the email, and the value is null if EMAIL_EXTRA was absent.
        Map<String, String> body = new HashMap<String, String>();
        body.put("email", email);

        ApiClient.getInstance().post("http://203.0.113.10:7083/user/sendVerificationMailAgain", new ResendActivationCallback(this, this), body);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dailog_resend_activation_link);

        email = getIntent().getStringExtra(EMAIL_EXTRA);

        findViewById(R.id.resend_link_bt).setOnClickListener(this);
        findViewById(R.id.try_again_bt).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.resend_link_bt:
                resendActivationLink();
                break;
            case R.id.try_again_bt:
                // Unlike resend, this path ends the dialog and reports RESULT_OK to the caller.
                setResult(RESULT_OK, new Intent());
                finish();
                break;
        }
    }

    public final static String EMAIL_EXTRA = "ResendActivationLinDailog.EMAIL_EXTRA";
}
