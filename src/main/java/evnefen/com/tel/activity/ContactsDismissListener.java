/*
 * Dismisses its dialog when clicked and leaves the activity open and unchanged, so the user
 * returns to the contact list.
 */
package evnefen.com.tel.activity;

import android.app.Dialog;
import android.view.View;

final class ContactsDismissListener implements android.view.View.OnClickListener {

    private final Dialog dialog;

    final ContactsActivity activity;

    ContactsDismissListener(final ContactsActivity activity, final Dialog dialog) {

        this.activity = activity;
        this.dialog = dialog;
    }

    public final void onClick(View view) {

        this.dialog.dismiss();
    }
}
