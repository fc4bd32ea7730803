/*
 * Starts a new contact search each time the search box text changes, switching the activity into
 * search-list mode and passing the whole current text as the query; the before and during hooks do
 * nothing.
 */
package evnefen.com.tel.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 联系人搜索框的监听
 */
final class ContactsSearchWatcher implements TextWatcher {

    final ContactsActivity activity;

    private ContactsSearchWatcher(final ContactsActivity activity) {

        this.activity = activity;
    }

    public final void afterTextChanged(Editable editable) {

        this.activity.listMode = ListMode.eSearchList;
        // Reads searchInput itself rather than the Editable argument.
        String text = this.activity.searchInput.getText().toString();
        new ContactsSearchTask(this.activity,(byte)0).execute(new String[]{"doSearch", text});
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    ContactsSearchWatcher(ContactsActivity activity, byte b) {
        this(activity);
    }
}
