/*
 * Builds the fixed storage paths under external storage's TelVideo/temp tree, one app-private
 * image path, and shared mutable string keys and defaults. The final paths are computed once when
 * the class is first loaded.
 */
package evnefen.com.tel.util;

import android.os.Environment;

import java.io.File;

import evnefen.com.tel.activity.MyApplication;

/**
 * @Description:这个是该应用程序常用的东西
 */
public final class AppConstants {
	
	//图片目录
	public final static String imageDir = Environment.getExternalStorageDirectory().getPath()+File.separator + "TelVideo/temp/image/" ;
	//视频目录
	public final static String videoDir = Environment.getExternalStorageDirectory().getPath()+ File.separator + "TelVideo/temp/video/" ;
	//临时的目录
	public final static String tempDir = Environment.getExternalStorageDirectory().getPath()+ File.separator + "TelVideo/temp/" ;
	//记录软件的一些设置的文件
	public final static String setFile = Environment.getExternalStorageDirectory().getPath()+ File.separator + "TelVideo/temp/set.txt" ;
	
	/**
	 * The Android media scanner skips any folder that holds a file named .nomedia, so images in
	 * the image directory stay out of the gallery.
	 */
	public final static String noMediaFile = Environment.getExternalStorageDirectory().getPath()+ File.separator + "TelVideo/temp/image/.nomedia" ;
	
	/**
	 * This is evaluated during class initialisation, so MyApplication.getInstance() must already
	 * return an instance the first time any AppConstants field is touched.
	 */
	public static final String internalImageDir = MyApplication.getInstance().getFilesDir() + "/telvideo/temp/image/" ;
	
	public final static String infoFile = Environment.getExternalStorageDirectory().getPath()+ File.separator + "1111.txt" ;
	
	public final static String videoCountFile = Environment.getExternalStorageDirectory().getPath()+File.separator+"TelVideo/temp/video/count.txt" ;
	
	/**
	 * These keys are non-final statics, so any code can reassign them for every later reader.
	 */
	public static String videoDownloadKey = "video_down_load" ;
	public static String downloadManageKey = "down_load_manage" ;
	public static String videoFriendKey = "video_friend" ;
	public static String alarmCallPersonKey = "alarm_call_person" ;
	public static String incomingPersonNumberKey = "incoming_person_number" ;
	
	/**
	 * Starts as null and is meant to be set at run time, so readers must handle the null case.
	 */
	public static String pendingPath = null ;
	
	
	/**
	 * Each device default starts as "unknown" and can be overwritten at run time.
	 */
	public static String defaultOperator = "unknown" ;
	public static String defaultModel = "unknown" ;
	public static String defaultVersion = "unknown" ;
	public static String defaultDeviceId = "unknown" ;
	//崩溃日志报告路径
	public static String crashReportUrl = "http://trace.nullwire.com/collect/" ;
	//当前的版本号
	public static String appVersion = "0.3.0" ;
}
