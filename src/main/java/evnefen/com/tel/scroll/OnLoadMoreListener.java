package evnefen.com.tel.scroll;

/**
 * Asked for the next page when a list has been scrolled to its end.
 */
public interface OnLoadMoreListener {

	void onLoadMore();
}
