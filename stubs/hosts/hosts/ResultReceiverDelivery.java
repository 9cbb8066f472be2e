// Stand-in for Android's ResultReceiver delivery (a Robolectric shadow, @Config(shadows = ResultReceiverDelivery.class)): send() posts the result to the receiver's Handler, as Android does, instead of calling it on the sender's thread.
package hosts;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(ResultReceiver.class)
public class ResultReceiverDelivery {
    @RealObject
    private ResultReceiver real;

    /**
     * Unlike Android, whose send() passes a receiver rebuilt from a Parcel on to its binder, this
     * stub always delivers in-process, through mHandler or at once.
     */
    @Implementation
    protected void send(final int resultCode, final Bundle resultData) {
        Handler handler = ReflectionHelpers.getField(real, "mHandler");
        Runnable deliver = new Runnable() {
            @Override
            public void run() {
                ReflectionHelpers.callInstanceMethod(real, "onReceiveResult",
                        ClassParameter.from(int.class, resultCode), ClassParameter.from(Bundle.class, resultData));
            }
        };
        if (handler != null) {
            handler.post(deliver);
        } else {
            deliver.run();
        }
    }
}
