package app.base;

import android.util.Log;

import com.spark.reac.timatrix.MainActivity2;

import c.e.b.a.p.b_2;

public class LastLocationFailureListener implements b_2 {
    public LastLocationFailureListener(MainActivity2 mainActivity2) {
    }

    @Override
    public void b(Exception e) {
        Log.w(MainActivity2.TAG, "getLastLocation:onFailure", e);
    }
}
