package evnefen.com.tel.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import java.io.File;

/**
 * Starts the update check and the first-run points query, and opens a downloaded APK in the
 * package installer.
 */
public final class ApkInstaller {

	public static void checkVersion(Handler handler, int versionCode, String deviceId, Context context) {
		new Thread(new VersionCheckTask(handler, versionCode, deviceId, context)).start();
	}

	public static void sendFirstPost(Handler handler, Context context) {
		new Thread(new IntegralTask(handler, context)).start();
	}

	public static void install(Context context, File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
