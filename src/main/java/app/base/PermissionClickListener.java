package app.base;

import android.view.View;

import com.spark.reac.timatrix.MainActivity2;

public class PermissionClickListener implements View.OnClickListener {
    public final MainActivity2 activity;

    public PermissionClickListener(MainActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        b.i.a.b_2.a(this.activity, new String[]{"android.permission.ACCESS_FINE_LOCATION"},
                34);
    }
}
