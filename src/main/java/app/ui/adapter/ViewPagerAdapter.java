package app.ui.adapter;

import android.view.View;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {
    /**
     * Replaced by the constructor's list, which is held, not copied.
     */
    public ArrayList<View> views = new ArrayList<>();

    public ViewPagerAdapter(ArrayList<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page matches only when the object for a position is the View itself.
        return view == object;
    }

}
