/*
 * Holds an error description and a fatal flag that can be merged into another instance and printed
 * as a map.
 */
package app.service;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import app.analytics.MergeableData;

public final class ErrorDetails extends MergeableData {
    public String description;
    public boolean fatal;

    @Override
    public final void copyTo(MergeableData target) {
        ErrorDetails errorDetails = (ErrorDetails) target;
        if (!TextUtils.isEmpty(this.description)) {
            errorDetails.description = this.description;
        }
        if (this.fatal) {
            errorDetails.fatal = this.fatal;
        }
    }

    @Override
    public final String toString() {
        Map hashMap = new HashMap();
        hashMap.put("description", this.description);
        hashMap.put("fatal", Boolean.valueOf(this.fatal));
        return MergeableData.formatMap(hashMap);
    }
}
