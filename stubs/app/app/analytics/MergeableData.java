// Stand-in for the Play services analytics mergeable-data internal (analytics are not rebuilt here).
package app.analytics;

import java.util.Map;

public abstract class MergeableData {
    public abstract void copyTo(MergeableData target);

    public static String formatMap(Map map) {
        return String.valueOf(map);
    }
}
