/*
 * Shows the result of a finished two-player match and lets the player start another match or
 * return home. The score comes from the shared static `AdViewHelper.match`. If that is null, it is
 * rebuilt from `temp_match_*` preference keys. `onCreate` applies the chosen language, adjusts the
 * layout for screens flagged `screen43` and counts finishes and launches. It fills in names, word
 * counts and the winner, then opens a share dialog when there is a winner. The two button
 * listeners run an animation first and only navigate in `onAnimationEnd`.
 */
package com.talmeto.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.BaseGameActivity;
import com.talmeto.controller.GameController;
import com.talmeto.data.Constant;
import com.talmeto.model.GameStatus;
import com.talmeto.model.MatchData;
import com.util.AdViewHelper;
import com.util.AnalyticsManager;

import java.util.Locale;

import ws.letras.R;

public class FinishMatch extends BaseGameActivity implements OnClickListener {

	/**
	 * Read by `onCreate` and also later by the home button's animation callback, so it must stay
	 * assigned after `onCreate` returns.
	 */
	public SharedPreferences preferences;

	/**
	 * Hands the text to `ShareDialog` through three extras: the message, whether a link should be
	 * created (always false from this screen) and a source tag (always "Match" here).
	 */
	private void Sharedialog(String message, boolean addLink, String item) {
		Intent intentAddGame = new Intent(getApplicationContext(),
				ShareDialog.class);
		intentAddGame.putExtra("textToShare", message);
		intentAddGame.putExtra("createSend", addLink);
		intentAddGame.putExtra("source", item);
		startActivity(intentAddGame);

	}

	/**
	 * Clears the shared match before leaving, so the next screen that needs a match starts without
	 * this one's scores.
	 */
	@Override
	public void onBackPressed() {
		AdViewHelper.match = null;
		startActivity(new Intent(getApplicationContext(), Home.class));
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// make sure the AsyncTask class is loaded
		try {
			Class.forName("android.os.AsyncTask");
		} catch (Throwable ignore) {
		}
		int currentapiVersion = android.os.Build.VERSION.SDK_INT;
		// Turns on hardware acceleration from Honeycomb upward, except on API 15
		// (`ICE_CREAM_SANDWICH_MR1`), which is excluded explicitly; the flag is set before
		// `super.onCreate` and before any content view exists.
		if (currentapiVersion != Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 && currentapiVersion >= Build.VERSION_CODES.HONEYCOMB) {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}
		super.onCreate(savedInstanceState);

		// initialize shared preferences
		// shared preferences are used to put settings and options data
		preferences = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());

		// set the locale to the one chosen in the settings
		Locale locale = new Locale(preferences.getString("prefLanguage", "en"));
		Locale.setDefault(locale);
		Resources resources = getApplicationContext().getResources();
		// Works on a copy of the current configuration. Both the application's and the activity's
		// resources are updated, so strings from either context resolve in the chosen language,
		// including the names and share text built below.
		Configuration config = new Configuration(resources.getConfiguration());
		config.locale = locale;
		resources.updateConfiguration(config, resources.getDisplayMetrics());
		getResources().updateConfiguration(config,
				resources.getDisplayMetrics());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			config.setLocale(locale);
			getApplicationContext().createConfigurationContext(config);
		}

		// Slide transition between this screen and the previous one.
		overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

		setContentView(R.layout.finish_match);

		// `screen43` is written by `GameById` when width/height is at least 0.75. Here it
		// collapses the bottom layout to zero size and weight, and hides the score backgrounds and
		// separators to make room on wider screens.
		if (preferences.getBoolean("screen43", false)) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
					0, 0.0F);
			((RelativeLayout) findViewById(R.id.RelativeLayoutDownF))
					.setLayoutParams(params);
			findViewById(R.id.imgBgScore1).setVisibility(View.INVISIBLE);
			findViewById(R.id.imgBgScore2).setVisibility(View.INVISIBLE);
			findViewById(R.id.imgBgScore3).setVisibility(View.INVISIBLE);
			findViewById(R.id.separator1).setVisibility(View.GONE);
			findViewById(R.id.separator2).setVisibility(View.GONE);
		}

		// The "game" extra must be present; with no extra, `isFixedGame()` below would be called
		// on null.
		GameStatus game = (GameStatus) getIntent().getSerializableExtra("game");
		new GameController();
		Editor edit = preferences.edit();
		// `finishTimes` only grows for games that are not fixed. It is still written back every
		// time, so a missing key becomes 0 after the first fixed game.
		int finishTimes = preferences.getInt("finishTimes", 0);
		if (!game.isFixedGame()) {
			finishTimes++;
		}
		edit.putInt("finishTimes", finishTimes);
		edit.commit();

		// Rebuilds the match from preferences when the static is null. Missing keys give empty
		// names, zero word counts, player 1 to move and 30 seconds per turn.
		if (AdViewHelper.match == null) {
			AdViewHelper.match = new MatchData();
			AdViewHelper.match.setPlayer1(preferences.getString("temp_match_player1", ""));
			AdViewHelper.match.setPlayer2(preferences.getString("temp_match_player2", ""));
			AdViewHelper.match.setPlayer1Turn(preferences.getBoolean("temp_match_player1Turn", true));
			AdViewHelper.match.setPlayer1Words(preferences.getInt("temp_match_player1Words", 0));
			AdViewHelper.match.setPlayer2Words(preferences.getInt("temp_match_player2Words", 0));
			AdViewHelper.match.setTotalWords(preferences.getInt("temp_match_totalWords", 0));
			AdViewHelper.match.setSecondsTurn(preferences.getInt("temp_match_secondsTurn", 30));

		}
		
		((TextView) findViewById(R.id.match_pause_score_player1)).setText(AdViewHelper.match.getPlayer1());
		((TextView) findViewById(R.id.match_pause_words_total)).setText(String.valueOf(AdViewHelper.match.getTotalWords()));
		((TextView) findViewById(R.id.match_pause_score_player2)).setText(AdViewHelper.match.getPlayer2());
		((TextView) findViewById(R.id.match_pause_words_player1)).setText(String.valueOf(AdViewHelper.match.getPlayer1Words()));
		((TextView) findViewById(R.id.match_pause_words_player2)).setText(String.valueOf(AdViewHelper.match.getPlayer2Words()));
		
		// The player with more words is named winner and the "equals" marker is hidden. For
		// example, 5 against 3 names player 1. On a tie (including 0 against 0) the whole winner
		// row is hidden instead.
		if (AdViewHelper.match.getPlayer1Words() > AdViewHelper.match.getPlayer2Words()){
			((TextView) findViewById(R.id.finish_match_txt_winner)).setText(AdViewHelper.match.getPlayer1());
			((TextView) findViewById(R.id.finish_match_img_equals)).setVisibility(View.INVISIBLE);
		} else if (AdViewHelper.match.getPlayer2Words() > AdViewHelper.match.getPlayer1Words()){
			((TextView) findViewById(R.id.finish_match_txt_winner)).setText(AdViewHelper.match.getPlayer2());
			((TextView) findViewById(R.id.finish_match_img_equals)).setVisibility(View.INVISIBLE);
		} else {
			((LinearLayout) findViewById(R.id.finish_match_layout_winner)).setVisibility(View.INVISIBLE);
		}

		findViewById(R.id.playagain).setOnClickListener(
				new OnClickListener() {
					// The view is captured in `v2` so the listener can hide the button when the
					// slide animation ends.
					public void onClick(View v) {
						final View v2 = v;
						// playagain animation
						Animation anim = AnimationUtils.loadAnimation(
								v.getContext(), R.anim.line_slide);
						v.startAnimation(anim);
						anim.setAnimationListener(new AnimationListener() {
							// Resets the scores but keeps names and turn length. This lets
							// `MainActivity` start a rematch between the same players. If the
							// match was cleared meanwhile, a new one is built with the default
							// player names from resources and 30 seconds per turn.
							public void onAnimationEnd(Animation animation) {
								v2.setVisibility(View.INVISIBLE);
								if (AdViewHelper.match != null){
									AdViewHelper.match.setPlayer1Words(0);
									AdViewHelper.match.setPlayer2Words(0);
									AdViewHelper.match.setTotalWords(0);
									AdViewHelper.match.setPlayer1Turn(true);
								} else {
									AdViewHelper.match = new MatchData();
									AdViewHelper.match.setPlayer1Words(0);
									AdViewHelper.match.setPlayer2Words(0);
									AdViewHelper.match.setTotalWords(0);
									AdViewHelper.match.setPlayer1Turn(true);
									AdViewHelper.match.setPlayer1(getResources().getString(R.string.match_init_player1));
									AdViewHelper.match.setPlayer2(getResources().getString(R.string.match_init_player2));
									AdViewHelper.match.setSecondsTurn(30);
								}
								Intent intentAddGame = new Intent()
										.setClass(getApplicationContext(),
												MainActivity.class);
								startActivity(intentAddGame);
								finish();
							}

							public void onAnimationRepeat(
									Animation animation) {
							}

							// Shows and fades in the loading text while the button slides away,
							// before `MainActivity` is started.
							public void onAnimationStart(
									Animation animation) {
								TextView noanim = (TextView)findViewById(R.id.loadingText);
								noanim.setVisibility(View.VISIBLE);
								Animation anim = AnimationUtils.loadAnimation(
										v2.getContext(), R.anim.fade_in);
								noanim.startAnimation(anim);
							}

						});

					}

				});
		findViewById(R.id.home).setOnClickListener(
				new OnClickListener() {
					public void onClick(View v) {
						final View v2 = v;
						Animation anim = AnimationUtils.loadAnimation(
								v.getContext(), R.anim.line_slide_left);
						v.startAnimation(anim);
						anim.setAnimationListener(new AnimationListener() {
							// The rating prompt is flagged only when all three hold: the user has
							// not opted out, `launch_count` reached
							// `Constant.LAUNCHES_UNTIL_PROMPT`, and the first-launch time plus the
							// prompt days has passed. Each day counts as 24*60*60*1000 =
							// 86,400,000 ms. The counters read here already include the increment
							// made in `onCreate` below.
							public void onAnimationEnd(Animation animation) {
								v2.setVisibility(View.INVISIBLE);
								long launch_count = preferences.getLong(
										"launch_count", 0);
								Long date_firstLaunch = preferences.getLong(
										"date_firstlaunch", 0);
								if (!preferences.getBoolean("dontshowagain",
										false)
										&& launch_count >= Constant.LAUNCHES_UNTIL_PROMPT
										&& System.currentTimeMillis() >= date_firstLaunch
												+ (Constant.DAYS_UNTIL_PROMPT
														* 24 * 60 * 60 * 1000)) {
									AdViewHelper.showRate = true;
								}
								// Unlike play again, going home discards the match entirely.
								AdViewHelper.match = null;
								Intent nextScreen = new Intent().setClass(
										getApplicationContext(), Home.class);
								startActivity(nextScreen);
								finish();
							}

							public void onAnimationRepeat(
									Animation animation) {
							}

							public void onAnimationStart(
									Animation animation) {

							}

						});

					}
				});

		// count launches
		Editor editor = preferences.edit();
		// Each creation of this screen counts as a launch. `date_firstlaunch` is written only
		// while it is still 0, so it keeps the time of the first finish.
		editor.putLong("launch_count",
				preferences.getLong("launch_count", 0) + 1);
		if (Long.valueOf(preferences.getLong("date_firstlaunch", 0)) == 0) {
			editor.putLong("date_firstlaunch", System.currentTimeMillis());
		}
		editor.commit();

		// The share text is formatted with the winner's name and count first. For example, player
		// 2 winning 7 to 4 passes (player2, player1, 7, 4). A tie opens no share dialog.
		if (AdViewHelper.match.getPlayer1Words() > AdViewHelper.match.getPlayer2Words()) {
			Sharedialog(getString(R.string.share_dialog_finish_match, AdViewHelper.match.getPlayer1(), 
					AdViewHelper.match.getPlayer2(), AdViewHelper.match.getPlayer1Words(), AdViewHelper.match.getPlayer2Words()), false, "Match");
		} else if (AdViewHelper.match.getPlayer2Words() > AdViewHelper.match.getPlayer1Words()) {
			Sharedialog(getString(R.string.share_dialog_finish_match, AdViewHelper.match.getPlayer2(), 
					AdViewHelper.match.getPlayer1(), AdViewHelper.match.getPlayer2Words(), AdViewHelper.match.getPlayer1Words()), false, "Match");
		}
		
		// The analytics screen name includes the puzzle size, e.g. "FinishMatch_10" when no size
		// has been set.
		AnalyticsManager.sendScreen("FinishMatch_"
				+ preferences.getString("prefPuzzleSize", "10"),
				getApplicationContext());

		// TYPEFACE
		Typeface font = Typeface.createFromAsset(getAssets(),
				"fonts/LuckiestGuy.ttf");
		((TextView) findViewById(R.id.appname)).setTypeface(font);
		((TextView) findViewById(R.id.finish_match_img_equals)).setTypeface(font);
		((TextView) findViewById(R.id.finish_match_img_winner)).setTypeface(font);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating anything, so no menu items are shown.
		return true;
	}

	@Override
	@SuppressLint("MissingInflatedId")
	public void onDestroy() {
		// After the parent is destroyed, the bottom layout's children are removed and the content
		// is replaced with an empty layout.
		super.onDestroy();
		((RelativeLayout) findViewById(R.id.RelativeLayoutDownF))
				.removeAllViews();
		setContentView(R.layout.emptylayout);

	}

	@Override
	public void onWindowFocusChanged(final boolean hasFocus) {
		// Runs on every focus change, both gained and lost, and unlocks the achievement only while
		// the games client is connected.
		if (getApiClient().isConnected()) {
			// Unlock achievements
			Games.Achievements.unlock(getApiClient(),
					getString(R.string.achievement_10));
		}
	}

	/**
	 * Does nothing; both buttons use their own anonymous listeners set in `onCreate`.
	 */
	@Override
	public void onClick(View view) {

	}

	/**
	 * Sign-in results need no handling here; the connection is checked again at each focus change.
	 */
	@Override
	public void onSignInFailed() {

	}

	@Override
	public void onSignInSucceeded() {
		
	}

}
