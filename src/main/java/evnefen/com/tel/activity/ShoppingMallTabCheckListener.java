/*
 * Moves the shopping mall pager to a page when its tab is checked, and each tab records its own
 * analytics event. Recommend and rank pages are built once by starting their activity through
 * startTabActivity. Their views go into the adapter, guarded by the created flags. The new page is
 * only selected, and the local page is rebuilt each time.
 */
package evnefen.com.tel.activity;

import android.content.Intent;
import android.widget.RadioGroup;

import com.baidu.mobstat.StatService;

import evnefen.com.tel.R;

public final class ShoppingMallTabCheckListener implements RadioGroup.OnCheckedChangeListener {

    /**
     * Owning activity.
     */
    final ShoppingMallActivity activity;

    public ShoppingMallTabCheckListener(ShoppingMallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // Runs on every tab change, so a previously started local activity is always destroyed
        // before any tab is shown.
        if (activity.localActivityManager.getActivity("shop_tab_shopLocal") != null) {
            ShoppingMallActivity.destroyLocalActivity(activity.localActivityManager, "shop_tab_shopLocal");
        }


        switch (checkedId) {
            case R.id.shop_tab_recom:
                if (activity.recomTabCreated == 0) {
                    Intent shopRecomIntent = new Intent(activity, ShopRecomActivity.class);
                    // setView needs slot 0 to exist already. The adapter is set again and notified
                    // so the pager picks up the replaced view.
                    activity.pagerAdapter.setView(activity.startTabActivity("shop_tab_shopRecom", shopRecomIntent), 0);
                    activity.pager.setAdapter(activity.pagerAdapter);
                    activity.pagerAdapter.notifyDataSetChanged();
                    // The flag is set only after the view is in place, and it stops later checks
                    // of this tab from starting the activity again.
                    activity.markRecomTabCreated();
                }
                activity.pager.setCurrentItem(0);

                StatService.onEvent(activity,"recom_view","推荐",1);
                break;
            case R.id.shop_tab_new:
                activity.pager.setCurrentItem(1);

                StatService.onEvent(activity,"new_view","最新",1);
                break;
            case R.id.shop_tab_rank:
                if (activity.rankTabCreated == 0) {
                    Intent shopRankIntent = new Intent(activity, ShopRankActivity.class);
                    activity.pagerAdapter.setView(activity.startTabActivity("shop_tab_shopRank", shopRankIntent), 2);
                    activity.pager.setAdapter(activity.pagerAdapter);
                    activity.pagerAdapter.notifyDataSetChanged();
                    activity.markRankTabCreated();
                }
                activity.pager.setCurrentItem(2);
                StatService.onEvent(activity,"rank_view","排行",1);

                break;
            case R.id.shop_tab_local:
                // There is no created flag here, so each check starts the local activity anew
                // under the id that was destroyed at the top.
                Intent shopLocalIntent = new Intent(activity, ShopLocalActivity.class);
                activity.pagerAdapter.setView(activity.startTabActivity("shop_tab_shopLocal", shopLocalIntent), 3);
                activity.pager.setAdapter(activity.pagerAdapter);
                activity.pagerAdapter.notifyDataSetChanged();
                activity.pager.setCurrentItem(3);

                StatService.onEvent(activity,"local_view","本地",1);

                break;
            default:
                break;
        }
    }
}
