package app.ble.task;

import app.ble.bean.BleDevice;
import com.spark.reac.timatrix.service.BLEservice4;

public class ConfigSendTask implements Runnable {

    public final Service4Receiver owner;
    public final BleDevice settings;

    public ConfigSendTask(Service4Receiver service4Receiver, BleDevice ledDevice) {
        this.owner = service4Receiver;
        this.settings = ledDevice;
    }

    @Override
    public void run() {
        // Payload order is enabled flag, mode, delay, volume, brightness, then index plus one, so
        // index 0 goes out as 1.
        owner.service.sendData(BLEservice4.TAG, owner.service.buildCommand(51,
                new int[]{settings.enabled ? 1 : 0, settings.mode, settings.delay,
                        settings.volume, settings.brightness, settings.index + 1}), false);
        owner.service.waitLock(1000);
    }
}
