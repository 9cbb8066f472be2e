/*
 * Shows a list of items in a popup as a drop-down choice. The constructor inflates the window
 * layout, sizes the popup to its content and fills its list view through an inner adapter that
 * reads straight from the list passed in. Taps on rows go to the caller's click listener.
 */
package app.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.spark.reac.timatrix.R;

import java.util.List;

public class SpinnerPopupWindow<T> extends PopupWindow{

    public LayoutInflater inflater;
    public ListView listView;
    public List<T> list;

    public SpinnerPopupWindow(Context context, List<T> list, AdapterView.OnItemClickListener listener){
        super(context);
        inflater = LayoutInflater.from(context);
        this.list = list;
        final View contentView = inflater.inflate(R.layout.spiner_window_layout, null);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the popup takes input. The fully transparent background leaves the inflated
        // layout's own look visible.
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);

        listView = (ListView) contentView.findViewById(R.id.listview);
        listView.setAdapter(new SpinnerAdapter());
        listView.setOnItemClickListener(listener);

    }

    private class SpinnerAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row index doubles as the id, so the listener's id argument equals its position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled. A fresh row is inflated and its text view cached in a holder tag
            // only when none is passed back; otherwise the cached holder is reused.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate( R.layout.spinner_item, null);
                holder.textView = (TextView) convertView.findViewById(R.id.text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The label is the item's toString, so every item in the list must be non-null.
            holder.textView.setText(list.get(position).toString());
            return convertView;
        }
    }



    private class ViewHolder {
        public TextView textView;
    }

}
