/*
 * Background job that refills ShopLocalActivity's local-video list. It clears the adapter, then
 * either creates the missing base directory or scans it. It reports the result to the activity's
 * handler with code 2 (directory could not be read) or 19 (scan returned).
 */
package evnefen.com.tel.activity;

import android.os.Message;

import java.io.File;

final class LocalScanTask implements Runnable {

    /**
     * Owning activity.
     */
    final ShopLocalActivity activity;

    LocalScanTask(ShopLocalActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.adapter.getCount() > 0) {
            activity.adapter.clear();
        }

        File file = new File(activity.baseUrl);
        try {
            // An unreadable path is treated as absent: mkdirs creates it and code 2 makes the
            // handler stop the progress bar and show the empty list.
            if (!file.canRead()) {
                file.mkdirs();
                Message msg = new Message();
                msg.what = 2;
                activity.handler.sendMessage(msg);
            } else {
                activity.scanDirectory(file);
                Message scanFinished = new Message();
                scanFinished.what = 19;
                activity.handler.sendMessage(scanFinished);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
