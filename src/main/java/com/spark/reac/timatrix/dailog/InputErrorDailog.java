/*
 * Dialog-style activity that shows a login input error message and closes with RESULT_OK when OK
 * is pressed.
 */
package com.spark.reac.timatrix.dailog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.spark.reac.timatrix.R;

/**
 * 登录输入错误提示框
 */
public class InputErrorDailog extends Activity implements View.OnClickListener {

    public String text;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dailog_input_error);

        text=getIntent().getStringExtra(ERROR_TEXT_EXTRA);
        // Without ERROR_TEXT_EXTRA the message falls back to the invalid email or password string,
        // so callers need to pass text only for other errors.
        if (text==null) {
            text=getResources().getString(R.string.Invalid_email_or_password);
        }

        TextView textView=(TextView)findViewById(R.id.text_tv);
        findViewById(R.id.ok_bt).setOnClickListener(this);

        textView.setText(text);
    }

    @Override
    public void onClick(View view) {
        // Only the OK button has this listener, so any click here means the user acknowledged the
        // message.
        Intent intent=new Intent();
        setResult(RESULT_OK,intent);
        finish();
    }

    public final static String ERROR_TEXT_EXTRA="InputErrorDailog.ERROR_TEXT_EXTRA";
}
