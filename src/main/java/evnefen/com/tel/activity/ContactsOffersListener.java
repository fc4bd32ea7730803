/*
 * Opens the offers wall from the Youmi offers library and then dismisses the dialog that offered
 * it.
 */
package evnefen.com.tel.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import net.youmi.android.offers.OffersManager;

final class ContactsOffersListener implements View.OnClickListener {

    private final Context context;

    private final Dialog dialog;

    final ContactsActivity activity;


    ContactsOffersListener(final ContactsActivity activity, final Context context, final Dialog dialog) {

        this.activity = activity;
        this.context = context;
        this.dialog = dialog;
    }

    public final void onClick(View view) {

        // Uses the context given to the constructor, which need not be the activity itself.
        OffersManager.getInstance(this.context).showOffersWall();
        this.dialog.dismiss();
    }
}
