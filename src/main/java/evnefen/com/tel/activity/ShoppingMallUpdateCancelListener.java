/*
 * Listener for the update prompt's cancel-labelled button; its click does nothing, so the dialog
 * closes and no download starts.
 */
package evnefen.com.tel.activity;

import android.content.DialogInterface;

final class ShoppingMallUpdateCancelListener implements DialogInterface.OnClickListener {

    /**
     * Message Handler.
     */
    final ShoppingMallMessageHandler handler;

	ShoppingMallUpdateCancelListener(ShoppingMallMessageHandler handler) {
		this.handler = handler;
	}

    @Override
    public final void onClick(DialogInterface dialog, int which) {

    }
}
