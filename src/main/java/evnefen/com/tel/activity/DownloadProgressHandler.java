/*
 * Handles messages for the download manager screen and turns them into list updates. Each case
 * works on the activity's adapter and listView, finding row widgets by tag: "btn", "pBar" or
 * "pProcess" followed by the download id. Apart from adding items and the count update, every case
 * does nothing until the adapter exists and loadingFinished is true, so messages that arrive
 * earlier are dropped. Progress text is built from the partial file on disk and a companion text
 * file that holds the total size.
 */
package evnefen.com.tel.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;

import evnefen.com.tel.R;
import evnefen.com.tel.adapter.DownloadItem;
import evnefen.com.tel.util.AppConstants;
import evnefen.com.tel.util.FileUtils;

/**
 * Applies download messages to the list: 5 adds an item, 4 counts the rows and ends loading, 9 shows
 * progress, 10 reloads the list, 11 reports a network error, 12 resets a row's button.
 */
final class DownloadProgressHandler implements Handler.Callback {


    final DownloadManagerActivity activity;

    DownloadProgressHandler(final DownloadManagerActivity activity) {
        this.activity = activity;
    }

    public final boolean handleMessage(Message message) {

        Bundle data;
        String finishedKey;
        String id;
        String name;

        switch (message.what) {
            case 5: {
                // A null payload is skipped, so the adapter only receives real DownloadItem
                // objects.
                if (message.obj != null) {
                    this.activity.adapter.add((DownloadItem) message.obj);
                }
                break;
            }

            case 4: {
                // With three items in the adapter the label reads "正在下载 (3)".
                this.activity.countView.setText("正在下载 (" + this.activity.adapter.getCount() + ")");
                this.activity.adapter.notifyDataSetChanged();
                // The list counts as loaded on every count update.
                this.activity.saveDownloads();
                break;
            }

            case 12: {
                // findViewWithTag returns null for rows the ListView has not laid out, and then
                // the button is left alone.
                if (this.activity.adapter != null && this.activity.loadingFinished) {
                    data = message.getData();
                    String pausedId = data.getString("_id");
                    Button button = (Button) this.activity.listView.findViewWithTag("btn" + pausedId);
                    if ((pausedId != null) && (button != null)) {
                        button.setBackgroundResource(R.drawable.down_load_manage_start);
                    }
                }
                break;
            }

            case 10: {
                if (this.activity.adapter != null && this.activity.loadingFinished) {
                    // Here obj is the key string, not a Bundle.
                    finishedKey = (String) message.obj;
                    // The dialog is closed only when it belongs to the key in the message.
                    if (this.activity.selectedKey != null && this.activity.selectedKey.equals(finishedKey)) {
                        if (this.activity.dialog != null
                                && this.activity.dialog.isShowing()) {
                            this.activity.dialog.dismiss();
                        }
                    }
                    // The list is reloaded whether or not the dialog matched the key.
                    this.activity.reloadList();
                }
                break;
            }

            case 9: {
                if (this.activity.adapter != null && this.activity.loadingFinished) {
                    data = message.getData();
                    id = data.getString("_id");
                    String pro = data.getString("_pro");
                    name = data.getString("_name");
                    // Both files are found by name under videoDir; for name "clip" they are
                    // videoDir + "clip.mp4.tmp" and videoDir + "clip.mp4.txt", and the row is
                    // updated only while both exist.
                    File tmpFile = new File(AppConstants.videoDir + name + ".mp4.tmp");
                    File txtFile = new File(AppConstants.videoDir + name + ".mp4.txt");
                    if ((id != null) && (name != null) && (pro != null) && tmpFile.exists()
                            && txtFile.exists()) {

                        ProgressBar progressBar = (ProgressBar)
                                this.activity.listView.findViewWithTag("pBar" + id);
                        if (progressBar != null) {
                            // _pro must be a decimal integer string, since Integer.valueOf parses
                            // it here without a catch.
                            progressBar.setProgress(Integer.valueOf(pro).intValue());
                        }

                        Button button = (Button)
                                this.activity.listView.findViewWithTag("btn" + id);
                        if (button != null) {
                            button.setBackgroundResource(R.drawable.down_load_manage_pause);
                        }

                        TextView textView = (TextView)
                                this.activity.listView.findViewWithTag("pProcess" + id);

                        if (textView != null) {
                            // Stays 0 if the text file can't be read or parsed, so the total then
                            // shows as a zero size.
                            int videoSize = 0;
                            try {
                                FileInputStream fis = new FileInputStream(txtFile);
                                try {
                                    // Reads the whole file in one read sized by available(); its
                                    // text must be just the decimal byte count.
                                    byte[] txtArray = new byte[fis.available()];
                                    fis.read(txtArray);
                                    videoSize = Integer.valueOf(new
                                            String(txtArray)).intValue();
                                } finally {
                                    fis.close();
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            String size = FileUtils.formatSizeInMb(videoSize);
                            String subsize = FileUtils.formatSizeInMb(tmpFile.length());
                            // With pro "40" the label shows the downloaded size, "/", the total
                            // size, then "(40%)", both sizes formatted by formatSizeInMb.
                            textView.setText(subsize + "/" + size + "(" + pro + "%)");
                        }
                    }
                }
                break;
            }

            case 11: {
                if (this.activity.adapter != null && this.activity.loadingFinished) {
                    // Here obj is the download id itself, not a Bundle.
                    id = (String) message.obj;
                    Button button = (Button)
                            this.activity.listView.findViewWithTag("btn" + id);
                    if (button != null) {
                        button.setBackgroundResource(R.drawable.down_load_manage_start);
                    }
                    // The toast shows even when the row's button is not on screen.
                    Toast.makeText(this.activity.context, "网络错误", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
