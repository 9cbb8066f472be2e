/*
 * Dialog-style activity for yes/no confirmations: Wi-Fi not available (type 1), logout (type 2),
 * device deletion (type 3) and auto brightness deletion (type 4). Confirming sets RESULT_OK, while
 * declining finishes with no result, which a caller sees as canceled.
 */
package com.spark.reac.timatrix.dailog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.spark.reac.timatrix.R;

/**
 * 退出登录提示框
 */
public class LogoutDailog extends Activity implements View.OnClickListener{

    public TextView contentText,yesButton,noButton;

    public int type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dailog_logout);

        type=getIntent().getIntExtra(DAILOG_TYPE_EXTRA,1);

        contentText=(TextView)findViewById(R.id.text_tv);
        yesButton=(TextView)findViewById(R.id.yes_bt);
        noButton=(TextView)findViewById(R.id.no_bt);
        yesButton.setOnClickListener(this);
        noButton.setOnClickListener(this);

        if (type==1) {
            contentText.setText(R.string.wi_fi_network_is_not_available);
        }else if (type==2) {
            contentText.setText(R.string.confirm_logout);
        }else if (type==3) {
            //删除设备确认
            contentText.setText(R.string.are_you_sure_to_delete_this_device);
        }else if (type==4) {
            // Type 4 relabels the buttons so the yes button reads cancel and the no button reads
            // delete, and onClick flips which button confirms to match.
            contentText.setText(R.string.are_you_sure_to_delete_auto_brightness);
            yesButton.setText(R.string.cancel);
            noButton.setText(R.string.delete);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.yes_bt:
                // For types 1 to 3 the yes button confirms, but for type 4 it is the cancel button
                // and returns nothing.
                if (type!=4) {
                    Intent backIntent=new Intent();
                    setResult(RESULT_OK,backIntent);
                }

                finish();
                break;
            case R.id.no_bt:
                // Only for type 4 does the no button, labelled delete, confirm.
                if (type==4) {
                    setResult(RESULT_OK,new Intent());
                }

                finish();
                break;
        }
    }

    public static final String DAILOG_TYPE_EXTRA="LogoutDailog.DAILOG_TYPE_EXTRA";
}
