/*
 * Dialog-style activity that asks for a name for a device (type 1), a user (type 2) or an event
 * (type 3), prefilled with NAME_EXTRA when that extra is given. OK returns the typed text under
 * NAME_EXTRA, and cancel returns the same RESULT_OK with no data.
 */
package com.spark.reac.timatrix.dailog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.spark.reac.timatrix.R;

public class DeviceNameDailog extends Activity implements View.OnClickListener {

    public TextView titleText,contentText;
    public EditText nameEdit;

    public int type;
    public String name;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dailog_device_name);

        // The type defaults to 1 when absent; values other than 1 to 3 keep the layout's own title
        // and hint.
        type=getIntent().getIntExtra(NAME_TYPE,1);
        name=getIntent().getStringExtra(NAME_EXTRA);

        titleText=(TextView)findViewById(R.id.titel_tv);
        contentText=(TextView)findViewById(R.id.content_tv);
        nameEdit=(EditText)findViewById(R.id.name_et);

        findViewById(R.id.cancel_bt).setOnClickListener(this);
        findViewById(R.id.ok_bt).setOnClickListener(this);

        if (type==1) {
            titleText.setText(R.string.name_your_device);
            contentText.setText(R.string.you_can_always_change_in_setting);
        }else if (type==2) {
            titleText.setText(R.string.name_the_user);
            contentText.setText(R.string.name_the_user_max_15_characters);
        }else if (type==3){
            titleText.setText(R.string.name_the_event);
            contentText.setText(R.string.you_can_always_change_int_event_setting);
        }

        // A null name leaves the edit box empty instead of prefilling it.
        if (name!=null)
            nameEdit.setText(name);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_bt:
                //随便请求一个
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.ok_bt:
                // The text is returned as typed, with no trimming or length check, and an empty
                // box gives an empty string.
                String newName=nameEdit.getText().toString();

                Intent intent=new Intent();
                intent.putExtra(NAME_EXTRA,newName);
                setResult(RESULT_OK,intent);
                finish();
                break;
        }
    }

    public final static String NAME_TYPE="DeviceNameDailog.NAME_TYPE";
    public final static String NAME_EXTRA="DeviceNameDailog.NAME_EXTRA";
}
