/*
 * Public-field record that GridAdapter reads for title, thumbUrl and downloadCount.
 */
package evnefen.com.tel.adapter;

public final class VideoItem
{

	public String title;
	private int flags;
	public String thumbUrl;
	public String categoryId;
	public String subtitle;
	public String downloadCount;
	public int totalPages;
	public int id;

	public VideoItem()
	{
		flags = 0;
	}
}
