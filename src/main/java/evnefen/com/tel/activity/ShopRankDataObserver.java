/*
 * Adapter observer for ShopRankActivity that updates the empty-list view on each data change, then
 * passes the event to the base observer.
 */
package evnefen.com.tel.activity;

import android.database.DataSetObserver;

final class ShopRankDataObserver extends DataSetObserver {

    /**
     * Owning activity.
     */
    final ShopRankActivity activity;

	ShopRankDataObserver(ShopRankActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onChanged() {
		activity.updateEmptyView();
		super.onChanged();
	}
}
