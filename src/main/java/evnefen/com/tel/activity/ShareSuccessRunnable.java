/*
 * Runnable posted by ShareResultListener that shows the share-success alert on the owning
 * SettingActivity.
 */
package evnefen.com.tel.activity;

import com.baidu.sharesdk.Utility;

final class ShareSuccessRunnable implements Runnable {
	final ShareResultListener owner;
	
	ShareSuccessRunnable (ShareResultListener owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		Utility.showAlert(owner.activity, "分享成功");
	}
}
