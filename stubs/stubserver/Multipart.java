// Stand-in backend support (not app code): reads the parameters of a request to StubServer.
// The app (commons-httpclient 3, see sg.dravanix.desheng.http.ApiClient) sends multipart/form-data,
// every part a StringPart in UTF-8 (pictures as base64 text). curl -d and payment notifications send
// application/x-www-form-urlencoded; the query string is read as well. Names are trimmed, so the
// app's "total_fee " (with its trailing space) is read as total_fee.
package stubserver;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Multipart {

	private static final Pattern NAME = Pattern.compile("(?:^|;)\\s*name=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
	private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)", Pattern.CASE_INSENSITIVE);

	/** text parameters by (trimmed) name */
	final Map<String, String> text = new HashMap<>();

	static Multipart parse(String contentType, byte[] body, String rawQuery) {
		Multipart m = new Multipart();
		if (rawQuery != null) {
			m.urlEncoded(rawQuery);
		}
		String type = contentType == null ? "" : contentType.toLowerCase(Locale.ROOT);
		if (type.startsWith("multipart/")) {
			Matcher b = BOUNDARY.matcher(contentType);
			if (b.find()) {
				m.multipart(body, b.group(1).trim());
			}
		} else if (body.length > 0) {
			m.urlEncoded(new String(body, StandardCharsets.UTF_8));
		}
		return m;
	}

	private void urlEncoded(String s) {
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				text.put(URLDecoder.decode(k, "UTF-8").trim(), URLDecoder.decode(v, "UTF-8"));
			} catch (UnsupportedEncodingException | IllegalArgumentException e) {
				// a malformed pair is skipped
			}
		}
	}

	private void multipart(byte[] body, String boundary) {
		// ISO-8859-1 maps each byte to one char, so offsets in the string are offsets in the body.
		String raw = new String(body, StandardCharsets.ISO_8859_1);
		String delim = "--" + boundary;
		int pos = raw.indexOf(delim);
		while (pos >= 0) {
			int start = pos + delim.length();
			if (raw.startsWith("--", start)) {
				break;
			}
			if (raw.startsWith("\r\n", start)) {
				start += 2;
			}
			int next = raw.indexOf("\r\n" + delim, start);
			if (next < 0) {
				break;
			}
			part(raw.substring(start, next));
			pos = next + 2;
		}
	}

	private void part(String part) {
		int headerEnd = part.indexOf("\r\n\r\n");
		if (headerEnd < 0) {
			return;
		}
		for (String line : part.substring(0, headerEnd).split("\r\n")) {
			int colon = line.indexOf(':');
			if (colon >= 0 && line.substring(0, colon).trim().equalsIgnoreCase("content-disposition")) {
				Matcher n = NAME.matcher(line.substring(colon + 1).trim());
				if (n.find()) {
					byte[] content = part.substring(headerEnd + 4).getBytes(StandardCharsets.ISO_8859_1);
					text.put(n.group(1).trim(), new String(content, StandardCharsets.UTF_8));
				}
				return;
			}
		}
	}
}
