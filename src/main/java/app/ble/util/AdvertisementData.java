/*
 * Holds the local name extracted from a Bluetooth advertisement payload.
 */
package app.ble.util;

import java.util.List;
import java.util.UUID;

public class AdvertisementData {
    public String mName;

    @SuppressWarnings("unused")
    public AdvertisementData(List<UUID> list, String name) {
        mName = name;
    }

}
