/*
 * Takes the list posted with what 0x14 (20), makes it the activity's contacts and rebinds the
 * adapter; other messages are ignored.
 */
package evnefen.com.tel.activity;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

final class VipListHandler implements Handler.Callback {

    final VipAddContacts activity;

    VipListHandler(final VipAddContacts activity) {

        this.activity = activity;
    }

    public boolean handleMessage(Message message) {

        switch (message.what) {
            case 0x14: {
                this.activity.contacts = (ArrayList) message.obj;
                this.activity.contactAdapter.setFolders(this.activity.contacts);
                this.activity.contactAdapter.notifyDataSetChanged();
                break;
            }
        }

        // Returns false, so the Handler's own handleMessage also runs.
        return false;
    }
}
