/*
 * Builds ids from the current time in milliseconds, written as base-64 digits over a 64-character
 * alphabet. Static state records the last timestamp handed out and a counter, so a repeat within
 * one millisecond gets a dot and a running suffix instead of the bare timestamp.
 */
package app.ids;

import app.util.StringUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class IdGenerator {

    public static char[] encodingAlphabet =
            "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz-_".toCharArray();
    public static int length = encodingAlphabet.length;
    /**
     * Reverse lookup from each alphabet character to its digit value, filled once by the static
     * block below.
     */
    public static Map<Character, Integer> map = new HashMap<>(length);
    public static String lastTimestamp = null;
    public static int sameMillisecondCounter = 0;

    static {
        for (int i = 0; i < length; ++i) {
            map.put(encodingAlphabet[i], i);
        }
    }

    /**
     * Writes digits most significant first; for example 100 is 1*64+36, giving "1a".
     */
    public static String encode(long n) {
        StringBuilder result = new StringBuilder();
        // A do-while, so zero still yields one digit, "0".
        do {
            result.insert(0, encodingAlphabet[(int) (n % length)]);
            n /= length;
        } while (n > 0);

        return result.toString();
    }

    public static String nextUniqueId() {
        String timestamp = encode(new Date().getTime());
        // The first id in a millisecond is the bare timestamp; later ones become "ts.0", "ts.1"
        // and so on.
        if (!timestamp.equals(lastTimestamp)) {
            sameMillisecondCounter = 0;
            lastTimestamp = timestamp;
            return timestamp;
        } else {
            // Same encoded timestamp as before: append a running counter
            return StringUtils.createBuilder(timestamp, ".").append(encode(sameMillisecondCounter++)).toString();
        }
    }
}
