package evnefen.com.tel.adapter;

/**
 * 下载列表中的条目类型
 */
public final class DownloadItem{


	public String url;// 缩略图地址
	public String videoUrl;// 视频地址
	public String fileName;// 视频名称
	public String key;//视频号
	public String sizeText;// 大小
	/**
	 * getView rewrites status and progress from the files. progress runs from 0 to 100.
	 */
	int status; //下载状态，0：未下载；1：下载中；2：下载完成；3：暂停下载
	int progress;//百分比
}
