/*
 * Home screen activity and main menu. In onCreate it picks or applies the UI language from the
 * "prefLanguage" preference before any layout is inflated. It then wires the mode buttons (match,
 * quick play, daily game, quests), the once-per-day gift, sharing, Google Play Games sign-in,
 * achievements and leaderboard, and shows or hides rows by language. The 16 language buttons and
 * the Play Games and overlay buttons share one onClick(View), which sorts them by view. Picking a
 * language saves it and calls setLocale, which restarts this activity so every string is reloaded.
 * onCreate ends with the EU overlay check and then the consent check, and both read views and
 * preferences that onCreate set up first.
 */
package com.talmeto.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.BaseGameActivity;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.talmeto.controller.RemoteConfigManager;
import com.util.AdViewHelper;
import com.util.AnalyticsManager;
import com.util.EUUserCheck;
import com.util.WizardScore;
import com.util.WizardStars;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import ws.letras.R;

public class Home extends BaseGameActivity implements OnClickListener, ConnectionCallbacks, OnConnectionFailedListener {
	
	/**
	 * Counts back presses since the last touch on the home layout; the touch listener on
	 * homeLayout resets it to 0.
	 */
	public int backPressCount = 0;
	/**
	 * Default shared preferences, assigned in onCreate before any method here reads it;
	 * performConsentPolicy depends on that.
	 */
	public SharedPreferences preferences;
	public boolean clearInterstitial = false;
    public FirebaseRemoteConfig firebaseRemoteConfig;

	/**
	 * Opens ShareDialog with the text, flags and seconds given, plus the current
	 * AdViewHelper.category as "quest". It uses request code 1, which is also used for the
	 * achievements screen.
	 */
	private void Sharedialog(String result, boolean createsend, int totalSeconds, String sourcedialog) {
		
		Intent setIntent = new Intent(getApplicationContext(), ShareDialog.class);
		setIntent.putExtra("textToShare", result);
		setIntent.putExtra("createSend", createsend);
		setIntent.putExtra("secondsGame", totalSeconds);
		setIntent.putExtra("source", sourcedialog);
		setIntent.putExtra("quest", AdViewHelper.category);
		startActivityForResult(setIntent, 1);
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only forwards to BaseGameActivity, which receives the results of the request codes 1 and
		// 2 started here.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onPause() {

		super.onPause();
		
	}

	@Override
	public void onResume() {

		super.onResume();
		
	}
	

	@Override
	public void onSignInSucceeded() {
		
		// Swaps the sign-in icon for the sign-out icon, but only when the current content view
		// contains the playservices view.
		if (findViewById( R.id.playservices ) != null){
			findViewById(R.id.playservicesimg_signin).setVisibility(View.GONE);
			findViewById(R.id.playservicesimg_signout).setVisibility(View.VISIBLE);
		}

	}


	@Override
	public void onSignInFailed() {
		
		// The reverse of onSignInSucceeded: shows sign-in and hides sign-out, with the same guard
		// on the playservices view.
		if (findViewById( R.id.playservices ) != null){
			findViewById(R.id.playservicesimg_signin).setVisibility(View.VISIBLE);
			findViewById(R.id.playservicesimg_signout).setVisibility(View.GONE);
		}

	}
	
	
	@Override
	public void onBackPressed()
	{
	   
		// The first press shows the exit toast and returns; the second press without a touch in
		// between finishes the activity. For example: back, back gives toast then exit, while
		// back, touch, back gives two toasts.
		backPressCount++;
		if(backPressCount == 1) {
			Toast.makeText(getApplicationContext(), R.string.exit, Toast.LENGTH_SHORT).show();
			return;
		} else {
	    	finish();
	    }
	   
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {


        try
        {
        	// Loads and initializes the AsyncTask class now; any Throwable from that is swallowed
        	// so onCreate continues.
        	Class.forName("android.os.AsyncTask");
        }
        catch(Throwable ignore)
        {
        }

        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        // Hardware acceleration is requested on API 11 and above, except on API 15, where the flag
        // is never set.
        if (currentapiVersion != Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
        	
        if (currentapiVersion >= Build.VERSION_CODES.HONEYCOMB){
        	getWindow().setFlags(
        			WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
        			WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        	
             }
        } 

        if(AdViewHelper.interstitialInit!=null){
        	displayInterstitial();
        	}
        
        // Get the Preferences
       	preferences = PreferenceManager.getDefaultSharedPreferences(this);
       	// "none" is only the fallback for a missing key, so this branch marks the first start. It
       	// stores the device language if it is one of the 16 codes below, otherwise "en".
       	if(preferences.getString("prefLanguage", "none").equals("none")) {
       		
       		//FirstStart
       		SharedPreferences.Editor editor = preferences.edit();
       		if(getResources().getConfiguration().locale.getLanguage().equals("es")){
       			editor.putString("prefLanguage", "es");
       		}else if(getResources().getConfiguration().locale.getLanguage().equals("en")){
       			editor.putString("prefLanguage", "en");
			}else if(getResources().getConfiguration().locale.getLanguage().equals("it")){
				editor.putString("prefLanguage", "it");
			}else if(getResources().getConfiguration().locale.getLanguage().equals("ru")){
				editor.putString("prefLanguage", "ru");
			}else if(getResources().getConfiguration().locale.getLanguage().equals("pl")){
				editor.putString("prefLanguage", "pl");
			}else if(getResources().getConfiguration().locale.getLanguage().equals("de")){
				editor.putString("prefLanguage", "de");
			}else if(getResources().getConfiguration().locale.getLanguage().equals("sv")){
				editor.putString("prefLanguage", "sv");
			}else if(getResources().getConfiguration().locale.getLanguage().equals("cs")){
				editor.putString("prefLanguage", "cs");
			}else if(getResources().getConfiguration().locale.getLanguage().equals("fr")){
				editor.putString("prefLanguage", "fr");
			}else if(getResources().getConfiguration().locale.getLanguage().equals("nl")){
				editor.putString("prefLanguage", "nl");
			}else if(getResources().getConfiguration().locale.getLanguage().equals("pt")){
				editor.putString("prefLanguage", "pt");
			}else if(getResources().getConfiguration().locale.getLanguage().equals("bg")){
				editor.putString("prefLanguage", "bg");
			}else if(getResources().getConfiguration().locale.getLanguage().equals("hr")){
				editor.putString("prefLanguage", "hr");
			}else if(getResources().getConfiguration().locale.getLanguage().equals("uk")){
				editor.putString("prefLanguage", "uk");
			}else if(getResources().getConfiguration().locale.getLanguage().equals("tr")){
				editor.putString("prefLanguage", "tr");
			}else if(getResources().getConfiguration().locale.getLanguage().equals("sk")){
				editor.putString("prefLanguage", "sk");
			}else{
				editor.putString("prefLanguage", "en");
			}
       		// commit() writes synchronously, so the stored language is in place before the layout
       		// and the later reads in onCreate use it.
       		editor.commit();
       	}else{
       		// On later starts the stored language is pushed into the resource configuration before
       		// super.onCreate and setContentView. That way the inflated layout and its strings use
       		// it.
       		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
			Configuration conf = getResources().getConfiguration();
			conf.locale = new Locale(preferences.getString("prefLanguage", "none"));
			getResources().updateConfiguration(conf, displayMetrics);
       	}
        
		super.onCreate( savedInstanceState );
		
		// Resets the static quest category and daily-soup flag each time the home screen is
		// created, so a mode starts from a clean state.
		AdViewHelper.category = null;
		AdViewHelper.dailySoup = false;
		
		overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
		setContentView(R.layout.home);

		RemoteConfigManager.initializeFB(this);

		// Each mode button follows one pattern: play line_slide on the tapped view, hide it when
		// the animation ends, start the target activity, then finish Home. The listener is
		// attached right after startAnimation, before the animation ends.
		findViewById(R.id.playMatch).setOnClickListener( new OnClickListener() {	
			
			@Override
			public void onClick( final View view ) {
				
				final Animation fadeOutAnimation = AnimationUtils.loadAnimation(
						view.getContext(), R.anim.line_slide );
				view.startAnimation( fadeOutAnimation );
				
				fadeOutAnimation.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(final Animation animation) {
						// empty
					}
		
					@Override
					public void onAnimationEnd(final Animation animation) {
						
						view.setVisibility( View.INVISIBLE );
						Intent playMatch = new Intent().setClass(Home.this, MatchInit.class);
                        startActivity(playMatch);
                        finish();
					}
		
					@Override
					public void onAnimationRepeat(final Animation animation) {
						// empty
					}
				});
				
			}
		} );


        
        // A "yyyy/MM/dd" string keys the daily gift. The date is taken once when onCreate runs,
        // and a claim stores that date, not the time of the tap.
        final DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
		final Date date = new Date();


		// Set back to send gift next time
		preferences = PreferenceManager.getDefaultSharedPreferences(Home.this);
		SharedPreferences.Editor editor = preferences.edit();
		// giftSend_active is cleared on every creation of the home screen, whether or not a gift
		// is available.
		editor.putBoolean("giftSend_active", false);
		editor.commit();

		// The "-1" default never equals a formatted date, so on a first install the gift button
		// shows.
		if (!preferences.getString("day_gift", "-1").equals(
				dateFormat.format(date))) {

			findViewById(R.id.home_gift).setVisibility(View.VISIBLE);

			findViewById(R.id.home_gift).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View clickedView) {

							final SharedPreferences.Editor editor = preferences.edit();
							editor.putString("day_gift", dateFormat.format(date));
							// gift_quantity counts every claim, including claims made while signed
							// out of Play Games.
							editor.putInt("gift_quantity", preferences.getInt("gift_quantity", 0) + 1);
							editor.commit();

							if (getApiClient().isConnected()){
								// Because the test is >= 10, every claim from the tenth on repeats
								// the unlock call while the client is connected.
								if(preferences.getInt("gift_quantity", 0)>=10){
									Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_13));
								}
							}
							
							final Random random = new Random();
							final int roll = random.nextInt(100);
							String resultquestion;

							// roll is 0..99. 0-29 (30%) adds 300 score. 30-49 (20%) only
							// shows the send-gift text. 50-79 (30%) adds 4 helps. 80-99 (20%) adds
							// 6 helps.
							if (roll < 30) {
								WizardScore.addFixedScorePlayer(getApplicationContext(), 300);
								resultquestion = getResources().getString(R.string.gift1);
							} else if (roll < 50) {
								resultquestion =  getResources().getString(R.string.giftSend);	
							} else if (roll < 80) {
								WizardScore.addHelps(getApplicationContext(), 4);
								resultquestion = getResources().getString(R.string.gift2);
							} else {
								WizardScore.addHelps(getApplicationContext(), 6);
								resultquestion = getResources().getString(R.string.gift3);
							}

							Intent setIntent = new Intent(getApplicationContext(), ShareDialog.class);
							setIntent.putExtra("textToShare", resultquestion);
							setIntent.putExtra("createSend", false);
							
							// The send-gift case (roll 30..49) is told apart from the others by
							// comparing the chosen text with the giftSend string. That case gets
							// source "GiftSend"; every other roll gets "Gift".
							if (resultquestion.equals(getResources().getString(R.string.giftSend))) {
								setIntent.putExtra("source", "GiftSend");
							} else {
								setIntent.putExtra("source", "Gift");
							}
							startActivity(setIntent);
							
							// The gift button is hidden for the rest of this screen's life, and
							// the score label is reloaded to show a possible +300.
							Home.this.findViewById(R.id.home_gift).setVisibility(View.INVISIBLE);
							((TextView) findViewById(R.id.score)).setText(String.valueOf(WizardScore.getScorePlayer(getApplicationContext())));

						}
					});
		} else {
			findViewById(R.id.home_gift).setVisibility(View.INVISIBLE);
		}
		
		
		// All language buttons go to onClick(View); performEUUserCheck may detach them again on
		// the first EU run.
		findViewById(R.id.lang_en).setOnClickListener(this);
		findViewById(R.id.lang_es).setOnClickListener(this);
		findViewById(R.id.lang_it).setOnClickListener(this);
		findViewById(R.id.lang_ru).setOnClickListener(this);
		findViewById(R.id.lang_pl).setOnClickListener(this);
		findViewById(R.id.lang_de).setOnClickListener(this);
		findViewById(R.id.lang_sv).setOnClickListener(this);
		findViewById(R.id.lang_cs).setOnClickListener(this);
		findViewById(R.id.lang_nl).setOnClickListener(this);
		findViewById(R.id.lang_pt).setOnClickListener(this);
		findViewById(R.id.lang_fr).setOnClickListener(this);
		findViewById(R.id.lang_bg).setOnClickListener(this);
		findViewById(R.id.lang_hr).setOnClickListener(this);
		findViewById(R.id.lang_uk).setOnClickListener(this);
		findViewById(R.id.lang_tr).setOnClickListener(this);
		findViewById(R.id.lang_sk).setOnClickListener(this);

		
		// Leaderboard, achievements, sign-in and sign-out also go through onClick(View), matched
		// there by view id.
		findViewById(R.id.leaderboardimg).setOnClickListener(this);
		findViewById(R.id.achivementsimg).setOnClickListener(this);
		findViewById(R.id.playservicesimg_signin).setOnClickListener(this);
		findViewById(R.id.playservicesimg_signout).setOnClickListener(this);

		
		findViewById(R.id.quickplay).setOnClickListener(new OnClickListener() {	
			
			@Override
			public void onClick( final View view ) {
				
				final Animation fadeOutAnimation = AnimationUtils.loadAnimation(
						view.getContext(), R.anim.line_slide );
				view.startAnimation( fadeOutAnimation );
				
				fadeOutAnimation.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(final Animation animation) {
						// Unlike the other mode buttons, quick play fades in the loading text
						// while the slide animation runs.
						findViewById(R.id.loadingText).setVisibility(View.VISIBLE);
						findViewById(R.id.loadingText).startAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.fade_in));
					}
		
					@Override
					public void onAnimationEnd(final Animation animation) {
						
						view.setVisibility( View.INVISIBLE );
						Intent intent = new Intent().setClass(Home.this,
								MainActivity.class);
                        startActivity(intent);
                        finish();
					}
		
					@Override
					public void onAnimationRepeat(final Animation animation) {
						// empty
					}
				});
				
			}
		} );
		
		
		findViewById(R.id.configuration).setOnClickListener(new OnClickListener() {	
			
			@Override
			public void onClick( final View view ) {

				// Settings opens with no animation, and Home is finished at once.
				Intent intent = new Intent().setClass(Home.this, Settings.class);
                startActivity(intent);
                finish();

			}
		} );
		
		final Date todayDate = Calendar.getInstance().getTime();
		SimpleDateFormat dateformatGenerator;
		// The date subtitle uses Spanish for "es" and US English for every other language. For
		// example, March 5 becomes "05 de marzo" or "March, 05".
		if (preferences.getString("prefLanguage", "en").equals("es")) {
			dateformatGenerator = new SimpleDateFormat("dd 'de' MMMM", new Locale("es", "ES"));
		} else {
			dateformatGenerator = new SimpleDateFormat("MMMM, dd", new Locale("en", "US"));
		}

		final String textDate = dateformatGenerator.format(todayDate); // Convert to String first

		((TextView) findViewById(R.id.subtitle_dailygame)).setText(getResources().getString(R.string.desc_dailygame, textDate));

		// Same slide-then-navigate pattern, leading to DailyGameByDate, which is built from the
		// application context.
		findViewById(R.id.dailygame).setOnClickListener(new OnClickListener() {	
    		
    		@Override
    		public void onClick( final View view ) {

        		final Animation fadeOutAnimation = AnimationUtils.loadAnimation(
        				view.getContext(), R.anim.line_slide );
        		view.startAnimation( fadeOutAnimation );
        		
        		fadeOutAnimation.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(final Animation animation) {
						// empty
					}
		
					@Override
					public void onAnimationEnd(final Animation animation) {
						view.setVisibility( View.INVISIBLE );
						Intent intent = new Intent(getApplicationContext(), DailyGameByDate.class);
                        startActivity(intent);
                        finish();
					}
		
					@Override
					public void onAnimationRepeat(final Animation animation) {
						// empty
					}
				});
        		
    		}
		} );

		
		// Same pattern, leading to Quests. The quests title set below shows total stars over
		// quests.length*3-3; with 10 quests, that maximum is 27.
		findViewById(R.id.quests).setOnClickListener(new OnClickListener() {	
    		
    		@Override
    		public void onClick( final View view ) {

        		final Animation fadeOutAnimation = AnimationUtils.loadAnimation(
        				view.getContext(), R.anim.line_slide );
        		view.startAnimation( fadeOutAnimation );
        		
        		fadeOutAnimation.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(final Animation animation) {
						// empty
					}
		
					@Override
					public void onAnimationEnd(final Animation animation) {
						view.setVisibility( View.INVISIBLE );
						Intent intent = new Intent().setClass(Home.this, Quests.class);
                        startActivity(intent);
                        finish();
					}
		
					@Override
					public void onAnimationRepeat(final Animation animation) {
						// empty
					}
				});
        		
    		}
		} );
		
		
		
		((TextView) findViewById(R.id.titlehomequest)).setText(getResources().getString(R.string.button_quests, WizardStars.getTotalStars(getApplicationContext(), Quests.quests)+"/"+(Quests.quests.length*3-3)));
		((TextView) findViewById(R.id.score)).setText(String.valueOf(WizardScore.getScorePlayer(getApplicationContext())));

		// Give Hints for first start
		if(WizardScore.getHelpsPlayer(getApplicationContext())==-1){
			// Runs only while getHelpsPlayer reports -1, which is read as a first start. It grants
			// the 3 starting helps.
			WizardScore.giftInitialHelps(getApplicationContext(), 3);
		}

		findViewById(R.id.consentButton).setOnClickListener(new OnClickListener() {
    		
    		@Override
    		public void onClick( final View view ) {
    			// The consent button reopens ConsentDialog on demand; performConsentPolicy hides
    			// it for non-EU users.
    			Intent intent = new Intent(getApplicationContext(), ConsentDialog.class);
    			startActivity(intent);
    		}
		} );


		findViewById(R.id.sharehomew).setOnClickListener(new OnClickListener() {
    		
    		@Override
    		public void onClick( View view) {
    			
    			// The analytics event and the achievement both fire on the tap, before and whether
    			// or not the user completes a share in the chooser.
    			AnalyticsManager.sendEvent( "ShareHome_Rest", getApplicationContext() );

    			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
    			sharingIntent.setType("text/plain");
    			// A plain-text ACTION_SEND with the app name as subject and the store link string
    			// as body, shown through a chooser.
    			sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
    			sharingIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.playstore_url));
    			startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share_dialog_sharebtn)));

    			if (getApiClient().isConnected()) {
    				Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_11));
    			}
    			
    		}
		} );
		
		findViewById(R.id.homeLayout).setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
            	// Any touch on the home layout restarts the two-press exit sequence. Returning
            	// true consumes the touch event.
            	backPressCount = 0;
            	return true;   
            }
        });

		
		// Rate Dialog
		if (AdViewHelper.showRate) {
			
			// The rate dialog opens once per time AdViewHelper.showRate is set, because the flag
			// is cleared right after.
			startActivity(new Intent(getApplicationContext(), RateDialog.class));
			AdViewHelper.showRate = false;
			
		}


		// Daily game rows show only for "es" and "en". The quests row also shows for ru, uk, cs,
		// pt, pl, fr, de, sv, sk and it. Any other language, such as nl, bg, hr or tr, hides both
		// rows.
		if(!preferences.getString("prefLanguage", "es").equals("es") && !preferences.getString("prefLanguage", "es").equals("en")){
			
			
			if(!preferences.getString("prefLanguage", "es").equals("ru") && !preferences.getString("prefLanguage", "es").equals("uk")
					&& !preferences.getString("prefLanguage", "es").equals("cs")  && !preferences.getString("prefLanguage", "es").equals("pt")
					 && !preferences.getString("prefLanguage", "es").equals("pl") && !preferences.getString("prefLanguage", "es").equals("fr") && !preferences.getString("prefLanguage", "es").equals("de")
					 && !preferences.getString("prefLanguage", "es").equals("sv")  && !preferences.getString("prefLanguage", "es").equals("sk")
					 && !preferences.getString("prefLanguage", "es").equals("it")){
				// Zero width, zero height and zero weight collapse the row inside its
				// LinearLayout.
				LayoutParams params = new LayoutParams(0, 0, 0.0f);
				((LinearLayout) findViewById(R.id.playquests)).setLayoutParams(params);
				((LinearLayout) findViewById(R.id.playdailygame)).setLayoutParams(params);
				
			}else{
				
				
				// Only the daily game row is collapsed here, so quests stay visible for these ten
				// languages.
				LayoutParams params = new LayoutParams(0, 0, 0.0f);
				((LinearLayout) findViewById(R.id.playdailygame)).setLayoutParams(params);
				
			}

		}

        // The header font is loaded from the app's assets on every onCreate.
        Typeface lgfont = Typeface.createFromAsset(getAssets(), "fonts/LuckiestGuy.ttf");
        TextView hometxt = (TextView)findViewById(R.id.homeHeader);
        hometxt.setTypeface(lgfont);

        // setTextSize(float) is in sp; a screenSize of 1 gives 30sp, 2 gives 34sp, and any other
        // value keeps the size from the layout.
        switch (AdViewHelper.screenSize){
            case 1:
                hometxt.setTextSize(30);
                break;
            case 2:
                hometxt.setTextSize(34);
                break;
        }

		// Both checks run last because they read views from the inflated layout, and the consent
		// check reads the preferences field set above.
		performEUUserCheck();
		performConsentPolicy();

	}
	
	
	@Override
	public void onDestroy() {
		
		super.onDestroy();
		setContentView(R.layout.emptylayout);
		
	}

	@Override
	public void onClick(final View v) {

		// Loaded for every click but played only when a language button was the view clicked.
		final Animation fadeOutAnimation = AnimationUtils.loadAnimation(
				v.getContext(), R.anim.line_slide );

		
		// Edits the default preferences, the same file that onCreate reads "prefLanguage" from.
		final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		
		String currentlanguage = null;
		String textlang = null;
		
		// Views are matched by reference against each language button. Each button sets both the
		// toast text and the code, and at most one of them can match.
		if( v == findViewById(R.id.lang_en)){
			textlang = getResources().getString(R.string.chosenlangEn);
			currentlanguage = "en";	
		}
		
		if( v == findViewById(R.id.lang_es)){
			textlang = getResources().getString(R.string.chosenlangEs); 
			currentlanguage = "es";	
		}
		
		if( v == findViewById(R.id.lang_it)){
			textlang = getResources().getString(R.string.chosenlangIt); 
			currentlanguage = "it";	
		}
		
		if( v == findViewById(R.id.lang_ru)){
			textlang = getResources().getString(R.string.chosenlangRu); 
			currentlanguage = "ru";	
		}
		
		if( v == findViewById(R.id.lang_pl)){
			textlang =  getResources().getString(R.string.chosenlangPl); 
			currentlanguage = "pl";	
		}
		
		if( v == findViewById(R.id.lang_sv)){
			textlang = getResources().getString(R.string.chosenlangSv); 
			currentlanguage = "sv";	
		}
		
		if( v == findViewById(R.id.lang_cs)){
			textlang =  getResources().getString(R.string.chosenlangCs); 
			currentlanguage = "cs";	
		}
		
		if( v == findViewById(R.id.lang_de)){
			textlang =  getResources().getString(R.string.chosenlangDe); 
			currentlanguage = "de";	
		}
		
		if( v == findViewById(R.id.lang_nl)){
			textlang = getResources().getString(R.string.chosenlangNl); 
			currentlanguage = "nl";	
		}
		
		if( v == findViewById(R.id.lang_pt)){
			textlang = getResources().getString(R.string.chosenlangPt); 
			currentlanguage = "pt";	
		}
		
		if( v == findViewById(R.id.lang_fr)){
			textlang = getResources().getString(R.string.chosenlangFr); 
			currentlanguage = "fr";	
		}
		
		if( v == findViewById(R.id.lang_bg)){
			textlang = getResources().getString(R.string.chosenlangBg); 
			currentlanguage = "bg";	
		}
		
		if( v == findViewById(R.id.lang_hr)){
			textlang = getResources().getString(R.string.chosenlangHr); 
			currentlanguage = "hr";	
		}
		
		if( v == findViewById(R.id.lang_uk)){
			textlang = getResources().getString(R.string.chosenlangUk); 
			currentlanguage = "uk";	
		}

		if( v == findViewById(R.id.lang_tr)){
			textlang = getResources().getString(R.string.chosenlangTr); 
			currentlanguage = "tr";	
		}
		
		if( v == findViewById(R.id.lang_sk)){
			textlang = getResources().getString(R.string.chosenlangSk); 
			currentlanguage = "sk";	
		}
		

		
		// A language pick saves the code with commit() before setLocale restarts the activity. The
		// new instance reads it in onCreate and takes the branch that applies the stored language.
		if(currentlanguage!=null){
			editor.putString("prefLanguage", currentlanguage);
			editor.commit();
			Toast.makeText(getApplicationContext(), textlang, Toast.LENGTH_SHORT).show();
			v.startAnimation(fadeOutAnimation);
			setLocale(currentlanguage);
			}
		
		// The id checks below run after the language block, but a language button matches none of
		// these ids.
		if (v.getId() == R.id.playservicesimg_signin) {
			beginUserInitiatedSignIn();
		}
		
		if (v.getId() == R.id.playservicesimg_signout) {
			// The icons are flipped right after signOut(), without waiting for a sign-in callback.
			signOut();
			findViewById(R.id.playservicesimg_signin).setVisibility(View.VISIBLE);
			findViewById(R.id.playservicesimg_signout).setVisibility(View.GONE);
		}
		
		if (v.getId() == R.id.achivementsimg) {
	
			// Both the achievements and leaderboard buttons open their Play Games screen when
			// connected, with request codes 1 and 2. When not connected they start the
			// user-initiated sign-in instead.
			if (getApiClient().isConnected()) {
				
				startActivityForResult(
						Games.Achievements
								.getAchievementsIntent(getApiClient()), 1);
				
			} else {
				
				beginUserInitiatedSignIn();
				
			}
		}
		
		if (v.getId() == R.id.leaderboardimg) {
	
			if (getApiClient().isConnected()) {
				
				startActivityForResult(
						Games.Leaderboards.getLeaderboardIntent(
								getApiClient(),
								getString(R.string.leaderboard_id)), 2);
				
			} else {
				
				beginUserInitiatedSignIn();
				
			}
		}

		// The overlay text is only clickable while performEUUserCheck has attached this listener;
		// it opens the terms page in a browser.
		if (v.getId() == R.id.overlayText) {

			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://www.gamestudio.example/terms.html"));
			startActivity(intent);

		}

		if (v.getId() == R.id.overlayClose) {
			// Closing the overlay hides it and re-registers this activity as the listener on the
			// language buttons listed here.
			findViewById(R.id.overlayLayout).setVisibility(View.GONE);

			findViewById(R.id.lang_en).setOnClickListener(this);
			findViewById(R.id.lang_es).setOnClickListener(this);
			findViewById(R.id.lang_it).setOnClickListener(this);
			findViewById(R.id.lang_ru).setOnClickListener(this);
			findViewById(R.id.lang_pl).setOnClickListener(this);
			findViewById(R.id.lang_de).setOnClickListener(this);
			findViewById(R.id.lang_sv).setOnClickListener(this);
			findViewById(R.id.lang_cs).setOnClickListener(this);
			findViewById(R.id.lang_nl).setOnClickListener(this);
			findViewById(R.id.lang_pt).setOnClickListener(this);
			findViewById(R.id.lang_fr).setOnClickListener(this);
			findViewById(R.id.lang_uk).setOnClickListener(this);
			findViewById(R.id.lang_tr).setOnClickListener(this);
			findViewById(R.id.lang_sk).setOnClickListener(this);

		}

		
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		
	}

	public void setLocale(String lang) {

		// Updates the default Locale and the resource configuration of both the application and
		// this activity. It then restarts Home, so the new layout is inflated with the new
		// language.
		System.out.println("Language LOG: Home setLocale" + lang);
		Locale myLocale = new Locale(lang);
		Locale.setDefault(myLocale);
		Resources res = getApplicationContext().getResources();
		Configuration conf = new Configuration(res.getConfiguration());
		conf.locale = myLocale;
		res.updateConfiguration(conf, res.getDisplayMetrics());
		getResources().updateConfiguration(conf, res.getDisplayMetrics());

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// On API 17 and above, the locale is also set through Configuration.setLocale and a
			// configuration context is created from it.
			conf.setLocale(myLocale);
			getApplicationContext().createConfigurationContext(conf);
		}

		Intent intent = new Intent(getApplicationContext(), Home.class);
		// The slide animation is set just before the new Home starts and this one finishes.
		overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
		startActivity(intent);
		finish();
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {

	}

	@Override
	public void onConnected(Bundle connectionHint) {

	}

	@Override
	public void onConnectionSuspended(int cause) {

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true with no items added leaves the options menu empty.
		return true;
	}

	public void displayInterstitial() {
		
	}


	public void performEUUserCheck() {

		// Uses its own preference file, "EUConsent", separate from the default preferences.
		// "isFirstRun" defaults to true.
		SharedPreferences prefs = getSharedPreferences("EUConsent", MODE_PRIVATE);
		boolean isFirstRun = prefs.getBoolean("isFirstRun", true);
		// The overlay is prepared only on the first run for an EU user. Every other case hides
		// overlayLayout.
		if (isFirstRun && EUUserCheck.isEU(this)) {

			((TextView) findViewById(R.id.overlayText)).setText(Html.fromHtml(getResources().getString(R.string.dialog_text)));
			//Langs
			findViewById(R.id.lang_en).setOnClickListener(null);
			// Language listeners are removed while the overlay is up, so those taps do nothing and
			// cannot restart the activity behind it.
			findViewById(R.id.lang_es).setOnClickListener(null);
			findViewById(R.id.lang_it).setOnClickListener(null);
			findViewById(R.id.lang_ru).setOnClickListener(null);
			findViewById(R.id.lang_pl).setOnClickListener(null);
			findViewById(R.id.lang_de).setOnClickListener(null);
			findViewById(R.id.lang_sv).setOnClickListener(null);
			findViewById(R.id.lang_cs).setOnClickListener(null);
			findViewById(R.id.lang_nl).setOnClickListener(null);
			findViewById(R.id.lang_pt).setOnClickListener(null);
			findViewById(R.id.lang_fr).setOnClickListener(null);
			findViewById(R.id.lang_uk).setOnClickListener(null);
			findViewById(R.id.lang_tr).setOnClickListener(null);
			findViewById(R.id.lang_sk).setOnClickListener(null);
			findViewById(R.id.lang_bg).setOnClickListener(null);
			findViewById(R.id.lang_hr).setOnClickListener(null);

			findViewById(R.id.overlayText).setOnClickListener(this);
			findViewById(R.id.overlayClose).setOnClickListener(this);
			// The flag is written with apply() as soon as the overlay is shown, so it appears once
			// even if it is never closed.
			prefs.edit().putBoolean("isFirstRun", false).apply();
		} else {
			findViewById(R.id.overlayLayout).setVisibility(View.GONE);
		}

	}

	
	public void performConsentPolicy() {

		// "consentPolicy" defaults to 0 when absent; 0 means no answer is stored yet.
		int consentQueryValue = this.preferences.getInt("consentPolicy", 0);
		System.out.println("CONSENT QUERY VALUE => " + String.valueOf(consentQueryValue));
        
		// An EU user with no stored answer gets ConsentDialog on every home creation until
		// something stores a non-zero value.
		if ((consentQueryValue == 0) && (EUUserCheck.isEU(this))) { // ask for consentPolicy (0)

			//Show the dialog
			startActivity(new Intent(getApplicationContext(), ConsentDialog.class));

		}

		// Non-EU users have 1 stored and the consent button hidden, so the dialog above never
		// opens for them while isEU stays false.
		if (!EUUserCheck.isEU(this)){

			System.out.println("CONSENT SET NO EU VALUE " + String.valueOf(1));
			findViewById(R.id.consentButton).setVisibility(View.GONE);
    		SharedPreferences.Editor preferencesConsent = this.preferences.edit();
    		preferencesConsent.putInt("consentPolicy", 1);
    		preferencesConsent.commit();
			
		}
    	
    }

}
