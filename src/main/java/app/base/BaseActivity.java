/*
 * Base activity that gives each subclass a MessageHandler bound to itself.
 */
package app.base;

import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

    public Handler handler = new MessageHandler(this);

}
