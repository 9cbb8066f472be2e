/*
 * Walks a raw Bluetooth LE advertisement as a sequence of length-type-value records and collects
 * service UUIDs and the complete local name. Each record's length byte counts the type byte plus
 * the value. Parsing stops on a zero length, on a length past the buffer end, or when two or fewer
 * bytes remain. Unrecognised types are skipped by their length.
 */
package app.ble.util;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class AdvertisementParser 
{
    public static AdvertisementData parseAdvertisement(byte[] data)
    {
        List<UUID> uuids = new ArrayList<>();
        String name = null;
        if (data == null)
            return new AdvertisementData(uuids, null);
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        while (buffer.remaining() > 2)
        {
            int length = buffer.get() & 0xFF;
            if (length == 0)
            	break;
            if (length > buffer.remaining())
                break;

            byte type = buffer.get();
            switch (type) {
                case 0x02: // Partial list of 16-bit UUIDs
                case 0x03: // Complete list of 16-bit UUIDs
                    // 16-bit values are expanded onto the Bluetooth base UUID; with length 5 the
                    // loop reads two UUIDs and stops at length 1, the type byte.
                    while (length >= 2 && buffer.remaining() >= 2)
                    {
                    	uuids.add(UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", buffer.getShort())));
                        length -= 2;
                    }
                    break;
                case 0x06: // Partial list of 128-bit UUIDs
                case 0x07: // Complete list of 128-bit UUIDs
                    while (length >= 16 && buffer.remaining() >= 16)
                    {
                        // 128-bit UUIDs are stored little-endian, so the low eight bytes come
                        // first.
                        long leastSigBits = buffer.getLong();
                        long mostSigBits = buffer.getLong();
                    	uuids.add(new UUID(mostSigBits, leastSigBits));
                        length -= 16;
                    }
                    break;
                case 0x09: // Complete local name
                    // Minus one because length includes the type byte already read.
                    byte[] nameBytes = new byte[length - 1];
                    buffer.get(nameBytes);
                    try {
                        name = new String(nameBytes, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    break;
                default: // skip
                    buffer.position(buffer.position() + length - 1);
                    break;
            }
        }
        return new AdvertisementData(uuids, name);
    }
}
