/*
 * Share callback. On success it posts a ShareSuccessRunnable to the activity's mainHandler, so the
 * alert is shown on that handler's thread. On error it shows the failure alert directly, and auth
 * completion is ignored.
 */
package evnefen.com.tel.activity;

import android.os.Bundle;

import com.baidu.sharesdk.BaiduShareException;
import com.baidu.sharesdk.ShareListener;
import com.baidu.sharesdk.Utility;

final class ShareResultListener implements ShareListener {
	final SettingActivity activity;
	
	ShareResultListener (SettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public final void onApiComplete(final String result) {
        activity.mainHandler.post(new ShareSuccessRunnable(this));
    }

    @Override
    public final void onAuthComplete(final Bundle values) {
    }

	@Override
	public final void onError(BaiduShareException error) {
        Utility.showAlert(activity, "分享失败");
	}
	
}
