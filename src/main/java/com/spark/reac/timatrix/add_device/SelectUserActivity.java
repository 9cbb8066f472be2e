/*
 * Lets the user pick which of three account slots on a device to pair with: an administrator slot
 * and two user slots. onCreate reads which slots are already taken, plus the device id and serial,
 * from the launching intent, then calls bindViews, which greys out and disables the taken slots. A
 * click on a free slot starts PairingInfoActivity with the slot number (1, 2 or 3) and the device
 * id and serial. The screen adds itself to MyApplication.activities while resumed and removes
 * itself on destroy.
 */
package com.spark.reac.timatrix.add_device;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base.TitleBarActivity;

import app.util.StringUtils;

import com.spark.reac.timatrix.MyApplication;
import com.spark.reac.timatrix.R;

public class SelectUserActivity extends TitleBarActivity {
    //控件
    public LinearLayout adminLayout,user2Layout,user3Layout;
    public ImageView adminIcon,user2Icon,user3Icon;
    public TextView adminTitleText,adminContentText;
    public TextView user2TitleText,user3TitleText;

    /**
     * The taken flags come from the launching bundle and must be set before bindViews runs,
     * because it reads them once to grey out slots.
     */
    public boolean adminTaken,user2Taken,user3Taken;
    public int identityNumber=0;//选中的账户，管理员为1,2,3
    public String deviceId;
    public String deviceSerial;

    @Override
    public void bindViews() {
        super.bindViews();
        titleView.setText(R.string.select_account);

        adminLayout=(LinearLayout)findViewById(R.id.admin_ll);
        user2Layout=(LinearLayout)findViewById(R.id.user_2_ll);
        user3Layout=(LinearLayout)findViewById(R.id.user_3_ll);

        adminIcon=(ImageView)findViewById(R.id.admin_iv);
        adminTitleText=(TextView)findViewById(R.id.admin_title_tv);
        adminContentText=(TextView)findViewById(R.id.admin_conten_tv);
        user2Icon=(ImageView)findViewById(R.id.user_2_iv);
        user2TitleText=(TextView)findViewById(R.id.user_2_tv);
        user3Icon=(ImageView)findViewById(R.id.user_3_iv);
        user3TitleText=(TextView)findViewById(R.id.user_3_tv);

        //设置点击事件
        adminLayout.setOnClickListener(this);
        user2Layout.setOnClickListener(this);
        user3Layout.setOnClickListener(this);

        //灰化
        if (adminTaken) {
            adminIcon.setImageResource(R.drawable.administrator_icon_selectuser_gray);
            StringUtils.setTextColorRes(this,R.color.select_user_title_gray,adminTitleText);
            StringUtils.setTextColorRes(this,R.color.select_user_content_gray,adminContentText);
            adminLayout.setClickable(false);
        }
        if (user2Taken) {
            user2Icon.setImageResource(R.drawable.user_icon_selectuser_gray);
            StringUtils.setTextColorRes(this,R.color.select_user_title_gray,user2TitleText);
            user2Layout.setClickable(false);
        }
        if (user3Taken) {
            user3Icon.setImageResource(R.drawable.user_icon_selectuser_gray);
            StringUtils.setTextColorRes(this,R.color.select_user_title_gray,user3TitleText);
            user3Layout.setClickable(false);
        }
    }

    @Override
    public void onClick(View view) {
        // The three slot cases differ only in the number sent: each one passes identityNumber plus
        // the device id and serial under the same extra keys, and this screen stays open
        // underneath.
        switch (view.getId()) {
            // A click from the back_ib view closes this screen without starting pairing.
            case R.id.back_ib:
                finish();
                break;
            case R.id.admin_ll:
                identityNumber=1;
                Intent adminIntent=new Intent(this,PairingInfoActivity.class);
                adminIntent.putExtra("com.spark.reac.timatrix.IDENTITY_NUMBER_EXTRA",identityNumber);
                adminIntent.putExtra("com.spark.reac.timatrix.DEVICE_ID_EXTRA",deviceId);
                adminIntent.putExtra("com.spark.reac.timatrix.DEVICE_SERIAL_EXTRA", deviceSerial);
                startActivity(adminIntent);
                break;
            case R.id.user_2_ll:
                identityNumber=2;
                Intent acc_two=new Intent(this,PairingInfoActivity.class);
                acc_two.putExtra("com.spark.reac.timatrix.IDENTITY_NUMBER_EXTRA",identityNumber);
                acc_two.putExtra("com.spark.reac.timatrix.DEVICE_ID_EXTRA",deviceId);
                acc_two.putExtra("com.spark.reac.timatrix.DEVICE_SERIAL_EXTRA", deviceSerial);

                startActivity(acc_two);
                break;
            case R.id.user_3_ll:
                identityNumber=3;
                Intent acc_three=new Intent(this,PairingInfoActivity.class);
                acc_three.putExtra("com.spark.reac.timatrix.IDENTITY_NUMBER_EXTRA",identityNumber);
                acc_three.putExtra("com.spark.reac.timatrix.DEVICE_ID_EXTRA",deviceId);
                acc_three.putExtra("com.spark.reac.timatrix.DEVICE_SERIAL_EXTRA", deviceSerial);

                startActivity(acc_three);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_user);

        // The launching intent must carry this bundle, because getBundleExtra returns null
        // otherwise and the reads below would fail. A missing IDENTITY key reads as false, so that
        // slot is treated as free.
        Bundle bundle=getIntent().getBundleExtra("com.spark.reac.timatrix.BUNDLE");

        adminTaken=bundle.getBoolean("com.spark.reac.timatrix.IDENTITY_1");
        user2Taken=bundle.getBoolean("com.spark.reac.timatrix.IDENTITY_2");
        user3Taken=bundle.getBoolean("com.spark.reac.timatrix.IDENTITY_3");
        deviceId=getIntent().getStringExtra("com.spark.reac.timatrix.DEVICE_ID_EXTRA");
        deviceSerial =getIntent().getStringExtra("com.spark.reac.timatrix.DEVICE_SERIAL_EXTRA");

        // bindViews runs last so the taken flags read above are already known when it greys out
        // slots.
        bindViews();
    }

    @Override
    public void onDestroy() {
        // Removes this instance from the shared activity list that onResume adds it to.
        MyApplication.activities.remove(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration happens on every resume, not just once in onCreate.
        MyApplication.activities.add(this);
    }
}
