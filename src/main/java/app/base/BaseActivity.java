package app.base;

import android.os.Handler;

import b.b.a.m_2;

public class BaseActivity extends m_2 {

    /**
     * Built while the activity is constructed, so it runs on that thread's Looper, the main
     * thread.
     */
    public Handler handler = new MessageHandler(this);

}
