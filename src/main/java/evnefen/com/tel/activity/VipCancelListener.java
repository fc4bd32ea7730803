/*
 * Dismisses the dialog it was given when clicked, leaving the VIP list and database unchanged.
 */
package evnefen.com.tel.activity;

import android.app.Dialog;
import android.view.View;

final class VipCancelListener implements View.OnClickListener {

    private final Dialog dialog;

    final VipAddContacts activity;


    VipCancelListener(final VipAddContacts activity, final Dialog dialog) {

        this.activity = activity;
        this.dialog = dialog;
    }

    public final void onClick(View view) {

        this.dialog.dismiss();
    }
}
