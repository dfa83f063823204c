/*
 * Runs one word-search puzzle screen. It builds or restores the letter grid, lets the player drag
 * straight lines over a transparent bitmap overlay to mark words, and tracks either elapsed time
 * or, in a two-player match, a countdown for each turn. Game state lives in gameData and
 * gameStatus, while the timing fields and the line color index are snapshotted into a
 * MainActivityStore and written through WizardSave when a game starts and on each pause until the
 * game ends. The mode comes from static fields on AdViewHelper: match for a two-player match,
 * dailySoup for the daily puzzle, category for a themed game, and otherwise free play. The
 * resumeCallingPause and resumeInsideGame flags steer onResume either to restart the clock or to
 * route through the pause button to Pause or MatchPause; finishGame and the two confirm dialogs
 * set finished so that onPause stops saving.
 */
package com.talmeto.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.BaseGameActivity;
import com.talmeto.controller.GameController;
import com.talmeto.controller.RemoteConfigManager;
import com.talmeto.data.Constant;
import com.talmeto.data.Word;
import com.talmeto.model.GameData;
import com.talmeto.model.GameStatus;
import com.unity3d.ads.metadata.MetaData;
import com.util.AdViewHelper;
import com.util.AnalyticsManager;
import com.util.GameUtils;
import com.util.MainActivityStore;
import com.util.WizardLine;
import com.util.WizardSave;
import com.util.WizardScore;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import ws.letras.R;

/**
 * Activity hosting the puzzle board. It listens for clicks on the clock icon and for touches on
 * the overlay image, and it gets getApiClient and the sign-in callbacks from BaseGameActivity,
 * which it uses here only to unlock an achievement.
 */
public class MainActivity extends BaseGameActivity implements View.OnClickListener, View.OnTouchListener
{

	/**
	 * Default shared preferences, read for language, clock display, screen ratio, consent and the
	 * save flag. The field is set to null in onDestroy.
	 */
	public SharedPreferences preferences;
	/**
	 * Canvas over the square overlay bitmap. Every found-word line, every hint line and the line
	 * being dragged is painted here.
	 */
	public Canvas canvas;
	/**
	 * One Paint is shared by the drag line, the found lines and hint lines, so its color and
	 * stroke are set again before each drawing.
	 */
	public Paint paint;
	public GameData gameData;
	public GameController control;
	public GameStatus gameStatus;
	/**
	 * Start cell of the current drag, as grid indices. The value -1 means no drag is active, and
	 * then ACTION_MOVE and ACTION_UP ignore the gesture.
	 */
	public float startCellX = -1;
	public float startCellY = -1;
	/**
	 * End cell of the current drag. It is updated on each move and may be snapped to a straight or
	 * diagonal direction.
	 */
	public float currentCellX = 0.0f;
	public float currentCellY = 0.0f;
	/**
	 * Color chosen at ACTION_DOWN. It is applied again after drawAllLines so the drag line keeps
	 * it.
	 */
	public int lineColor = 0;

	/**
	 * Timer origin in SystemClock.uptimeMillis. It stays 0 until set, and onResume uses that to
	 * detect a game whose clock has not started yet.
	 */
	public long startTime = 0L;
	public Handler customHandler = new Handler();

	/**
	 * Elapsed time is now minus startTime minus pausedTotalTime. pauseTime is stamped when the
	 * screen pauses and resumeTime when it returns; the next timer run adds resumeTime minus
	 * pauseTime to pausedTotalTime and zeroes both. All five values are saved in MainActivityStore
	 * so a restored game continues from the same time.
	 */
	public long elapsedTime = 0L;
	public long resumeTime = 0L;
	public long pauseTime = 0L;
	public long pausedTotalTime = 0L;

	/**
	 * Pixels taken off the screen width before it is divided into cells.
	 */
	public int margin = 10;
	/**
	 * Last cell seen by ACTION_MOVE, so moves that stay inside the same cell cause no redraw.
	 */
	public float previousUpX = -1;
	public float previousUpY = -1;
	/**
	 * Index into Constant.COLORS_AVAILABLE for the next found word. It wraps to 0 after the last
	 * color and is saved as the store's actual color.
	 */
	public int nextColor = 0;
	public boolean flagInit = true;
	/**
	 * End cell of the last drawn drag line. ACTION_UP uses it instead of the lift position, which
	 * may lie off the grid.
	 */
	public float mantainUpXfromMove = 0.0f;
	public float mantainUpYfromMove = 0.0f;
	/**
	 * Score currently shown on screen, and the stored score that animScore counts up to.
	 */
	public int previousScore = 0;
	public int newScore = 0;
	/**
	 * Daily-puzzle descriptions keyed by the found word, one map per language. A description is
	 * shown as a toast when its word is found.
	 */
	public HashMap<String, String> descEn;
	public HashMap<String, String> descEs;
	/**
	 * Set by the match countdown when the turn runs out. While it is true, ACTION_UP does not
	 * check the drawn line against the puzzle.
	 */
	public boolean timeUp = false;
	public boolean newGameRequested;

	/**
	 * Maps touch coordinates to cells and draws word lines. onCreate sets its cell size, margin
	 * and density.
	 */
	public WizardLine wizardLine = new WizardLine();
	/**
	 * Set when the game is restarted, left or completed. onPause then skips saving, so the save
	 * deleted at that moment is not written again.
	 */
	public boolean finished = false;
	/**
	 * Formatted date shown in the header of the daily puzzle; set in onCreate.
	 */
	public String dateText = "";
	public AdView mAdView;
	/**
	 * Snapshot of the timing fields, color index and descriptions that is handed to WizardSave.
	 */
	public MainActivityStore store;

	/**
	 * Free-play clock. Each run adds any pending pause gap to pausedTotalTime, stores the whole
	 * elapsed seconds in gameStatus and shows them as mm:ss; for example, 125400 ms gives 125 s,
	 * shown as 02:05. It queues itself again until pauseGame or onPause removes it, or until
	 * gameStatus is null.
	 */
	public Runnable updateTimerThread = new Runnable()
	{
		public void run()
		{
			if (gameStatus != null)
			{
				// Runs only after onResume has stamped resumeTime. The gap is added once and both
				// stamps are zeroed so it is never counted twice.
				if (resumeTime > 0)
				{
					pausedTotalTime = pausedTotalTime + (resumeTime - pauseTime);
					resumeTime = 0L;
					pauseTime = 0L;
				}
				elapsedTime = SystemClock.uptimeMillis() - startTime - pausedTotalTime;

				int seconds = (int) (elapsedTime / 1000);
				gameStatus.setTime(seconds);
				int minutes = seconds / 60;
				seconds = seconds % 60;

				TextView textTime = (TextView) findViewById(R.id.break_timer);
				// The preference is read on every run, so tapping the clock icon takes effect on
				// the next run without restarting the timer.
				boolean showTime = preferences.getBoolean("clockOn", true);
				if (showTime)
					textTime.setText("" + (minutes < 10 ? "0" : "") + minutes + ":" + String.format("%02d", seconds));
				else
					textTime.setText(" -- : -- ");
				// A delay of zero queues this runnable again right after the current run.
				customHandler.postDelayed(this, 0);
			}
		}
	};

	/**
	 * Match countdown. The remaining seconds are the turn length minus the whole elapsed seconds;
	 * with 30-second turns and 12500 ms elapsed it shows 00:18. At 0 or below it sets timeUp,
	 * restarts the clock, hands the turn over and calls pauseGame, which removes the run queued
	 * just above.
	 */
	public Runnable updateTimerMatch = new Runnable()
	{
		public void run()
		{
			if ((gameStatus != null) && (AdViewHelper.match != null))
			{
				if (resumeTime > 0)
				{
					pausedTotalTime = pausedTotalTime + (resumeTime - pauseTime);
					resumeTime = 0L;
					pauseTime = 0L;
				}
				elapsedTime = SystemClock.uptimeMillis() - startTime - pausedTotalTime;
				// A long pause gap can make this negative; for example, -5 gives minutes 0 and
				// seconds -5, which also counts as time up because neither value is above 0.
				int seconds = AdViewHelper.match.getSecondsTurn() - (int) (elapsedTime / 1000);
				gameStatus.setTime(seconds);
				int minutes = seconds / 60;
				seconds = seconds % 60;

				TextView textTime = (TextView) findViewById(R.id.break_timer);
				textTime.setText("" + (minutes < 10 ? "0" : "") + minutes + ":" + String.format("%02d", seconds));
				customHandler.postDelayed(this, 0);

				if ((minutes > 0)||(seconds>0))
					timeUp = false;
				else
				{
					// Turn time is over: hand the turn to the other player
					timeUp = true;
					// The clock and pause total restart so the next player's turn counts from now.
					startTime = SystemClock.uptimeMillis();
					resumeTime = 0L;
					pausedTotalTime = 0L;
					if (AdViewHelper.match.isPlayer1Turn())
						AdViewHelper.match.setPlayer1Turn(false);
					else
						AdViewHelper.match.setPlayer1Turn(true);
					pauseGame();
				}
			}
		}
	};

	/**
	 * Builds the screen, and the order of steps matters. The locale is set before setContentView,
	 * game data exists before the grid is sized, loadWordBox runs before the found-count label,
	 * and the saved lines are redrawn only after paint and canvas exist.
	 */
	@SuppressLint("WrongViewCast")
	@Override
	public void onCreate(Bundle icicle)
	{
		try
		{
			// Loads the AsyncTask class on this thread so its static setup happens here. Any
			// failure is ignored.
			Class.forName("android.os.AsyncTask");
		}
		catch (Throwable e)
		{
		}
		int sdkVersion = Build.VERSION.SDK_INT;
		// Requests hardware acceleration on API 11 and later, except on API 15.
		if (sdkVersion != Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
		{
			if (sdkVersion >= Build.VERSION_CODES.HONEYCOMB)
				this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}
		super.onCreate(icicle);

		preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		// Applies the saved language, default "en", to both the application and the activity
		// resources before setContentView. This makes the inflated layout and later getString
		// calls use that language.
		String lang = preferences.getString("prefLanguage", "en");
		Locale locale = new Locale(lang);
		Locale.setDefault(locale);
		Configuration config = new Configuration(getApplicationContext().getResources().getConfiguration());
		config.locale = locale;
		getApplicationContext().getResources().updateConfiguration(config, getApplicationContext().getResources().getDisplayMetrics());
		getResources().updateConfiguration(config, getApplicationContext().getResources().getDisplayMetrics());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
		{
			config.setLocale(locale);
			getApplicationContext().createConfigurationContext(config);
		}

		overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
		// Drops any interstitial left over from an earlier game; a new one may be loaded further
		// down.
		if (AdViewHelper.interstitial != null)
		{
			AdViewHelper.interstitial = null;
		}
		control = new GameController();
		setContentView(R.layout.main);

		// Full screen width in pixels. It sizes both the square overlay bitmap and the cells.
		int width = ((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();

		// With the 4:3 option, the toolbox and the bottom banner get zero-size layout params and
		// both separators are hidden.
		boolean is43ratio = preferences.getBoolean("screen43", false);
		if (is43ratio)
		{
			RelativeLayout addBanner = (RelativeLayout) findViewById(R.id.toolbox);
			LinearLayout.LayoutParams addBannerParams = new LinearLayout.LayoutParams(0, 0, 0);
			addBanner.setLayoutParams(addBannerParams);

			View addBanner2 = findViewById(R.id.RelativeLayoutDown);
			addBanner2.setLayoutParams(addBannerParams);

			View separator1 = findViewById(R.id.separator1);
			separator1.setVisibility(View.GONE);

			View separator2 = findViewById(R.id.separator2);
			separator2.setVisibility(View.GONE);

		}

		// A saved game is restored in full: status, board, AdViewHelper's static state and the
		// timing snapshot, which includes the color index.
		boolean saved = preferences.getBoolean("save_isSaved", false);
		String[] fixed_words = null;

		if (saved)
		{
			gameStatus = WizardSave.recoverGameStatus(getApplicationContext());
			gameData = WizardSave.recoverGameData(getApplicationContext(), gameStatus);
			WizardSave.recoverAdViewHelper(getApplicationContext());
			store = WizardSave.recoverMainActivity(getApplicationContext());
			nextColor = store.getActualColor();
			// The date header is built for today, not for the day the game was saved. It uses "dd
			// 'de' MMMM" in Spanish and "MMMM, dd" in any other language.
			if (AdViewHelper.dailySoup)
			{
				Date today = Calendar.getInstance().getTime();
				SimpleDateFormat formatter = null;
				if (lang.equals("es"))
					formatter = new SimpleDateFormat("dd 'de' MMMM", new Locale("es", "ES"));
				else
					formatter = new SimpleDateFormat("MMMM, dd", new Locale("en", "US"));

				dateText = formatter.format(today);
			}
		}
		else
		{
			// With no save, the word list may come from the launching intent under the key
			// "array".
			fixed_words = (String[]) this.getIntent().getSerializableExtra("array");
			if (fixed_words != null)
			{
				// Drop empty entries from the received word list
				int fixedLen = 0;
				// For example, {"SOL", "", null, "MAR"} counts 2 and becomes {"SOL", "MAR"}. The
				// first pass sizes the new array and the second pass fills it.
				for (int iter = 0; iter < fixed_words.length; iter++)
				{
					if ((fixed_words[iter] == null) || (fixed_words[iter].equals("")))
					{
						continue;
					}
					else
						fixedLen++;
				}
				String[] fixed_words2 = new String[fixedLen];
				int contFixed = 0;
				for (int iter = 0; iter < fixed_words.length; iter++)
				{
					if (fixed_words[iter] == null || fixed_words[iter].equals(""))
					{
						continue;
					}
					else
					{
						fixed_words2[contFixed] = fixed_words[iter];
						contFixed++;
					}
				}
				fixed_words = fixed_words2;
			}

			// When no words are given, a random puzzle is built, limited to AdViewHelper.category
			// when one is set.
			if (fixed_words == null)
			{
				if (AdViewHelper.category == null)
					gameData = control.new_game(getApplicationContext());
				else
					gameData = control.new_game(getApplicationContext(), AdViewHelper.category);
			}
			else
			{
				descEn = (HashMap<String, String>) this.getIntent().getSerializableExtra("descEn");
				descEs = (HashMap<String, String>) this.getIntent().getSerializableExtra("descEs");
				// Descriptions mark the daily puzzle. If either map is non-null, dailySoup is
				// turned on and the date header is built.
				if ((descEn == null) && (descEs == null))
				{
					gameData = control.new_fixed_game(getApplicationContext(), fixed_words);
				}
				else
				{
					AdViewHelper.dailySoup = true;
					Date today = Calendar.getInstance().getTime();
					SimpleDateFormat formatter = null;
					if (lang.equals("es"))
						formatter = new SimpleDateFormat("dd 'de' MMMM", new Locale("es", "ES"));
					else
						formatter = new SimpleDateFormat("MMMM, dd", new Locale("en", "US"));
					dateText = formatter.format(today);
					gameData = control.new_fixed_game(getApplicationContext(), fixed_words);
				}
			}
			gameStatus = control.new_gameStatus(gameData);
			// Only games with given words that are not the daily puzzle are flagged as fixed. The
			// flag is passed to WizardScore whenever a word is scored.
			if ((fixed_words != null) && (!AdViewHelper.dailySoup))
				gameStatus.setFixedGame(true);
			else
				gameStatus.setFixedGame(false);

		}
		// h is the side of the grid. The cell size is (width - margin) / h in integer pixels; for
		// example, (1080 - 10) / 10 = 107.
		String[] grid = gameData.getGrid();
		int h = gameData.getH();

		TextView textGuessWord = (TextView) findViewById(R.id.guess_word);
		TextView scoreGame = (TextView) findViewById(R.id.score_game);
		TextView helpsPlayer = (TextView) findViewById(R.id.helps_player);
		ImageView coin = (ImageView) findViewById(R.id.coin);

		RelativeLayout guessWord = (RelativeLayout) findViewById(R.id.guess_word_layout);
		guessWord.setBackgroundColor(getResources().getColor(R.color.guessword_background));

		GridView gridView = (GridView) findViewById(R.id.gridViewCustom);
		GridViewCustomAdapter customWordAdapter = new GridViewCustomAdapter(getApplicationContext(), (width - margin) / h, grid);
		// The line helper gets its own margin of 10 and the same cell size as the grid columns, so
		// that touches land on the drawn cells.
		wizardLine.setMargen(10f);
		wizardLine.setSizeCell((width - margin) / h);
		wizardLine.setDensityScreen(getDensityName());

		gridView.setNumColumns(h);
		gridView.setColumnWidth((width - margin) / h);
		gridView.setAdapter(customWordAdapter);

		ImageView imageView = (ImageView) findViewById(R.id.imageView1);

		// Transparent square overlay placed on top of the grid. All lines are painted on it, and
		// it receives the touches.
		Bitmap bitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
		bitmap.setHasAlpha(true);
		canvas = new Canvas(bitmap);
		canvas.drawARGB(0, 255, 255, 255);
		paint = new Paint();

		imageView.setImageBitmap(bitmap);
		imageView.setOnTouchListener(this);
		// loadWordBox adds to the word count in gameStatus, so it has to run before the "0/N"
		// label below.
		loadWordBox();
		// Starts the free-play clock, or the match countdown when a match is active.
		if (AdViewHelper.match == null)
			customHandler.postDelayed(updateTimerThread, 0);
		else
			customHandler.postDelayed(updateTimerMatch, 0);

		TextView wordFound = (TextView) findViewById(R.id.word_found);
		wordFound.setText("0/" + gameStatus.getWordNumber());

		ImageView pauseButton = (ImageView) findViewById(R.id.pauseButton);
		pauseButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				pauseGame();

			}
		});

		ImageView helpsIcon = (ImageView) findViewById(R.id.helps_icon);
		helpsIcon.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				useHelp();
			}
		});

		// New game. After confirmation, the match tallies are reset, the save is deleted and this
		// screen is launched again. finished keeps onPause from saving again, and the two resume
		// flags make the next onResume start the clock instead of opening the pause screen.
		ImageView newgame = (ImageView) findViewById(R.id.toolbar_newgame);
		newgame.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);
				alertDialogBuilder.setTitle(R.string.dialogtitle);
				alertDialogBuilder.setMessage(R.string.dialognewgamemsg);
				alertDialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
						dialog.dismiss();
						if (AdViewHelper.match != null)
						{
							AdViewHelper.match.setPlayer1Words(0);
							AdViewHelper.match.setPlayer2Words(0);
							AdViewHelper.match.setTotalWords(0);
							AdViewHelper.match.setPlayer1Turn(true);
						}
						newGameRequested = true;
						finished = true;
						WizardSave.deleteSaved(getApplicationContext());
						AdViewHelper.dailySoup = false;

						Intent i = new Intent(getApplicationContext(), MainActivity.class);
						MainActivity.this.finish();
						MainActivity.this.startActivity(i);
						AdViewHelper.resumeCallingPause = true;
						AdViewHelper.resumeInsideGame = true;
					}
				});
				alertDialogBuilder.setNegativeButton(R.string.back, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
						dialog.dismiss();
					}
				});
				alertDialogBuilder.show();
			}
		});

		// Leave. After confirmation, the match is dropped, the save is deleted and Home opens,
		// with the same finished and resume flags as the new-game dialog.
		ImageView settings = (ImageView) findViewById(R.id.toolbar_settings);
		settings.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);
				alertDialogBuilder.setTitle(R.string.dialogtitle);
				alertDialogBuilder.setMessage(R.string.dialognewgamemsg);
				alertDialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
						dialog.dismiss();
						AdViewHelper.match = null;
						finished = true;
						WizardSave.deleteSaved(getApplicationContext());
						AdViewHelper.dailySoup = false;

						Intent i = new Intent(getApplicationContext(), Home.class);
						MainActivity.this.startActivity(i);
						MainActivity.this.finish();
						AdViewHelper.resumeCallingPause = true;
						AdViewHelper.resumeInsideGame = true;
					}
				});
				alertDialogBuilder.setNegativeButton(R.string.back, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
						dialog.dismiss();
					}
				});
				alertDialogBuilder.show();
			}
		});

		// When consentPolicy is not 1, requests carry "npa" = "1", asking for non-personalized
		// ads. When it is 1, the mediation networks are told that consent was given and a plain
		// request is built.
		Bundle extras = new Bundle();
		extras.putString("npa", "1");
		mAdView = (AdView) findViewById(R.id.RelativeLayoutDown);
		AdRequest adRequest;
		int consentPolicy = preferences.getInt("consentPolicy", 0);
		if (consentPolicy == 1)
		{
			AppLovinPrivacySettings.setHasUserConsent(true, getApplicationContext());
			// now set Europe user consent 'true' if consent was granted by user
			final MetaData gdprMetaData = new MetaData(this);
			gdprMetaData.set("gdpr.consent", Boolean.TRUE);
			gdprMetaData.commit();

			adRequest = new AdRequest.Builder().build();
		}
		else
			adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
		mAdView.loadAd(adRequest);
		// The header depends on the mode. The daily puzzle shows its date instead of score and
		// helps, free play shows score and helps, and a match shows the name of the player whose
		// turn it is.
		if (AdViewHelper.match == null)
		{
			if (AdViewHelper.dailySoup)
			{
				findViewById(R.id.score_game).setVisibility(View.INVISIBLE);
				findViewById(R.id.coin).setVisibility(View.INVISIBLE);
				findViewById(R.id.helps_icon).setVisibility(View.INVISIBLE);
				findViewById(R.id.helps_player).setVisibility(View.INVISIBLE);
				textGuessWord.setText(getResources().getString(R.string.daysoupguess, dateText));
				previousScore = WizardScore.restartScoreGame(getApplicationContext());
			}
			else
			{
				// A restored game keeps its running score; any new game starts the score again.
				if (preferences.getBoolean("save_isSaved", false))
				{
					previousScore = WizardScore.getScoreGame(getApplicationContext());
				}
				else
				{
					previousScore = WizardScore.restartScoreGame(getApplicationContext());
				}
				scoreGame.setText(String.valueOf(previousScore));
				helpsPlayer.setText("" + WizardScore.getHelpsPlayer(getApplicationContext()));
				textGuessWord.setVisibility(View.INVISIBLE);
			}
		}
		else
		{
			scoreGame.setVisibility(View.INVISIBLE);
			findViewById(R.id.coin).setVisibility(View.INVISIBLE);
			findViewById(R.id.helps_icon).setVisibility(View.INVISIBLE);
			findViewById(R.id.helps_player).setVisibility(View.INVISIBLE);				
			if (AdViewHelper.match.isPlayer1Turn())
				textGuessWord.setText(AdViewHelper.match.getPlayer1());
			else
				textGuessWord.setText(AdViewHelper.match.getPlayer2());
		}
		// In a match, the total word count is recorded and MatchPause opens at once, so each turn
		// starts from that screen.
		if (AdViewHelper.match != null)
		{
			AdViewHelper.match.setTotalWords(gameStatus.getWordNumber());
			Intent i = new Intent(getApplicationContext(), MatchPause.class);
			i.putExtra("key", gameStatus);
			i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			MainActivity.this.startActivity(i);
		}

		SharedPreferences settingsFor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// Puzzle size preference, default "10". Here it is used only in the analytics screen
		// names.
		String distro = settingsFor.getString("prefPuzzleSize", "10");

		if (fixed_words == null)
		{
            if (AdViewHelper.match !=null)
            	AnalyticsManager.sendScreen("PuzzleMatch_"+distro,getApplicationContext());
			else if (AdViewHelper.category != null)
			{
				AnalyticsManager.sendScreen("PuzzleCategory_" + AdViewHelper.category, getApplicationContext());
			}
            else
				AnalyticsManager.sendScreen("PuzzlePlay_" + distro,getApplicationContext());

		}
		else
		{
			if (AdViewHelper.dailySoup)
				AnalyticsManager.sendScreen("Puzzle_Daily",getApplicationContext());
			else
				AnalyticsManager.sendScreen("Puzzle_Fixed",getApplicationContext());



		}

		// For a restored game, the timing fields come back from the store, paint takes the saved
		// color and a width based on the cell, and the found words and lines are redrawn. For a
		// new game, a first snapshot is saved right away.
		if (settingsFor.getBoolean("save_isSaved", false))
		{
			pausedTotalTime = store.getPausedTotalTime();
			pauseTime = store.getPauseTime();
			resumeTime = store.getResumeTime();
			startTime = store.getStartTime();
			elapsedTime = store.getUpdatedTime();
			descEn = store.getDescEn();
			descEs = store.getDescEs();
			paint.setColor(Color.parseColor(Constant.COLORS_AVAILABLE[nextColor]));
			lineColor = paint.getColor();
			// The stroke is 92.5% of a cell; for example, 107 - 8.025 = 98.975 px.
			paint.setStrokeWidth(wizardLine.getSizeCell() - (float) (wizardLine.getSizeCell() * 0.075));
			paint.setColor(lineColor);
			TextView htmlText = (TextView) findViewById(R.id.html_text);
			// Passing a null word only refreshes the word list and the counter from gameData.
			control.foundWord(null, gameData, htmlText, wordFound, gameStatus);
			wizardLine.drawAllLines(gameData, canvas, paint);
		}
		else
		{
			store = new MainActivityStore();
			store.setActualColor(nextColor);
			store.setPausedTotalTime(pausedTotalTime);
			store.setPauseTime(pauseTime);
			store.setResumeTime(resumeTime);
			store.setStartTime(startTime);
			store.setUpdatedTime(elapsedTime);
			store.setDescEn(descEn);
			store.setDescEs(descEs);
			WizardSave.saveAll(getApplicationContext(), gameData.getPuzzle(), gameStatus, store);
		}
		// Counts the games played, and every GAMES_TO_INTERSTITIAL-th game preloads an
		// interstitial; with the value 3, games 3, 6 and 9 load one. The remote value must parse
		// as a nonzero integer, or parseInt or the modulo throws.
		int timesPlayed = settingsFor.getInt("playedTimes", 0);
		timesPlayed++;
		boolean dontshowagain = settingsFor.getBoolean("dontshowagain", false);
		int rateTry = settingsFor.getInt("rateTry", 0);
		SharedPreferences.Editor editor = settingsFor.edit();
		editor.putInt("playedTimes", timesPlayed);
		editor.commit();

		int gamesToInterstitial = Integer.parseInt(RemoteConfigManager.getConstantValue("GAMES_TO_INTERSTITIAL", this));
		if ((timesPlayed%gamesToInterstitial==0))
		{
			AdViewHelper.interstitial = null;
			extras = new Bundle();
			extras.putString("npa", "1");
			if (consentPolicy == 1)
			{
				AppLovinPrivacySettings.setHasUserConsent(true, getApplicationContext());
				// now set Europe user consent 'true' if consent was granted by user
				final MetaData gdprMetaData = new MetaData(this);
				gdprMetaData.set("gdpr.consent", Boolean.TRUE);
				gdprMetaData.commit();
				adRequest = new AdRequest.Builder().build();
			}
			else
				adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();

			InterstitialAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest, new InterstitialAdLoadCallback() {
				@Override
				public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
					// The loaded ad is kept in the static AdViewHelper.interstitial, where other
					// screens can reach it. Each callback below clears that reference again.
					AdViewHelper.interstitial = interstitialAd;
					Log.d("TAG", "ADS LOG: Ad loaded.");
					AdViewHelper.interstitial
							.setFullScreenContentCallback(
									new FullScreenContentCallback() {
										@Override
										public void onAdDismissedFullScreenContent() {
											// Set the ad reference to null so you don't show the ad a second time.
											Log.d("TAG", "ADS LOG: The ad was dismissed.");
											AdViewHelper.interstitial = null;
										}

										@Override
										public void onAdFailedToShowFullScreenContent(AdError adError) {
											// Set the ad reference to null so you
											// don't try to show the ad again.
											Log.d("TAG", "ADS LOG: The ad failed to show.");
											AdViewHelper.interstitial = null;
										}

										@Override
										public void onAdShowedFullScreenContent() {
											// Set the ad reference to null so you don't show the ad a second time.
											AdViewHelper.interstitial = null;
											Log.d("TAG", "ADS LOG: The ad was shown.");
										}
									});

				}

				@Override
				public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
				}
			});

		}
		// The clock toggle exists only outside matches. Its icon mirrors the clockOn preference,
		// and onClick flips it.
		if (AdViewHelper.match == null)
		{
			if (preferences.getBoolean("clockOn", true))
			{
				ImageView clock = (ImageView) findViewById(R.id.clock);
				clock.setImageDrawable(getResources().getDrawable(R.drawable.toolbox_i_clock));

			}
			else
			{
				ImageView clock = (ImageView) findViewById(R.id.clock);
				clock.setImageDrawable(getResources().getDrawable(R.drawable.toolbox_i_clock_off));
			}
			findViewById(R.id.clock).setOnClickListener(this);
		}
	}

	/**
	 * Tells the line helper the screen class. Any density below DENSITY_HIGH (240 dpi) is "LOW"
	 * and anything else is "HIGH", so a 160 dpi screen gives "LOW".
	 */
	private String getDensityName()
	{
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		float density = displayMetrics.densityDpi;

		if (density < DisplayMetrics.DENSITY_HIGH)
		{
			return "LOW";
		}

		return "HIGH";
	}

	/**
	 * Returns true without adding any items, so the menu stays empty.
	 */
	public boolean onCreateOptionsMenu(Menu menu)
	{

		return true;
	}

	/**
	 * Spends one help to reveal a word, which needs paint, gameData and at least one help. The
	 * help is taken before the search, and it is given back when findWordWithHelp returns null. A
	 * revealed word is marked found with the help color, scored like any other find, drawn and
	 * checked for game end, and nextColor does not advance.
	 */
	private void useHelp()
	{
		if (paint != null)
		{
			if (gameData != null)
			{
				if (WizardScore.getHelpsPlayer(getApplicationContext()) > 0)
				{
					// The achievement is unlocked only while the games client is connected.
					if (getApiClient().isConnected()) 
						Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_9));
					WizardScore.useHelp(getApplicationContext());
					TextView helpsPlayer = (TextView) findViewById(R.id.helps_player);
					helpsPlayer.setText("" + WizardScore.getHelpsPlayer(getApplicationContext()));
					paint.setColor(Color.parseColor(Constant.COLOR_HELP_USED));
					Word word = gameData.getPuzzle().findWordWithHelp();
					if (word != null)
					{
						// Marks the word found in the puzzle and passes the help color instead of
						// the next drag color.
						gameData.getPuzzle().isWordFound(word.getPosInitialX(), word.getPosInitialY(), word.getPosFinalX(), word.getPosFinalY(), paint.getColor(),
								word.getValue());

						
							WizardScore.addScoreWord(getApplicationContext(), gameStatus.isFixedGame(), AdViewHelper.category, AdViewHelper.dailySoup);

						paint.setStrokeWidth(wizardLine.getSizeCell() - (float) (wizardLine.getSizeCell() * 0.075));
						wizardLine.createLine(word.getPosInitialX(), word.getPosInitialY(), word.getPosFinalX(), word.getPosFinalY(), canvas, paint, true);
						View iv = findViewById(R.id.imageView1);
						iv.invalidate();
						animScore();
						TextView wordFound = (TextView) findViewById(R.id.word_found);
						TextView htmlText = (TextView) findViewById(R.id.html_text);
						control.foundWord(word.getValue(), gameData, htmlText, wordFound, gameStatus);
						control.updateGameStatus(gameStatus);
						if (!gameStatus.isRunning())
							finishGame();
					}
					else
					{
						WizardScore.addHelps(getApplicationContext(), 1);
						helpsPlayer.setText("" + WizardScore.getHelpsPlayer(getApplicationContext()));
					}
				}

			}
		}
	}

	/**
	 * Counts the displayed score from previousScore up to the stored score on a background thread,
	 * one point every 10 ms, so going from 40 to 50 takes about 100 ms. Each change is posted to
	 * the view because views may only be changed on the UI thread. previousScore ends at newScore
	 * when it starts below it.
	 */
	private void animScore()
	{
		TextView scoreGame = (TextView) findViewById(R.id.score_game);
		newScore = WizardScore.getScoreGame(getApplicationContext());
		scoreGame.setText(String.valueOf(previousScore));
		Thread thread = new Thread(new Runnable()
		{
			public void run()
			{
				while (previousScore < newScore)
				{
					try
					{
						Thread.sleep(10);
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
					TextView scoreGame = (TextView) findViewById(R.id.score_game);
					if (scoreGame != null)
					{
						scoreGame.post(new Runnable()
						{
							@Override
							public void run()
							{
								TextView scoreGame = (TextView) findViewById(R.id.score_game);
								if (scoreGame != null)
								{
									scoreGame.setText(String.valueOf(previousScore));
								}
							}
						});
					}
					previousScore++;
				}
			}
		});

		thread.start();

	}

	/**
	 * When resumeCallingPause is set, the pause moment was already recorded in onPause, so it is
	 * left alone here. The match countdown is stopped either way, so it never runs under
	 * MatchPause (not even the one onCreate posts). The pause screen opens only while the game is
	 * still running.
	 */
	public void pauseGame()
	{
		if (AdViewHelper.match == null)
		{
			if (!AdViewHelper.resumeCallingPause)
			{
				pauseTime = SystemClock.uptimeMillis();
				customHandler.removeCallbacks(updateTimerThread);
			}
			// The status is refreshed first, so a game that has just ended gets no pause screen.
			control.updateGameStatus(gameStatus);
			if (gameStatus.isRunning())
			{
				Intent i = new Intent(getApplicationContext(), Pause.class);
				i.putExtra("key", gameStatus);
				i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				MainActivity.this.startActivity(i);
			}
		}
		else
		{
			if (!AdViewHelper.resumeCallingPause)
			{
				pauseTime = SystemClock.uptimeMillis();
			}
			customHandler.removeCallbacks(updateTimerMatch);
			control.updateGameStatus(gameStatus);
			if (gameStatus.isRunning())
			{
				// Match state is written under the temp_match_* keys before MatchPause opens;
				// finishGame writes the same keys.
				SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor editor = sharedPreferences.edit();
				
				editor.putString("temp_match_player1", AdViewHelper.match.getPlayer1());
				editor.putString("temp_match_player2", AdViewHelper.match.getPlayer2());
				editor.putBoolean("temp_match_player1Turn", AdViewHelper.match.isPlayer1Turn());
				editor.putInt("temp_match_player1Words", AdViewHelper.match.getPlayer1Words());
				editor.putInt("temp_match_player2Words", AdViewHelper.match.getPlayer2Words());
				editor.putInt("temp_match_totalWords", AdViewHelper.match.getTotalWords());
				editor.putInt("temp_match_secondsTurn", AdViewHelper.match.getSecondsTurn());
				editor.commit();
				
				Intent i = new Intent(getApplicationContext(), MatchPause.class);
				i.putExtra("key", gameStatus);
				i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				MainActivity.this.startActivity(i);
			}
		}
	}

	public void loadWordBox()
	{

		GameUtils utils = new GameUtils();
		String gameWords = "";
		String gameWords2 = "";
		for (int k = 0; k < gameData.getWords().size(); k++)
		{
			if (!gameData.getWords().get(k).getValue().equals("NO_DATA_FOUND"))
			{
				// Adds to the current count instead of setting it.
				gameStatus.setWordNumber(gameStatus.getWordNumber() + 1);
				if (k % 2 == 1)
				{
					gameData.getWords().get(k).setLine(2);
					if (gameData.getComplexity() == 2)
					{
						gameWords2 += utils.getFilledString(gameData.getWords().get(k).getValue().substring(0, 1).charAt(0), gameData.getWords().get(k).getValue().length(), '_') + " ";
					}
					else
						gameWords2 += gameData.getWords().get(k).getValue() + " ";
				}
				else
				{
					gameData.getWords().get(k).setLine(1);
					if (gameData.getComplexity() == 2)
					{
						gameWords += utils.getFilledString(gameData.getWords().get(k).getValue().substring(0, 1).charAt(0), gameData.getWords().get(k).getValue().length(), '_') + " ";
					}
					else
						gameWords += gameData.getWords().get(k).getValue() + "  ";
				}
			}
		}
		TextView textView = (TextView) findViewById(R.id.html_text);
		// Complexity 3 still counts the words and assigns their lines, but shows an empty list.
		if (gameData.getComplexity() == 3)
		{
			gameWords = "";
			gameWords2 = "";
		}
		SpannableString spannableA = new SpannableString(gameWords);

		SpannableString newSpannable = new SpannableString("\n");

		SpannableString spannableB = new SpannableString(gameWords2);

		CharSequence finalText = TextUtils.concat(spannableA, newSpannable, spannableB);

		textView.setText(finalText);
	}
	
	
	/**
	 * Back acts like the leave button, so it asks for confirmation before leaving.
	 */
	@Override
	public void onBackPressed() {
		ImageView myImage = (ImageView) findViewById(R.id.toolbar_settings);
		myImage.performClick();
	}

	/**
	 * Drops the references and swaps in an empty layout after super.onDestroy. A timer run still
	 * queued then finds gameStatus null and stops queuing itself.
	 */
	@SuppressLint("MissingInflatedId")
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		canvas = null;
		paint = null;
		gameData = null;
		control = null;
		gameStatus = null;
		customHandler = null;
		preferences = null;
		descEn = null;
		descEs = null;
		wizardLine = null;
		dateText = null;
		store=null;
		setContentView(R.layout.emptylayout);
	}

	/**
	 * Stamps pauseTime and stops the clock, unless onResume's flag shows this pause was already
	 * handled. It then saves a snapshot unless the game is over, and that save is what onCreate
	 * restores later.
	 */
	@Override
	public void onPause()
	{
		super.onPause();
		if (AdViewHelper.match == null)
		{
			if (!AdViewHelper.resumeCallingPause)
			{
				pauseTime = SystemClock.uptimeMillis();
				customHandler.removeCallbacks(updateTimerThread);
			}
		}
		else
		{
			if (!AdViewHelper.resumeCallingPause)
			{
				
					pauseTime = SystemClock.uptimeMillis();
					customHandler.removeCallbacks(updateTimerMatch);
				
			}
		}
		if (!finished)
		{
			store = new MainActivityStore();
			store.setActualColor(nextColor);
			store.setPausedTotalTime(pausedTotalTime);
			store.setPauseTime(pauseTime);
			store.setResumeTime(resumeTime);
			store.setStartTime(startTime);
			store.setUpdatedTime(elapsedTime);
			store.setDescEn(descEn);
			store.setDescEs(descEs);

			WizardSave.saveAll(getApplicationContext(), gameData.getPuzzle(), gameStatus, store);
		}
	}

	/**
	 * resumeInsideGame decides the path. When it is false, resumeCallingPause is set and the pause
	 * button is clicked, so pauseGame keeps the stamp from onPause and opens Pause or MatchPause.
	 * When it is true, both flags are cleared and resumeTime is stamped so the next run adds the
	 * gap; a pause at 50000 and a resume at 62000 add 12000 ms.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		if (AdViewHelper.match == null)
		{
			if (!AdViewHelper.resumeInsideGame)
			{
				AdViewHelper.resumeCallingPause = true;
				ImageView pauseButton = (ImageView) findViewById(R.id.pauseButton);
				pauseButton.performClick();
			}
			else
			{
				AdViewHelper.resumeCallingPause = false;
				AdViewHelper.resumeInsideGame = false;
				resumeTime = SystemClock.uptimeMillis();
				// A startTime of 0 means a fresh game: the clock starts now, and resumeTime is
				// cleared so no pause gap is counted.
				if (startTime < 1)
				{
					startTime = SystemClock.uptimeMillis();
					resumeTime = 0l;
				}

				customHandler.postDelayed(updateTimerThread, 0);
			}
		}
		else
		{
			// The header is refreshed because a timeout may have switched the turn.
			TextView textGuessWord = (TextView) findViewById(R.id.guess_word);
			if (AdViewHelper.match.isPlayer1Turn())
				textGuessWord.setText(AdViewHelper.match.getPlayer1());
			else
				textGuessWord.setText(AdViewHelper.match.getPlayer2());
			if (!AdViewHelper.resumeInsideGame)
			{
				AdViewHelper.resumeCallingPause = true;
				ImageView pauseButton = (ImageView) findViewById(R.id.pauseButton);
				pauseButton.performClick();
			}
			else
			{
				AdViewHelper.resumeCallingPause = false;
				AdViewHelper.resumeInsideGame = false;
				resumeTime = SystemClock.uptimeMillis();
				if (startTime < 1)
				{
					startTime = SystemClock.uptimeMillis();
					resumeTime = 0l;
				}

				customHandler.postDelayed(updateTimerMatch, 0);
			}
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	@Override
	public void onActivityResult(int request, int response, Intent intent)
	{
		// Request code 1 with result 0, which is Activity.RESULT_CANCELED, runs the resume logic
		// again.
		if (request == 1)
		{
			if (response == 0)
			{
				onResume();
			}

		}
	}

	/**
	 * Flips the clockOn preference and the clock icon. updateTimerThread picks up the new value on
	 * its next run.
	 */
	@Override
	public void onClick(View v)
	{
		if (v == findViewById(R.id.clock))
		{
			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			if (preferences.getBoolean("clockOn", true))
			{
				editor.putBoolean("clockOn", false);
				ImageView clock = (ImageView) findViewById(R.id.clock);
				clock.setImageDrawable(getResources().getDrawable(R.drawable.toolbox_i_clock_off));

			}
			else
			{
				editor.putBoolean("clockOn", true);
				ImageView clock = (ImageView) findViewById(R.id.clock);
				clock.setImageDrawable(getResources().getDrawable(R.drawable.toolbox_i_clock));
			}
			editor.commit();

		}

	}

	/**
	 * Drives the drag. ACTION_DOWN starts a line, ACTION_MOVE extends or snaps it, and ACTION_UP
	 * checks it against the puzzle, scores it and resets the drag. Returning true keeps the later
	 * events of the gesture coming to this view.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		if (gameData != null)
		{
			TextView wordFound = (TextView) findViewById(R.id.word_found);
			TextView guessWord = (TextView) findViewById(R.id.guess_word);
			TextView scoreGame = (TextView) findViewById(R.id.score_game);
			TextView helpsPlayer = (TextView) findViewById(R.id.helps_player);
			TextView htmlText = (TextView) findViewById(R.id.html_text);
			int action = event.getAction();
			RelativeLayout guessWordLayout = (RelativeLayout) findViewById(R.id.guess_word_layout);
			// DOWN and MOVE are handled only when both coordinates give a cell from 0 to h-1
			// through giveCell. UP is always handled, so a finger lifted off the grid still ends
			// the drag.
			if ((wizardLine.giveCell(event.getX()) >= 0 && wizardLine.giveCell(event.getX()) < gameData.getH() && wizardLine.giveCell(event.getY()) >= 0 && wizardLine
					.giveCell(event.getY()) < gameData.getH()) || (action == MotionEvent.ACTION_UP))
			{
				switch (action)
				{
					case MotionEvent.ACTION_DOWN:
						// Each drag takes the color at nextColor, with a stroke of 92.5% of a
						// cell.
						paint.setColor(Color.parseColor(Constant.COLORS_AVAILABLE[nextColor]));
						lineColor = paint.getColor();
						paint.setStrokeWidth(wizardLine.getSizeCell() - (float) (wizardLine.getSizeCell() * 0.075));
						startCellX = wizardLine.giveCell(event.getX());
						startCellY = wizardLine.giveCell(event.getY());
						// The start and end cell are the same here, so this is the single letter
						// under the finger.
						String bubbles = gameData.getLetters((int) startCellX, (int) startCellY, (int) startCellX, (int) startCellY);
						// While the finger is down, the guess box takes the place of score, coin
						// and helps.
						guessWord.setVisibility(View.VISIBLE);
						scoreGame.setVisibility(View.INVISIBLE);							
						helpsPlayer.setVisibility(View.INVISIBLE);
						guessWord.setText(bubbles);
						findViewById(R.id.coin).setVisibility(View.INVISIBLE);
						findViewById(R.id.helps_icon).setVisibility(View.INVISIBLE);
						wizardLine.drawAllLines(gameData, canvas, paint);
						// drawAllLines gets the same Paint, so lineColor is set again before the
						// new line is drawn.
						paint.setColor(lineColor);
						wizardLine.createLine(startCellX, startCellY, startCellX, startCellY, canvas, paint, true);
						View iv = findViewById(R.id.imageView1);
						iv.invalidate();
						// At complexity 0 the letters are also matched against the word list.
						if (gameData.getComplexity() == 0)
					    	control.guessWordBox(bubbles, gameData, htmlText);
						break;
					case MotionEvent.ACTION_MOVE:
						// Ignored until a start cell exists and the finger reaches a different
						// cell than on the last move.
						if ((startCellX >= 0 && startCellY >= 0) && (previousUpX != wizardLine.giveCell(event.getX()) || previousUpY != wizardLine.giveCell(event.getY())))
						{
							currentCellX = wizardLine.giveCell(event.getX());
							currentCellY = wizardLine.giveCell(event.getY());

							previousUpX = currentCellX;
							previousUpY = currentCellY;
							wizardLine.drawAllLines(gameData, canvas, paint);
							paint.setColor(lineColor);
							// A valid line is drawn as it is, while the else branch snaps it
							// first. Both show the letters and switch the guess box to the found
							// color while the line matches a word.
							if (wizardLine.isLineValid(startCellX, startCellY, currentCellX, currentCellY))
							{
								wizardLine.createLine(startCellX, startCellY, currentCellX, currentCellY, canvas, paint, true);
								View iv2 = findViewById(R.id.imageView1);
								iv2.invalidate();

								String wordCompletedByMove = gameData.getLetters((int) startCellX, (int) startCellY, (int) currentCellX, (int) currentCellY);
								guessWord.setText(wordCompletedByMove);
								boolean wordGuessed = gameData.getPuzzle().isWordGuessed((int) startCellX, (int) startCellY, (int) currentCellX, (int) currentCellY,
										guessWord.getText().toString());
								if (wordGuessed)
									guessWordLayout.setBackgroundColor(getResources().getColor(R.color.guessword_text_found));
								else
									guessWordLayout.setBackgroundColor(getResources().getColor(R.color.guessword_background));
								if (gameData.getComplexity() == 0)
							    	control.guessWordBox(wordCompletedByMove, gameData, htmlText);
								

								// Kept so that ACTION_UP can use it.
								mantainUpXfromMove = currentCellX;
								mantainUpYfromMove = currentCellY;
							}
							else
							{
								// Snap the line to the nearest straight or diagonal direction, kept inside the grid
								float incrementLinearMove = 0;
								float xdiff = Math.abs(currentCellX - startCellX);
								float ydiff = Math.abs(currentCellY - startCellY);
								if (xdiff > ydiff)
									incrementLinearMove = xdiff;
								else
									incrementLinearMove = ydiff;
								// For example, from start (2,2) with the finger at (5,3) the step
								// is 3, so x = 2 + 3*round(1) = 5 and y = 2 + 3*round(0.33) = 2, a
								// horizontal line to (5,2). From (0,0) to (4,3) the step is 4 and
								// y = 4*round(0.75) = 4, a diagonal to (4,4). Each axis is then
								// held within 0 to h-1.
								float parcialCorrectedX = startCellX + incrementLinearMove * Math.round((currentCellX - startCellX) / incrementLinearMove);
								if (parcialCorrectedX > gameData.getH() - 1)
									currentCellX = gameData.getH() - 1;
								else
								if (parcialCorrectedX < 0)
									currentCellX = 0;
								else
									currentCellX = parcialCorrectedX;
								float parcialCorrectedY = startCellY + incrementLinearMove * Math.round((currentCellY - startCellY) / incrementLinearMove);
								if (parcialCorrectedY > gameData.getH() - 1)
									currentCellY = gameData.getH() - 1;
								else
								if (parcialCorrectedY < 0)
									currentCellY = 0;
								else
									currentCellY = parcialCorrectedY;
								wizardLine.createLine(startCellX, startCellY, currentCellX, currentCellY, canvas, paint, true);
								View iv2 = findViewById(R.id.imageView1);
								iv2.invalidate();

								String wordCompletedByMove = gameData.getLetters((int) startCellX, (int) startCellY, (int) currentCellX, (int) currentCellY);
								guessWord.setText(wordCompletedByMove);
								boolean wordGuessed = gameData.getPuzzle().isWordGuessed((int) startCellX, (int) startCellY, (int) currentCellX, (int) currentCellY,
										guessWord.getText().toString());
								if (wordGuessed)
									guessWordLayout.setBackgroundColor(getResources().getColor(R.color.guessword_text_found));
								else
									guessWordLayout.setBackgroundColor(getResources().getColor(R.color.guessword_background));
								if (gameData.getComplexity() == 0)
							    	control.guessWordBox(wordCompletedByMove, gameData, htmlText);
								mantainUpXfromMove = currentCellX;
								mantainUpYfromMove = currentCellY;
							}
						}
						break;
					case MotionEvent.ACTION_UP:
						// Only a drag that has a start cell and an end from 0 to h is checked.
						if (startCellX >= 0 && startCellY >= 0 && mantainUpXfromMove <= gameData.getH() && mantainUpYfromMove <= gameData.getH()
								&& mantainUpXfromMove >= 0 && mantainUpYfromMove >= 0)
						{
							// Debug switch that crosses every word, scoring each one and giving it
							// the next color.
							if (AdViewHelper.debugFinishAuto)
							{
								for (Word word:gameData.getPuzzle().getWords())
								{
									if (!word.getValue().equals("NO_DATA_FOUND"))
									{
										word.setCrossed(true);
																				
										
											WizardScore.addScoreWord(getApplicationContext(), gameStatus.isFixedGame(), AdViewHelper.category,
												AdViewHelper.dailySoup);

										word.setColorUsed(Color.parseColor(Constant.COLORS_AVAILABLE[nextColor]));
										nextColor = nextColor + 1; 
										if (nextColor == Constant.COLORS_AVAILABLE.length)
											nextColor = 0;
									}
								}
							}
							currentCellX = mantainUpXfromMove;
							currentCellY = mantainUpYfromMove;
							String wordFoundMove = null;
							// After a timeout, the line is not checked at all.
							if (!timeUp)
							{
								if (guessWord.getText().length() > 0)
								{
									wordFoundMove = gameData.getPuzzle().isWordFound((int) startCellX, (int) startCellY, (int) currentCellX, (int) currentCellY,
											paint.getColor(), guessWord.getText().toString());

									// For example, a six-letter selection is tried again with its
									// first five letters against the shortened line.
									if (wordFoundMove == null)
									{
										// Retry with the line shortened by one cell
										Word wordToFind = new Word(99, 99);
										wordToFind.setPosInitialX((int) startCellX);
										wordToFind.setPosInitialY((int) startCellY);
										wordToFind.setPosFinalX((int) currentCellX);
										wordToFind.setPosFinalY((int) currentCellY);
										wordToFind.minusOnePosition();
										wordFoundMove = gameData.getPuzzle().isWordFound(wordToFind.getPosInitialX(), wordToFind.getPosInitialY(), wordToFind.getPosFinalX(),
												wordToFind.getPosFinalY(), paint.getColor(),
												guessWord.getText().toString().substring(0, guessWord.getText().toString().length() - 1));
									}
								}
							}

							// A find moves the color on in a cycle; with 8 colors, index 7 goes to
							// 0. Free play adds to the saved score, while in a match the tally of
							// the player whose turn it is goes up.
							if (wordFoundMove != null)
							{
								nextColor = nextColor + 1; 
								if (nextColor == Constant.COLORS_AVAILABLE.length)
									nextColor = 0;
								if (AdViewHelper.match == null)
									WizardScore.addScoreWord(getApplicationContext(), gameStatus.isFixedGame(), AdViewHelper.category, AdViewHelper.dailySoup);
								else
									if (AdViewHelper.match.isPlayer1Turn())
										AdViewHelper.match.setPlayer1Words(AdViewHelper.match.getPlayer1Words()+1);
									else
										AdViewHelper.match.setPlayer2Words(AdViewHelper.match.getPlayer2Words()+1);
								// In the daily puzzle, the word's description, if there is one, is
								// shown as a toast in the chosen language.
								if ((AdViewHelper.dailySoup) && (descEs != null) && (descEn != null))
								{
									if (preferences.getString("prefLanguage", "en").equals("es"))
									{
										if (descEs.get(wordFoundMove) != null)
										{
											Toast.makeText(getApplicationContext(), descEs.get(wordFoundMove), Toast.LENGTH_LONG).show();
											Toast.makeText(getApplicationContext(), descEs.get(wordFoundMove), Toast.LENGTH_LONG).show();
										}
									}
									else
									{
										if (descEn.get(wordFoundMove) != null)
										{
											Toast.makeText(getApplicationContext(), descEn.get(wordFoundMove), Toast.LENGTH_LONG).show();
											Toast.makeText(getApplicationContext(), descEn.get(wordFoundMove), Toast.LENGTH_LONG).show();
										}
									}
								}
							}
							// The header changes back from the guess box to the normal content of
							// the mode, and free play animates the score.
							if (AdViewHelper.match==null)
							{
								if (AdViewHelper.dailySoup)
								{
									findViewById(R.id.score_game).setVisibility(View.INVISIBLE);
									findViewById(R.id.coin).setVisibility(View.INVISIBLE);
									findViewById(R.id.helps_icon).setVisibility(View.INVISIBLE);
									findViewById(R.id.helps_player).setVisibility(View.INVISIBLE);
									guessWord.setText(getResources().getString(R.string.daysoupguess, dateText));
								}
								else
								{
									findViewById(R.id.coin).setVisibility(View.VISIBLE);
									findViewById(R.id.helps_icon).setVisibility(View.VISIBLE);
									guessWord.setVisibility(View.INVISIBLE);
									scoreGame.setVisibility(View.VISIBLE);
									helpsPlayer.setVisibility(View.VISIBLE);
									animScore();
								}
							}
							else
							{
								if (AdViewHelper.match.isPlayer1Turn())
									guessWord.setText(AdViewHelper.match.getPlayer1());
								else
									guessWord.setText(AdViewHelper.match.getPlayer2());
							}
							// foundWord gets null when nothing was found, and the list and counter
							// are still refreshed.
							control.foundWord(wordFoundMove, gameData, htmlText, wordFound, gameStatus);
							// Found lines are redrawn from gameData, the overlay is invalidated
							// and the guess background returns to normal.
							wizardLine.drawAllLines(gameData, canvas, paint);
							iv = findViewById(R.id.imageView1);
							iv.invalidate();
							RelativeLayout guessWordLayoutAux = (RelativeLayout) findViewById(R.id.guess_word_layout);
							guessWordLayoutAux.setBackgroundColor(getResources().getColor(R.color.guessword_background));

							// The value -1 blocks further MOVE and UP handling until the next
							// ACTION_DOWN.
							startCellX = -1;
							startCellY = -1;

						}
						break;

				}
			}
			else
			{
				if (action == MotionEvent.ACTION_UP)
				{
					startCellX = 0;
					startCellY = 0;
					currentCellX = 0;
					currentCellY = 0;
					if (AdViewHelper.match == null)
					{
						if (AdViewHelper.dailySoup)
						{
							findViewById(R.id.score_game).setVisibility(View.INVISIBLE);
							findViewById(R.id.coin).setVisibility(View.INVISIBLE);
							findViewById(R.id.helps_icon).setVisibility(View.INVISIBLE);
							findViewById(R.id.helps_player).setVisibility(View.INVISIBLE);
							guessWord.setText(getResources().getString(R.string.daysoupguess, dateText));
						}
						else
						{
							guessWord.setVisibility(View.INVISIBLE);
							findViewById(R.id.coin).setVisibility(View.VISIBLE);
							findViewById(R.id.helps_icon).setVisibility(View.VISIBLE);
							scoreGame.setText("" + WizardScore.getScoreGame(getApplicationContext()));
							scoreGame.setVisibility(View.VISIBLE);
							helpsPlayer.setVisibility(View.VISIBLE);
						}
					}
					else
					{
						if (AdViewHelper.match.isPlayer1Turn())
							guessWord.setText(AdViewHelper.match.getPlayer1());
						else
							guessWord.setText(AdViewHelper.match.getPlayer2());
					}
					control.foundWord(null, gameData, htmlText, wordFound, gameStatus);
					wizardLine.drawAllLines(gameData, canvas, paint);
					View iv = findViewById(R.id.imageView1);
					iv.invalidate();
					RelativeLayout guessWordLayoutAux = (RelativeLayout) findViewById(R.id.guess_word_layout);
					guessWordLayoutAux.setBackgroundColor(getResources().getColor(R.color.guessword_background));
				}

			}

			// Checked after every touch event; once the controller marks the game as not running,
			// the game ends here.
			control.updateGameStatus(gameStatus);
			if (!gameStatus.isRunning())
				finishGame();
		}
		return true;
	}

	/**
	 * Ends the game. finished stops onPause from saving, the save is deleted, and FinishGame or
	 * FinishMatch opens with the status under "game", after a match has written its state to the
	 * temp_match_* keys. Both resume flags are set, as in the dialogs.
	 */
	private void finishGame()
	{
		finished = true;
		WizardSave.deleteSaved(getApplicationContext());

		Intent i;
		if (AdViewHelper.match == null)
		{
			i = new Intent(getApplicationContext(), FinishGame.class);
		}
		else
		{
			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			SharedPreferences.Editor editor = sharedPreferences.edit();
			
			editor.putString("temp_match_player1", AdViewHelper.match.getPlayer1());
			editor.putString("temp_match_player2", AdViewHelper.match.getPlayer2());
			editor.putBoolean("temp_match_player1Turn", AdViewHelper.match.isPlayer1Turn());
			editor.putInt("temp_match_player1Words", AdViewHelper.match.getPlayer1Words());
			editor.putInt("temp_match_player2Words", AdViewHelper.match.getPlayer2Words());
			editor.putInt("temp_match_totalWords", AdViewHelper.match.getTotalWords());
			editor.putInt("temp_match_secondsTurn", AdViewHelper.match.getSecondsTurn());
			editor.commit();
			i = new Intent(getApplicationContext(), FinishMatch.class);
			
		}		
		i.putExtra("game", gameStatus);
		AdViewHelper.resumeCallingPause = true;
		AdViewHelper.resumeInsideGame = true;
		MainActivity.this.startActivity(i);
		this.finish();
	}

	/**
	 * Sign-in callbacks from BaseGameActivity that do nothing here; achievements are unlocked only
	 * while the client reports it is connected.
	 */
	@Override
	public void onSignInFailed()
	{
	}

	@Override
	public void onSignInSucceeded()
	{
	}

}
