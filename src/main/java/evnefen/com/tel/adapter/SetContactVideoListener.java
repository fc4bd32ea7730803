/*
 * Handles the choice to give a local video to one contact: it closes the choice dialog, opens
 * ContactsActivity with the path under the adapter's keyVideoPath key and logs a statistics event.
 * Nothing is stored here.
 */
package evnefen.com.tel.adapter;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baidu.mobstat.StatService;

import evnefen.com.tel.activity.ContactsActivity;

final class SetContactVideoListener implements View.OnClickListener {
	final LocalVideoAdapter owner;
	private final Dialog dialog;
	private final String path;

	SetContactVideoListener(LocalVideoAdapter owner, Dialog dialog, String path) {
		this.owner = owner;
		this.dialog = dialog;
		this.path = path;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		Intent intent = new Intent(owner.context, ContactsActivity.class);
		Bundle videoPathData = new Bundle();
		videoPathData.putString(owner.keyVideoPath, path);
		intent.putExtras(videoPathData);
		owner.context.startActivity(intent);
		StatService.onEvent(owner.context, "set_video_to_contact", "特定联系人", 1);
	}
}
