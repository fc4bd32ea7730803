/*
 * Handler for ShopLocalActivity that acts on message codes. Code 20 starts loading videos and 18
 * appends one LocalVideoItem to the adapter. Codes 2 and 19 end a scan by hiding progress and
 * refreshing the list and its empty view, and any other code carries a response string.
 */
package evnefen.com.tel.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import evnefen.com.tel.adapter.LocalVideoItem;
import evnefen.com.tel.util.ErrorKeys;

final class ShopLocalHandler extends Handler {

    /**
     * Owning activity.
     */
    final ShopLocalActivity activity;

    /**
     * Build a new ShopLocalHandler.
     *
     * @param activity Owning activity
     */
    public ShopLocalHandler(ShopLocalActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 20:
                activity.loadVideos();
                break;
            case 2:
                // Code 2 comes from LocalScanTask when the directory was missing and 19 when its
                // scan returned; both get the same handling.
                activity.progressBar.setVisibility(View.GONE);

                activity.adapter.notifyDataSetChanged();
                activity.listView.postInvalidate();

                activity.updateEmptyView();
                break;
            case 19:
                activity.progressBar.setVisibility(View.GONE);

                activity.adapter.notifyDataSetChanged();
                activity.listView.postInvalidate();

                activity.updateEmptyView();
                break;
            case 18:
                // A null obj adds nothing, so a blank item message is ignored.
                if (message.obj != null) {
                    LocalVideoItem item = (LocalVideoItem) message.obj;
                    activity.adapter.add(item);
                }
                break;
            default:
                // For any other code, obj is compared with the HTTP error key and a match retries
                // loadVideos; the string still goes to parseStars either way.
                if (message.obj.equals(ErrorKeys.HTTP_ERROR_KEY)) {
                    activity.loadVideos();
                }
                activity.parseStars(message.obj.toString());
                break;
        }
    }
}
