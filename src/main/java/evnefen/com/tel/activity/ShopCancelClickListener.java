/*
 * Click handler that dismisses its dialog and nothing more, so ShopDetailActivity stays open
 * beneath it.
 */
package evnefen.com.tel.activity;

import android.app.Dialog;
import android.view.View;

final class ShopCancelClickListener implements View.OnClickListener {
	final ShopDetailActivity activity;
	private final Dialog dialog;
	
	ShopCancelClickListener (ShopDetailActivity activity, Dialog dialog) {
		this.activity = activity; this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
