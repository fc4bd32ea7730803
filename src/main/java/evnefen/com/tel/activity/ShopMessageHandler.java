/*
 * Message callback for ShopDetailActivity that turns codes into UI steps. Code 1 requests the
 * detail, 4 hides the list spinner and shows the detail, 9 updates progress, 10 marks completion,
 * and 11 and 12 set count to 3. Codes 13 and 14 log rating results, and any other code passes
 * msg.obj to parseDetail.
 */
package evnefen.com.tel.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import evnefen.com.tel.util.ErrorKeys;

final class ShopMessageHandler implements Handler.Callback {
	final ShopDetailActivity activity;
	
	ShopMessageHandler (ShopDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean handleMessage(Message msg) {
		switch (msg.what) {	
			case 1:
				activity.requestDetail();
				break;
			case 2:
				break;
			case 4://Got the video detail info
				activity.listProgressBar.setVisibility(View.GONE);
				activity.showDetail();
				break;
			case 9:
				// Progress messages carry a video id under "_id"; only a message matching
				// activity.videoId moves this page's bar.
				String updateId = msg.getData().getString("_id");
				if (updateId != null && updateId.equals(activity.videoId)) { 
					activity.progressText = msg.getData().getString("_pro");
					// "_pro" must hold a decimal integer; for example, "42" sets the bar to 42,
					// while other text makes Integer.valueOf throw NumberFormatException.
					activity.progressBar.setProgress(Integer.valueOf(activity.progressText));
				}
				break;
			case 10:
				// Completion carries the id as msg.obj rather than in the data bundle.
				String downloadFinId = (String) msg.obj;
				if (downloadFinId != null && downloadFinId.equals(activity.videoId)) { 
					Toast.makeText(activity.context, "下载成功", Toast.LENGTH_LONG).show();
					// count is 1 once a download starts, 2 when finished, and 3 after
					// codes 11 or 12.
					activity.videoDetail.count = 2;
					activity.updateButtons();					
				}
				break;
			case 11:
				// Code 11 sets count to 3 for whatever video is shown, with no id check.
				activity.videoDetail.count = 3;
				activity.updateButtons();
				break;
			case 12:
				// Code 12 checks the id like code 9, and also sets count to 3 and refreshes the
				// buttons after updating progress.
				String updatingId = msg.getData().getString("_id");
				if (updatingId != null && updatingId.equals(activity.videoId)) { 
					activity.videoDetail.count = 3;
					activity.progressText = msg.getData().getString("_pro");
					activity.progressBar.setProgress(Integer.valueOf(activity.progressText));
					activity.updateButtons();
				}
				break;
			case 13:
				Log.i(activity.logTag, "评分成功！");
				break;
			case 14:
				Log.i(activity.logTag, "评分失败！");
				break;
			default:
				// An HTTP error key only hides the spinner; the object is still passed on to
				// parseDetail.
				if (msg.obj.equals(ErrorKeys.HTTP_ERROR_KEY)) {
					activity.listProgressBar.setVisibility(View.GONE);
				}
				activity.parseDetail(msg.obj.toString());
				break;
			}

		// Returning false lets the Handler's own handleMessage run after this callback.
		return false;
	}
}
