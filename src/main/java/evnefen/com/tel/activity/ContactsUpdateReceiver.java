package evnefen.com.tel.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

final class ContactsUpdateReceiver extends BroadcastReceiver {

    final ContactsActivity activity;

    ContactsUpdateReceiver(final ContactsActivity activity) {

        this.activity = activity;
    }

    public final void onReceive(Context context, Intent intent) {

        // Resets both the full list and the shown list to the loaded contact list, which drops any
        // search filter.
        this.activity.allContacts = (ArrayList) MyApplication.getInstance().contactList.clone();
        this.activity.currentContacts = this.activity.allContacts;
        this.activity.adapter.setContacts(this.activity.currentContacts);
        this.activity.adapter.notifyDataSetChanged();
    }
}
