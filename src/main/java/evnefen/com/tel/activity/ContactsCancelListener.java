/*
 * Click listener that closes the dialog passed to its constructor when its view is tapped, and
 * changes nothing else on the activity.
 */
package evnefen.com.tel.activity;

import android.app.Dialog;
import android.view.View;

final class ContactsCancelListener implements android.view.View.OnClickListener {

    private final Dialog dialog;

    final ContactsActivity activity;

    ContactsCancelListener(final ContactsActivity activity, final Dialog dialog) {

        this.activity = activity;
        this.dialog = dialog;
    }

    public final void onClick(View view) {

        this.dialog.dismiss();
    }
}
