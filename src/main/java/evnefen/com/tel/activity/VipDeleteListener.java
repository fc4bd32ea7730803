/*
 * Deletes one entry from the VIP screen when the user confirms in a dialog, removing it from
 * storage and refreshing the adapter so the list updates at once, and logs a Baidu Mobile Stats
 * event for either kind of delete.
 */
package evnefen.com.tel.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.View;

import com.baidu.mobstat.StatService;

import evnefen.com.tel.database.CallVideoDatabase;
import evnefen.com.tel.util.PhoneUtil;

final class VipDeleteListener implements android.view.View.OnClickListener {

    private final Dialog dialog;

    private final int position;

    private final String number;

    final VipAddContacts activity;


    VipDeleteListener(final VipAddContacts activity, final int position, final String number, final Dialog dialog) {

        this.activity = activity;
        this.position = position;
        this.number = number;
        this.dialog = dialog;
    }

    /**
     * Position 0 is the global entry: it removes the global video and puts back the saved default
     * ringtone. Any other position deletes one VIP from the database and the list.
     */
    public final void onClick(View view) {

        if (this.position == 0) {
            // Dropping the "global" key from the video prefs is what removes the global video.
            MyApplication.getVideoPrefs().edit().remove("global").commit();
            SharedPreferences ringPathPrefs = this.activity.getSharedPreferences("default_ring_path",
                    Context.MODE_PRIVATE);
            // Reads the ringtone URI saved under "default" in the default_ring_path prefs; if none
            // was saved, the current default ringtone stays as it is.
            String path = ringPathPrefs.getString("default", null);
            if (path != null) {
                Uri uri = Uri.parse(path);
                RingtoneManager.setActualDefaultRingtoneUri(this.activity.context, RingtoneManager.TYPE_RINGTONE, uri);
            }
            this.activity.contactAdapter.notifyDataSetChanged();
            StatService.onEvent(this.activity.context, "delete_all", "删除全局视频", 1);
        } else {
            CallVideoDatabase database = new CallVideoDatabase(this.activity.context);
            database.deleteFriend(this.number, "video_friend");
            // The contact id is looked up from the number so the contact's custom ringtone can be
            // cleared too.
            String contactId = PhoneUtil.getContactIdByNumber(this.number, this.activity.context);
            VipAddContacts.clearCustomRingtone(this.activity, contactId);
            // position must be the row's index in the adapter's folder list, or a different row is
            // removed.
            this.activity.contactAdapter.getFolders().remove(this.position);
            this.activity.contactAdapter.notifyDataSetChanged();
            StatService.onEvent(this.activity.context, "delete_vip", "删除VIP用户", 1);
        }
        // Closed on both paths.
        this.dialog.dismiss();
    }
}
