/*
 * Base activity for screens with a title bar: bindViews must run after the content view is set,
 * stores the title view and sends back-button clicks to onClick, which does nothing here.
 */
package app.base;

import android.view.View;
import android.widget.TextView;

import com.spark.reac.timatrix.R;

public class TitleBarActivity extends BaseActivity implements View.OnClickListener {

    public TextView titleView;

    public void bindViews(){
        titleView = (TextView) findViewById(R.id.title_tv);
        findViewById(R.id.back_ib).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

    }
}
