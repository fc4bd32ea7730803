/*
 * Click handler that opens the offers wall from OffersManager with the stored Context and then
 * dismisses the dialog, so the wall is requested before the dialog closes.
 */
package evnefen.com.tel.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import net.youmi.android.offers.OffersManager;

final class ShopOffersClickListener implements View.OnClickListener {
	final ShopDetailActivity activity;
	private final Context context;
	private final Dialog dialog;
	
	ShopOffersClickListener (ShopDetailActivity act1, Context context1, Dialog dialog1) {
		this.activity = act1; this.context = context1; this.dialog = dialog1;
	}
	
	@Override
	public final void onClick(View v) {
		OffersManager.getInstance(context).showOffersWall();
		dialog.dismiss();
	}
}
