/* Stand-in for the shop's video server, which can't be had: see the class comment below. */
package videoserver;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the shop's video server (POST http://203.0.113.10:8081/videoInterface/NAME), which
 * can't be had. It listens on 127.0.0.1 only and answers every call the app makes from the catalog
 * in stubs/server/catalog/ (catalog.properties and the files beside it), read relative to the
 * working directory, i.e. the project root.
 *
 * <p>Start: {@code java stubs/server/videoserver/VideoServer.java [port]} (default 8081), then run
 * the app with {@code -Dvideo.server=127.0.0.1:8081}; tests call {@link #start(int)}.
 *
 * <p>Calls (POST /videoInterface/NAME, form body split plainly on &amp; and =): getNewsVideo,
 * getRankVideo, getRecommendVideo (currentPage, pages of six), getVideoDetails (videoId),
 * getLocalVideoStar (videoIds), updateVideoComment (commentGrade, imei, videoId),
 * addDownloadRecord (videoId), versionDownloadRecord, updateNewVersion (versionNumber),
 * getIntegralTimes, addFeedback (content). Files: /files/NAME (a catalog file; honours
 * {@code Range: bytes=N-}) and /previews/ID.zip (the video's preview pictures). The URLs in its
 * replies use the Host the request came to.
 */
public final class VideoServer {

	private static final int PAGE_SIZE = 6;
	private static final Path CATALOG = Paths.get("stubs", "server", "catalog");

	private static final class Video {
		int id;
		int category;
		String title;
		String date;
		int downloads;
		int rating;
	}

	private final HttpServer http;
	private final List<Video> videos = new ArrayList<Video>();
	private final String apk;
	private final int buyVideoCount;
	private final int freeVipCount;
	private volatile int versionCode;
	private final Map<Integer, List<Integer>> grades = new HashMap<Integer, List<Integer>>();
	private final Map<Integer, Integer> downloadRecords = new HashMap<Integer, Integer>();
	private int versionDownloadRecords;
	private final List<String> feedback = new ArrayList<String>();

	private VideoServer(HttpServer http) throws IOException {
		this.http = http;
		Properties catalog = new Properties();
		try (Reader reader = Files.newBufferedReader(CATALOG.resolve("catalog.properties"), UTF_8)) {
			catalog.load(reader);
		}
		versionCode = Integer.parseInt(catalog.getProperty("version.code"));
		apk = catalog.getProperty("version.apk");
		buyVideoCount = Integer.parseInt(catalog.getProperty("buy_video_count"));
		freeVipCount = Integer.parseInt(catalog.getProperty("free_vip_count"));
		for (String id : catalog.getProperty("videos").split(",")) {
			Video video = new Video();
			video.id = Integer.parseInt(id);
			video.category = Integer.parseInt(catalog.getProperty(id + ".category"));
			video.title = catalog.getProperty(id + ".title");
			video.date = catalog.getProperty(id + ".date");
			video.downloads = Integer.parseInt(catalog.getProperty(id + ".downloads"));
			video.rating = Integer.parseInt(catalog.getProperty(id + ".rating"));
			videos.add(video);
		}
	}

	/** Starts a server on 127.0.0.1:{@code port} (0 = a free port). */
	public static VideoServer start(int port) throws IOException {
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		VideoServer server = new VideoServer(http);
		http.createContext("/", server::handle);
		http.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		VideoServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8081);
		System.out.println("Replacement video server on 127.0.0.1:" + server.port() + ", catalog " + CATALOG.toAbsolutePath());
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** Replaces the catalog's version code (updateNewVersion offers the apk to older versions). */
	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	/** The grades received by updateVideoComment for the video, in order. */
	public synchronized List<Integer> grades(int videoId) {
		return new ArrayList<Integer>(grades.getOrDefault(videoId, new ArrayList<Integer>()));
	}

	/** The rating the server reports: the catalog rating averaged with the grades received. */
	public synchronized int rating(int videoId) {
		Video video = video(String.valueOf(videoId));
		return video == null ? -1 : rating(video);
	}

	/** The number of addDownloadRecord calls for the video. */
	public synchronized int downloadRecords(int videoId) {
		return downloadRecords.getOrDefault(videoId, 0);
	}

	/** The number of versionDownloadRecord calls. */
	public synchronized int versionDownloadRecords() {
		return versionDownloadRecords;
	}

	/** The feedback texts received, in order. */
	public synchronized List<String> feedback() {
		return new ArrayList<String>(feedback);
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			String host = exchange.getRequestHeaders().getFirst("Host");
			String base = "http://" + (host != null ? host : "127.0.0.1:" + port());
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = exchange.getRequestBody().read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			if (path.startsWith("/videoInterface/")) {
				String reply = answer(path.substring("/videoInterface/".length()), form(new String(body.toByteArray(), UTF_8)), base);
				send(exchange, reply == null ? null : reply.getBytes(UTF_8),
						reply != null && reply.startsWith("<") ? "text/xml; charset=UTF-8" : "text/plain; charset=UTF-8");
			} else if (path.startsWith("/files/")) {
				String name = path.substring("/files/".length());
				Path file = CATALOG.resolve(name);
				boolean plain = !name.isEmpty() && !name.contains("/") && !name.contains("..") && Files.isRegularFile(file);
				send(exchange, plain ? Files.readAllBytes(file) : null, contentType(name));
			} else if (path.startsWith("/previews/") && path.endsWith(".zip")) {
				Video video = video(path.substring("/previews/".length(), path.length() - ".zip".length()));
				send(exchange, video == null ? null : previewZip(video), "application/zip");
			} else {
				send(exchange, null, null);
			}
		} finally {
			exchange.close();
		}
	}

	private synchronized String answer(String name, Map<String, String> form, String base) throws IOException {
		switch (name) {
		case "getNewsVideo":
			return page(Comparator.comparing((Video video) -> video.date).reversed(), form.get("currentPage"), base);
		case "getRankVideo":
			return page(Comparator.comparing((Video video) -> downloads(video)).reversed(), form.get("currentPage"), base);
		case "getRecommendVideo":
			return page(Comparator.comparing((Video video) -> rating(video)).thenComparing(video -> downloads(video)).reversed(),
					form.get("currentPage"), base);
		case "getVideoDetails":
			return details(video(form.get("videoId")), base);
		case "getLocalVideoStar": {
			StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<stars>\n");
			for (String id : String.valueOf(form.get("videoIds")).split(",")) {
				Video video = video(id);
				if (video != null) {
					xml.append("  <star id=\"").append(video.id).append("\" rating=\"").append(rating(video)).append("\"/>\n");
				}
			}
			return xml.append("</stars>\n").toString();
		}
		case "updateVideoComment": {
			Video video = video(form.get("videoId"));
			int grade = number(form.get("commentGrade"));
			if (video == null || grade < 0 || grade > 5) {
				return "false";
			}
			grades.computeIfAbsent(video.id, id -> new ArrayList<Integer>()).add(grade);
			return "true";
		}
		case "addDownloadRecord": {
			Video video = video(form.get("videoId"));
			if (video == null) {
				return "false";
			}
			downloadRecords.merge(video.id, 1, Integer::sum);
			return "true";
		}
		case "versionDownloadRecord":
			versionDownloadRecords++;
			return "true";
		case "updateNewVersion": {
			int sent = number(form.get("versionNumber"));
			return sent >= 0 && sent < versionCode ? "true|" + base + "/files/" + apk : "false";
		}
		case "getIntegralTimes":
			return "true|" + buyVideoCount + "|" + freeVipCount;
		case "addFeedback":
			feedback.add(String.valueOf(form.get("content")));
			return "true";
		default:
			return null;
		}
	}

	/** One page of the catalog in the given order; a page outside 1..totalPages lists no video. */
	private String page(Comparator<Video> order, String currentPage, String base) {
		List<Video> sorted = new ArrayList<Video>(videos);
		sorted.sort(order.thenComparing(video -> video.id));
		int totalPages = (sorted.size() + PAGE_SIZE - 1) / PAGE_SIZE;
		int page = number(currentPage);
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<videos totalPages=\"" + totalPages + "\">\n");
		for (int i = Math.max(0, (page - 1) * PAGE_SIZE); page >= 1 && i < Math.min(page * PAGE_SIZE, sorted.size()); i++) {
			Video video = sorted.get(i);
			xml.append("  <video id=\"").append(video.id).append("\" categoryId=\"").append(video.category)
					.append("\" title=\"").append(escape(video.title)).append("\" thumbUrl=\"").append(base).append("/files/")
					.append(video.id).append(".png\" downloadCount=\"").append(downloads(video)).append("\"/>\n");
		}
		return xml.append("</videos>\n").toString();
	}

	/** The video's details and up to five other videos, those of its category first. */
	private String details(Video video, String base) throws IOException {
		if (video == null) {
			return null;
		}
		double megabytes = Files.size(CATALOG.resolve(video.id + ".mp4")) / 1048576.0;
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		xml.append("<video id=\"").append(video.id).append("\" name=\"").append(escape(video.title))
				.append("\" rating=\"").append(rating(video)).append("\" size=\"")
				.append(String.format(Locale.ROOT, "%.2f", Math.max(0.01, megabytes))).append("\" downloadCount=\"")
				.append(downloads(video)).append("\" cover=\"").append(base).append("/files/").append(video.id)
				.append(".png\" videoUrl=\"").append(base).append("/files/").append(video.id).append(".mp4\" previewZip=\"")
				.append(base).append("/previews/").append(video.id).append(".zip\">\n");
		List<Video> others = new ArrayList<Video>(videos);
		others.remove(video);
		others.sort(Comparator.comparing((Video other) -> other.category != video.category).thenComparing(other -> other.id));
		for (Video other : others.subList(0, Math.min(5, others.size()))) {
			xml.append("  <recommend id=\"").append(other.id).append("\" categoryId=\"").append(other.category)
					.append("\" title=\"").append(escape(other.title)).append("\" thumbUrl=\"").append(base).append("/files/")
					.append(other.id).append(".png\"/>\n");
		}
		return xml.append("</video>\n").toString();
	}

	/** The preview pictures ID-1.png, ID-2.png, ... stored under their ASCII names. */
	private static byte[] previewZip(Video video) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			for (int n = 1; Files.isRegularFile(CATALOG.resolve(video.id + "-" + n + ".png")); n++) {
				byte[] picture = Files.readAllBytes(CATALOG.resolve(video.id + "-" + n + ".png"));
				CRC32 crc = new CRC32();
				crc.update(picture);
				ZipEntry entry = new ZipEntry(video.id + "-" + n + ".png");
				entry.setMethod(ZipEntry.STORED);
				entry.setSize(picture.length);
				entry.setCrc(crc.getValue());
				entry.setTime(1704067200000L);
				zip.putNextEntry(entry);
				zip.write(picture);
				zip.closeEntry();
			}
		}
		return bytes.toByteArray();
	}

	/** Sends the bytes (404 when null); {@code Range: bytes=N-} gives 206 with the rest. */
	private static void send(HttpExchange exchange, byte[] data, String contentType) throws IOException {
		if (data == null) {
			exchange.sendResponseHeaders(404, -1);
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", contentType);
		String range = exchange.getRequestHeaders().getFirst("Range");
		long from = 0;
		boolean partial = range != null && range.matches("bytes=\\d{1,18}-");
		if (partial) {
			from = Long.parseLong(range.substring("bytes=".length(), range.length() - 1));
			if (from >= data.length) {
				exchange.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
				exchange.sendResponseHeaders(416, -1);
				return;
			}
			exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
		}
		exchange.sendResponseHeaders(partial ? 206 : 200, data.length - from);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(data, (int) from, (int) (data.length - from));
		}
	}

	private static String contentType(String name) {
		if (name.endsWith(".png")) {
			return "image/png";
		}
		if (name.endsWith(".mp4")) {
			return "video/mp4";
		}
		return name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
	}

	private static Map<String, String> form(String body) {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int equals = pair.indexOf('=');
			if (equals > 0) {
				form.put(pair.substring(0, equals), pair.substring(equals + 1));
			}
		}
		return form;
	}

	private static int number(String text) {
		try {
			return Integer.parseInt(String.valueOf(text).trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private Video video(String id) {
		int number = number(id);
		for (Video video : videos) {
			if (video.id == number) {
				return video;
			}
		}
		return null;
	}

	private int downloads(Video video) {
		return video.downloads + downloadRecords.getOrDefault(video.id, 0);
	}

	private int rating(Video video) {
		int sum = video.rating;
		List<Integer> received = grades.getOrDefault(video.id, new ArrayList<Integer>());
		for (int grade : received) {
			sum += grade;
		}
		return Math.round((float) sum / (1 + received.size()));
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
