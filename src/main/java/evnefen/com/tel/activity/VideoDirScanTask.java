/*
 * Scans the activity's rootPath for videos and reports the outcome to uiHandler: message 2 when
 * the folder couldn't be read and was created instead, message 1 after scanVideos has run. Old
 * adapter items are cleared first.
 */
package evnefen.com.tel.activity;

import android.os.Message;

import java.io.File;

/**
 *文件夹内视频扫描线程
 */
final class VideoDirScanTask implements Runnable {

    final VideoChoiceActivity activity;

    VideoDirScanTask(final VideoChoiceActivity activity) {

        this.activity = activity;
    }

    public final void run() {

        if (this.activity.videoAdapter.getCount() > 0) {
            this.activity.videoAdapter.clear();//初始化页面数据
        }

        final File rootDir = new File(this.activity.rootPath);
        try {
            if (!rootDir.canRead()) {//如果该目录不能读取，则创建该目录
                rootDir.mkdirs();
                Message message = new Message();
                message.what = 2;
                this.activity.uiHandler.sendMessage(message);
            } else {
                this.activity.scanVideos(rootDir);//扫描本地视频
                Message message = new Message();
                message.what = 1;
                this.activity.uiHandler.sendMessage(message);//显示本地视频
            }
        } catch (Exception ex) {
            // After an exception only the stack trace is printed, and no message is sent.
            ex.printStackTrace();
        }
    }
}
