/*
 * Handles reaching the end of ShopRecomActivity's list: when pages remain, it shows the footer's
 * loading state, asks the activity for the next page and records an analytics event.
 */
package evnefen.com.tel.activity;

import android.view.View;

import com.baidu.mobstat.StatService;

import evnefen.com.tel.scroll.OnLoadMoreListener;

final class ShopRecomLoadMoreListener implements OnLoadMoreListener {

    /**
     * Owning activity.
     */
    final ShopRecomActivity activity;

	ShopRecomLoadMoreListener(ShopRecomActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void onLoadMore() {
            // Passes while currentPage has not gone beyond totalPages, e.g. page 2 of 2 passes and
            // 3 of 2 stops; an empty adapter never loads more.
            if (activity.adapter.getCount() > 0 && activity.totalPages >= activity.currentPage) {
                activity.footerView.setVisibility(View.VISIBLE);
                activity.footerProgress.setVisibility(View.VISIBLE);
                activity.footerText.setText("加载中");
                activity.footerText.setVisibility(View.VISIBLE);

                activity.loadPage();

                StatService.onEvent(activity, "add_more", "滑动加载更多", 1);
        }
    }
}
