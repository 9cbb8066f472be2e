/*
 * Drives a switch button's slider in steps about sixty times a second. A SlideRunnable moves the
 * slider to position and redraws the button. While the slider stays strictly inside the track, it
 * posts itself again through the handler. Once it reaches either edge, it stops, sets the checked
 * state from the button's position and clears the sliding flag. Clearing running from outside ends
 * the loop at its next step.
 */
package app.ui.widget.toggle;

import android.os.Handler;
import android.os.Message;

import com.spark.reac.timatrix.view.switchbutton.SwitchButton;

public class SwitchSlider {

    public static int MSG_SLIDE = 0x100;

    /**
     * 色块默认移动速度
     */
    public static int DEFAULT_SPEED = 7;
    /**
     * Integer division gives 16 ms between steps.
     */
    public static int DELAY_MS = 1000 / 60;

    public SwitchStateListener listener;

    public int position, extent, offsetY;
    public boolean running = false;

    /**
     * 色块移动速度
     */
    public int speed = DEFAULT_SPEED;

    /**
     * Built with the no-argument Handler constructor, so it binds to the creating thread's Looper,
     * and the slider must be created on such a thread.
     */
    public SlideHandler handler = new SlideHandler();

    public void setSpeed(int speed) {
        // Zero or negative speeds fall back to the default of 7.
        if (speed <= 0) {
            this.speed = DEFAULT_SPEED;
        } else {
            this.speed = speed;
        }
    }

    public class SlideRunnable implements Runnable {

        @Override
        public void run() {
            if (!running) {
                return;
            }

            // the listener is the switch button's own slide callback
            SwitchButton.SlideCallback callback = (SwitchButton.SlideCallback) listener;
            SwitchButton.moveSlider(callback.getButton(), position);
            callback.getButton().postInvalidate();

            SwitchButton button = callback.getButton();
            // keep sliding while the slider is still inside the track
            if (SwitchButton.getSliderRect(button).right < SwitchButton.getTrackRect(button).right
                    && SwitchButton.getSliderRect(button).left > SwitchButton.getTrackRect(button).left) {
                final Message msg = handler.obtainMessage();
                msg.what = MSG_SLIDE;
                msg.obj = this;
                handler.sendMessageDelayed(msg, DELAY_MS);
            } else {
                running = false;
                SwitchButton.setCheckedState(button, SwitchButton.getPositionState(button));
                SwitchButton.setSliding(button, false);
            }
        }
    }

    public static class SlideHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Messages with another code or no object are ignored.
            if (msg.what == MSG_SLIDE && msg.obj != null) {
                ((Runnable) msg.obj).run();
            }
        }
    }

    public interface SwitchStateListener {
    }

}
