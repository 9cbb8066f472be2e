package app.ble.task;

import app.bean.BleDevice;
import com.spark.reac.timatrix.service.BLEservice5;

/**
 * Command 0x33 payload order: auto flag (1 or 0), start hour, start minute, end hour, end minute,
 * brightness plus one. Keep this order when changing fields.
 */
public class Service5AutoBrightnessTask implements Runnable {

    public final Service5Receiver receiver;
    public final BleDevice deviceBean;

    public Service5AutoBrightnessTask(Service5Receiver receiver, BleDevice deviceBean) {
        this.receiver = receiver;
        this.deviceBean = deviceBean;
    }

    @Override
    public void run() {
        receiver.service.sendData(BLEservice5.TAG, receiver.service.buildCommand(0x33, new int[]{
                deviceBean.autoBrightness ? 1 : 0,
                deviceBean.startHour,
                deviceBean.startMinute,
                deviceBean.endHour,
                deviceBean.endMinute,
                deviceBean.brightness + 1}), false);
        receiver.service.waitLock(1000);
    }
}
