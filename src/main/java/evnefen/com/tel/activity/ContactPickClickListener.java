/*
 * Click handler that closes the dialog and opens ContactsActivity with the video path in a Bundle
 * under activity.pathKey. It then logs a set_video_to_contact StatService event and finishes
 * PlayVideoActivity.
 */
package evnefen.com.tel.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baidu.mobstat.StatService;

final class ContactPickClickListener implements View.OnClickListener {
	final PlayVideoActivity activity; 
	private final Dialog dialog;
	private final String path;
	
	ContactPickClickListener (PlayVideoActivity activity, Dialog dialog, String path) {
		this.activity = activity; this.dialog = dialog; this.path = path;
	}
	
	@Override
	public final void onClick(View v) {
		// The dialog is dismissed first so that it does not stay attached to a window whose
		// activity finishes at the end of this method.
		dialog.dismiss();
        Intent contactsIntent = new Intent(activity.context, ContactsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(activity.pathKey, path);
        contactsIntent.putExtras(bundle);
        activity.context.startActivity(contactsIntent);
        StatService.onEvent(activity.context, "set_video_to_contact", "特定联系人", 1);
        activity.finish();										
	}

}
