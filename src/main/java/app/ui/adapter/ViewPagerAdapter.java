/*
 * Pages a fixed list of ready-made views: instantiateItem adds the view at a position to the
 * container and returns that same view as the page key, isViewFromObject matches keys by identity,
 * and destroyItem removes the view again.
 */
package app.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {
    /**
     * The empty list here is replaced by the constructor argument, which is held by reference.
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
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

}
