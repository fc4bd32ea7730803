/*
 * Dialog button that has HttpUtil download the update from the stored url as TelShowvVideo.apk. It
 * then calls recordVersionDownload on the SettingActivity it reaches through the handler.
 */
package evnefen.com.tel.activity;

import android.content.DialogInterface;

import evnefen.com.tel.util.HttpUtil;

final class InstallUpdateClickListener implements DialogInterface.OnClickListener {
	final UpdateMessageHandler owner;
	private final String url;
	
	InstallUpdateClickListener (UpdateMessageHandler owner, String url) {
		this.owner = owner; this.url = url;
	}
	
	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
		HttpUtil.downloadUpdate(url, "TelShowvVideo.apk", owner.activity);
		owner.activity.recordVersionDownload();
	}

}
