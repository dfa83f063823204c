/*
 * A pause screen with a slide-to-resume bar: dragging the SeekBar past 95 calls onBackPressed,
 * which empties the bottom layout and returns to the previous screen. While the user drags, the
 * thumb cycles through three images on every progress value divisible by 3, unless "screen43" is
 * set or the device is below Honeycomb. Releasing at 95 or less snaps the bar back to 15. onCreate
 * applies the saved language and sets AdViewHelper.resumeInsideGame to true.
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
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talmeto.controller.GameController;
import com.util.AdViewHelper;

import java.util.Locale;

import ws.letras.R;

public class Pause extends Activity{
	/**
	 * Thumb images cycled by krakenTurn, which stays in 0..2.
	 */
	public int[] krakens = {R.drawable.pause_kraken_1,  R.drawable.pause_kraken_2, R.drawable.pause_kraken_3};
	public int krakenTurn = 0;
	public SharedPreferences prefs;

	
	 /**
	  * Empty and without a call to super, so the default view-hierarchy state is not saved.
	  */
	 @Override
	    public void onSaveInstanceState(Bundle savedInstanceState) 
	    {
	    }

	@Override
	public void onBackPressed(){
		// Removes every child of the bottom layout before the normal back handling finishes the
		// activity.
		RelativeLayout bottomLayout = (RelativeLayout ) findViewById(R.id.RelativeLayoutDownP);
		bottomLayout.removeAllViews();
		super.onBackPressed();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Preload the AsyncTask class
		try { Class.forName("android.os.AsyncTask"); } catch(Throwable ignore) {}

		// Enable hardware acceleration
		if( (Build.VERSION.SDK_INT != Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) && (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) )
			getWindow().setFlags( WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		
		super.onCreate(savedInstanceState);
		
		//Preferencias
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		String lang 		= prefs.getString("prefLanguage", "en");
		// Locale switcher
		Locale locale 		= new Locale(lang);
		Locale.setDefault(locale);

		Resources res = getApplicationContext().getResources();

		Configuration config = new Configuration(res.getConfiguration());
		config.locale = locale;
		res.updateConfiguration(config, res.getDisplayMetrics());
		getResources().updateConfiguration(config, res.getDisplayMetrics());     

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			config.setLocale(locale);
			getApplicationContext().createConfigurationContext(config);
		}

		setContentView(R.layout.pause);
		
		// Default unblocked behaviour for this case
		AdViewHelper.resumeInsideGame = true;

		GameController gameController = new GameController();
		
		final SeekBar seektest = (SeekBar) findViewById(R.id.seekBar);
		// Set before the listener is attached, so this initial value does not trigger
		// onProgressChanged.
		seektest.setProgress(5);
		seektest.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Progress above 95 counts as a completed slide and leaves the screen.
				if(progress > 95) {
					onBackPressed();
				} else {
					if(! prefs.getBoolean("screen43", false)) {
						// Parses the SDK level from the string field Build.VERSION.SDK.
						int currentVersion = Integer.valueOf(android.os.Build.VERSION.SDK).intValue();
						if(currentVersion >= android.os.Build.VERSION_CODES.HONEYCOMB) {
							// Every multiple of 3 advances the image in the cycle 0→1→2→0, e.g.
							// passing 6, 9 and 12 shows images 1, 2, 0 when starting from 0.
							if(progress % 3 == 0) {
								if(krakenTurn == 2)
									krakenTurn = 0;
								else
									krakenTurn++;

								SeekBar sbar = (SeekBar) findViewById(R.id.seekBar);
								sbar.setThumb(getResources().getDrawable(krakens[krakenTurn]));
							}
						}
					}
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {  
				// The setProgress(15) below fires onProgressChanged as well, and since 15 is a
				// multiple of 3 krakenTurn advances; the thumb is then forced back to image 0, but
				// krakenTurn keeps the advanced value.
				if(seekBar.getProgress() <= 95) {
					seekBar.setProgress(15);
					seekBar.setThumb(getResources().getDrawable(krakens[0]));
				}
			}
		});

		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/LuckiestGuy.ttf");

		// Title font
		TextView intro = (TextView)findViewById(R.id.appname);
		intro.setTypeface(tf);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding any items.
		return true;
	}
}
