/*
 * Activity that tells the user a name is already registered and offers one button, which ends the
 * activity with RESULT_OK.
 */
package com.spark.reac.timatrix.dailog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.spark.reac.timatrix.R;

public class UserRegisteredDailog extends Activity implements View.OnClickListener{
    public TextView tipsTextView;
    public String userName;

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.select_user_bt :
                Intent intent = new Intent();
                // The intent carries no extras, so RESULT_OK alone is the signal.
                setResult(Activity.RESULT_OK,intent);
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dailog_user_registered);

        Intent intent = getIntent();
        // This may be null. In that case the tip keeps its text from the layout.
        userName = intent.getStringExtra("UserRegisteredDailog.USER_EXTRA");

        findViewById(R.id.select_user_bt).setOnClickListener(this);
        tipsTextView = findViewById(R.id.tips_tv);
        if(userName != null){
            // The string resource is a format pattern, and the user name fills its placeholder.
            tipsTextView.setText(String.format(getString(R.string.user_has_been_registered), userName));
        }
    }
}
