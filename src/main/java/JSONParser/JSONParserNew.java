package JSONParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a request to the game servers and parses the answer as a JSON object.
 *
 * If the system property "gameserver.url" is set (for example http://127.0.0.1:8089), every
 * request goes to that base followed by the path and query of the given URL. Otherwise the URL is
 * used as given.
 */
public class JSONParserNew {

	public static final String SERVER_PROPERTY = "gameserver.url";
	public static final int TIMEOUT_MS = 15000;

	public JSONParserNew() {
	}

	/**
	 * Sends the params, URL-encoded as UTF-8, in the query string of the URL with the given
	 * method (GET, POST...). Returns the parsed answer, or null on any I/O or JSON failure.
	 */
	public JSONObject makeHttpRequest(String url, String method, HashMap<String, String> params) {
		HttpURLConnection conn = null;
		try {
			URL target = new URL(withQuery(serverUrl(url), params));
			conn = (HttpURLConnection) target.openConnection();
			conn.setRequestMethod(method == null ? "GET" : method.toUpperCase());
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			conn.setRequestProperty("Accept", "application/json");

			InputStream in = conn.getInputStream();
			try {
				String body = new String(readAll(in), "UTF-8");
				return new JSONObject(body.trim());
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		} catch (JSONException e) {
			return null;
		} catch (RuntimeException e) {
			// a malformed URL or method
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** The URL to use: the configured server with the URL's own path and query, or the URL itself. */
	public static String serverUrl(String url) throws IOException {
		String base = System.getProperty(SERVER_PROPERTY);
		if (base == null || base.trim().length() == 0) {
			return url;
		}
		base = base.trim();
		while (base.endsWith("/")) {
			base = base.substring(0, base.length() - 1);
		}
		URL given = new URL(url);
		String path = given.getPath();
		if (path == null || path.length() == 0) {
			path = "/";
		}
		String query = given.getQuery();
		return base + path + (query == null ? "" : "?" + query);
	}

	/** Appends the encoded params to the URL's query string. */
	public static String withQuery(String url, Map<String, String> params) throws IOException {
		if (params == null || params.isEmpty()) {
			return url;
		}
		StringBuilder query = new StringBuilder();
		for (Map.Entry<String, String> param : params.entrySet()) {
			if (query.length() > 0) {
				query.append('&');
			}
			query.append(URLEncoder.encode(param.getKey(), "UTF-8"));
			query.append('=');
			String value = param.getValue();
			query.append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
		}
		return url + (url.indexOf('?') < 0 ? "?" : "&") + query;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
		return out.toByteArray();
	}
}
