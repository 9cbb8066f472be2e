package app.ble.task;

import ble.bean2.BleDevice;
import com.spark.reac.timatrix.service.BLEservice1;

/**
 * 设置自动背光
 */
public class Service1AutoBrightnessTask implements Runnable {

    public final BLEservice1Receiver receiver;
    public final BleDevice deviceBean;

    public Service1AutoBrightnessTask(BLEservice1Receiver receiver, BleDevice deviceBean) {
        this.receiver = receiver;
        this.deviceBean = deviceBean;
    }

    @Override
    public void run() {
        // Command 0x33 payload order: auto flag (1 or 0), start hour, start minute, end hour, end
        // minute, auto brightness level plus one. Keep this order when changing fields.
        receiver.service.sendData(BLEservice1.TAG, receiver.service.buildCommand(0x33, new int[]{
                deviceBean.autoBrightnessStatus ? 1 : 0,
                deviceBean.autoBrightnessStartHour,
                deviceBean.autoBrightnessStartMin,
                deviceBean.autoBrightnessEndHour,
                deviceBean.autoBrightnessEndMin,
                deviceBean.autoBrightness + 1}), false);
        receiver.service.waitLock(1000);
    }
}
