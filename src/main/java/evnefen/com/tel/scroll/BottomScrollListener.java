package evnefen.com.tel.scroll;

import android.widget.AbsListView;

/**
 * Calls onLoadMore when scrolling stops with the last row (the footer, if any) in view.
 */
public class BottomScrollListener implements AbsListView.OnScrollListener {

	private final OnLoadMoreListener listener;

	public BottomScrollListener(OnLoadMoreListener listener) {
		this.listener = listener;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
			listener.onLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
