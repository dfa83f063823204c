/*
 * Shows the dialog after a game or from other entry points, driven by the "source", "textToShare"
 * and "secondsGame" intent extras and by AdViewHelper.category. A "GiftSend" source swaps the
 * share buttons for a send button; "plusbutton" turns the dialog into an unlock prompt. For a set
 * category it advances the star quest kept by WizardStars and lights one star image per earned
 * star. The share button opens a plain-text chooser and unlocks an achievement when the games
 * client is connected. onResume shows an interstitial ad on even play counts.
 */
package com.talmeto.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.BaseGameActivity;
import com.util.AdViewHelper;
import com.util.AnalyticsManager;
import com.util.WizardStars;

import java.util.Locale;

import ws.letras.R;

public class ShareDialog extends BaseGameActivity implements OnClickListener,
		ConnectionCallbacks, OnConnectionFailedListener {

	public SharedPreferences prefs;
	/**
	 * Overwritten from the intent in onCreate; equals is called on it there, so the intent must
	 * carry "source".
	 */
	public String source = "";

	@Override
	public void onClick(View v) {
		// Close button
		if (v == findViewById(R.id.closeButton)) {
			finish();
		}
	}
	@Override
	public void onConnected(Bundle arg0) {}
	@Override
	public void onConnectionFailed(ConnectionResult arg0) {}
	@Override
	public void onConnectionSuspended(int arg0) {}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {}
	@Override
	public void onResume() {
		super.onResume();
		// Relies on prefs assigned in onCreate, which runs before onResume. The ad shows when
		// playedTimes is even, including 0: 4 shows, 5 does not.
		if (prefs.getInt("playedTimes", 0) % 2 == 0) {
			if (AdViewHelper.interstitial != null) {

				displayInterstitial();

			}
		}
	};
	public void displayInterstitial() {
		// If Ads are loaded, show Interstitial else show nothing.
		if (AdViewHelper.interstitial != null) {
			System.out.println(": ADS LOG: displayInterstitial");
			AdViewHelper.interstitial.show(this);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Preload the AsyncTask class
		try {
			Class.forName("android.os.AsyncTask");
		} catch (Throwable ignore) {

		}
		if (android.os.Build.VERSION.SDK_INT != android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				this.getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
						WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
			}
		}

		super.onCreate(savedInstanceState);

		// Load Locale
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		String desiredLocale = prefs.getString("prefLanguage", "en");
		Locale locale = new Locale(desiredLocale);
		Locale.setDefault(locale);
		Resources res = getApplicationContext().getResources();
		Configuration config = new Configuration(res.getConfiguration());
		config.locale = locale;
		res.updateConfiguration(config,
				res.getDisplayMetrics());
		this.getResources().updateConfiguration(config, res.getDisplayMetrics());
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
			config.setLocale(locale);
			getApplicationContext().createConfigurationContext(config);
		}

		String textToShare = getIntent().getStringExtra("textToShare");
		// getExtras() must be non-null; missing keys give false and 0.
		Boolean createSend = getIntent().getExtras().getBoolean("createSend");
		int secondsGame = getIntent().getExtras().getInt("secondsGame");
		String category = AdViewHelper.category;

		source = getIntent().getStringExtra("source");
		
		setContentView(R.layout.share_dialog);

		//"Send" button is shown
		if (source.equals("GiftSend")) {
			findViewById(R.id.shareWa).setVisibility(View.GONE);
			findViewById(R.id.shareFb).setVisibility(View.GONE);
			((TextView) findViewById(R.id.playshare)).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.shareplz)).setVisibility(View.GONE);
			((TextView) findViewById(R.id.playshare)).setText(getResources().getString(R.string.button_send));
			// Marks a gift send as active in preferences, then opens New_Game and closes the
			// dialog.
			findViewById(R.id.playshare).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Editor editor = prefs.edit();
					editor.putBoolean("giftSend_active", true);
					editor.commit();
					Intent i = new Intent(getApplicationContext(), New_Game.class);
					startActivity(i);
					finish();
				}
			});

		}

		//Show Stars rating for the played category
		if (category != null && category != "plusbutton") {
			findViewById(R.id.getstars).setVisibility(View.VISIBLE);
			findViewById(R.id.stars).setVisibility(View.VISIBLE);
			Boolean trophy = false;

			// The trophy is earned below 121 seconds: 120 qualifies, 121 does not, and a missing
			// extra (0) qualifies.
			if (secondsGame<61 +60) {
				trophy = true;
			}

			// Only the codes 0, 100, 101, 110 and 111 are handled; any other value adds nothing
			// but still shows the stars.
			int starsQuestConcat = WizardStars.getStarsQuestConcat(
					getApplicationContext(), category);
			// finish() does not return from onCreate, so the rest of the setup still runs before
			// the activity closes.
			if (starsQuestConcat == 111) {
				// All stars already achieved: close the dialog.
				finish();
			} else {

				if (starsQuestConcat == 0) {
					WizardStars.addStarsQuest(getApplicationContext(),
							category, true, false, trophy);
				}
				if (starsQuestConcat == 100) {
					WizardStars.addStarsQuest(getApplicationContext(),
							category, true, true, trophy);
				}
				if (starsQuestConcat == 101) {
					// For code 101 the last flag is always true, whatever the trophy result.
					WizardStars.addStarsQuest(getApplicationContext(),
							category, true, true, true);
				}
				if (starsQuestConcat == 110) {
					WizardStars.addStarsQuest(getApplicationContext(),
							category, true, true, trophy);
				}
				// Reads the code again after the update so completion in this round is caught; the
				// completion message is then appended to the shared text after ", ".
				if (WizardStars.getStarsQuestConcat(getApplicationContext(),
						category) == 111) {
					// All stars completed with this round
					findViewById(R.id.getstars).setVisibility(View.GONE);

					((TextView) findViewById(R.id.getstars)).setText(R.string.share_dialog_fullstars);
					textToShare += ", "+ getResources().getString(R.string.share_dialog_fullstars);

				}
			}

			// Star views are looked up by the names "star1" to "starN". The layout must contain
			// each one, or getIdentifier yields 0 and the null view throws.
			for (int x = 1; x <= WizardStars.getStarsQuest(
					getApplicationContext(), category); x++) {

				ImageView star = (ImageView) findViewById(this.getResources()
						.getIdentifier("star" + x, "id",
								this.getApplicationContext().getPackageName()));
				star.setImageResource(R.drawable.star);
			}
		}


		((TextView) findViewById(R.id.sharetext)).setText(textToShare);
		//If ShareDialog was opened from the "+" button
		if (source.equals("plusbutton")) {
			// Change original text for this button
			((TextView) findViewById(R.id.shareHeader)).setText(R.string.share_dialog_plusbutton_tittle);
			((TextView) findViewById(R.id.sharetext)).setText(R.string.share_dialog_plusbutton_desc);
			findViewById(R.id.shareWa).setVisibility(View.GONE);
			findViewById(R.id.shareFb).setVisibility(View.GONE);
			((TextView) findViewById(R.id.shareplz)).setVisibility(View.GONE);
			((TextView) findViewById(R.id.playshare)).setVisibility(View.VISIBLE);

			// A missing "plusbuttonlocked" key counts as locked (default true). Once unlocked, the
			// tap sets the category to "plusbutton" and opens the game.
			findViewById(R.id.playshare).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					if (!prefs.getBoolean("plusbuttonlocked", true)) {
						Intent i = new Intent(getApplicationContext(), MainActivity.class);
						AdViewHelper.category = "plusbutton";
						startActivity(i);
						finish();
					} else {
						Toast.makeText(getApplicationContext(), R.string.share_dialog_plusbutton_toast,
								Toast.LENGTH_SHORT).show();
					}

				}
			});

		}

		// The listener is attached even when the button was hidden above. The achievement unlocks
		// only if the client is already connected; otherwise nothing is retried.
		findViewById(R.id.shareWa).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AnalyticsManager.sendEvent("ShareDialog_Rest", getApplicationContext());

				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
				sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.playstore_url));
				startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.share_dialog_sharebtn)));

				if (getApiClient().isConnected()) {
					Games.Achievements.unlock(getApiClient(),
							getString(R.string.achievement_11));
				}
			}
		});

		Typeface font1 = Typeface.createFromAsset(getAssets(), "fonts/LuckiestGuy.ttf");
		TextView shareHeader = (TextView) findViewById(R.id.shareHeader);
		shareHeader.setTypeface(font1);

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this.getApplicationContext());

		int timesPlayed = prefs.getInt("playedTimes", 0);
		Boolean dontShowAgain = prefs.getBoolean("dontshowagain", false);
		int rateTry = prefs.getInt("rateTry", 0);
		
		// Routed to this activity's onClick, which matches the view against the close button.
		findViewById(R.id.closeButton).setOnClickListener(this);

	}

	/**
	 * True if the package manager has info for the name; NameNotFoundException gives false.
	 */
	private boolean isPackageInstalled(String packagename) {
		PackageManager pm = this.getApplicationContext().getPackageManager();
		try {
			pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
			return true;
		} catch (NameNotFoundException e) {
			return false;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Clears the share box and swaps in an empty layout after the superclass teardown.
		super.onDestroy();
		((RelativeLayout) findViewById(R.id.sharebox)).removeAllViews();
		setContentView(R.layout.emptylayout);
	}

	@Override
	public void onSignInFailed() {

	}

	@Override
	public void onSignInSucceeded() {

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding items, so the options menu has no entries.
		return true;
	}
}
