/*
 * Handler callback for ShoppingMallActivity. Code 1 shows an update prompt for the URL in obj, and
 * code 11 parses a count pair and saves it in the video preferences. A message whose obj is a
 * Thread is skipped, and false is returned in every case.
 */
package evnefen.com.tel.activity;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import evnefen.com.tel.R;

final class ShoppingMallMessageHandler implements Handler.Callback {

    /**
     * Owning activity.
     */
    final ShoppingMallActivity activity;

	ShoppingMallMessageHandler(ShoppingMallActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean handleMessage(Message message) {
        if (message.obj != null && message.obj instanceof Thread) {
            return false;
        }
        switch (message.what) {
            case 1:
                String update_url = message.obj.toString();
                Log.i("", "新版本的url = "+update_url);
                // The positive button carries the cancel label and does nothing; the negative
                // button carries the confirm label and starts the download.
                new AlertDialog.Builder(activity)
                        .setTitle(activity.getString(R.string.attent))
                        .setMessage(activity.getString(R.string.find_new_version))
                        .setPositiveButton(activity.getString(R.string.cancelText), new ShoppingMallUpdateCancelListener(this))
                        .setNegativeButton(activity.getString(R.string.sureText), new UpdateDownloadListener(this, update_url)).show();
                break;
            case 11:
                String result = message.obj.toString();
                try {
                    // Splits at the first '|': "3|5" saves buy_video_count 3 and free_vip_count 5.
                    // With no '|', indexOf gives -1, substring throws and the catch leaves both
                    // counts unsaved.
                    int index = result.indexOf("|");
                    String buy_video = result.substring(0, index);
                    String free_vip = result.substring(index + 1, result.length());

                    Log.i("", "buy_video = " + buy_video+"------->free_vip = "+free_vip);
                    // The first part never contains '|', but the second can: "3|5|7" saves 3 and
                    // skips the vip count. A non-number makes Integer.valueOf throw, and a count
                    // committed before that stays saved.
                    if (!buy_video.contains("|")) {
                        SharedPreferences.Editor editor = MyApplication.getVideoPrefs().edit();
                        editor.putInt("buy_video_count", Integer.valueOf(buy_video)).commit();
                    }
                    if (!free_vip.contains("|")) {
                        SharedPreferences.Editor editor = MyApplication.getVideoPrefs().edit();
                        editor.putInt("free_vip_count", Integer.valueOf(free_vip)).commit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
		return false;
	}
}
