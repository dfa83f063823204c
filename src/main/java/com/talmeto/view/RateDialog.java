/*
 * Shows a rate-the-app prompt as its own activity, which the back button and outside touches
 * cannot close. Yes stores "dontshowagain", opens the store page for the package name from
 * resources and logs an event. No counts refusals in "rateTry" and stores "dontshowagain" from the
 * third refusal on. onCreate also resets "launch_count" to a negative value that depends on
 * whether the user has declined before.
 */
package com.talmeto.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.util.AdViewHelper;
import com.util.AnalyticsManager;

import java.util.Locale;

import ws.letras.R;

public class RateDialog extends Activity implements View.OnClickListener{
	public SharedPreferences prefs;
	public SharedPreferences.Editor editor;
	
	/**
	 * Read from the package_name string resource in onCreate and used to build the market URI.
	 */
	public static String PACKAGE_NAME;
	/**
	 * Makes the first window-focus gain the only one that triggers the text animation and
	 * analytics event.
	 */
	public boolean firstFocus = true;

	/**
	 * Left empty so the back button cannot close the prompt. The user must pick Yes or No.
	 */
	@Override
	public void onBackPressed() {
	}
	
	public void onClick(View v) {
		if (v == (TextView) findViewById(R.id.rateYes)) {
			// We don't rate the app more times
			editor.putBoolean("dontshowagain",true);
			editor.commit();
			
			// Close the dialog
			finish();
			//Open market to rate
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+PACKAGE_NAME));
		    // finish() does not end this method, so the market page still opens after the dialog
		    // is marked to close.
		    startActivity(i);
		    
				AnalyticsManager.sendEvent("Rate_Rate", getApplicationContext());
		}
		
		// rateTry starts at 1. The first No stores 2, the second stores 3, and the third finds 3 >
		// 2 and sets "dontshowagain" instead.
		if (v == (TextView) findViewById(R.id.rateNo)) {
			// Close the dialog
			
				// If user click 3 times in no rate, we don't show it again
				if (prefs.getInt("rateTry", 1) > 2) {
					editor.putBoolean("dontshowagain",true);
				} else {
					editor.putInt("rateTry", prefs.getInt("rateTry", 1) + 1);
				}
			editor.commit();

			finish();
			
							AnalyticsManager.sendEvent("Rate_noRate", getApplicationContext());
		}
	}

    @SuppressLint("NewApi") @Override
    public void onCreate(Bundle savedInstanceState) {
		try
		{
			Class.forName("android.os.AsyncTask");
		}
		catch(Throwable ignore)
		{
		// AsyncTask is not available
		}

 		prefs =PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
 		PACKAGE_NAME = getApplicationContext().getString(R.string.package_name);
        //Shared preferences 
        editor = prefs.edit();

        // The reset is -3 while rateTry still has its default 1, and -15 once the user has
        // declined at least once.
        if (prefs.getInt("rateTry", 1) != 1) {
			editor.putLong("launch_count", -15L);
		} else {
			editor.putLong("launch_count", -3L);
		}
        
        editor.commit();
        
    	int currentapiVersion = android.os.Build.VERSION.SDK_INT;
   	 	if(currentapiVersion != android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 && currentapiVersion >= android.os.Build.VERSION_CODES.HONEYCOMB){
   	     getWindow().setFlags(
   	             WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
   	             WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
   	 	}

        super.onCreate(savedInstanceState);

        // Applies the stored language (default "en") before the layout inflates, as the quest
        // screen does.
        prefs =PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
 		String lang = prefs.getString("prefLanguage", "en");
 		Locale locale = new Locale(lang);
 		Locale.setDefault(locale);
 		Resources resources = getApplicationContext().getResources();
 		Configuration config = new Configuration(resources.getConfiguration());
 		config.locale = locale;
 		resources.updateConfiguration(config,resources.getDisplayMetrics());
 		this.getResources().updateConfiguration(config, resources.getDisplayMetrics());
 		if (currentapiVersion >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
 			config.setLocale(locale);
 			getApplicationContext().createConfigurationContext(config);
 		}

        setContentView(R.layout.rate_dialog);

        findViewById(R.id.rateYes).setOnClickListener(this);
        findViewById(R.id.rateNo).setOnClickListener(this);

	   	// From API 11 up, touches outside the dialog are also ignored.
	   	if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
	   	{
	   	   setFinishOnTouchOutside(false);
	   	}

   	   
	   	// Clears the flag Quests uses to open this prompt, so it is not opened again right away.
	   	AdViewHelper.showRate=false;

    }
    
    public void onResume() {
        super.onResume();
    }

    /**
     * Empties the prompt layout and swaps in an empty layout so the inflated views are no longer
     * referenced.
     */
    public void onDestroy() {
		super.onDestroy();

		LinearLayout mainLayout = (LinearLayout) findViewById(R.id.ratebox);

		mainLayout.removeAllViews();

    	setContentView(R.layout.emptylayout);
    }
    
    public void onPause() {
        super.onPause();
    }
    
    /**
     * On the first focus gain only, sets the prompt text and color, fades it in and logs the event
     * once.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
  	   if (firstFocus) {
  		   TextView txtRate = (TextView) findViewById(R.id.txtRate);
  		   txtRate.setTextColor(Color.parseColor("#1C1C1C"));
  		   txtRate.setText(getResources().getString(R.string.rate_rate));
			Animation animFadeIn = AnimationUtils.loadAnimation(txtRate.getContext(), R.anim.fade_in);
			findViewById(R.id.txtRate).startAnimation(animFadeIn);
  		   firstFocus = false;

		   		AnalyticsManager.sendEvent("Rate_Enjoy", getApplicationContext());
  	   }
  	}
    
    /**
     * Returns true with no items, so the menu is enabled but empty.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
}
