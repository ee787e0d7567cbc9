package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the backend stand-in (stubs/server): one request of the app, with its action, the
 * fields it posted (query string, url-encoded or multipart body) and the files it sent.
 */
public final class Request {

	/** A file sent in a multipart body. */
	public static final class Upload {
		public final String field;
		public final String filename;
		public final String contentType;
		public final byte[] data;

		Upload(String field, String filename, String contentType, byte[] data) {
			this.field = field;
			this.filename = filename;
			this.contentType = contentType;
			this.data = data;
		}
	}

	public final String action;
	/** Posted fields in the order they came, query string first. */
	public final Map<String, String> params = new LinkedHashMap<String, String>();
	public final Map<String, Upload> files = new LinkedHashMap<String, Upload>();
	private final String host;

	private Request(String host, String path, String query) {
		this.host = host == null || host.isEmpty() ? "web.example" : host;
		form(query);
		String a = params.remove("action");
		// a page called without "action=" (alipay/index.php, Weixinpay/weixinpay_get.php) is its own action
		this.action = a != null ? a : path.substring(path.indexOf("webservice/") + "webservice/".length());
	}

	static Request read(HttpExchange ex) throws IOException {
		Request r = new Request(ex.getRequestHeaders().getFirst("Host"), ex.getRequestURI().getPath(),
				ex.getRequestURI().getRawQuery());
		byte[] body = readAll(ex.getRequestBody());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
			r.multipart(body, type);
		} else if (body.length > 0) {
			r.form(new String(body, StandardCharsets.UTF_8));
		}
		return r;
	}

	/** The posted value, "" when the field was not posted. */
	public String get(String name) {
		String v = params.get(name);
		return v == null ? "" : v;
	}

	public boolean has(String name) {
		return !get(name).isEmpty();
	}

	/** The web root the app reached, e.g. https://web.example/huaqian2/web/ */
	public String base() {
		return "https://" + host + Server.PREFIX;
	}

	/** The web service address (SysInitInfo.sysWebService). */
	public String service() {
		return base() + "webservice/";
	}

	private void form(String text) {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(decode(k), decode(v));
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	private void multipart(byte[] body, String type) {
		int b = type.indexOf("boundary=");
		if (b < 0) {
			return;
		}
		String boundary = type.substring(b + 9).split(";")[0].trim();
		if (boundary.startsWith("\"") && boundary.endsWith("\"") && boundary.length() > 1) {
			boundary = boundary.substring(1, boundary.length() - 1);
		}
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			// "--" after the delimiter closes the body
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			start = skipLine(body, start);
			int next = indexOf(body, delim, start);
			if (next < 0) {
				break;
			}
			int end = next;
			// the line break before the delimiter belongs to it
			if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
				end -= 2;
			} else if (end >= 1 && body[end - 1] == '\n') {
				end -= 1;
			}
			part(body, start, Math.max(start, end));
			pos = next;
		}
	}

	private void part(byte[] body, int start, int end) {
		byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int headEnd = indexOf(body, crlf2, start);
		int dataStart = headEnd + 4;
		if (headEnd < 0 || headEnd > end) {
			headEnd = indexOf(body, "\n\n".getBytes(StandardCharsets.ISO_8859_1), start);
			dataStart = headEnd + 2;
			if (headEnd < 0 || headEnd > end) {
				return;
			}
		}
		String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
		String name = null;
		String filename = null;
		String contentType = "application/octet-stream";
		for (String line : head.split("\r?\n")) {
			String lower = line.toLowerCase();
			if (lower.startsWith("content-disposition:")) {
				name = attribute(line, "name");
				filename = attribute(line, "filename");
			} else if (lower.startsWith("content-type:")) {
				contentType = line.substring(line.indexOf(':') + 1).trim();
			}
		}
		if (name == null) {
			return;
		}
		byte[] data = java.util.Arrays.copyOfRange(body, Math.min(dataStart, end), end);
		if (filename != null) {
			files.put(name, new Upload(name, filename, contentType, data));
		} else {
			params.put(name, new String(data, StandardCharsets.UTF_8));
		}
	}

	/** name="value" in a Content-Disposition line (not matching filename= for name=). */
	private static String attribute(String line, String key) {
		int i = 0;
		while ((i = line.indexOf(key + "=", i)) >= 0) {
			char before = i == 0 ? ';' : line.charAt(i - 1);
			if (before == ';' || before == ' ' || before == '\t') {
				String v = line.substring(i + key.length() + 1).trim();
				if (v.startsWith("\"")) {
					int close = v.indexOf('"', 1);
					return close < 0 ? v.substring(1) : v.substring(1, close);
				}
				int semi = v.indexOf(';');
				return semi < 0 ? v : v.substring(0, semi).trim();
			}
			i += key.length();
		}
		return null;
	}

	private static int skipLine(byte[] body, int i) {
		while (i < body.length && body[i] != '\n') {
			i++;
		}
		return i + 1;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
