/*
 * Confirms a save from a dialog: it closes the dialog, sets the activity's isLoaded flag so
 * ContactsSearchTask runs in save mode, then starts that task with the stored operation and
 * argument.
 */
package evnefen.com.tel.activity;

import android.app.Dialog;
import android.view.View;

final class ContactsConfirmListener implements View.OnClickListener {

    private final Dialog dialog;

    private final String operation;

    private final String argument;

    final ContactsActivity activity;

    ContactsConfirmListener(final ContactsActivity activity, final Dialog dialog, final String operation,
                            final String arg) {

        this.activity = activity;
        this.dialog = dialog;
        this.operation = operation;
        this.argument = arg;
    }

    public final void onClick(View view) {

        this.dialog.dismiss();
        // Must be set before execute, because the task reads the flag in onPreExecute and again in
        // the background.
        this.activity.isLoaded = true;
        new ContactsSearchTask(activity,(byte)0).execute(new String[]{this.operation, this.argument});
    }
}
