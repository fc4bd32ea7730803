/*
 * Holds what was captured when a dialog was built (a database, a list, an operation string and its
 * argument) and reacts to a tap on that dialog by forwarding the operation and argument to
 * ContactsActivity.
 */
package evnefen.com.tel.activity;

import android.app.Dialog;
import android.view.View;

import java.util.ArrayList;

import evnefen.com.tel.database.CallVideoDatabase;

final class ContactsOverrideListener implements View.OnClickListener {

    private final Dialog dialog;

    private final CallVideoDatabase database;

    private final ArrayList list;

    private final String operation;

    private final String argument;

    private final boolean enabled;

    final ContactsActivity activity;


    ContactsOverrideListener(final ContactsActivity activity, final Dialog dialog, final
    CallVideoDatabase database, final ArrayList list, final String operation, final String arg) {

        this.activity = activity;
        this.dialog = dialog;
        this.database = database;
        this.list = list;
        this.operation = operation;
        this.argument = arg;
        // Fixed to true by the constructor; nothing in this class changes it afterwards.
        this.enabled = true;
    }

    public final void onClick(View view) {

        // Closes the dialog before saving, then passes the stored operation and argument to
        // openSuccessDialog.
        this.dialog.dismiss();
        ContactsActivity.openSuccessDialog(this.activity, this.operation, this.argument);
    }
}
