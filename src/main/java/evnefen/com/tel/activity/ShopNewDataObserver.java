/*
 * Adapter observer for ShopNewActivity that updates the empty-list view on each data change, then
 * passes the event to the base observer.
 */
package evnefen.com.tel.activity;

import android.database.DataSetObserver;

final class ShopNewDataObserver extends DataSetObserver {

    /**
     * Owning activity.
     */
    final ShopNewActivity activity;

	ShopNewDataObserver(ShopNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onChanged() {
		activity.updateEmptyView();
		super.onChanged();
	}
}
