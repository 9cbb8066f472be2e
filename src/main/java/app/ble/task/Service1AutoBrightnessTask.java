package app.ble.task;

import app.bean.BleDevice;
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
        // minute, brightness plus one. Keep this order when changing fields.
        receiver.service.sendData(BLEservice1.TAG, receiver.service.buildCommand(0x33, new int[]{
                deviceBean.autoBrightness ? 1 : 0,
                deviceBean.startHour,
                deviceBean.startMinute,
                deviceBean.endHour,
                deviceBean.endMinute,
                deviceBean.brightness + 1}), false);
        receiver.service.waitLock(1000);
    }
}
