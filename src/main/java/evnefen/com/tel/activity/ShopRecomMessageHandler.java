/*
 * Handler callback for ShopRecomActivity's paged list. Code 1 requests a page and code 4 refreshes
 * the list after a page arrives and logs whether more pages remain. Other codes carry a response
 * string for parseVideoList. Returning false lets the Handler's own handleMessage run too.
 */
package evnefen.com.tel.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import evnefen.com.tel.util.ErrorKeys;

final class ShopRecomMessageHandler implements Handler.Callback {

    /**
     * Owning activity.
     */
    final ShopRecomActivity activity;

	ShopRecomMessageHandler(ShopRecomActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean handleMessage(Message message) {
        switch (message.what) {
            case 1:
                activity.loadPage();
                break;
            case 4:
                activity.adapter.notifyDataSetChanged();
                activity.listView.postInvalidate();
                activity.progressBar.setVisibility(View.GONE);
                // Same test as the load-more listener; on the last page the footer is hidden and
                // taken off the list so no further load can start.
                if (activity.adapter.getCount() > 0 && activity.totalPages >= activity.currentPage) {
                    Log.i(activity.logTag, "数据加载完成，判断还不是最后一页。。。。。");
                    activity.showLoadingMore();
                } else {
                    Log.i(activity.logTag, "数据加载完成，判断已经是最后一页。。。。。");
                    activity.footerView.setVisibility(View.GONE);
                    activity.listView.removeFooterView(activity.footerView);
                }
                break;
            default:
                if (message.obj.equals(ErrorKeys.HTTP_ERROR_KEY)) {
                    activity.progressBar.setVisibility(View.GONE);
                    // A failed request steps the page counter back by one, and a single-item
                    // adapter forces it to 1. E.g. a failure at page 2 leaves 1, so the footer is
                    // hidden and the empty view is shown, while a failure at page 5 leaves 4 and
                    // shows the load error.
                    activity.currentPage--;
                    if (activity.adapter.getCount() == 1) {
                        activity.currentPage = 1;
                    }
                    if (activity.currentPage <= 1) {
                        activity.footerView.setVisibility(View.GONE);
                        activity.updateEmptyView();
                    } else {
                        activity.showLoadError();
                    }
                }
                activity.parseVideoList(message.obj.toString());
                break;
        }
		return false;
	}
}
