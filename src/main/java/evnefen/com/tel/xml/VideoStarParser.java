package evnefen.com.tel.xml;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads the ratings of the local videos (UTF-8):
 * <pre>
 * &lt;stars&gt;
 *   &lt;star id="7" rating="4"/&gt;
 *   ...
 * &lt;/stars&gt;
 * </pre>
 * into a map from video id to rating (integer text). The map is empty, never null, when there
 * are no stars.
 */
public final class VideoStarParser {

	public Map<String, String> parse(InputStream in) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, "UTF-8");
		Map<String, String> stars = new HashMap<String, String>();
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event == XmlPullParser.START_TAG && "star".equals(parser.getName())) {
				stars.put(parser.getAttributeValue(null, "id"), parser.getAttributeValue(null, "rating"));
			}
		}
		return stars;
	}
}
