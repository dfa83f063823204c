/*
 * Runs the settings screen, where three seek bars set puzzle size, word help and difficulty in the
 * default shared preferences. onCreate first applies the stored language to the resources. It then
 * reads the three values, which are stored as numeric strings, and places them on the bars; puzzle
 * size is shifted by 5 between its stored value and the bar's progress. Each bar's listener
 * updates its label and commits the new value at once. Difficulty is locked at 1 while the puzzle
 * size is below 8. Two animated buttons leave for the game or for Home and finish this activity.
 */
package com.talmeto.view;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.util.AdViewHelper;

import java.util.Locale;

import ws.letras.R;

public class Settings extends Activity implements OnClickListener {
	public SharedPreferences prefs;
	/**
	 * Label arrays read straight from resources and indexed by bar progress, so each array needs
	 * at least (bar max + 1) entries or the label lookup throws.
	 */
	public String[] aPuzzleSize,aWordHelp,aDifficulty;
	/**
	 * Puzzle size holds the grid edge length (bar progress + 5); the other two hold the raw bar
	 * progress.
	 */
	public int pPuzzleSize = 0;
	public int pWordHelp = 0;
	public int pDifficulty = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Preload the AsyncTask class
		try {
			Class.forName("android.os.AsyncTask");
		} catch (Throwable ignore) {

		}
		// Hardware acceleration is requested on Honeycomb and later, except API 15, and before any
		// content view is set.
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
		// The stored language code (default "en") becomes the JVM default locale and is written
		// into both the application and activity resources, so strings loaded afterwards use it.
		String desiredLocale = prefs.getString("prefLanguage", "en");
		Locale locale = new Locale(desiredLocale);
		Locale.setDefault(locale);
		Resources res = getApplicationContext().getResources();
		// Copies the current configuration so the locale change is made on a new object rather
		// than on the one held by the resources.
		Configuration config = new Configuration(res.getConfiguration());
		config.locale = locale;
		res.updateConfiguration(config,
				res.getDisplayMetrics());
		this.getResources().updateConfiguration(config, res.getDisplayMetrics());
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
			config.setLocale(locale);
			getApplicationContext().createConfigurationContext(config);
		}
		
		
		overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
		setContentView(R.layout.settings);

		// Set default puzzleSize based on screen size
		String defaultPuzzleSize = "10";

		// Size buckets not listed here keep the default "10".
		switch (AdViewHelper.screenSize) {
		case Configuration.SCREENLAYOUT_SIZE_XLARGE:
			defaultPuzzleSize = "12";
			break;
		case Configuration.SCREENLAYOUT_SIZE_LARGE:
			defaultPuzzleSize = "10";
			break;
		case Configuration.SCREENLAYOUT_SIZE_NORMAL:
			defaultPuzzleSize = "8";
			break;
		case Configuration.SCREENLAYOUT_SIZE_SMALL:
			defaultPuzzleSize = "8";
			break;
		}

		// Integer.valueOf throws NumberFormatException if a stored value is not numeric.
		pPuzzleSize = Integer.valueOf(prefs.getString("prefPuzzleSize",
				defaultPuzzleSize));
		pWordHelp = Integer.valueOf(prefs.getString("prefWordHelp", "0"));
		pDifficulty = Integer.valueOf(prefs.getString("prefDifficulty", "0"));

		SeekBar seekBarPuzzleSize = (SeekBar) findViewById(R.id.seekBarPuzzleSize);
		TextView textPuzzleSize = (TextView) findViewById(R.id.textPuzzleSize);
		SeekBar seekBarWordHelp = (SeekBar) findViewById(R.id.seekBarWordHelp);
		TextView textWordHelp = (TextView) findViewById(R.id.textWordHelp);
		SeekBar seekBarDifficulty = (SeekBar) findViewById(R.id.seekBarDifficulty);
		TextView textDifficulty = (TextView) findViewById(R.id.textDifficulty);

		// Progress is set before any listener is attached, so these calls neither write
		// preferences nor change labels; the labels are filled in below.
		seekBarDifficulty.setProgress(pDifficulty);
		// Converts edge length to progress, e.g. a stored "8" gives progress 3.
		seekBarPuzzleSize.setProgress(pPuzzleSize - 5);
		seekBarWordHelp.setProgress(pWordHelp);

		aPuzzleSize = getResources().getStringArray(
				R.array.entriesPuzzleSize);
		aWordHelp = getResources().getStringArray(
				R.array.entriesWordHelp);
		aDifficulty = getResources().getStringArray(
				R.array.entriesDifficulty);

		textPuzzleSize.setText(aPuzzleSize[seekBarPuzzleSize.getProgress()]);
		textWordHelp.setText(aWordHelp[seekBarWordHelp.getProgress()]);
		textDifficulty.setText(aDifficulty[seekBarDifficulty.getProgress()]);

		seekBarPuzzleSize.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				TextView textView = (TextView) findViewById(R.id.textPuzzleSize);
				// The label array is indexed by the same offset progress, so index 0 is size 5.
				textView.setText(aPuzzleSize[seekBar.getProgress()]);

				Editor editor = prefs.edit();
				editor.putString("prefPuzzleSize",
						String.valueOf(seekBar.getProgress() + 5));
				editor.commit();

				SeekBar seekBarDifficulty = (SeekBar) findViewById(R.id.seekBarDifficulty);
				
				//Disable "difficulty" if puzzle is smaller than 8x8
				if(progress<3){
					seekBarDifficulty.setEnabled(false);
					seekBarDifficulty.setProgress(1);
				}else{
					seekBarDifficulty.setEnabled(true);
				}
				
			}
		});

		seekBarWordHelp.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				TextView textView = (TextView) findViewById(R.id.textWordHelp);
				textView.setText(aWordHelp[seekBar.getProgress()]);

				Editor editor = prefs.edit();
				editor.putString("prefWordHelp",
						String.valueOf(seekBar.getProgress()));
				editor.commit();
			}
		});

		seekBarDifficulty.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				TextView textView = (TextView) findViewById(R.id.textDifficulty);
				textView.setText(aDifficulty[seekBar.getProgress()]);

				Editor editor = prefs.edit();
				editor.putString("prefDifficulty",
						String.valueOf(seekBar.getProgress()));
				editor.commit();
			}
		});

		// The listener is attached after startAnimation; it still gets the start callback because
		// the animation begins on the view's next draw.
		RelativeLayout playAgain = (RelativeLayout) findViewById(R.id.playagain);
		playAgain.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View view) {
				// Animate the button out
				Animation animation = AnimationUtils.loadAnimation(view.getContext(),
						R.anim.line_slide);
				view.startAnimation(animation);
				animation.setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						// Show the loading text
						TextView textLoading = (TextView) findViewById(R.id.loadingText);
						textLoading.setVisibility(View.VISIBLE);
						Animation fadeIn = AnimationUtils.loadAnimation(
								view.getContext(), R.anim.fade_in);
						textLoading.startAnimation(fadeIn);
					}
					@Override
					public void onAnimationRepeat(Animation animation) {}

					@Override
					public void onAnimationEnd(Animation animation) {
						// Hide the view and start the game
						view.setVisibility(View.INVISIBLE);
						// The game is started and this screen finished, so Back from the game does
						// not return here.
						Intent mainActivity = new Intent().setClass(
								Settings.this, MainActivity.class);
						startActivity(mainActivity);
						Settings.this.finish();

					}
				});
			}
		});
		RelativeLayout home = (RelativeLayout) findViewById(R.id.home);
		home.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View view) {
				// Animate the button out
				Animation animation = AnimationUtils.loadAnimation(view.getContext(),
						R.anim.line_slide_left);
				view.startAnimation(animation);
				animation.setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}
					@Override
					public void onAnimationRepeat(Animation animation) {}

					@Override
					public void onAnimationEnd(Animation animation) {
						// Hide the view and go back home
						view.setVisibility(View.INVISIBLE);
						Intent mainActivity = new Intent().setClass(
								Settings.this, Home.class);
						startActivity(mainActivity);
						Settings.this.finish();

					}
				});
			}
		});
		
		//Disable Difficulty for puzzles smaller than 8x8
		if (pPuzzleSize - 5 < 3) {
			seekBarDifficulty.setEnabled(false);
			seekBarDifficulty.setProgress(1);
		}
		
		//Custom Font
		Typeface font = Typeface.createFromAsset(getAssets(), "fonts/LuckiestGuy.ttf");
		TextView shareHeader = (TextView) findViewById(R.id.toldo);
		shareHeader.setTypeface(font);
		
		//Remove Word Help if screen is 4:3
		if(prefs.getBoolean("screen43", false)){
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
					0, 0.0f);
			LinearLayout layoutWordHelp = (LinearLayout) findViewById(R.id.layoutWordHelp);
			layoutWordHelp.setLayoutParams(params);			
			
			Editor editor = prefs.edit();
			editor.putString("prefWordHelp", "0");
			editor.commit();
		}

	}
	@Override
	public void onBackPressed() {
		// Back always opens Home and finishes this screen rather than returning to whatever came
		// before.
		startActivity(new Intent(this, Home.class));
		finish();
	}
	@Override
	public void onClick(View v) {}
}
