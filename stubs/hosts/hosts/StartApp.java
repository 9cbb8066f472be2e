// The README's start command: runs the launcher activity under Robolectric (the app's host here) with the stand-ins up, prints the texts of the screen it reaches and writes target/screen.png.
package hosts;

import android.app.Activity;

import com.spark.reac.timatrix.LoadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        AppRun.install();
        Cloud.start();
        Activity screen = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        AppRun.startServices();
        AppRun.run(1500);
        Activity next;
        for (int i = 0; i < 5 && (next = AppRun.next()) != null; i++) {
            screen = next;
            AppRun.run(1500);
            System.out.println("=== " + screen.getClass().getName());
            System.out.print(AppRun.texts(screen));
        }
        AppRun.png(screen, new File("target/screen.png"));
        System.out.println("=== screenshot: target/screen.png");
    }
}
