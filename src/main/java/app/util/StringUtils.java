// Small string, logging, intent-filter and view helpers shared by the app's screens and services.
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.List;

public class StringUtils {

    /** A builder that starts with the given parts, one after the other. */
    public static StringBuilder createBuilder(String... parts) {
        // Nothing goes between the parts. No parts gives an empty builder, and a null part appends
        // "null".
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            builder.append(part);
        }
        return builder;
    }

    /** The parts joined with nothing between them. */
    public static String join(String... parts) {
        // For example, join("a", "b") gives "ab".
        return createBuilder(parts).toString();
    }

    /** The prefix followed by the number, for example ("0", 5) gives "05". */
    public static String withPrefix(String prefix, int number) {
        // The prefix is added whatever the number, so ("0", 12) gives "012".
        return prefix + number;
    }

    /** Logs the prefix followed by the list under the tag. */
    public static void logList(List<?> list, StringBuilder prefix, String tag) {
        // append changes the builder passed in, so a reused prefix builder keeps growing. The text
        // is logged at error level.
        Log.e(tag, prefix.append(list).toString());
    }

    /** An IntentFilter holding each of the actions. */
    public static IntentFilter newIntentFilter(String... actions) {
        // The actions are added in the order given.
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        return filter;
    }

    /** Sets the two listeners on the views with the two ids. */
    public static void setOnClickListeners(Activity activity, int id1, View.OnClickListener listener1,
                                           int id2, View.OnClickListener listener2) {
        // Both ids must be in the activity's current content view. Otherwise findViewById returns
        // null and the call throws.
        activity.findViewById(id1).setOnClickListener(listener1);
        activity.findViewById(id2).setOnClickListener(listener2);
    }

    /** Gives the text view the colour of the colour resource. */
    public static void setTextColorRes(Context context, int colorRes, TextView textView) {
        // The colour is looked up against the given context on every call.
        textView.setTextColor(ContextCompat.getColor(context, colorRes));
    }
}
