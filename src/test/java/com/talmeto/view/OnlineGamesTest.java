/*
 * Drives the screens that talk to a game server: the daily game, games opened from a shared link,
 * the gift flow that creates a game, and the New_Game form. They run against a GameServer started
 * on a free port and named in the gameserver.url system property. Where a fixed or failing answer
 * is needed, answering() starts a bare HttpServer that gives one body to every request and takes
 * over that property. Each test clicks, idles the main looper, then reads the Intent the screen
 * started and the latest Toast. One test swaps in a background executor to see where requests are
 * made.
 */
package com.talmeto.view;

import static com.talmeto.view.GameDriver.idle;
import static com.talmeto.view.GameDriver.text;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import JSONParser.JSONParserNew;

import com.sun.net.httpserver.HttpServer;
import com.talmeto.data.Word;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import ws.letras.R;

/** Jobs 10-12 through the real screens and the game-server stand-in, and the screens' error answers. */
@RunWith(RobolectricTestRunner.class)
public class OnlineGamesTest {
	/**
	 * server is started fresh for each test. other is set only by tests that need a fixed answer,
	 * and tearDown stops it if present.
	 */
	GameServer server;
	HttpServer other;
	Application app = RuntimeEnvironment.getApplication();
	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

	@Before
	public void setUp() {
		GameDriver.freshProcess();
		// Clearing preferences keeps a language or a gift day from an earlier test out of this
		// one.
		prefs.edit().clear().commit();
		// Port 0 takes any free port; the screens reach the server through the system property set
		// next.
		server = GameServer.start(0);
		System.setProperty("gameserver.url", server.url());
		// the AsyncTasks run on the calling thread: each screen's request and start happen at once,
		// its onPostExecute on the next idle of the main looper
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void tearDown() {
		server.stop();
		if (other != null)
			other.stop(0);
		// Removing the property keeps one test's server address from reaching the next.
		System.clearProperty("gameserver.url");
	}

	@Test
	public void dailyGameFromHomeShowsTodaysWordsAndTheirDescriptions() {
		// Spanish is chosen so the daily title's date can be checked in its Spanish form below.
		prefs.edit().putString("prefLanguage", "es").commit();
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		home.findViewById(R.id.dailygame).performClick();
		idle();
		// The screen also gets window focus. After the next idle it must have finished and passed
		// on the intent of the game it starts.
		DailyGameByDate daily = Robolectric.buildActivity(DailyGameByDate.class, next(home)).setup().windowFocusChanged(true).get();
		idle();
		assertTrue(daily.isFinishing());
		MainActivity game = GameDriver.open(next(daily)).get();

		// Day, then "de" and the Spanish month name, as the daysoupguess string is expected to
		// show it.
		String today = new SimpleDateFormat("dd 'de' MMMM", new Locale("es", "ES")).format(new Date());
		assertEquals(app.getString(R.string.daysoupguess, today), text(game, R.id.guess_word));
		// A daily game shows no score, helps or coins.
		for (int id : new int[] { R.id.score_game, R.id.helps_player, R.id.helps_icon, R.id.coin })
			assertEquals(View.INVISIBLE, game.findViewById(id).getVisibility());
		Word word = game.gameData.getWords().get(0);
		GameDriver.find(game, word);
		// Finding a word crosses it and toasts its Spanish description from descEs, which must not
		// be empty.
		assertTrue(word.crossed);
		assertEquals(game.descEs.get(word.value), ShadowToast.getTextOfLatestToast());
		assertTrue(game.descEs.get(word.value).length() > 0);
	}

	@Test
	public void dailyGameErrorsGoBackHome() throws Exception {
		// A reply with success 0 sends the screen back Home with the no-game toast. With that
		// server stopped, the request fails and the toast becomes the internet error instead.
		other = answering("{\"success\":0}");
		assertEquals(Home.class.getName(), dailyAnswer().getComponent().getClassName());
		assertEquals(app.getString(R.string.nogamefound), ShadowToast.getTextOfLatestToast());

		other.stop(0);
		assertEquals(Home.class.getName(), dailyAnswer().getComponent().getClassName());
		assertEquals(app.getString(R.string.interneterror), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sharedLinkOpensTheCreatedGame() {
		HashMap<String, String> words = new HashMap<String, String>();
		// Creates a game on the server directly, through the same URL New_Game uses, with the
		// words sent as word1 to word5. The returned id is taken as the share code.
		String[] five = { "LUNA", "SOL", "MAR", "ROCA", "NUBE" };
		for (int i = 0; i < 5; i++)
			words.put("word" + (i + 1), five[i]);
		String code = new JSONParserNew().makeHttpRequest(New_Game.url_create_game, "GET", words).optString("id");

		// Opening play_url?wscode=<id> must give a fixed game whose words are exactly the five
		// sent, in any order.
		MainActivity game = GameDriver.open(byLink(app.getString(R.string.play_url) + "?wscode=" + code)).get();
		assertTrue(game.gameStatus.isFixedGame());
		HashSet<String> placed = new HashSet<String>();
		for (Word w : game.gameData.getWords())
			placed.add(w.value);
		assertEquals(new HashSet<String>(Arrays.asList(five)), placed);
	}

	@Test
	public void gameByIdErrors() {
		// An unknown code gives no game and the no-game toast. With the server down, the same link
		// gives the internet error.
		assertNull(byLink(app.getString(R.string.play_url) + "?wscode=NOGAME"));
		assertEquals(app.getString(R.string.nogamefound), ShadowToast.getTextOfLatestToast());

		server.stop();
		assertNull(byLink(app.getString(R.string.play_url) + "?wscode=NOGAME"));
		assertEquals(app.getString(R.string.interneterror), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void giftSendCreatesAGameWhoseLinkPlaysIt() {
		Intent gift = null;
		// Until a share whose source is GiftSend comes up, Home is rebuilt and the gift tapped
		// again, with day_gift removed before each try; there are at most 200 tries.
		for (int t = 0; t < 200 && (gift == null || !"GiftSend".equals(gift.getStringExtra("source"))); t++) {
			prefs.edit().remove("day_gift").commit();
			Home home = Robolectric.buildActivity(Home.class).setup().get();
			home.findViewById(R.id.home_gift).performClick();
			gift = next(home);
		}
		ShareDialog share = Robolectric.buildActivity(ShareDialog.class, gift).setup().get();
		share.findViewById(R.id.playshare).performClick();
		New_Game newGame = Robolectric.buildActivity(New_Game.class, next(share)).setup().get();

		String[] five = { "perro", "gato", "vaca", "oveja", "cabra" };
		// Each field must already be visible when its turn comes, since the field before it now
		// holds a valid word.
		EditText[] fields = fields(newGame);
		for (int i = 0; i < 5; i++) {
			assertEquals(View.VISIBLE, fields[i].getVisibility());
			fields[i].setText(five[i]);
		}
		// Sending must end in a chooser whose inner intent carries the share text.
		newGame.sendButton.performClick();
		idle();
		Intent chooser = next(newGame);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		// The link is cut from the share text where play_url?wscode= begins. Opening it must give
		// back the words in upper case, in the order typed.
		String link = text.substring(text.indexOf(app.getString(R.string.play_url) + "?wscode="));

		assertArrayEquals(new String[] { "PERRO", "GATO", "VACA", "OVEJA", "CABRA" },
				(String[]) byLink(link).getSerializableExtra("array"));
	}

	@Test
	public void newGameShowsFieldsOnlyAfterValidOnesAndRefusesBadSends() {
		New_Game ng = Robolectric.buildActivity(New_Game.class).setup().get();
		EditText[] f = fields(ng);
		// Two letters break the 3-to-14 size rule and a digit breaks the special-character rule.
		// Only a valid first word reveals the second field, and the third stays hidden.
		f[0].setText("so");
		assertEquals(app.getString(R.string.val_size, 3, 14), f[0].getError().toString());
		assertEquals(View.INVISIBLE, f[1].getVisibility());
		f[0].setText("s0l");
		assertEquals(app.getString(R.string.val_special_char), f[0].getError().toString());
		f[0].setText("sol");
		assertNull(f[0].getError());
		assertEquals(View.VISIBLE, f[1].getVisibility());
		assertEquals(View.INVISIBLE, f[2].getVisibility());

		// The space makes the second word invalid, so the third field stays hidden and a send is
		// refused because of errors.
		f[1].setText("luna llena");
		assertEquals(View.INVISIBLE, f[2].getVisibility());
		assertRefused(ng, R.string.msgcheckerrors);
		// SOL differs from sol only in case and is refused as repeated.
		f[1].setText("SOL");
		assertRefused(ng, R.string.msgrepeated);
		// With both fields emptied, the first one is marked required and a send is refused again.
		f[1].setText("");
		f[0].setText("");
		assertEquals(app.getString(R.string.val_required), f[0].getError().toString());
		assertRefused(ng, R.string.msgcheckerrors);

		f[0].setText("sol");
		// With valid input but the server stopped, the send fails with the internet error and
		// starts nothing.
		server.stop();
		assertRefused(ng, R.string.interneterror);
	}

	@Test
	public void requestsAreMadeInTheBackground() throws Exception {
		// Requests go to a single background thread instead of the calling thread, and every reply
		// is a failure.
		other = answering("{\"success\":0}");
		ExecutorService background = Executors.newSingleThreadExecutor();
		ShadowPausedAsyncTask.overrideExecutor(background);
		New_Game ng = Robolectric.buildActivity(New_Game.class).setup().get();
		ng.wordField1.setText("sol");
		// The three screens that make requests: the daily game, a link with code 7, and a New_Game
		// send with one word.
		Runnable[] screens = {
				() -> Robolectric.buildActivity(DailyGameByDate.class).setup().windowFocusChanged(true),
				() -> Robolectric.buildActivity(GameById.class, new Intent(Intent.ACTION_VIEW,
						Uri.parse(app.getString(R.string.play_url) + "?wscode=7"))).setup().windowFocusChanged(true),
				() -> ng.sendButton.performClick() };
		for (Runnable screen : screens) {
			// Resetting lastRequest lets each screen's request be seen on its own.
			lastRequest = null;
			screen.run();
			// the main looper does not run meanwhile, so the request has to be made by the task's own thread
			background.submit(() -> {}).get(10, TimeUnit.SECONDS);
			// The server must have recorded the request before the main looper has been idled.
			assertNotNull(lastRequest);
		}
		// Shutting the executor and idling the looper delivers the pending results before tearDown
		// stops the servers.
		background.shutdown();
		idle();
	}

	/**
	 * Clicks send, lets the results arrive, then checks the toast and that no screen was started.
	 */
	private void assertRefused(New_Game ng, int message) {
		ng.sendButton.performClick();
		idle();
		assertEquals(app.getString(message), ShadowToast.getTextOfLatestToast());
		assertNull(next(ng));
	}

	/**
	 * Opens the daily-game screen on its own, without Home, and returns what it started after
	 * finishing; the caller checks which screen and which toast.
	 */
	private Intent dailyAnswer() {
		DailyGameByDate daily = Robolectric.buildActivity(DailyGameByDate.class).setup().windowFocusChanged(true).get();
		idle();
		assertTrue(daily.isFinishing());
		return next(daily);
	}

	/** Opens a link as the system does: the manifest picks the screen, which answers with the game it starts (or null). */
	private Intent byLink(String link) {
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
		// Fails early if the manifest no longer routes this link to GameById.
		assertEquals(GameById.class.getName(), app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
		GameById byId = Robolectric.buildActivity(GameById.class, view).setup().windowFocusChanged(true).get();
		idle();
		assertTrue(byId.isFinishing());
		return next(byId);
	}

	/**
	 * Written on the answering server's handler thread and read on the test thread, hence
	 * volatile. Holds the method and URI of the latest request, such as GET followed by the path
	 * and query.
	 */
	public static volatile String lastRequest;

	/** A server on loopback that answers every request with the given body, set as gameserver.url. */
	public static HttpServer answering(String body) throws Exception {
		// Bound to loopback on a free port with the default backlog.
		HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		s.createContext("/", ex -> {
			// The request is recorded before the reply, so a test can see that it was made.
			lastRequest = ex.getRequestMethod() + " " + ex.getRequestURI();
			byte[] b = body.getBytes("UTF-8");
			// Status 200 with the exact length of the UTF-8 body, for every path.
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		s.start();
		// Points the app at this server instead of the GameServer named in setUp; tearDown clears
		// the property again.
		System.setProperty("gameserver.url", "http://127.0.0.1:" + s.getAddress().getPort());
		return s;
	}

	/**
	 * The five word fields in order, so index i holds word i+1.
	 */
	private static EditText[] fields(New_Game ng) {
		return new EditText[] { ng.wordField1, ng.wordField2, ng.wordField3, ng.wordField4, ng.wordField5 };
	}

	/**
	 * Takes one started intent off the shadow's record, or null when none is left.
	 */
	private static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}
}
