/*
 * Pager adapter over a list of prebuilt views, one per page. Pages are added or replaced by index
 * and are attached to or detached from the container when the pager asks.
 */
package evnefen.com.tel.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public final class ShoppingMallPagerAdapter extends PagerAdapter {

    /**
     * Owning activity.
     */
    final ShoppingMallActivity activity;

    private List views = new ArrayList(0);

    public ShoppingMallPagerAdapter(ShoppingMallActivity activity) {
        this.activity = activity;
    }

    public final void addView(View v) {
        views.add(v);
    }

    public final void setView(View v, int index) {
        // Only replaces an existing slot: with four views added, index 3 works and index 4 throws
        // IndexOutOfBoundsException.
        views.set(index, v);
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) views.get(position));
    }

    @Override
    public final int getCount() {
        return views.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        container.addView((View) views.get(position), 0);
        return views.get(position);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
