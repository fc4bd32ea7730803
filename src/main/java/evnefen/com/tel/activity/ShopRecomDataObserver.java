/*
 * Adapter observer for ShopRecomActivity that updates the empty-list view on each data change,
 * then passes the event to the base observer.
 */
package evnefen.com.tel.activity;

import android.database.DataSetObserver;

final class ShopRecomDataObserver extends DataSetObserver {

    /**
     * Owning activity.
     */
    final ShopRecomActivity activity;

	ShopRecomDataObserver(ShopRecomActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onChanged() {
		activity.updateEmptyView();
		super.onChanged();
	}
}
