package evnefen.com.tel.xml;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

import evnefen.com.tel.adapter.ShopInfo;

/**
 * Reads the details of one video (UTF-8):
 * <pre>
 * &lt;video id="7" name="海边" rating="4" size="2.5" downloadCount="120" cover="http://host/c/7.jpg"
 *     videoUrl="http://host/v/7.mp4" previewZip="http://host/p/7.zip"&gt;
 *   &lt;recommend id="8" categoryId="2" title="日落" thumbUrl="http://host/t/8.jpg"/&gt;
 *   ...
 * &lt;/video&gt;
 * </pre>
 * Into ShopInfo: itemId = id, icon = name (the file stem, so file-safe), description = rating
 * (integer), size = size in MB, type = downloadCount, url = cover, headers["0"] = videoUrl,
 * packageName = previewZip; each recommend (up to 5) adds thumbUrl, id, categoryId and title to
 * subItems, links, extras and recomTitles. Returns null when there is no video element.
 */
public final class VideoDetailParser {

	public ShopInfo parse(InputStream in) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, "UTF-8");
		ShopInfo info = null;
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event != XmlPullParser.START_TAG) {
				continue;
			}
			if ("video".equals(parser.getName())) {
				info = new ShopInfo();
				info.itemId = parser.getAttributeValue(null, "id");
				info.icon = parser.getAttributeValue(null, "name");
				info.description = parser.getAttributeValue(null, "rating");
				info.size = parser.getAttributeValue(null, "size");
				info.type = parser.getAttributeValue(null, "downloadCount");
				info.url = parser.getAttributeValue(null, "cover");
				info.putHeader("0", parser.getAttributeValue(null, "videoUrl"));
				info.packageName = parser.getAttributeValue(null, "previewZip");
			} else if ("recommend".equals(parser.getName()) && info != null) {
				info.subItems.add(parser.getAttributeValue(null, "thumbUrl"));
				info.links.add(parser.getAttributeValue(null, "id"));
				info.extras.add(parser.getAttributeValue(null, "categoryId"));
				info.recomTitles.add(parser.getAttributeValue(null, "title"));
			}
		}
		return info;
	}
}
