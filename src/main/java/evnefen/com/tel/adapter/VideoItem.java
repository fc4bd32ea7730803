package evnefen.com.tel.adapter;

/**
 * Data holder for one video. Note that downloadCount is text, not a number.
 */
public final class VideoItem
{

	public String title;
	private int flags;
	public String thumbUrl;
	public String fileUrl;
	public String subtitle;
	public String downloadCount;
	public int duration;
	public int position;

	public VideoItem()
	{
		flags = 0;
	}
}
