/*
 * Click handler that closes the dialog and opens ContactsActivity with the video path in a Bundle
 * under activity.videoPathKey. It then logs a set_video_to_contact StatService event.
 */
package evnefen.com.tel.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baidu.mobstat.StatService;

final class ShopContactClickListener implements View.OnClickListener {
	final ShopDetailActivity activity;
	private final Dialog dialog;
	private final String path;
	
	ShopContactClickListener (ShopDetailActivity activity, Dialog dialog, String path) {
		this.activity = activity; this.dialog = dialog; this.path = path;
	}
	
	@Override
	public final void onClick(View v) {
		dialog.dismiss();
        Intent contactsIntent = new Intent(activity.context, ContactsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(activity.videoPathKey, path);
        contactsIntent.putExtras(bundle);
        // ShopDetailActivity is not finished here, so pressing Back from ContactsActivity returns
        // to the detail page.
        activity.context.startActivity(contactsIntent);
        
        StatService.onEvent(activity.context, "set_video_to_contact", "特定联系人", 1);
	}
}
