/*
 * Gathers the app's HTTP calls: form posts that return the response text, a plain and a resumable
 * file download, and image and zip downloads to storage. Every request gets its connection from
 * openConnection. It first classifies the active network through getNetworkType and, on the two
 * WAP proxy types, sends the request to a carrier proxy with the real host in X-Online-Host. The
 * static cookie field is shared state: postWithCookies fills it from a JSESSIONID response and
 * sends it on later calls. Downloads read in 1 KB chunks and stop early when the calling thread is
 * interrupted; downloadResumable, downloadImage and downloadZip write to a .tmp file that is
 * renamed only when complete.
 */
package evnefen.com.tel.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import evnefen.com.tel.activity.MyApplication;
import evnefen.com.tel.scroll.ResultCallback;

public final class HttpUtil {
	
	 public static String token = null;
	 /**
	  * Session cookie shared by all postWithCookies calls; within this class it is only assigned
	  * while still null.
	  */
	 public static String cookie = null;
     public static Uri PREFERRED_APN_URI=Uri.parse("content://telephony/carriers/preferapn");
	 static String logTag = "HttpClientUtil----";
	
	 // 4 = cmwap/3gwap/uniwap proxy, 5 = ctwap proxy, 6 = direct connection
	 private static int getNetworkType(Context context) {

			try {
				ConnectivityManager connMgr = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = connMgr.getActiveNetworkInfo();
				if (info != null && info.isAvailable()) {
					int type = info.getType();
					if (type == ConnectivityManager.TYPE_WIFI) {
						return 6;
					}
					if (type == ConnectivityManager.TYPE_MOBILE) {
						// For mobile networks the extra info holds the APN name. It is lowercased
						// so that "CMWAP" matches "cmwap" and yields 4.
						String subtypeName = info.getExtraInfo();
						if (subtypeName != null) {
							subtypeName = subtypeName.toLowerCase();
							if (subtypeName.equals("ctwap")|| subtypeName.equals("#777")) {
						     return 5;
							} else if (subtypeName.equals("cmwap")|| subtypeName.equals("3gwap")|| subtypeName.equals("uniwap")) {
							 return 4;
							}
						}
					}

				}
			} catch (Exception e) {
				
				e.printStackTrace();
			}
			// No network, an unknown APN or any exception all fall back to a direct connection.
			return 6;
				
	  }
	 
	 /**
	  * Returns null when external storage is not mounted or no connection could be opened;
	  * otherwise returns the file under the storage root, which may be partial if the thread was
	  * interrupted.
	  */
	 public static File downloadFile(String urlStr, String fileName,
				ProgressDialog pd, Context context) throws IOException {
	 	 InputStream inputSteam = null;
	 	 File resultFile = null;
		 if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
       		URL url = new URL(urlStr);
	 	    HttpURLConnection conn = openConnection(url ,context);
	 	    if(conn!=null){ 
	  		conn.setRequestMethod("POST");
	  		conn.setConnectTimeout(5000);
	 		 // Progress is counted in KB. For 2,500,000 bytes the max is 2441; an unknown length
	 		 // (-1) gives a max of 0 by integer division.
	 		 pd.setMax(conn.getContentLength() / 1024);
	 		 inputSteam = conn.getInputStream();
	 		 resultFile = new File(Environment.getExternalStorageDirectory(), fileName);
	 		 FileOutputStream fos = new FileOutputStream(resultFile);
	 		 BufferedInputStream bis = new BufferedInputStream(inputSteam);
	 		 byte[] buffer = new byte[1024];
	 		 int length;
	 		int process = 0;
	 		// Ends at end of stream or on interrupt. Either way the loop exits normally, so the
	 		// caller must check the interrupt flag itself, as DownloadThread does.
	 		while (!Thread.currentThread().isInterrupted()) {
	 			if ((length = bis.read(buffer)) != -1) {
	 				fos.write(buffer, 0, length);
	 				process += length;
	 				pd.setProgress(process / 1024);
	 				// 这里写入到文件
	 			} else {
	 				break;
	 			}
	 		}
	 		fos.close();
            bis.close();
	 		inputSteam.close();
	 	   } 
		 }
		  return resultFile;
	 }
	 /**
	  * Resumes a download into fileName.tmp, with the full length remembered in fileName.txt, and
	  * reports to the callback keyed by currentKey. An existing final file completes at once
	  * without a request. Finishing renames the .tmp to fileName and deletes the .txt.
	  */
	 public static RandomAccessFile downloadResumable(Context thisContext,
				String urlStr, String currentKey, String fileName,
				ResultCallback callback) {
			RandomAccessFile connRand = null;
			File countFile = null;
			File SFile = null;
			try {
				SFile = new File(fileName);
				if (SFile.exists()) {
					callback.onComplete(currentKey);
				} else {
					connRand = new RandomAccessFile(fileName + ".tmp", "rw");
					// The bytes already stored decide where the Range request starts; a new .tmp
					// has length 0, so the whole file is requested.
					long firstStart = connRand.length();
					// the .txt file keeps the total content length between resumed downloads
					countFile = new File(fileName + ".txt");
					if (!countFile.exists())
						countFile.createNewFile();
					boolean isFirstContent = false;
					// An empty count file marks the first attempt, whose content length is the
					// full size. Later range responses only report the remaining bytes, so their
					// length is not stored.
					if (countFile.length() <= 0)
						isFirstContent = true;
					URL url = new URL(urlStr);
					HttpURLConnection conn = openConnection(url ,thisContext);
					if(conn!=null){
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(20000);
					conn.setRequestMethod("POST");
					conn.setUseCaches(false);
					conn.setInstanceFollowRedirects(true);
					conn.setRequestProperty("Content-Type",
							"application/x-www-form-urlencoded");
					conn.setRequestProperty("Range", "bytes=" + firstStart + "-");
					conn.connect();
					InputStream inputStream = conn.getInputStream();
					// a server that ignores the range sends the whole file, which then starts the part again
					if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
						firstStart = 0;
						connRand.setLength(0);
					}
	                // Only warns; the download still proceeds when space looks short.
	                if (PhoneUtil.getAvailableStorage(Environment.getExternalStorageDirectory().getPath()) < conn.getContentLength())	{
	                  	ToastUtil.showWarning(thisContext, "内存卡空间不足");
	                }  
					byte[] buffer = new byte[1024];
					connRand.seek(firstStart);
					int everytimeLength = 0;
					int contentLength;
					if (isFirstContent) {
						contentLength = conn.getContentLength();
						FileOutputStream outputStream = new FileOutputStream(countFile);
						outputStream.write((contentLength + "").getBytes());
						outputStream.flush();
						outputStream.close();

					} else {
						FileInputStream box = new FileInputStream(countFile);
						byte[] boxByte = new byte[box.available()];
						box.read(boxByte);
						// Reads back the total saved on the first attempt. Text that is not a
						// number throws NumberFormatException, which reaches onFailed.
						contentLength = Integer.valueOf(new String(boxByte));
						box.close();
					}
					if (!Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						callback.onFailed(currentKey);
						Toast.makeText(thisContext, "请先插入存储卡", Toast.LENGTH_SHORT).show();
					} else if (callback != null && Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						long progress = 0;
						long lastProgress = 0;
						while (!Thread.currentThread().isInterrupted()) {
							if ((everytimeLength = inputStream.read(buffer)) != -1) {
								connRand.write(buffer, 0, everytimeLength);
								// without a content length (-1, or 0 stored) the end of the stream completes the file
								progress = contentLength > 0 ? connRand.length() * 100 / contentLength : 0;
								// Throttles progress callbacks to one per 2.5 seconds, except that
								// reaching 100 is always reported. Example: contentLength 200000
								// with 50000 bytes in the .tmp gives 25.
								if (System.currentTimeMillis() - lastProgress > 2500) {
									callback.onProgress((int) progress,currentKey);
									lastProgress = System.currentTimeMillis();
								} else if (100 == progress) {
									callback.onProgress((int) progress,currentKey);
								}
							} else {
								break;
							}
						}
						// Pausing keeps the .tmp and .txt files, so the next call resumes from the
						// current .tmp length.
						if (Thread.currentThread().isInterrupted()) {
							callback.onPaused((int) progress,currentKey);
						}
						inputStream.close();
						connRand.close();
						// Only a finished download replaces the .tmp with the final name and
						// clears the stored length.
						if (progress == 100 || (contentLength <= 0 && everytimeLength == -1)) {
							File tmpFile = new File(fileName + ".tmp");
							tmpFile.renameTo(new File(fileName));
							callback.onComplete(currentKey);
							if (countFile.exists())
								countFile.delete();
						}
					}
					} else {
						connRand = null;
					}
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
				callback.onFailed(currentKey);
				connRand = null;
			} catch (EOFException e) {
				e.printStackTrace();
				callback.onFailed(currentKey);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				callback.onFailed(currentKey);
				connRand = null;
			} catch (IOException e) {
				e.printStackTrace();
				callback.onFailed(currentKey);
				connRand = null;
			} catch (NumberFormatException e) {
				e.printStackTrace();
				callback.onFailed(currentKey);
			}

			// Null when the file already existed, no connection opened, or a URL, file or IO error
			// occurred; otherwise the .tmp handle, which the read path has already closed.
			return connRand;
	 }
	 
	 /**
	  * Sends postData unchanged as a form body and returns the response text. A null connection, a
	  * malformed URL or an IO error return ErrorKeys.HTTP_ERROR_KEY, but an EOFException returns
	  * whatever text was read so far.
	  */
	 public static String post(String url, byte[] postData,Context context) {
	 	StringBuffer sb = new StringBuffer();
	 	String output;
	 	try {
	 	  URL u = new URL(url);
	 	  HttpURLConnection conn = openConnection(u ,context);
	 	  if(conn!=null){
	    	  conn.setConnectTimeout(10000);
			  conn.setReadTimeout(20000);
			  conn.setDoOutput(true);
			  conn.setDoInput(true);
			  conn.setRequestMethod("POST");
			  conn.setUseCaches(false);
			  conn.setInstanceFollowRedirects(true);
			  conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");		  
			  conn.connect();
			  	 
			 DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			  out.write(postData);
			  out.flush();
			  out.close();
			  
			  BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			  // readLine drops line breaks, so a multi-line response comes back as one joined
			  // string.
			  while ((output = in.readLine()) != null) {
			  sb.append(output);
			  }
			  in.close();
			  conn.disconnect();
			  
	 	  }else{
				return ErrorKeys.HTTP_ERROR_KEY;
			  }
	 	 }catch (MalformedURLException e) {
	           e.printStackTrace();
	           return ErrorKeys.HTTP_ERROR_KEY;
	    }catch (EOFException e) {
	       e.printStackTrace();
	       return sb.toString();
	    }catch (IOException e) {
	       e.printStackTrace();
	       return ErrorKeys.HTTP_ERROR_KEY;
	    }
	 	return sb.toString();
	 }

	 /**
	  * Works like post but attaches the stored cookie. Here an EOFException also returns
	  * ErrorKeys.HTTP_ERROR_KEY, and the cookie is captured only when resetCookie is true.
	  */
	 public static String postWithCookies(String url, byte[] postData,Context context,Boolean resetCookie) {
		StringBuffer sb = new StringBuffer();
	 	String output;
		try {
	 	  URL u = new URL(url);
	 	  HttpURLConnection conn = openConnection(u ,context);
	 	  if(conn!=null){
	    	  conn.setConnectTimeout(10000);
			  conn.setReadTimeout(20000);
			  conn.setDoOutput(true);
			  conn.setDoInput(true);
			  conn.setRequestMethod("POST");
			  conn.setUseCaches(false);
			  conn.setInstanceFollowRedirects(true);
			  conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");		  
			  if (cookie != null)
				  conn.setRequestProperty("Cookie", cookie);
			  conn.connect();
			  	 
			 DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			  out.write(postData);
			  out.flush();
			  out.close();
			  
			  BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			  while ((output = in.readLine()) != null) {
			  sb.append(output);
			  }
			  in.close();
              conn.disconnect();

              // keep the first JSESSIONID cookie returned by the server
              List<String> cookies = conn.getHeaderFields().get("Set-Cookie");
              if (resetCookie && cookies != null && cookies.size() > 0) {
                  for (String cookieTmp : cookies) {
                      // Keeps the text before the first ";", so "JSESSIONID=abc; Path=/" becomes
                      // "JSESSIONID=abc". Headers without ";" are skipped.
                      int tail = cookieTmp.indexOf(";");
                      if (tail != -1
                              && cookieTmp.contains("JSESSIONID")
                              && cookie == null) {
              		     cookie = cookieTmp.substring(0, tail);
                      }
                  }
              }
	 	 }else{
				return ErrorKeys.HTTP_ERROR_KEY;
		}
	 	}catch (MalformedURLException e) {
		       e.printStackTrace();
		       return ErrorKeys.HTTP_ERROR_KEY;
	  	}catch (EOFException e) {
		       e.printStackTrace();
		       return ErrorKeys.HTTP_ERROR_KEY;
	    }catch (IOException e) {
		       e.printStackTrace();
		       return ErrorKeys.HTTP_ERROR_KEY;
	    }
	 	return sb.toString();
	 }

 /**
  * Returns null only when building the URL or opening the connection throws, because
  * getNetworkType always yields 4, 5 or 6. Callers treat null as a failed request.
  */
 private static HttpURLConnection openConnection(URL url, Context context) {
		HttpURLConnection conn=null;
    	try {
			// 系统属性 video.server(host:port) 设置时替换服务器地址, 没有设置时不变
			String server = System.getProperty("video.server");
			if (server != null) url = new URL(url.toString().replace("203.0.113.10:8081", server));
			int netType=getNetworkType(context);
		  if(4==netType){
			  String host = url.getHost();
			  int port = url.getPort();
			  String protocol = url.getProtocol();		  
			  String proxyHost=Proxy.getDefaultHost();
			  int proxyPort=Proxy.getDefaultPort();
			  if (port==-1) port =80;
			  if(protocol==null || protocol.equals("")) 
			   protocol ="http";
			  if(null == proxyHost) 
				   proxyHost ="10.0.0.172";
			  if(proxyPort == -1) 
				   proxyPort = 80;
			  url = new URL(protocol,proxyHost,proxyPort,url.getFile());
			  conn=(HttpURLConnection)url.openConnection();
			  // Host names the proxy, while X-Online-Host carries the original host:port the proxy
			  // forwards to.
			  conn.setRequestProperty("Host", url.getHost());
			  conn.setRequestProperty("X-Online-Host", host+":"+port);
		  }else if(5==netType){
			  String host = url.getHost();
			  int port = url.getPort();
			  String protocol = url.getProtocol();		  
			  String proxyHost=Proxy.getDefaultHost();
			  int proxyPort=Proxy.getDefaultPort();
			  if (port==-1) port =80;
			  if(protocol==null || protocol.equals("")) 
			   protocol ="http";
			  if(null == proxyHost) 
				   proxyHost ="10.0.0.200";
			  if(proxyPort == -1) 
				   proxyPort = 80;
			  url = new URL(protocol,proxyHost,proxyPort,url.getFile());
			  conn=(HttpURLConnection)url.openConnection();
			  conn.setRequestProperty("Host", url.getHost());
			  conn.setRequestProperty("X-Online-Host", host+":"+port);
		    }else if(6==netType){
		    	 conn=(HttpURLConnection)url.openConnection();
		    }
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} 
    	return conn;
	}
	
	  /**
	   * Without mounted storage it shows a toast and starts no thread. Otherwise the dialog is
	   * shown before the thread starts, and the thread dismisses it when done.
	   */
	  public static void downloadUpdate(String urlStr, String fileName, Context context) {
	  	  final ProgressDialog pd = new ProgressDialog(context); // 进度条对话框
	  	  pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	  	  pd.setCanceledOnTouchOutside(false);
	  	  pd.setMessage("正在更新下载");
		   if (!Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
			        ToastUtil.showToast(context, "没有存储卡");
			  }else{
	  		     pd.show();
	  		     new DownloadThread(pd,urlStr,fileName,context).start();
	  		}
	  }
	 
	 /**
	  * Returns true when the image is saved or an equal-sized copy already exists. Falls back to
	  * the internal image directory when storage is missing or short of space.
	  */
	 public static boolean downloadImage(String url ,Context context) {
		  boolean result = false;
		  if(url==null || url.equals("")) return result; 
	   	  String fileName = UrlUtil.getFileName(url);
	   	  String imageName = fileName + ".jpg";
	   	  try {
			  String lastUrl=url.substring(url.lastIndexOf("/")+1, url.length());
			  String preUrl=url.substring(0, url.lastIndexOf("/")+1);
			  // Encodes only the last path segment. URLEncoder turns a space into "+", which is
			  // rewritten as "%20", so "my pic.jpg" becomes "my%20pic.jpg".
			  String prefix=URLEncoder.encode(lastUrl, "utf-8").replaceAll("\\+", "%20");			  
			  URL u = new URL(preUrl + prefix);	  
			  HttpURLConnection conn=openConnection(u, context);
			  if(conn!=null){
			  conn.setConnectTimeout(10000);
			  conn.setUseCaches(false);
			  conn.setInstanceFollowRedirects(true);
			  conn.connect();
			  int length = conn.getContentLength();
			  String resultImageName;
			  File f;
			  if(!Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)){
					 resultImageName = AppConstants.internalImageDir + imageName;	
		 			 f= new File(AppConstants.internalImageDir);
		 			ToastUtil.showWarning(context, "内存卡不存在");
					}else if(PhoneUtil.getAvailableStorage(Environment.getExternalStorageDirectory().getPath()) <length) {
                       resultImageName = AppConstants.internalImageDir + imageName;	
			 		   f= new File(AppConstants.internalImageDir);
			 		   ToastUtil.showWarning(context, "内存卡空间不足");
					} else{
			 		   resultImageName = AppConstants.imageDir + imageName;	
					   f= new File(AppConstants.imageDir);
				}	  
			    if (!f.exists())
				f.mkdirs();
			    File Sf = new File(resultImageName);
			    // With an unknown length (-1) this shortcut cannot match, so the image is
			    // downloaded again.
			    if (Sf.exists() && Sf.length()==length) return true;
			    File tmpFile = new File(Sf.getAbsolutePath()+".tmp");
	            InputStream in = conn.getInputStream();
	            OutputStream out = new FileOutputStream(tmpFile);
	            byte[] buffer=new byte[1024];
	            int byteLength = 0;
	            // Thread.interrupted clears the interrupt flag while checking it, so the caller no
	            // longer sees the interrupt after an early stop.
	            while (!Thread.interrupted()) {
                  byteLength = in.read(buffer);
                   if (byteLength == -1) break;
                   out.write(buffer, 0, byteLength);
                }
                in.close();
                out.close();
                // without a content length (-1) the end of the stream completes the file
                if(tmpFile.length()==length || (length == -1 && byteLength == -1)){
				File realFile = new File(resultImageName);
				tmpFile.renameTo(realFile);
				result = true;
				} 
			  }
		   }catch(Exception e){
			   e.printStackTrace();
		   }
		    return result;	  
   }
	 /**
	  * Same flow as downloadImage, but the URL is used unencoded and there is no internal
	  * fallback. Missing storage or too little space shows a warning and returns false.
	  */
	 public static boolean downloadZip(String url ,Context context) {
		  boolean result = false;
		  if(url==null || url.equals("")) return result; 
	   	  String fileName = UrlUtil.getFileName(url);
	   	  String zipName = fileName + ".zip";
	   	  try {	  
			  URL u = new URL(url);	  
			  HttpURLConnection conn=openConnection(u, context);
			  if(conn!=null){
			  conn.setConnectTimeout(10000);
			  conn.setUseCaches(false);
			  conn.setInstanceFollowRedirects(true);
			  conn.connect();
			  int length = conn.getContentLength();
			  String zipPath;
			  File f;
			  if(!Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)){
					Toast.makeText(MyApplication.getInstance(), "请先插入存储卡", Toast.LENGTH_SHORT).show();			
			    }else if(PhoneUtil.getAvailableStorage(Environment.getExternalStorageDirectory().getPath()) <length) {
                    ToastUtil.showWarning(context, "内存卡空间不足");
				} else{
			 		   zipPath = AppConstants.imageDir + zipName;	
					   f= new File(AppConstants.imageDir);
				
			    if (!f.exists())
				f.mkdirs();
			    File Sf = new File(zipPath);
			    if (Sf.exists() && Sf.length()==length) return true;
			    File tmpFile = new File(Sf.getAbsolutePath()+".tmp");
	            InputStream in = conn.getInputStream();
	            OutputStream out = new FileOutputStream(tmpFile);
	            byte[] buffer=new byte[1024];
	            int byteLength = 0;
	            // A stop on interrupt leaves a short .tmp, which fails the length check below and
	            // is not renamed.
	            while (!Thread.interrupted()) {
                  byteLength = in.read(buffer);
                   if (byteLength == -1) break;
                   out.write(buffer, 0, byteLength);
                }
                in.close();
                out.close();
                // without a content length (-1) the end of the stream completes the file
                if(tmpFile.length()==length || (length == -1 && byteLength == -1)){
				File realFile = new File(zipPath);
				tmpFile.renameTo(realFile);
				result = true;
				} 
			  }
		   }
		   }catch(Exception e){
			   e.printStackTrace();
		   }
		    return result;
	 }
	 
}
