/*
 * Sets up process-wide state when the application starts and holds it in static and instance
 * fields that other screens read. onCreate registers itself as instance, initialises JPush, and
 * caches two SharedPreferences files. It writes default ringtone, vibration and "program" values
 * only where none are stored. It also creates five database tables and installs a crash handler.
 * Finally it launches background initialisation, contact loading and the contact sync service. The
 * other methods are the static accessors and a registry of activities that finishAllAndExit closes
 * before killing the process.
 */
package evnefen.com.tel.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import evnefen.com.tel.database.AlarmPersonDatabase;
import evnefen.com.tel.database.CallVideoDatabase;
import evnefen.com.tel.database.DownLoadingDatabase;
import evnefen.com.tel.database.DownVideoDatabase;
import evnefen.com.tel.database.IncomingPersonDatabase;
import evnefen.com.tel.server.ContacterSyncService;
import evnefen.com.tel.ui.CrashHandler;
import evnefen.com.tel.util.AppConstants;
import evnefen.com.tel.util.DatabaseInstaller;
import evnefen.com.tel.util.GetContactsTask;

/**
 * @ClassName MyApplication
 * @Description 程序入口类
 */
public class MyApplication extends Application {

	/**
	 * Set in onCreate; the lazy preference getters dereference it, so they need onCreate to have
	 * run.
	 */
	public static MyApplication instance;
	public static WindowManager.LayoutParams layoutParams;
	public static WindowManager windowManager;
	public static Activity foregroundActivity;
	public static Uri defaultRingtoneUri;

	/**
	 * Vector gives synchronized access. addActivity does not check for duplicates, so one activity
	 * can appear more than once.
	 */
	public List activities = new Vector();
	public ArrayList items = new ArrayList();
	public int activityCount = 0;
	public boolean ready;
	public boolean busy;
	public boolean stopped;
	public boolean videoSelected;
	/** 全部联系人（GetContactsTask 填充），contactMap 以联系人 id 为键 */
	public ArrayList contactList = new ArrayList();
	public Map contactMap = new LinkedHashMap();
	/** 从VIP列表进入联系人选择 */
	public boolean vipMode;
	/** 覆盖已有设置前是否提醒 */
	public boolean remindOverride = true;
	/** 已选择的联系人数 */
	public int selectedCount;
	public DatabaseInstaller databaseInstaller;
	public Map cache = new LinkedHashMap();
	public ArrayList previewBitmaps = new ArrayList();
	private static String tag = "MyApplication----";
	public static Method reflectMethod = null;
	public static Activity lastActivity = null;
	public static SharedPreferences userPrefs = null;
	public static SharedPreferences videoPrefs = null;
	public static boolean mainFlag = false;
	public static boolean alarmShowing = false;

	public static MyApplication getInstance() {
		return instance;
	}
	
	
	public static void setMainFlag(boolean mainFlag) {
		MyApplication.mainFlag = mainFlag;
	}
	
	
	public static void setAlarmShowing(boolean alarmShowing) {
		MyApplication.alarmShowing = alarmShowing;
	}

	
	public static boolean isMainFlag() {
		return mainFlag;
	}
	
	
	public static boolean isAlarmShowing() {
		return alarmShowing;
	}

	/**
	 * The fallback opens the same "user_info" file that onCreate already loads, so both paths
	 * return equivalent preferences.
	 */
	public static SharedPreferences getUserPrefs() {
		if (userPrefs == null) {
			userPrefs = instance.getSharedPreferences("user_info",
					MODE_PRIVATE);
		}
		return userPrefs;
	}
	
	
	public static SharedPreferences getVideoPrefs() {
		if (videoPrefs == null) {
			videoPrefs = instance.getSharedPreferences(
					"global_video", MODE_PRIVATE);
		}
		return videoPrefs;
	}
	
	
	public static Activity getForegroundActivity() {
		return foregroundActivity;
	}

	public static Activity getCurrentActivity() {
		return lastActivity;
	}

	/**
	 * Removes only the first occurrence of the activity, and any exception is printed instead of
	 * thrown.
	 */
	public final void removeActivity(Activity a) {
		try {
			if (activities != null) {
				if (activities.contains(a)) {
					activities.remove(a);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void addActivity(Activity a) {
		try {
			if (activities != null) {
				activities.add(a);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Finishes each registered activity, skipping null entries.
	 */
	public final void finishAllAndExit() {
		try {
			Iterator iterator = activities.iterator();
			while (iterator.hasNext()) {
				Activity a = (Activity) iterator.next();
				if (a != null) {
					a.finish();
				}
			}
			// The finally block still runs after this return, so the process is killed in every
			// case, including when finishing an activity throws.
			return;

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}

	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {

		super.onConfigurationChanged(configuration);
	}

	@Override
	public void onCreate() {

		super.onCreate();
		Log.i(tag, "myApplication onCreate");

		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
		// Assigned before the helpers and databases below, several of which are given this
		// application object.
		instance = this;
		MyApplication.layoutParams = new WindowManager.LayoutParams();
		MyApplication.windowManager = (WindowManager) instance
				.getSystemService(Context.WINDOW_SERVICE);

		// A bare Activity that is never launched, so foregroundActivity is non-null from startup
		// until a screen such as the preview screen replaces it.
		foregroundActivity = new Activity();
		userPrefs = this.getApplicationContext().getSharedPreferences(
				"user_info", MODE_PRIVATE);

		videoPrefs = this.getApplicationContext().getSharedPreferences(
				"global_video", MODE_PRIVATE);

		// The first stored ringtone is kept. Later launches only write when no "default" is stored
		// and the system returns a non-null URI. defaultRingtoneUri itself is refreshed on every
		// launch.
		SharedPreferences ringtoneSp = this.getSharedPreferences(
				"default_ring_path", MODE_PRIVATE);
		String defaultUri = ringtoneSp.getString("default", null);
		defaultRingtoneUri = RingtoneManager.getActualDefaultRingtoneUri(
				this.getApplicationContext(), RingtoneManager.TYPE_RINGTONE);
		if (null == defaultUri) {
			if (null != defaultRingtoneUri) {
				ringtoneSp.edit().putString("default",
						defaultRingtoneUri.toString()).commit();
			}
		}

		SharedPreferences vibrationSp = this.getSharedPreferences(
				"default_vibration_db", MODE_PRIVATE);
		// Seeds "off" only when the key is absent, so a value the user stored earlier is not
		// overwritten.
		String defaultVibration = vibrationSp.getString("vibrate_table", null);
		if (defaultVibration == null) {
			vibrationSp.edit().putString("vibrate_table", "off").commit();
		}

		// Same rule as above: "2" is written only when no "program" value exists yet.
		String program = userPrefs.getString("program", null);
		if (null == program) {
			userPrefs.edit().putString("program", "2").commit();
		}

		// mkdirs creates this path and any missing parents as directories.
		File f = new File(AppConstants.noMediaFile);
		if (!f.exists()) {
			f.mkdirs();
		}

		// Threads without their own handler send uncaught exceptions to CrashHandler from this
		// point on.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(
				getApplicationContext()));
		new XmppServiceStarter(this).start();

		// Each database object is opened only to create its table and is closed right away; no
		// handle stays open.
		CallVideoDatabase cvd = new CallVideoDatabase(this.getApplicationContext());
		cvd.createTable();
		cvd.close();

		DownVideoDatabase dvd = new DownVideoDatabase(this
				.getApplicationContext());
		dvd.createTable();
		dvd.close();
		
		DownLoadingDatabase dld = new DownLoadingDatabase(this
				.getApplicationContext());
		dld.createTable();
		dld.close();
		
		AlarmPersonDatabase apd = new AlarmPersonDatabase(this.getApplicationContext());
		apd.createTable();
		apd.close();
		
		IncomingPersonDatabase ipd = new IncomingPersonDatabase(this.getApplicationContext());
		ipd.createTable();
		ipd.close();

		databaseInstaller = new DatabaseInstaller(this.getApplicationContext());
		// AppInitRunnable runs on a plain thread, so it can still be working after onCreate
		// returns.
		new Thread(new AppInitRunnable(this)).start();
		// Created on the main thread, so GetContactsTask can post results back to it there.
		Handler mainHandler = new Handler();
		GetContactsTask contactTask = new GetContactsTask(this, mainHandler,
				false);
		contactTask.execute("");

		Intent intent = new Intent(this, ContacterSyncService.class);
		this.startService(intent);

		// These flags are set after the background work has been launched, not after it completes.
		busy = false;
		ready = true;
		stopped = false;

	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

}
