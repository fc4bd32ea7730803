/*
 * Keeps the tab radio buttons in step with the pager. Selecting page 0 to 3 checks the matching
 * tab, and for pages 0 to 2 it also refreshes that page activity's adapter.
 */
package evnefen.com.tel.activity;

import android.support.v4.view.ViewPager;

public final class ShoppingMallPageChangeListener implements ViewPager.OnPageChangeListener {

    /**
     * Owning activity.
     */
    final ShoppingMallActivity activity;

    public ShoppingMallPageChangeListener(ShoppingMallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }

    @Override
    public final void onPageScrolled(int position, float percentage, int pixeloffset) {
        //do nothing
    }

    @Override
    public final void onPageSelected(int position) {
        switch (position) {
            case 0:
                activity.recommendTab.setChecked(true);
                // The page activities are reached through static instance fields, so each one must
                // already be created before its page is selected.
                ShopRecomActivity.instance.refreshAdapter();
                break;
            case 1:
                activity.newTab.setChecked(true);
                ShopNewActivity.instance.refreshAdapter();
                break;
            case 2:
                activity.rankTab.setChecked(true);
                ShopRankActivity.instance.refreshAdapter();
                break;
            case 3:
                // Page 3 has no refresh here, because the tab listener rebuilds the local page
                // every time its tab is checked.
                activity.localTab.setChecked(true);
                break;
            default:
                break;
        }
    }
}
