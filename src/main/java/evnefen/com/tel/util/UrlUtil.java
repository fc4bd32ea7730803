package evnefen.com.tel.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Maps a URL to the file-safe name under which its download is cached.
 */
public final class UrlUtil {

	/**
	 * The lower-case hex MD5 of the URL, so one URL always gives the same 32 characters.
	 */
	public static String getFileName(String url) {
		try {
			StringBuilder name = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8))) {
				name.append(String.format("%02x", b & 0xFF));
			}
			return name.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
