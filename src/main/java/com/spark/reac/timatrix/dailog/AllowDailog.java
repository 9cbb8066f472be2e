/*
 * Dialog-style activity that asks the user to allow notifications (type 1) or location access
 * (type 2) and hands the answer back to the caller as an activity result. The type comes from
 * DAILOG_TYPE_EXTRA and defaults to 1; any other value leaves the layout's own title and text in
 * place.
 */
package com.spark.reac.timatrix.dailog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.spark.reac.timatrix.R;

public class AllowDailog extends Activity implements View.OnClickListener{

    public TextView titleText,contentText;
    public int type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dailog_allow);

        type=getIntent().getIntExtra(DAILOG_TYPE_EXTRA,1);

        titleText=(TextView)findViewById(R.id.title_tv);
        contentText=(TextView)findViewById(R.id.text_tv);
        findViewById(R.id.dont_allow_bt).setOnClickListener(this);
        findViewById(R.id.allow_bt).setOnClickListener(this);

        if (type==1) {
            titleText.setText(R.string.TIMATRIX_would_like_to_sent_you_notifications);
            contentText.setText(R.string.Notifications_may_include_alerts);
        }else if (type==2) {
            titleText.setText(R.string.Allow_TIMATRIX_to_access_your_location);
            contentText.setText(R.string.TIMATRIX_needs_access_to_your_location);
        }
    }

    @Override
    public void onClick(View view) {
        Intent backIntent=new Intent();
        // The type is echoed back so a caller that opens both kinds of request can tell which one
        // was answered.
        backIntent.putExtra(DAILOG_TYPE_EXTRA,type);

        switch (view.getId()) {
            case R.id.dont_allow_bt:
                // Both buttons use result code 90956, so the boolean under RESULT_STATUS_EXTRA is
                // the only thing that tells deny from allow.
                backIntent.putExtra(RESULT_STATUS_EXTRA,false);
                setResult(90956,backIntent);
                finish();
                break;
            case R.id.allow_bt:
                backIntent.putExtra(RESULT_STATUS_EXTRA,true);
                setResult(90956,backIntent);
                finish();
                break;
        }
    }

    //BUNDLE KEY
    public static final String DAILOG_TYPE_EXTRA="AllowDailog.DAILOG_TYPE_EXTRA";
    public static final String RESULT_STATUS_EXTRA="AllowDailog.RESULT_STATUS";
}
