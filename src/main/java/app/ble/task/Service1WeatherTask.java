/*
 * Encodes a WeatherBean's temperature and humidity into a 0x36 command and sends it, then calls
 * waitLock(1000). Humidity is passed as it is, as the third value.
 */
package app.ble.task;

import app.logging.Logger;
import app.util.StringUtils;
import ble.bean2.WeatherBean;
import com.spark.reac.timatrix.service.BLEservice1;

/**
 * 发送天气
 */
public class Service1WeatherTask implements Runnable {

    public final BLEservice1Receiver receiver;
    public final WeatherBean weatherBean;

    public Service1WeatherTask(BLEservice1Receiver receiver, WeatherBean weatherBean) {
        this.receiver = receiver;
        this.weatherBean = weatherBean;
    }

    @Override
    public void run() {
        /*
        + 40 是增加偏移量
        * 10 是 因为小数有一位 所以乘以10 取整
        * */
        String temp = Integer.toHexString((int) ((weatherBean.temperature + 40.0) * 10.0));
        // 前面补 4 个 0, 保证能截出高低两个字节
        for (int i = 0; i < 4; i++) {
            temp = StringUtils.join("0", temp);
        }
        // Low is the last two hex digits and high is everything before them. For 25.5 degrees the
        // scaled value is 655, hex 28f, padded 000028f, which gives high 2 and low 143 (2*256+143
        // = 655). The int cast drops further decimals, so 25.57 also gives 655.
        int high = Integer.parseInt(temp.substring(0, temp.length() - 2), 16);
        int low = Integer.parseInt(temp.substring(temp.length() - 2), 16);
        Logger.e(receiver.service.getLogTag(), "发送温湿度 temp:" + temp);
        receiver.service.sendData(BLEservice1.TAG, receiver.service.buildCommand(0x36, new int[]{high, low, weatherBean.humidity}), false);
        receiver.service.waitLock(1000);
    }
}
