/*
 * Runs one update download off the main thread. It fetches the file through HttpUtil.downloadFile,
 * which advances the progress dialog, then passes the file to ApkInstaller, and dismisses the
 * dialog on every exit path.
 */
package evnefen.com.tel.util;

import android.app.ProgressDialog;
import android.content.Context;

import java.io.File;

import evnefen.com.tel.activity.MyApplication;

final class DownloadThread extends Thread {
  private final ProgressDialog pd;
  private final Context context;
  private final String urlStr;
  private final String fileName;
  
  DownloadThread(ProgressDialog pd,String urlStr,String fileName,Context context){
	 this.pd=pd;
	 this.urlStr=urlStr;
	 this.fileName=fileName;
	 this.context=context;
  }
  
  @Override
  public final void run() {
	   try {
          File file = HttpUtil.downloadFile(urlStr,fileName,pd,context);
		  // Waits one second after the download. An interrupt during this wait throws, lands in
		  // the catch and skips the install.
		  Thread.sleep(1000);
          if(!Thread.currentThread().isInterrupted() && pd.isShowing()) {
          ApkInstaller.install(context,file);
          }
         } catch (Exception e) {
        	e.printStackTrace();
        	ToastUtil.showToast(MyApplication.getInstance(), "下载出错了");
	        return;
	    } finally {
	       pd.dismiss(); // 结束掉进度条对话框
	    }
  }	
}
