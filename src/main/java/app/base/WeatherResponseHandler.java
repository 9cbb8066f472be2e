package app.base;

import android.util.Log;

import com.spark.reac.timatrix.MainActivity;

import java.text.DecimalFormat;

public class WeatherResponseHandler implements l.a_2<c.f.a.a.b_2> {
    public final MainActivity activity;

    public WeatherResponseHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(c.f.a.a.b_2 weatherResponse, l.c.g_2 headers) {
        DecimalFormat df = new DecimalFormat("#0.0");
        Log.e(MainActivity.getLogTag(this.activity), "weatherResponse:" + weatherResponse.toString());
    }
}
