package evnefen.com.tel.xml;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import evnefen.com.tel.adapter.VideoItem;

/**
 * Reads one page of a video list (UTF-8):
 * <pre>
 * &lt;videos totalPages="3"&gt;
 *   &lt;video id="7" categoryId="2" title="海边" thumbUrl="http://host/t/7.jpg" downloadCount="120"/&gt;
 *   ...
 * &lt;/videos&gt;
 * </pre>
 * Each video gives a VideoItem with id, categoryId, title, thumbUrl,
 * downloadCount (text) and totalPages. id and totalPages must be integers.
 */
public final class VideoListParser {

	public List<VideoItem> parse(InputStream in) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, "UTF-8");
		List<VideoItem> videos = new ArrayList<VideoItem>();
		int totalPages = 0;
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event != XmlPullParser.START_TAG) {
				continue;
			}
			if ("videos".equals(parser.getName())) {
				totalPages = Integer.parseInt(parser.getAttributeValue(null, "totalPages"));
			} else if ("video".equals(parser.getName())) {
				VideoItem video = new VideoItem();
				video.id = Integer.parseInt(parser.getAttributeValue(null, "id"));
				video.categoryId = parser.getAttributeValue(null, "categoryId");
				video.title = parser.getAttributeValue(null, "title");
				video.thumbUrl = parser.getAttributeValue(null, "thumbUrl");
				video.downloadCount = parser.getAttributeValue(null, "downloadCount");
				video.totalPages = totalPages;
				videos.add(video);
			}
		}
		return videos;
	}
}
