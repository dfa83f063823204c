/*
 * Checks that JSONParserNew sends the params, URL-encoded, with the upper-cased method, to the
 * server named by "gameserver.url" or else to the given URL, and that every kind of failure
 * returns null instead of throwing. A local server from OnlineGamesTest.answering gives the
 * answer, and its lastRequest holds the method, path and query that arrived.
 */
package JSONParser;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import com.talmeto.view.OnlineGamesTest;

import org.json.JSONObject;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class JSONParserNewTest {
	HttpServer server;

	@After
	public void tearDown() {
		// Stopping the server and clearing the property keeps a later test from being sent to this
		// test's server.
		server.stop(0);
		System.clearProperty("gameserver.url");
	}

	@Test
	public void sendsTheEncodedParamsWithTheMethodToTheConfiguredServerOrTheGivenUrl() throws Exception {
		// The test then reads the base back from "gameserver.url", so it expects answering to
		// point that property at its server.
		server = OnlineGamesTest.answering("{\"success\":1}");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("word1", "Ñu & co");
		JSONObject json = new JSONParserNew().makeHttpRequest("https://www.game-server.example/create_game.php?x=1", "GET", params);
		assertEquals(1, json.getInt("success"));
		// Only the path and query reach the server. The params go after "&" because the URL
		// already has "?x=1". In UTF-8, Ñ is the two bytes %C3%91, a space becomes "+", and "&"
		// becomes %26.
		assertEquals("GET /create_game.php?x=1&word1=%C3%91u+%26+co", OnlineGamesTest.lastRequest);

		String base = System.getProperty("gameserver.url");
		System.clearProperty("gameserver.url");
		// With the property cleared, the URL is used as given. The method "post" is sent as POST,
		// and null params add no query.
		assertNotNull(new JSONParserNew().makeHttpRequest(base + "/a", "post", null));
		assertEquals("POST /a", OnlineGamesTest.lastRequest);
	}

	@Test
	public void anyFailureGivesNull() throws Exception {
		// An HTML body makes JSONObject throw a JSONException, which gives null.
		server = OnlineGamesTest.answering("<html>not json</html>");
		JSONParserNew parser = new JSONParserNew();
		assertNull(parser.makeHttpRequest("http://www.puzzles.example/get_daily_soup.php", "GET", null));

		GameServer stand = GameServer.start(0);
		System.setProperty("gameserver.url", stand.url());
		// an unknown path: 404
		assertNull(parser.makeHttpRequest("http://www.puzzles.example/nothing.php", "GET", null));
		// After the stop, the property still points at a port with no listener, so the connection
		// fails with an IOException.
		stand.stop();
		// no server
		assertNull(parser.makeHttpRequest("http://www.puzzles.example/get_daily_soup.php", "GET", null));
		System.clearProperty("gameserver.url");
		// With no property, "not a url" reaches new URL and throws MalformedURLException, which is
		// an IOException.
		assertNull(parser.makeHttpRequest("not a url", "GET", null));
	}
}
