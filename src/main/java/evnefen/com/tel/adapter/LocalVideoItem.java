package evnefen.com.tel.adapter;

import android.graphics.Bitmap;

/**
 * 本地视频列表中的条目类型
 *
 */
public final class LocalVideoItem {

	public Bitmap thumbnail;// 缩略图
	public String rating;// 星级评分
	public String size;// 大小
	public String name;// 视频名称
	public String path;// 视频路径
	/**
	 * DeleteVideoListener uses url as the key for removing the download record.
	 */
	public String url;

}
