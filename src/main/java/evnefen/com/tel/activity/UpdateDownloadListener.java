/*
 * Confirm handler for the update prompt: it has HttpUtil download the file at the stored URL under
 * a fixed APK name, then asks the activity to report its version.
 */
package evnefen.com.tel.activity;

import android.content.DialogInterface;

import evnefen.com.tel.util.HttpUtil;

final class UpdateDownloadListener implements DialogInterface.OnClickListener {

    /**
     * Message Handler.
     */
    final ShoppingMallMessageHandler handler;

    private final String url;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        HttpUtil.downloadUpdate(this.url, "TelShowvVideo.apk", handler.activity);
        handler.activity.reportVersion();
    }

    UpdateDownloadListener(ShoppingMallMessageHandler handler, String url) {
        this.handler = handler;
        this.url = url;
    }
}
