/*
 * Closes the given dialog on click without touching the activity's state, so a tap simply backs
 * out of that dialog.
 */
package evnefen.com.tel.activity;

import android.app.Dialog;
import android.view.View;

final class ContactsCloseListener implements View.OnClickListener {

    private final Dialog dialog;

    final ContactsActivity activity;

    ContactsCloseListener(final ContactsActivity activity, final Dialog dialog) {

        this.activity = activity;
        this.dialog = dialog;
    }

    public final void onClick(View view) {

        this.dialog.dismiss();
    }
}
