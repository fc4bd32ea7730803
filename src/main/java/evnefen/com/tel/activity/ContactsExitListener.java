/*
 * On click, finishes the contacts activity and then dismisses the dialog it showed, so leaving the
 * dialog also leaves the screen.
 */
package evnefen.com.tel.activity;

import android.app.Dialog;
import android.view.View;

final class ContactsExitListener implements View.OnClickListener {

    private final Dialog dialog;

    final ContactsActivity activity;

    ContactsExitListener(final ContactsActivity activity, final Dialog dialog) {

        this.activity = activity;
        this.dialog = dialog;
    }

    public final void onClick(View view) {

        this.activity.finish();
        this.dialog.dismiss();
    }
}
