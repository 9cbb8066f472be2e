/*
 * Packs a weather reading's temperature into a high and a low byte and sends them with the
 * humidity as command 54, then calls waitLock(1000).
 */
package app.ble.task;

import ble.bean2.WeatherBean;
import app.logging.Logger;
import com.spark.reac.timatrix.service.BLEservice4;

public class TempSendTask implements Runnable {

    public final Service4Receiver owner;
    public final WeatherBean reading;

    public TempSendTask(Service4Receiver service4Receiver, WeatherBean weatherBean) {
        this.owner = service4Receiver;
        this.reading = weatherBean;
    }

    @Override
    public void run() {

        // Offset by 40, scaled by ten and truncated: 23.5 gives 635, hex 27b, padded to 000027b,
        // so hval is 2 and lval is 123 (2*256+123 = 635).
        int tVal = (int) ((reading.temperature + 40.0)*10.0);
        String tStr = Integer.toHexString(tVal);
        // 前面补零，保证下面能拆出高低字节
        int v = 4;
        while (v --> 0) {
            tStr = "0" + tStr;
        }
        // split
        int hval = Integer.parseInt(tStr.substring(0, tStr.length() - 2), 16);
        int lval = Integer.parseInt(tStr.substring(tStr.length() - 2), 16);

        Logger.e(owner.service.getLogTag(), "发送温湿度 temp:" + tStr);
        owner.service.sendData(BLEservice4.TAG, owner.service.buildCommand(54,
                new int[]{hval, lval, reading.humidity}), false);
        owner.service.waitLock(1000);
    }
}
