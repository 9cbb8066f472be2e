/*
 * Dialog-style activity that asks whether to continue to a third-party login, where type 1 or type
 * 2 chooses which provider name fills the title. Both buttons return result code 89760 with the
 * type echoed back and a boolean under RESULT_STATUS_EXTRA: false for cancel and true for
 * continue.
 */
package com.spark.reac.timatrix.dailog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.spark.reac.timatrix.R;

/**
 * 第三方登录
 */
public class ThirdPartyDailog extends Activity implements View.OnClickListener{

    public TextView titleText;
    public int type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dailog_third_party);

        type=getIntent().getIntExtra(DAILOG_TYPE_EXTRA,1);

        titleText=(TextView)findViewById(R.id.title_tv);
        findViewById(R.id.cancel_bt).setOnClickListener(this);
        findViewById(R.id.continue_bt).setOnClickListener(this);

        if (type==1) {
            // The provider name is substituted into the formatted title string; a type other than
            // 1 or 2 leaves the layout's title untouched.
            titleText.setText(String.format(getString(R.string.TIMATRIX_wants_to_use_third_party_to_Login), "Google"));
        }else if (type==2) {
            titleText.setText(String.format(getString(R.string.TIMATRIX_wants_to_use_third_party_to_Login), "facebook.com"));
        }
    }

    @Override
    public void onClick(View view) {
        Intent backIntent=new Intent();
        // Echoing the type lets one result handler know which provider the answer is for.
        backIntent.putExtra(DAILOG_TYPE_EXTRA,type);

        switch (view.getId()) {
            case R.id.cancel_bt:
                backIntent.putExtra(RESULT_STATUS_EXTRA,false);
                setResult(89760,backIntent);
                finish();
                break;
            case R.id.continue_bt:
                backIntent.putExtra(RESULT_STATUS_EXTRA,true);
                setResult(89760,backIntent);
                finish();
                break;
        }
    }

    //BUNDLE KEY
    public static final String DAILOG_TYPE_EXTRA="ThirdPartyDailog.DAILOG_TYPE_EXTRA";
    public static final String RESULT_STATUS_EXTRA="ThirdPartyDailog.RESULT_STATUS";
}
