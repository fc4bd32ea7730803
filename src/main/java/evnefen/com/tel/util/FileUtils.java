/*
 * Static helpers for files. They read an integer stored as text, measure a file (creating it if
 * absent), format byte counts for display, overwrite a text file on mounted external storage, and
 * check a file's first two bytes against two fixed values. The methods share no state and can be
 * called in any order.
 */
package evnefen.com.tel.util;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;

import org.apache.http.util.EncodingUtils;

public final class FileUtils {

	/**
	 * 读取文件中保存的整数，文件不存在或读取失败时返回0
	 * @param path
	 * @return
	 */
	
	public static int readIntFromFile (String path){
		int value = 0 ;
		File file = new File(path) ;
		if (file.exists()) {// 有这个文件
			try {
				FileInputStream inStream = new FileInputStream(path) ;
				// The buffer is sized from available(), and a single read() call fills it with the
				// file's bytes.
				byte[] buffer = new byte [inStream.available()] ;
				inStream.read(buffer) ;
				String res = EncodingUtils.getString(buffer, "UTF-8") ;
				inStream.close() ;
				System.out.println("res--->" + res) ;
				// Any text that is not a bare integer throws here, including text with a trailing
				// newline. The catch below then leaves value at 0.
				value= Integer.valueOf(res) ;
				
			} catch (Exception e) {
				e.printStackTrace() ;
			}
		}
		
		return value ;
	}
	/**
	 * 获取文件的大小，文件不存在时创建该文件
	 * @param file
	 * @return  
	 * @throws IOException 
	 */
	public static long getFileSize (File file) throws IOException{
		long size = 0L ;
		if (file.exists()) {
			FileInputStream fis = new FileInputStream(file) ;
			size = fis.available() ;
			fis.close() ;
		}else {
			// A missing file is created empty. The method returns 0, and the file exists after the
			// call.
			file.createNewFile() ;
		}
		return size ;
	}
	/**
	 * 把字节数格式化为B、K、M或G
	 * @param size
	 * @return
	 */
	public static String formatFileSize(long size){
		// "#.00" always gives two decimals and drops a leading zero. For example, 1536 becomes
		// 1.5, shown as "1.50K", and 0 becomes ".00B".
		DecimalFormat format = new DecimalFormat("#.00") ;
		if(size<1024){
			return format.format(size)+"B" ;
		}else if (size < 1024*1024) {
			return format.format((double)size/1024) + "K" ;
		}else if (size< 1024*1024*1024) {
			return format.format((double)size/(1024*1024))+"M" ;
		}else {
			return format.format((double)size/(1024*1024*1024))+"G" ;
		}
	}
	
	/**
	 * 把字符串写入到txt文件
	 * @param fileUrl
	 * @param content
	 * @param context
	 */
	public static void writeTextFile(String fileUrl  , String content , Context context){
		//需要获取写入权限
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File file = new File(fileUrl) ;
			if (file.exists()) {
				// Deleting first means the append-mode writer below starts on an empty file, so
				// the content replaces whatever was there.
				file.delete() ;
			}
			FileWriter fw = null ;
			try {
				fw= new FileWriter(file, true) ;
			} catch (IOException e) {
				e.printStackTrace() ;
			}
			BufferedWriter bfw = new BufferedWriter(fw) ;
			try {
				bfw.write(content) ;
			} catch (IOException e) {
				e.printStackTrace() ;
			}
			try {
				bfw.flush() ;
				fw.close() ;
				bfw.close() ;
			} catch (IOException e) {
				e.printStackTrace() ;
			}
		}else {
			// When external storage is not mounted, nothing is written and only a toast is shown,
			// so context must be able to show one.
			Toast.makeText(context, "SD卡不存在，请插入SD卡", Toast.LENGTH_LONG).show() ;
		}
	}
	
	public static String formatSizeInMb(long size) {
		DecimalFormat format = new DecimalFormat("###.##");
		// "###.##" drops trailing zeros. For example, 1572864 bytes is 1.5, shown as "1.5MB", and
		// 0 gives "0MB".
		float megabytes = size / (1024f * 1024f);
		return format.format(megabytes) + "MB";
	}
	
	/**
	 * 判断该文件是否是图片
	 * @param file
	 * @return
	 */
	public static boolean isImageFile(File file){
		try {
			FileInputStream is = new FileInputStream(file) ;
			byte[] b = new byte[2] ;
			String type = "" ;
			int read = is.read(b) ;
			is.close() ;
			if (read!=-1) {
				for (int i = 0; i < b.length; i++) {
					// Each byte is read as an unsigned value and its decimal digits are appended.
					// For example, bytes 0x12 0x34 give "18"+"52" = 1852. A one-byte file leaves
					// b[1] at 0, so a "0" is appended.
					type += Integer.toString(b[i]&0xff) ;
				}
				switch (Integer.parseInt(type)) {
				case 255216:
				case 13780:
					return true;
				default:
					return false;
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace() ;
			return false ;
		}catch (IOException e) {
			// A read failure falls through to the false return below.
			e.printStackTrace() ;
		}
		return false ;
		
	}
}
