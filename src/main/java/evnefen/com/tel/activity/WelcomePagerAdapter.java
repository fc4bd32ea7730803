/*
 * Pages a fixed list of views on the welcome screen, using each view itself as the key for its
 * page.
 */
package evnefen.com.tel.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

final class WelcomePagerAdapter extends PagerAdapter {

    /**
     * Replaced by the list passed to the constructor, which may be null.
     */
    public List pages = new ArrayList<View>(0);

    final WelcomActivity activity;

    public WelcomePagerAdapter(final WelcomActivity activity, final List pages) {

        this.activity = activity;
        this.pages = pages;
    }

    public final void destroyItem(View container, int position, Object object) {

        ((ViewPager) container).removeView((View) this.pages.get(position));
    }

    public final int getCount() {

        // A null list counts as zero pages.
        return this.pages != null ? this.pages.size() : 0;
    }

    /**
     * Returns the view as its key, which isViewFromObject then matches by identity.
     */
    public final Object instantiateItem(View container, int position) {

        ((ViewPager) container).addView((View) this.pages.get(position), 0);
        return this.pages.get(position);
    }

    public final boolean isViewFromObject(View view, Object object) {

        return view == object;
    }
}
