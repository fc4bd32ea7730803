/*
 * Page-change listener for the welcome pager whose three callbacks are all empty, so scrolling and
 * selecting pages trigger nothing.
 */
package evnefen.com.tel.activity;

import android.support.v4.view.ViewPager;

final class WelcomePageListener implements ViewPager.OnPageChangeListener {

    final WelcomActivity activity;

    WelcomePageListener(final WelcomActivity activity) {

        this.activity = activity;
    }

    public final void onPageScrollStateChanged(int state) {

    }

    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    public final void onPageSelected(int index) {

    }
}
