/*
 * Click handler that dismisses its dialog and nothing more, leaving ShopDetailActivity open and
 * unchanged.
 */
package evnefen.com.tel.activity;

import android.app.Dialog;
import android.view.View;

final class ShopDismissClickListener implements View.OnClickListener {
	final ShopDetailActivity activity;
	private final Dialog dialog;
	
	ShopDismissClickListener (ShopDetailActivity activity, Dialog dialog) {
		this.activity = activity; this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
