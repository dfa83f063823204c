/*
 * Lets two players enter their names and choose the seconds per turn before a match starts.
 * onCreate applies the saved language, inflates the layout and wires the controls. Text watchers
 * re-run the name checks after every edit, and checkValidation reads the error marks those checks
 * leave. The start button builds a fresh MatchData from the fields and the seek bar, places it in
 * the static AdViewHelper.match and opens MainActivity.
 */
package com.talmeto.view;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talmeto.model.MatchData;
import com.util.AdViewHelper;
import com.util.Validation;

import java.util.Locale;

import ws.letras.R;

public class MatchInit extends Activity {

	public SharedPreferences prefs;
	public Validation validation;
	/**
	 * Assigned in onCreate after setContentView; checkValidation and the click handler read these
	 * fields, so neither may run before that.
	 */
	public EditText player1Edit, player2Edit;
	
	   /**
	    * Returns false if either name field currently shows an error mark. It only reads marks
	    * that are already set and runs no check itself, so a field that was never edited passes.
	    */
	   private boolean checkValidation() {
	    boolean ret = true;

	    if (player1Edit.getError() != null) {
	        ret = false;
	    }
	    if (player2Edit.getError() != null) {
	        ret = false;
	    }
	    return ret;
	}
	
	@Override
	public void onBackPressed() {
		Intent i = new Intent(getApplicationContext(), Home.class);
		startActivity(i);
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Forces the AsyncTask class to load here; any failure is swallowed so that creation
		// continues.
		try {
			Class.forName("android.os.AsyncTask");
		} catch (Throwable ignore) {
			// ignored
		}
		// Turns on hardware acceleration for Honeycomb and later, except ICE_CREAM_SANDWICH_MR1.
		// The window flag is set before super.onCreate and setContentView.
		Integer ver = Build.VERSION.SDK_INT;
		if (ver != Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 && ver >= Build.VERSION_CODES.HONEYCOMB) {
			this.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}
		super.onCreate(savedInstanceState);
		
		prefs = PreferenceManager.getDefaultSharedPreferences(MatchInit.this
				.getApplicationContext());

		// The saved language, "en" when none is stored, is applied to the default Locale and to
		// both the application and activity resources before setContentView, so the layout
		// inflates with strings in that language.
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
				
		setContentView(R.layout.match_init);
		
		overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

		// When the screen43 preference is true, the seconds-per-turn row is collapsed to zero
		// width, height and weight.
		if (prefs.getBoolean("screen43", false)) {

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 0, 0);

			// Layout seconds per turn
			LinearLayout l = (LinearLayout) findViewById(R.id.layoutSecondsText);
			l.setLayoutParams(params);
		}
		
		this.player1Edit = (EditText) findViewById(R.id.player1);
		this.player2Edit = (EditText) findViewById(R.id.player2);
		
		// Button Start Game ///////////////////////////////////////////////
		View playButton = findViewById(R.id.buttonStart);
		playButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A tap does nothing while either name shows an error.
				if (checkValidation()) {
					
					SeekBar seekBarSeconds = (SeekBar) findViewById(R.id.seekBarSeconds);
					
					MatchData matchInitData = new MatchData();
					
					// An empty name falls back to the field's hint; text made only of spaces is
					// not empty and is kept as typed.
					if (player1Edit.getText().toString().equals("")){
						matchInitData.setPlayer1(player1Edit.getHint().toString());
					} else {
						matchInitData.setPlayer1(player1Edit.getText().toString());
					}
					
					if (player2Edit.getText().toString().equals("")){
						matchInitData.setPlayer2(player2Edit.getHint().toString());
					} else {
						matchInitData.setPlayer2(player2Edit.getText().toString());
					}
					// Every new match starts at zero words for both players, with player 1 to
					// move.
					matchInitData.setPlayer1Words(0);
					matchInitData.setPlayer2Words(0);
					matchInitData.setPlayer1Turn(true);	
					
					// Progress is offset by 10, so progress 20 gives 30 seconds per turn; the
					// label code below must use the same offset.
					matchInitData.setSecondsTurn(seekBarSeconds.getProgress() + 10);				
					
					// The match reaches MainActivity through this static field, not through the
					// intent. Finishing here means back from the game does not return to this
					// screen.
					AdViewHelper.match = matchInitData;
					
					Intent i = new Intent(getApplicationContext(), MainActivity.class);
					startActivity(i);
					finish();
				}
			}
		});

		// Text Seconds Turn
		SeekBar seekBarSeconds = (SeekBar) findViewById(R.id.seekBarSeconds);
		// The default progress of 20 is shown as 30 seconds.
		seekBarSeconds.setProgress(20);

		final TextView textViewInitSeconds = (TextView) findViewById(R.id.textSeconds);
		textViewInitSeconds.setText(Integer.toString(seekBarSeconds
				.getProgress() + 10) + " " + getResources().getString(R.string.match_init_seconds));

		seekBarSeconds
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					// Rewrites the label on every change, whether from the user or from code,
					// using the same +10 offset as the start button.
					public void onProgressChanged(SeekBar seekBar, int progress,
							boolean fromUser) {
						TextView textViewInitSeconds = (TextView) findViewById(R.id.textSeconds);
						textViewInitSeconds.setText(Integer.toString(seekBar
								.getProgress() + 10) + " " + getResources().getString(R.string.match_init_seconds));
					}

					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					public void onStopTrackingTouch(SeekBar seekBar) {

					}
				});
		
		this.validation = new Validation(this);
		
		this.player1Edit.addTextChangedListener(new TextWatcher() {
			
			@Override
		    public void onTextChanged(CharSequence s, int start, int before,
		            int count) {
		    }

		    @Override
		    public void beforeTextChanged(CharSequence s, int start, int count,
		            int after) {
		    }

		    @Override
		    public void afterTextChanged(Editable s) {
		        // Clears the field's previous validation state and then runs the length check
		        // again; checkValidation later reads the result.
		        validation.resetVal(player1Edit);
		        validation.hasPlayerCorrectSize(player1Edit);
		    }
		});

		this.player2Edit.addTextChangedListener(new TextWatcher() {
			
			@Override
		    public void onTextChanged(CharSequence s, int start, int before,
		            int count) {
		    }

		    @Override
		    public void beforeTextChanged(CharSequence s, int start, int count,
		            int after) {
		    }

		    @Override
		    public void afterTextChanged(Editable s) {
		        validation.resetVal(player2Edit);
		        validation.hasPlayerCorrectSize(player2Edit);
		    }
		});
		
		//Appname
		Typeface appNameFont = Typeface.createFromAsset(getAssets(), "fonts/LuckiestGuy.ttf");
		TextView appName = (TextView) findViewById(R.id.toldo);
	    appName.setTypeface(appNameFont);
		
		
	    // The same preference also collapses the blank spacer view.
	    if (prefs.getBoolean("screen43", false)) {

			// Mid Text
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 0, 0);
			View l = findViewById(R.id.viewBlank);
			l.setLayoutParams(params);

		}
	}
}
