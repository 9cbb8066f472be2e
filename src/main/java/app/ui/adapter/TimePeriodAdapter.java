/*
 * Shows a list of strings as single-label rows and reports which row was tapped through
 * TimePeriodListener. Each bind sets the label and attaches a TimePeriodClickListener carrying the
 * bound position; that handler reads itemListener, which has no setter and is assigned directly,
 * only when a row is tapped.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.spark.reac.timatrix.R;

import java.util.ArrayList;

public class TimePeriodAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * Held by reference; edits to it show only after the adapter is notified.
     */
    public ArrayList<String> list;
    public TimePeriodListener itemListener;

    public TimePeriodAdapter(Context context, ArrayList<String> list) {
        super();
        this.context = context;
        this.list = list;
    }

    public interface TimePeriodListener {
        void onItemClick(int position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_time_period_layout, null);
        TimePeriodViewHolder holder = new TimePeriodViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        TimePeriodViewHolder holder = (TimePeriodViewHolder) h;
        String item = list.get(position);
        holder.labelText.setText(item);
        // A new handler per bind keeps the reported position current when a row view is reused.
        holder.itemView.setOnClickListener(new TimePeriodClickListener(this, position));
    }

    class TimePeriodViewHolder extends RecyclerView.ViewHolder {
        public TextView labelText;

        public TimePeriodViewHolder(View v) {
            super(v);

            labelText = (TextView) v.findViewById(R.id.textView);
        }
    }
}
