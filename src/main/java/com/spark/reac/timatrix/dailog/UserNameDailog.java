/*
 * Activity for editing a user name. It prefills a text field from the launching intent's name
 * extra and returns the edited text under the same key. Back, cancel and OK all set result code
 * 231, so the caller can tell them apart only by whether a data intent is present.
 */
package com.spark.reac.timatrix.dailog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.spark.reac.timatrix.R;

public class UserNameDailog extends Activity implements View.OnClickListener{

    public EditText nameEditText;
    public String name;

    @Override
    public void onBackPressed() {
        // Back acts like cancel: code 231 with no data intent.
        setResult(231,null);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancel_bt:
                setResult(231,null);
                finish();
                break;
            case R.id.ok_bt:
                // This local hides the field of the same name, and the text goes back as typed,
                // even if it is empty.
                String name = nameEditText.getText().toString();
                Intent resultIntent = new Intent();
                resultIntent.putExtra("UserNameDailog.NAME_EXTRA",name);
                setResult(231,resultIntent);
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dailog_user_name);

        Intent intent = getIntent();
        name = intent.getStringExtra("UserNameDailog.NAME_EXTRA");
        // A missing extra becomes an empty string, so the field starts blank.
        if(name == null){
            name = "";
        }

        nameEditText = findViewById(R.id.name_et);
        nameEditText.setText(name);

        findViewById(R.id.cancel_bt).setOnClickListener(this);
        findViewById(R.id.ok_bt).setOnClickListener(this);
    }
}
