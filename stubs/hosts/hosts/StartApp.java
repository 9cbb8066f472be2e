// The README's start command: runs the launcher activity under Robolectric (the app's host here) with the stand-ins up, prints the texts of the screens it reaches and writes target/screen.png. The phone stands at -Dtimatrix.location=latitude,longitude (Hong Kong unless given); the user allows the main screen's prompts and asks for the location.
package hosts;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;

import com.spark.reac.timatrix.LoadingActivity;
import com.spark.reac.timatrix.MainActivity;
import com.spark.reac.timatrix.R;
import com.spark.reac.timatrix.dailog.AllowDailog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {GeocoderBackend.class, ResultReceiverDelivery.class})
public class StartApp {
    @Test
    public void start() throws Exception {
        AppRun.install();
        Cloud.start();
        String[] place = System.getProperty("timatrix.location", "22.30,114.17").split(",");
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Shadows.shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

        Activity screen = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        AppRun.startServices();
        AppRun.run(1500);
        MainActivity main = null;
        Activity next;
        for (int i = 0; i < 5 && (next = AppRun.next()) != null; i++) {
            screen = next;
            AppRun.run(1500);
            print(screen);
            if (screen instanceof MainActivity) main = (MainActivity) screen;
            if (screen instanceof AllowDailog && main != null) allow(main, screen);
        }
        if (main != null) {
            // the user asks for the location, allows it, and the phone finds itself at the place given
            main.findViewById(R.id.get_location_bt).performClick();
            allow(main, AppRun.next());
            MainActivity shown = main;
            String none = main.locationView.getText().toString();
            AppRun.at(Double.parseDouble(place[0].trim()), Double.parseDouble(place[1].trim()));
            AppRun.await(() -> !none.equals(shown.locationView.getText().toString()) || ShadowToast.getTextOfLatestToast() != null, 10000);
            AppRun.run(1500);
            screen = main;
            print(screen);
            if (ShadowToast.getTextOfLatestToast() != null) System.out.println("=== toast: " + ShadowToast.getTextOfLatestToast());
        }
        AppRun.png(screen, new File("target/screen.png"));
        System.out.println("=== screenshot: target/screen.png");
    }

    private static void print(Activity screen) {
        System.out.println("=== " + screen.getClass().getName());
        System.out.print(AppRun.texts(screen));
    }

    /** The user taps Allow on one of the app's prompts. */
    private static void allow(MainActivity main, Activity prompt) {
        prompt.findViewById(R.id.allow_bt).performClick();
        AppRun.result(main, prompt);
        AppRun.run(500);
    }
}
