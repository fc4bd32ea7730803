/*
 * Handler for VideoChoiceActivity. Code 1 ends loading and refreshes both the list and its empty
 * view, 2 refreshes the list only, and 20 starts loading local videos. Any other code carries a
 * response string for parseStars.
 */
package evnefen.com.tel.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import evnefen.com.tel.util.ErrorKeys;

final class VideoChoiceMessageHandler extends Handler {

    /**
     * Owning activity.
     */
    final VideoChoiceActivity activity;

    /**
     * Build a new VideoChoiceMessageHandler.
     *
     * @param activity Owning activity
     */
    public VideoChoiceMessageHandler(VideoChoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
        	case 1:
                //数据加载完毕
                activity.progressBar.setVisibility(View.GONE);
                activity.videoAdapter.notifyDataSetChanged();
                activity.listView.postInvalidate();

                activity.updateEmptyView();
                break;
            case 2:
                //更新adapter
                activity.progressBar.setVisibility(View.GONE);
                // Unlike code 1, this path does not call updateEmptyView.
                activity.videoAdapter.notifyDataSetChanged();
                activity.listView.postInvalidate();
                break;
            case 20:
                activity.loadLocalVideos();
                break;
            default:
                // A match with the HTTP error key reloads local videos; parseStars still receives
                // the string afterwards.
                if (message.obj.equals(ErrorKeys.HTTP_ERROR_KEY)) {
                    activity.loadLocalVideos();
                }
                activity.parseStars(message.obj.toString());
                break;
        }
    }
}
