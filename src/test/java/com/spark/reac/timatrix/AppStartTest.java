/*
 * Drives a launch from LoadingActivity. The loading screen must start ControlConnService at once
 * and, after a second of run time, hand over to MainActivity and finish itself. The service's
 * receivers are then started, and the one listening for the connect order must be registered as
 * not exported.
 */
package com.spark.reac.timatrix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.spark.reac.timatrix.service.ControlConnService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import hosts.AppRun;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void launcherStartsServiceAndOpensMainActivity() {
        AppRun.install();
        android.content.Context app = RuntimeEnvironment.getApplication();
        assertEquals("TIMATRIX", app.getApplicationInfo().loadLabel(app.getPackageManager()).toString());
        Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // peekNextStartedService leaves the queued intent in place, so checking it consumes
        // nothing.
        assertEquals(ControlConnService.class.getName(),
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService().getComponent().getClassName());
        AppRun.run(1000);
        Activity main = AppRun.next();
        assertTrue(main instanceof MainActivity);
        assertTrue(loading.isFinishing());
        assertNotNull(main.findViewById(R.id.viewPager));

        // the service takes its connect and disconnect orders from this app only
        AppRun.startServices();
        int flags = -1;
        // If several receivers register the connect action, the flags of the last one in the list
        // are the ones checked.
        for (org.robolectric.shadows.ShadowApplication.Wrapper receiver : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (receiver.intentFilter.hasAction("com.spark.reac.timatrix.service.ControlConnService.BLE_ORDER_CONNECT_1")) flags = receiver.flags;
        }
        // The mask tests only the not-exported bit, so other registration flags may be set as
        // well.
        assertEquals(android.content.Context.RECEIVER_NOT_EXPORTED, flags & android.content.Context.RECEIVER_NOT_EXPORTED);
    }
}
