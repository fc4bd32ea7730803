/*
 * Applies the video chosen in ChoiceVideoAdapter.showSetDialog, either to all calls or to one
 * contact, then leaves the choice screen and closes the dialog.
 */
package evnefen.com.tel.adapter;

import android.app.Dialog;
import android.util.Log;
import android.view.View;

import com.baidu.mobstat.StatService;

import evnefen.com.tel.activity.MyApplication;
import evnefen.com.tel.activity.VideoChoiceActivity;
import evnefen.com.tel.database.CallVideoDatabase;
import evnefen.com.tel.util.PhoneUtil;

final class ChoiceConfirmListener implements View.OnClickListener {
	final ChoiceVideoAdapter owner;
	private final String path;
	private final Dialog dialog;

	ChoiceConfirmListener(ChoiceVideoAdapter owner, String path, Dialog dialog) {
		this.owner = owner;
		this.path = path;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {

		// setForAll takes precedence: the path is stored under the "global" preference key and
		// made the ringtone whatever userId holds.
		if (owner.setForAll) {
			Log.i("", "设置给所有来电视频的视频地址：" + path);
			MyApplication.getVideoPrefs().edit().putString("global", path).commit();
			PhoneUtil.setRingtone(path, owner.context);
			StatService.onEvent(owner.context, "set_video_to_all", "所有来电", 1);
		} else if (owner.userId != null && owner.userName != null) {
			Log.i("", "设置给个人的来电视频视频地址：" + path);
			CallVideoDatabase callVideoDatabase = new CallVideoDatabase(owner.context);
			// userId is passed as a phone number; the contact id found for it keys both the
			// database row and the contact ringtone.
			String contactId = PhoneUtil.getContactIdByNumber(owner.userId, owner.context);
			callVideoDatabase.updateFriend(owner.userId, contactId, path, owner.userName, "video_friend");
			PhoneUtil.setRingtoneForContact(path, contactId, owner.context);
			StatService.onEvent(owner.context, "set_video_to_contact", "为VIP用户设定视频", 1);
		}

		((VideoChoiceActivity) owner.context).goBack();
		dialog.dismiss();
	}
}
