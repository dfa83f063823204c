// Stand-in for the game's servers (daily puzzle, game details, create game): serves their three paths on loopback.
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Serves /get_daily_soup.php?date=dd/MM/yyyy, /get_game_details.php?id=CODE and
 * /create_game.php?word1=..&word5=.. (any method; params in the query or a form body).
 * Created games live in memory; daily puzzles come from gameserver/daily.txt on the class path.
 */
public class GameServer {

	public static final String DAILY_FILE = "/gameserver/daily.txt";
	private static final String CODE_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
	private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd/MM/uuuu")
			.withResolverStyle(ResolverStyle.STRICT);

	private final HttpServer server;
	private final Map<String, String[]> games = new ConcurrentHashMap<String, String[]>();
	private final List<List<String[]>> puzzles;
	private final SecureRandom random = new SecureRandom();

	private GameServer(int port) throws IOException {
		puzzles = loadPuzzles();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/get_daily_soup.php", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				answer(ex, daily(params(ex).get("date")));
			}
		});
		server.createContext("/get_game_details.php", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				answer(ex, details(params(ex).get("id")));
			}
		});
		server.createContext("/create_game.php", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				answer(ex, create(params(ex)));
			}
		});
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				send(ex, 404, "{\"success\":0}");
			}
		});
		server.start();
	}

	/** Starts a server on 127.0.0.1; port 0 picks a free port. */
	public static GameServer start(int port) {
		try {
			return new GameServer(port);
		} catch (IOException e) {
			throw new IllegalStateException("game server stand-in cannot start: " + e.getMessage(), e);
		}
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** The base URL, e.g. http://127.0.0.1:8089, to set as the system property gameserver.url. */
	public String url() {
		return "http://127.0.0.1:" + port();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		GameServer gs = start(port);
		System.out.println(gs.url());
	}

	/* Answers ------------------------------------------------------------------------------- */

	private String daily(String date) {
		LocalDate day;
		try {
			day = LocalDate.parse(date == null ? "" : date.trim(), DATE);
		} catch (DateTimeParseException e) {
			return "{\"success\":0}";
		}
		if (puzzles.isEmpty()) {
			return "{\"success\":0}";
		}
		String soupDate = DATE.format(day);
		List<String[]> puzzle = puzzles.get((int) Math.floorMod(day.toEpochDay(), (long) puzzles.size()));
		StringBuilder json = new StringBuilder("{\"success\":1,\"words\":[");
		for (int i = 0; i < puzzle.size(); i++) {
			String[] w = puzzle.get(i);
			if (i > 0) json.append(',');
			json.append("{\"word\":").append(quote(w[0]))
				.append(",\"description_en\":").append(quote(w[1]))
				.append(",\"description_es\":").append(quote(w[2]))
				.append(",\"date_soup\":").append(quote(soupDate)).append('}');
		}
		return json.append("]}").toString();
	}

	private String details(String id) {
		String[] words = id == null ? null : games.get(id.trim());
		if (words == null) {
			return "{\"success\":0}";
		}
		StringBuilder json = new StringBuilder("{\"success\":1,\"game\":[{\"id\":").append(quote(id.trim()));
		for (int i = 0; i < 5; i++) {
			json.append(",\"word").append(i + 1).append("\":").append(quote(words[i]));
		}
		return json.append("}]}").toString();
	}

	private String create(Map<String, String> params) {
		String[] words = new String[5];
		for (int i = 0; i < 5; i++) {
			String w = params.get("word" + (i + 1));
			words[i] = w == null ? "" : w.trim().toUpperCase(Locale.ROOT);
		}
		if (words[0].length() == 0) {
			return "{\"success\":0}";
		}
		String code;
		do {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < 6; i++) {
				sb.append(CODE_CHARS.charAt(random.nextInt(CODE_CHARS.length())));
			}
			code = sb.toString();
		} while (games.putIfAbsent(code, words) != null);
		return "{\"success\":1,\"id\":" + quote(code) + "}";
	}

	/* Plumbing ------------------------------------------------------------------------------ */

	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		parseForm(ex.getRequestURI().getRawQuery(), params);
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int read;
		while ((read = in.read(buffer)) != -1) {
			body.write(buffer, 0, read);
		}
		if (body.size() > 0) {
			parseForm(new String(body.toByteArray(), StandardCharsets.UTF_8), params);
		}
		return params;
	}

	private static void parseForm(String form, Map<String, String> params) {
		if (form == null || form.length() == 0) {
			return;
		}
		for (String pair : form.split("&")) {
			if (pair.length() == 0) continue;
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
			} catch (IOException | IllegalArgumentException e) {
				// skip a badly encoded pair
			}
		}
	}

	private static void answer(HttpExchange ex, String json) throws IOException {
		send(ex, 200, json);
	}

	private static void send(HttpExchange ex, int status, String json) throws IOException {
		byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(status, bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/** A JSON string literal; non-ASCII characters are written as \\u escapes. */
	private static String quote(String s) {
		StringBuilder sb = new StringBuilder("\"");
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '"' || c == '\\') {
				sb.append('\\').append(c);
			} else if (c < 0x20 || c > 0x7e) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.append('"').toString();
	}

	private static List<List<String[]>> loadPuzzles() throws IOException {
		List<List<String[]>> result = new ArrayList<List<String[]>>();
		InputStream in = GameServer.class.getResourceAsStream(DAILY_FILE);
		if (in == null) {
			throw new IOException("missing class path resource " + DAILY_FILE);
		}
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
		try {
			List<String[]> current = new ArrayList<String[]>();
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.startsWith("#")) continue;
				if (line.length() == 0) {
					if (!current.isEmpty()) result.add(current);
					current = new ArrayList<String[]>();
					continue;
				}
				String[] parts = line.split("\\|", -1);
				if (parts.length != 3) {
					throw new IOException("bad line in " + DAILY_FILE + ": " + line);
				}
				current.add(new String[] { parts[0].trim(), parts[1].trim(), parts[2].trim() });
			}
			if (!current.isEmpty()) result.add(current);
		} finally {
			reader.close();
		}
		return result;
	}
}
