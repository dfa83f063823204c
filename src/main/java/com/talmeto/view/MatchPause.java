/*
 * Shows a paused match: both player names, their word counts, the total and whose turn it is. The
 * match is taken from the static AdViewHelper.match; if that is null, it is rebuilt from the
 * temp_match_* preferences. Dragging the slider past 95 resumes play through onBackPressed. While
 * dragging, the thumb cycles through three images.
 */
package com.talmeto.view;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talmeto.controller.GameController;
import com.talmeto.model.MatchData;
import com.util.AdViewHelper;

import java.util.Locale;

import ws.letras.R;

public class MatchPause extends Activity {

	public SharedPreferences prefs;
	/**
	 * Thumb images cycled during a drag; krakenTurn indexes this array and stays within 0..2.
	 */
	public int[] krakens = new int[]{R.drawable.pause_kraken_1, R.drawable.pause_kraken_2, R.drawable.pause_kraken_3};
	public int krakenTurn = 0;
	
	@Override
	public void onBackPressed() {
		RelativeLayout rel = (RelativeLayout) findViewById(R.id.RelativeLayoutDownMP);
		rel.removeAllViews();
		super.onBackPressed();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		try {
			Class.forName("android.os.AsyncTask");
		} catch (Throwable ignore) {
			// ignored
		}
		Integer ver = Build.VERSION.SDK_INT;
		if (ver != Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 && ver >= Build.VERSION_CODES.HONEYCOMB) {
			this.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}
		super.onCreate(savedInstanceState);
		
		prefs = PreferenceManager.getDefaultSharedPreferences(MatchPause.this
				.getApplicationContext());

		String lang = prefs.getString("prefLanguage", "en");

		Locale locale = new Locale(lang);
		Locale.setDefault(locale);
		Resources res = this.getApplicationContext().getResources();
		Configuration config = new Configuration(res.getConfiguration());
		config.locale = locale;
		res.updateConfiguration(config, res.getDisplayMetrics());
		this.getResources().updateConfiguration(config, res.getDisplayMetrics());

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			config.setLocale(locale);
			this.getApplicationContext().createConfigurationContext(config);
		}
		
		setContentView(R.layout.match_pause);

		// When screen43 is true, the three score backgrounds are hidden but still keep their
		// space.
		if (prefs.getBoolean("screen43", false)){
			findViewById(R.id.imgBgScore1).setVisibility(View.INVISIBLE);
			findViewById(R.id.imgBgScore2).setVisibility(View.INVISIBLE);
			findViewById(R.id.imgBgScore3).setVisibility(View.INVISIBLE);
		}
		
		// Load Match
		if (AdViewHelper.match == null){
			AdViewHelper.match = new MatchData();
			AdViewHelper.match.setPlayer1(prefs.getString("temp_match_player1", ""));
			AdViewHelper.match.setPlayer2(prefs.getString("temp_match_player2", ""));
			AdViewHelper.match.setPlayer1Turn(prefs.getBoolean("temp_match_player1Turn", true));
			AdViewHelper.match.setPlayer1Words(prefs.getInt("temp_match_player1Words", 0));
			AdViewHelper.match.setPlayer2Words(prefs.getInt("temp_match_player2Words", 0));
			AdViewHelper.match.setTotalWords(prefs.getInt("temp_match_totalWords", 0));
			AdViewHelper.match.setSecondsTurn(prefs.getInt("temp_match_secondsTurn", 30));
		}
		
		((TextView) findViewById(R.id.match_pause_score_player1)).setText(""+AdViewHelper.match.getPlayer1());
		((TextView) findViewById(R.id.match_pause_score_player2)).setText(""+AdViewHelper.match.getPlayer2());
		((TextView) findViewById(R.id.match_pause_words_player1)).setText(""+AdViewHelper.match.getPlayer1Words());
		((TextView) findViewById(R.id.match_pause_words_player2)).setText(""+AdViewHelper.match.getPlayer2Words());
		((TextView) findViewById(R.id.match_pause_words_total)).setText(""+AdViewHelper.match.getTotalWords());
		
		// The label shows the name of whoever is to move.
		if (AdViewHelper.match.isPlayer1Turn()){
			((TextView) findViewById(R.id.match_pause_player)).setText(AdViewHelper.match.getPlayer1());
		} else {
			((TextView) findViewById(R.id.match_pause_player)).setText(AdViewHelper.match.getPlayer2());
		}
		
		//Zero Game Screen Help
		AdViewHelper.resumeInsideGame = true;
		
		new GameController();
		
		((SeekBar) findViewById(R.id.seekBar)).setProgress(5);
		
		((SeekBar) findViewById(R.id.seekBar)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Releasing at 95 or below snaps the bar to 15 and resets the thumb to the first
				// image, so only a drag past 95 resumes. setProgress(15) calls onProgressChanged
				// first, which may advance the thumb; the next line then overrides it.
				if (seekBar.getProgress() <= 95){
					seekBar.setProgress(15);
					seekBar.setThumb(getResources().getDrawable(krakens[0]));
				}
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				
				// Passing 95 resumes the match.
				if (progress > 95){
					onBackPressed();
				} else if (!prefs.getBoolean("screen43", false)) {
					if (Integer.valueOf(android.os.Build.VERSION.SDK) >= android.os.Build.VERSION_CODES.HONEYCOMB) {
						// Each progress value that is a multiple of 3 advances the thumb 0→1→2→0;
						// for example, with krakenTurn at 2, progress 12 sets it to 0 and shows
						// the first image.
						if (progress % 3 == 0){
							if (krakenTurn == 2){
								krakenTurn = 0;
							} else {
								krakenTurn++;
							}
							((SeekBar) findViewById(R.id.seekBar)).setThumb(getResources().getDrawable(krakens[krakenTurn]));
						}
					}
				}
				
			}
		});
		
		Typeface appNameFont = Typeface.createFromAsset(this.getAssets(), "fonts/LuckiestGuy.ttf");
		TextView appName = (TextView) findViewById(R.id.appname);
		appName.setTypeface(appNameFont);
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding any items, so this screen supplies no options.
		return true;
	}

}
