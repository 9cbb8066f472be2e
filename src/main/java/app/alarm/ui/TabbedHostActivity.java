/*
 * Holds the date, AM/PM, minute and hour text views plus a Handler and a ClockDisplayTask bound to
 * this activity.
 */
package app.alarm.ui;

import android.app.TabActivity;
import android.os.Handler;
import android.widget.TextView;

public class TabbedHostActivity extends TabActivity {

    public TextView dateText;
    public TextView amPmText;
    public TextView minuteText;
    public TextView hourText;

    public Handler handler = new Handler();
    public Runnable refreshTask = new ClockDisplayTask(this);
}
