package app.ble.task;

import ble.bean2.BleDevice;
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
        // Payload order is enabled flag, start hour, start minute, end hour, end minute, then the
        // auto brightness level plus one, so level 0 goes out as 1.
        owner.service.sendData(BLEservice4.TAG, owner.service.buildCommand(51,
                new int[]{settings.autoBrightnessStatus ? 1 : 0, settings.autoBrightnessStartHour, settings.autoBrightnessStartMin,
                        settings.autoBrightnessEndHour, settings.autoBrightnessEndMin, settings.autoBrightness + 1}), false);
        owner.service.waitLock(1000);
    }
}
