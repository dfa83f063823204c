/*
 * Loads a shared game by its code from a web service and starts `MainActivity` with the game's
 * five words. `onCreate` stores defaults in preferences: language, the `screen43` flag, initial
 * helps and a reset play count. The first `onWindowFocusChanged` shows a progress dialog, reads
 * the code from a link or an intent extra and starts `GetGameDetails`. The task fetches JSON in
 * the background and posts the handling of the answer to the UI thread. `onPostExecute` then
 * dismisses the dialog and finishes this activity.
 */
package com.talmeto.view;

import JSONParser.JSONParserNew;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import com.util.AdViewHelper;
import com.util.WizardSave;
import com.util.WizardScore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ws.letras.R;

public class GameById extends ListActivity {
	/**
	 * Focus can change many times; this flag makes the dialog and request happen only on the first
	 * change.
	 */
	public boolean loadRequested = false;
	public AlertDialog progressDialog;
	/**
	 * Holds the raw JSON text of the last answer handled.
	 */
	public String gameDetails;
	public String gameCode;
	public static final String url_game_detials = "http://www.wordgames.example/get_game_details.php";
	public static final String TAG_SUCCESS = "success";
	public static final String TAG_GAME = "game";

	/**
	 * The requests run in the background; what the screen does with the answer is posted to the UI
	 * thread, and doInBackground then returns null.
	 */
	public class GetGameDetails extends AsyncTask<String, String, String> {
		public String gameId;
		public GetGameDetails(String id) {
			gameId = id;
		}

		/**
		 * Getting game details
		 * */
		@Override
		public String doInBackground(String... args) {
			// If the server reports success but its first game has a different id than requested,
			// the same request is sent once more with a new parser. The second answer is then
			// handled as is.
			String id = gameId;
			JSONObject json = null;
			try {
				// Building Parameters
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("id", id));
				HashMap<String, String> params2 = new HashMap<String, String>();
				params2.put("id", id);

				// getting game details by making HTTP request
				// Note that game details url will use GET request
				json = jsonParser.makeHttpRequest(
						url_game_detials, "GET", params2);

				if (json != null) {
					if (json.getInt(TAG_SUCCESS) == 1
							&& !id.equals(json.getJSONArray(TAG_GAME)
									.getJSONObject(0).getString("id"))) {
						json = new JSONParserNew().makeHttpRequest(
								url_game_detials, "GET", params2);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
			// A final copy so the UI runnable can read the answer.
			final JSONObject response = json;
			runOnUiThread(new Runnable() {
				public void run() {
					try {
						JSONObject json = response;
						if (json != null) {
							// check your log for json response
							Log.d("Single Game Details", json.toString());

							gameDetails = json.toString();
							int success = json.getInt(TAG_SUCCESS);
							if (success == 1) {
								// successfully received game details
								JSONArray gameArray = json
										.getJSONArray(TAG_GAME); // JSON
																	// Array

								// get first game object from JSON Array
								JSONObject game = gameArray
										.getJSONObject(0);
								// Words are collected in order `word1` to `word5` and passed to
								// `MainActivity` under the "array" extra.
								String[] letras = new String[5];
								letras[0] = game.getString("word1");
								letras[1] = game.getString("word2");
								letras[2] = game.getString("word3");
								letras[3] = game.getString("word4");
								letras[4] = game.getString("word5");

								// An id that still does not match after the retry is reported as
								// no game found.
								if (!id.equals(game.getString("id"))) {
									Toast.makeText(
											getApplicationContext(),
											R.string.nogamefound,
											Toast.LENGTH_LONG).show();
								} else {
									// An empty first word is treated as no game, and the saved
									// game is kept.
									if (!"".equals(game
											.getString("word1"))) {
										// delete any saved game
										WizardSave.deleteSaved(getApplicationContext());
										Intent intentAddGame = new Intent()
												.setClass(GameById.this,
														MainActivity.class);
										intentAddGame.putExtra("array",
												letras);
										startActivity(intentAddGame);
									} else {
										Toast.makeText(
												getApplicationContext(),
												R.string.nogamefound,
												Toast.LENGTH_LONG).show();
									}
								}

							} else {
								// game with id not found
								onBackPressed();
								Toast.makeText(getApplicationContext(),
										R.string.nogamefound,
										Toast.LENGTH_LONG).show();

							}
						} else {
							Toast.makeText(getApplicationContext(),
									R.string.interneterror,
									Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});

			return null;
		}

		/**
		 * After completing background task Dismiss the progress dialog **
		 */
		@Override
		public void onPostExecute(String file_url) {
			// dismiss the dialog once got all details
			progressDialog.dismiss();
			finish();
		}

		@Override
		public void onPreExecute() {

			super.onPreExecute();
		}

	}

	/**
	 * Used for the first request; the retry uses its own parser.
	 */
	public JSONParserNew jsonParser = new JSONParserNew();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// make sure the AsyncTask class is loaded
		try {
			Class.forName("android.os.AsyncTask");
		} catch (Throwable ignore) {
		}

		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_by_id);

		// initialize shared preferences
		// shared preferences are used to put settings and options data
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

		Editor editor = preferences.edit();

		// Only when no language is stored does the device language decide. It is kept if it is one
		// of the listed codes, and otherwise "en" is stored.
		if (preferences.getString("prefLanguage", "none").equals("none")) {
			if (getResources().getConfiguration().locale.getLanguage().equals(
					"es")) {
				editor.putString("prefLanguage", "es");
			} else if (getResources().getConfiguration().locale.getLanguage()
					.equals("en")) {
				editor.putString("prefLanguage", "en");
			} else if (getResources().getConfiguration().locale.getLanguage()
					.equals("it")) {
				editor.putString("prefLanguage", "it");
			} else if (getResources().getConfiguration().locale.getLanguage()
					.equals("ru")) {
				editor.putString("prefLanguage", "ru");
			} else if (getResources().getConfiguration().locale.getLanguage()
					.equals("pl")) {
				editor.putString("prefLanguage", "pl");
			} else if (getResources().getConfiguration().locale.getLanguage()
					.equals("de")) {
				editor.putString("prefLanguage", "de");
			} else if (getResources().getConfiguration().locale.getLanguage()
					.equals("sv")) {
				editor.putString("prefLanguage", "sv");
			} else if (getResources().getConfiguration().locale.getLanguage()
					.equals("cs")) {
				editor.putString("prefLanguage", "cs");
			} else if (getResources().getConfiguration().locale.getLanguage()
					.equals("fr")) {
				editor.putString("prefLanguage", "fr");
			} else if (getResources().getConfiguration().locale.getLanguage()
					.equals("nl")) {
				editor.putString("prefLanguage", "nl");
			} else if (getResources().getConfiguration().locale.getLanguage()
					.equals("pt")) {
				editor.putString("prefLanguage", "pt");
			} else if (getResources().getConfiguration().locale.getLanguage()
					.equals("bg")) {
				editor.putString("prefLanguage", "bg");
			} else if (getResources().getConfiguration().locale.getLanguage()
					.equals("hr")) {
				editor.putString("prefLanguage", "hr");
			} else if (getResources().getConfiguration().locale.getLanguage()
					.equals("uk")) {
				editor.putString("prefLanguage", "uk");
			} else if (getResources().getConfiguration().locale.getLanguage()
					.equals("tr")) {
				editor.putString("prefLanguage", "tr");
			} else if (getResources().getConfiguration().locale.getLanguage()
					.equals("sk")) {
				editor.putString("prefLanguage", "sk");
			} else {
				editor.putString("prefLanguage", "en");
			}
		}

		// Keeps only the size bits of the screen layout in a shared static.
		AdViewHelper.screenSize = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);
		WindowManager window = (WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = window.getDefaultDisplay();
		// For example, a 768x1024 display gives 0.75 and sets `screen43`, and 480x800 gives 0.6
		// and leaves it unset. A stored true is never cleared here.
		Float ratio = ((float) display.getWidth())
				/ ((float) display.getHeight());
		if (ratio >= 0.75) {
			editor.putBoolean("screen43", true);
		}

		// A value of -1 means helps were never given, so 3 are granted once.
		if (WizardScore.getHelpsPlayer(getApplicationContext()) == -1) {
			WizardScore.giftInitialHelps(getApplicationContext(), 3);
		}
		// `playedTimes` is reset on every entry through this screen.
		editor.putInt("playedTimes", 0);
		editor.commit();

	}

	@Override
	public void onWindowFocusChanged(boolean focus) {
		if (!loadRequested) {
			progressDialog = new AlertDialog.Builder(GameById.this).create();
			progressDialog.setTitle(R.string.app_name);
			progressDialog.setMessage(getApplicationContext().getString(
					R.string.loadingText));
			progressDialog.setIcon(R.drawable.toolbox_i_restart_p);
			progressDialog.show();
			progressDialog.dismiss();
			progressDialog.show();

			Uri appLinkData = getIntent().getData();
			if (appLinkData != null) {
				// Takes everything after "wscode" plus one more character. For example,
				// "...?wscode=ABC" yields "ABC".
				gameCode = appLinkData.toString().substring(
						appLinkData.toString().indexOf("wscode") + 7);
			} else {
				// Without a link, the "code" extra must be present, since it is upper-cased
				// without a null check.
				gameCode = (String) getIntent().getSerializableExtra("code");
				gameCode = gameCode.toUpperCase();
			}
			new GetGameDetails(gameCode).execute();
			loadRequested = true;
		}
	}
}
