/*
 * Reacts on the loader's Handler thread to ZipFetchTask's result. After a download it checks the
 * archive and extracts it into extractDir with GBK file names. It then decodes the images found,
 * hands the map to the callback, clears the map and deletes the zip. If the directory already
 * existed, it only decodes and reports.
 */
package evnefen.com.tel.util;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

final class ZipArchiveHandler extends Handler {
	final ZipArchiveLoader owner;

	ZipArchiveHandler(ZipArchiveLoader owner) {
		this.owner = owner;
	}

	/**
	 * Reads size bytes at pos as a little-endian number, so the bytes 01 02 give 0x0201; with size
	 * 4 the int can come out negative.
	 */
	private static int readLE(RandomAccessFile raf, long pos, int size) throws IOException {
		raf.seek(pos);
		int v = 0;
		for (int i = 0; i < size; i++)
			v |= (raf.read() & 0xFF) << (8 * i);
		return v;
	}

	// reads the central directory and reports entries that are absolute or contain ".." segments
	private static boolean hasEntryOutside(File file) throws IOException {
		RandomAccessFile raf = new RandomAccessFile(file, "r");
		try {
			long len = raf.length();
			// The end record is at least 22 bytes and may be followed by a comment of up to 65535
			// bytes, so the search walks back one byte at a time over that range from the latest
			// possible start.
			long pos = len - 22;
			long stop = Math.max(0L, len - 22 - 65535);
			while (pos >= stop && readLE(raf, pos, 4) != 0x06054b50)
				pos--;
			// An archive without an end record is rejected the same way as one with an outside
			// entry.
			if (pos < stop)
				return true;
			// Offset 16 of the end record gives where the central directory starts; the mask keeps
			// a 4-byte value above 2^31 positive.
			long offset = readLE(raf, pos + 16, 4) & 0xFFFFFFFFL;
			// Each central header is 46 fixed bytes followed by the name, extra field and comment;
			// the loop stops at the first position lacking a header signature or running past the
			// file end.
			while (offset + 46 <= len && readLE(raf, offset, 4) == 0x02014b50) {
				int nameLen = readLE(raf, offset + 28, 2);
				int extraLen = readLE(raf, offset + 30, 2);
				int commentLen = readLE(raf, offset + 32, 2);
				byte[] name = new byte[nameLen];
				raf.seek(offset + 46);
				raf.readFully(name);
				// ISO-8859-1 maps each byte to one char, so '/' and '.' are found whatever charset
				// the names really use.
				String s = new String(name, "ISO-8859-1");
				// Wrapping the name in slashes catches .. at the start, middle or end: a/../b
				// becomes /a/../b/ and matches, while a..b does not.
				if (s.startsWith("/") || ("/" + s + "/").contains("/../"))
					return true;
				offset += 46 + nameLen + extraLen + commentLen;
			}
			return false;
		} finally {
			raf.close();
		}
	}

	// 0: download failed, 1: archive downloaded, 2: archive already extracted
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0: {
			ArchiveCallback callback = this.owner.callback;
			break;
		}
		case 1: {
			File zipFile = new File(this.owner.zipPath);
			try {
				net.lingala.zip4j.core.ZipFile archive = new net.lingala.zip4j.core.ZipFile(zipFile);
				// If GBK is unavailable, the ZipException skips extraction, but any images already
				// in extractDir are still collected below.
				if (!net.lingala.zip4j.util.Zip4jUtil.isStringNotNullAndNotEmpty("GBK")) {
					throw new net.lingala.zip4j.exception.ZipException("null or empty charset name");
				}
				if (!net.lingala.zip4j.util.Zip4jUtil.isSupportedCharset("GBK")) {
					throw new net.lingala.zip4j.exception.ZipException("unsupported charset: GBK");
				}
				archive.setFileNameCharset("GBK");
				if (!archive.isValidZipFile()) {
					throw new net.lingala.zip4j.exception.ZipException("压缩文件不合法,可能被损坏.");
				}
				if (hasEntryOutside(zipFile)) {
					throw new net.lingala.zip4j.exception.ZipException("压缩文件不合法,可能被损坏.");
				}
				// mkdir creates only the last level, so the image directory must already exist.
				File destDir = new File(this.owner.extractDir);
				if (!destDir.exists()) {
					destDir.mkdir();
				}
				archive.isEncrypted();
				archive.extractAll(this.owner.extractDir);
			} catch (net.lingala.zip4j.exception.ZipException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			File extractDir = new File(this.owner.extractDir);
			this.owner.collectImages(extractDir);
			this.owner.callback.onLoaded(this.owner.bitmaps);
			// The map is cleared as soon as the callback returns, so the callback must copy
			// anything it keeps rather than hold the map.
			this.owner.bitmaps.clear();
			// Deleting the zip leaves only the extracted directory, whose existence lets
			// ZipFetchTask skip the next download.
			if (zipFile.exists())
				zipFile.delete();
			break;
		}
		case 2: {
			File extractDir = new File(this.owner.extractDir);
			this.owner.collectImages(extractDir);
			this.owner.callback.onLoaded(this.owner.bitmaps);
			this.owner.bitmaps.clear();
			break;
		}
		default:
			break;
		}
	}
}
