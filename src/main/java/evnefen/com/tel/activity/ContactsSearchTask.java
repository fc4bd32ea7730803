/*
 * Runs contact work off the main thread in one of two modes chosen by the activity's isLoaded
 * flag: saving the selected contacts to the database, or filtering the contact list by search
 * text. Callers pass two strings. In save mode both go to the database and the first is also the
 * ringtone value; in search mode the second is the query. onPreExecute shows a progress dialog
 * only when saving, and onPostExecute either closes the screen or swaps the filtered list into the
 * adapter.
 */
package evnefen.com.tel.activity;

import android.os.AsyncTask;

import evnefen.com.tel.util.PhoneUtil;

final class ContactsSearchTask extends AsyncTask {

    final ContactsActivity activity;

    private ContactsSearchTask(final ContactsActivity activity) {

        this.activity = activity;
    }

    protected final Object doInBackground(Object[] params) {

        String[] paras = (String[]) params;
        if (this.activity.isLoaded) {
            for (int i = 0; i < this.activity.selectedItems.size(); i++) {
                ContactItem item = (ContactItem) this.activity.selectedItems.get(i);
                String contactId = PhoneUtil.getContactIdByNumber(item.number, this.activity);
                if (item.selected) {
                    this.activity.database.updateFriend(item.number, contactId, paras[0], item.name, paras[1]);
                } else {
                    this.activity.database.insertFriend(item.number, contactId, paras[0], item.name, paras[1]);
                }
                PhoneUtil.setRingtoneForContact(paras[0], contactId, this.activity);
            }
        } else {
            this.activity.filteredContacts = ContactsActivity.filterContacts(this.activity, paras[1]);
        }
        return null;
    }

    protected final void onPostExecute(Object params) {

        super.onPostExecute((String) params);
        if (this.activity.isLoaded) {
            if (this.activity.progressDialog.isShowing()) {
                this.activity.progressDialog.dismiss();
            }
            // Cleared before finish so a later task on this activity runs in search mode.
            this.activity.isLoaded = false;
            this.activity.finish();
        } else {
            this.activity.currentContacts = this.activity.filteredContacts;
            this.activity.adapter.setContacts(this.activity.currentContacts);
            this.activity.adapter.notifyDataSetChanged();
            this.activity.adapter.setContacts(this.activity.currentContacts);
        }
    }

    protected final void onPreExecute() {

        super.onPreExecute();
        if (this.activity.isLoaded) {
            this.activity.progressDialog.setMessage("亲，正在保存数据，请稍后~~");
            this.activity.progressDialog.show();
        }
    }

    /**
     * Entry point for callers in this package; the byte argument is ignored.
     */
    ContactsSearchTask(ContactsActivity activity, byte b) {
        this(activity);
    }
}
