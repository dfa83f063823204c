/*
 * Shows the end-of-game score screen. On creation it applies the saved language, reads the
 * finished GameStatus from the launching intent and classifies the game from the shared
 * AdViewHelper flags. It updates the persisted counters, totals and helps, then animates the score
 * figures counting up from zero. After that it either opens a share dialog or shows an
 * interstitial ad. The play-again and home buttons, and later window focus changes, rely on the
 * flags and figures set during onCreate; the focus changes submit leaderboard scores and unlock
 * achievements.
 */
package com.talmeto.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.BaseGameActivity;
import com.talmeto.controller.GameController;
import com.talmeto.data.Constant;
import com.talmeto.model.GameStatus;
import com.util.AdViewHelper;
import com.util.AnalyticsManager;
import com.util.WizardScore;
import com.util.WizardStars;

import java.util.Locale;

import ws.letras.R;

public class FinishGame extends BaseGameActivity implements View.OnClickListener {

    /**
     * Default shared preferences; the button listeners read the rate-prompt counters from here
     * after onCreate.
     */
    public SharedPreferences preferences;
    /**
     * True only when AdViewHelper.category held a real category name at creation time; the
     * "plusbutton" marker does not count.
     */
    public boolean isCategoryGame;
    /**
     * Display strings built in onCreate only for non-fixed games; they fill the share texts and
     * are nulled in onDestroy.
     */
    public String puzzleSizeText = "";
    public String wordCountText = "";
    public String timeText = "";
    public String totalScoreText = "";
    /**
     * Taken from AdViewHelper.dailySoup, which is reset right after reading, so it applies to this
     * one finish only.
     */
    public boolean isDailySoup;
    
    /**
     * Each figure below pairs with a *Counter field; a worker thread raises the counter by one
     * every 10 ms until it reaches its target.
     */
    public int scoreGame = 0;
    public int helpsWon = 0;
    public int bonusPuzzleSize = 0;
    public int scoreTotal = 0;
    public int scoreGameCounter = 0;
    public int bonusPuzzleSizeCounter = 0;
    public int scoreTotalCounter = 0;
    /**
     * Target for the player-score animation; its counter starts at the total from before this
     * game, not at zero.
     */
    public int scorePlayer = 0;
    public int helpsPlayer = 0;
    public int scorePlayerCounter = 0;
    public int bonusTime = 0;
    /**
     * Order value from WizardScore.getBonusTimeOrder; values 1 and 2 pick the two timed share
     * texts in onCreate.
     */
    public int bonusTimeOrden = 0;
    public int bonusTimeCounter = 0;
    public int secondsGame = 0;
    public boolean isFixedGame;

    /**
     * Persisted "finishTimes" count, which goes up only for non-fixed games; a value of 1 selects
     * the first-game share text.
     */
    public int finishTimesCounter = 0;
    public int playedTimes = 0;
    /**
     * Set when the category marker was "plusbutton"; it picks a different achievement in
     * onWindowFocusChanged.
     */
    public boolean plusButtonGame = false;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Loads AsyncTask's class on this thread so its static setup happens here; any failure is
        // ignored.
        try {
            Class.forName("android.os.AsyncTask");
        } catch (Throwable e) {
        }
		// Hardware acceleration is requested on Honeycomb and later, except for API level 15.
		if (android.os.Build.VERSION.SDK_INT != android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
		    getWindow().setFlags(
		            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
		            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}
        super.onCreate(savedInstanceState);
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The stored language code, "en" by default, becomes the default Locale and is written
        // into both the application and activity resources before the layout is inflated, so
        // strings load in that language.
        String lang = preferences.getString("prefLanguage", "en");
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration(getApplicationContext().getResources().getConfiguration());
        config.locale = locale;
        getApplicationContext().getResources().updateConfiguration(config, getApplicationContext().getResources().getDisplayMetrics());

        getResources().updateConfiguration(config, getApplicationContext().getResources().getDisplayMetrics());
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
        	config.setLocale(locale);
            getApplicationContext().createConfigurationContext(config);
        }
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        
        setContentView(R.layout.finish_game);
        
        // On the "screen43" setting the bottom layout gets zero width, zero height and zero
        // weight, and both separators are hidden, which collapses that strip.
        if (preferences.getBoolean("screen43", false)) {
            LinearLayout.LayoutParams paramsF =new LinearLayout.LayoutParams(0, 0, 0.00f);
            RelativeLayout bottomLayout = (RelativeLayout)findViewById(R.id.RelativeLayoutDownF);
            bottomLayout.setLayoutParams(paramsF);	
            findViewById(R.id.separator1).setVisibility(View.GONE);
            findViewById(R.id.separator2).setVisibility(View.GONE);
        }

        // Get intent
        final GameStatus game = (GameStatus) getIntent().getSerializableExtra("game");
        @SuppressWarnings("unused")
		GameController controller = new GameController();
        // The launching intent must carry a GameStatus under "game"; without it this call throws.
        isFixedGame = game.isFixedGame();
        
        // The shared category field gives three cases: null is a normal game, "plusbutton" is a
        // normal game started from the plus button (the field is cleared so later WizardScore
        // calls see null), and any other value is a category game.
        if (AdViewHelper.category == null) {
        	isCategoryGame = false;  	
        } else {
        	if (AdViewHelper.category.equals("plusbutton")) {
            	isCategoryGame = false;
            	AdViewHelper.category = null;
            	plusButtonGame = true;
        	} else {
        		isCategoryGame = true;
        	}
        }
        isDailySoup = AdViewHelper.dailySoup;
        AdViewHelper.dailySoup = false;
        SharedPreferences.Editor editor = preferences.edit();
        // The editor is committed here and again after the launch counters, so both writes reach
        // the preferences.
        finishTimesCounter = preferences.getInt("finishTimes", 0);
        playedTimes = preferences.getInt("playedTimes", 0);
        preferences.getBoolean("dontshowagain", false);
        preferences.getInt("rateTry", 0);
        
		// Fixed games are left out of the finish count, so the first-game share text depends only
		// on non-fixed games.
		if (!game.isFixedGame()) {
			finishTimesCounter++;
		}
        editor.putInt("finishTimes", finishTimesCounter);
        editor.putInt("playedTimes", playedTimes);
        editor.commit();
        
        final RelativeLayout playagain = (RelativeLayout)findViewById(R.id.playagain);
        playagain.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
            	  // Navigation waits for the slide animation to end. A category game goes back to
            	  // Quests and may first set the rate prompt; any other game starts MainActivity.
            	  Animation slide = AnimationUtils.loadAnimation(v.getContext(), R.anim.line_slide);
                  v.startAnimation(slide);
                  slide.setAnimationListener(new Animation.AnimationListener() {
                      public void onAnimationEnd(Animation animation) {
                    	  if (isCategoryGame) {
                              v.setVisibility(View.INVISIBLE);
                              long launchCount = preferences.getLong("launch_count", 0);
                              Long firstLaunchDate = preferences.getLong("date_firstlaunch", 0);
                              boolean dontshowagain = preferences.getBoolean("dontshowagain", false);
                              // The rate prompt is flagged only when all of these hold: it was not
                              // declined, there are enough launches, enough days have passed since
                              // the first launch (days times 86,400,000 ms), and the device is
                              // online.
                              if (!dontshowagain && launchCount >= Constant.LAUNCHES_UNTIL_PROMPT) {
                                  if (System.currentTimeMillis() >= firstLaunchDate + (Constant.DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000) ) {
                                  	if (AdViewHelper.isOnline(getApplicationContext())) {
                                  		AdViewHelper.showRate = true;
                                  	}
                                  }
                              }
                              Intent intent = new Intent().setClass(getApplicationContext(), Quests.class);
                              startActivity(intent);
                              finish();                    		  
                    	  } else {
                              v.setVisibility(View.INVISIBLE);
                              Intent intent = new Intent().setClass(getApplicationContext(), MainActivity.class);
                              startActivity(intent);
                              finish();                    		  
                    	  }
                      }
                      public void onAnimationRepeat(Animation animation) {
                      }
                      // The loading text fades in while the button slides out.
                      public void onAnimationStart(Animation animation) {
                          final TextView loadingText = (TextView)findViewById(R.id.loadingText);
                          loadingText.setVisibility(View.VISIBLE);
                          Animation fadeIn = AnimationUtils.loadAnimation(v.getContext(), R.anim.fade_in);
                          loadingText.startAnimation(fadeIn);
                      }
                 });
            }
        });
        
        final RelativeLayout home = (RelativeLayout)findViewById(R.id.home);
        home.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
          	  // The home button runs the same rate-prompt check as play-again, then opens Home for
          	  // every game type.
          	  Animation slide = AnimationUtils.loadAnimation(v.getContext(), R.anim.line_slide_left);
              v.startAnimation(slide);
              slide.setAnimationListener(new Animation.AnimationListener() {
                  public void onAnimationEnd(Animation animation) {
                      v.setVisibility(View.INVISIBLE);
                      Intent intent;
                      long launchCount = preferences.getLong("launch_count", 0);
                      Long firstLaunchDate = preferences.getLong("date_firstlaunch", 0);
                      boolean dontshowagain = preferences.getBoolean("dontshowagain", false);
                      if (!dontshowagain && launchCount >= Constant.LAUNCHES_UNTIL_PROMPT) {
                          if (System.currentTimeMillis() >= firstLaunchDate + (Constant.DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000) ) {
                          	if (AdViewHelper.isOnline(getApplicationContext())) {
                          		AdViewHelper.showRate = true;
                          	}
                          }
                      }                      
                      if (isCategoryGame) {
                          intent = new Intent().setClass(getApplicationContext(), Home.class);
                      } else {
                          intent = new Intent().setClass(getApplicationContext(), Home.class);
                      }
                      startActivity(intent);
                      finish();                
                  }
                  public void onAnimationRepeat(Animation animation) {
                  }
                  public void onAnimationStart(Animation animation) {
                  }
             });
            }
        });
        
        secondsGame = game.getTime();
        // Read before addScorePlayer adds this game's points, so it holds the previous total. It
        // is the start value of the player-score animation and the old score passed to
        // getHelpsWon.
        scorePlayerCounter = WizardScore.getScorePlayer(getApplicationContext());
        WizardScore.addScorePlayer(getApplicationContext(), secondsGame, game.isFixedGame(), AdViewHelper.category, isDailySoup);

        int minutes = secondsGame / 60;
        int seconds = secondsGame % 60;
        
        // Minutes are padded to two digits but not capped, so 125 s gives "02:05" and 3725 s gives
        // "62:05".
        timeText = "" + (minutes < 10 ? "0" : "") + minutes + ":" + String.format("%02d", seconds);
        
        if (!game.isFixedGame()) {
            // The puzzle-size preference maps to an array index by subtracting 5, so "5" gives
            // entry 0 and "10" gives entry 5.
            puzzleSizeText = getResources().getStringArray(R.array.entriesPuzzleSize)[Integer.valueOf(preferences.getString("prefPuzzleSize", "5"))-5];
            wordCountText = String.valueOf(WizardScore.getWordCount(getApplicationContext(), game.isFixedGame(), AdViewHelper.category, isDailySoup));
            // Total for the share text: the stored "scoreGame" preference plus the size and time
            // bonuses, the same sum animScore shows.
            totalScoreText = String.valueOf(preferences.getInt("scoreGame", 0) + WizardScore.getBonusPuzzleSize(getApplicationContext(), game.isFixedGame(), AdViewHelper.category, isDailySoup)
            	+ WizardScore.getBonusTime(getApplicationContext(), secondsGame, game.isFixedGame(), AdViewHelper.category, isDailySoup));
        }
        
        // START ANIMATION!
        animScore();

        // ANALYTICS
        // count the launches and remember the date of the first launch
        long launchCount = preferences.getLong("launch_count", 0) + 1;
        // The launch counter goes up on every finish, and the first-launch time is stored once,
        // when it is still 0; both feed the rate-prompt check in the button listeners.
        editor.putLong("launch_count", launchCount);
        Long date_firstLaunch = preferences.getLong(
                "date_firstlaunch", 0);
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }
        // Commit changes
        editor.commit();
        // ANALYTICS END


        String size = preferences.getString("prefPuzzleSize", "10");
        // The screen name is built from the game type, for example "FinishCategory_painters" for a
        // category or "FinishPlay_8" for puzzle size 8. Plus-button games fall through to daily or
        // play because their category was cleared.
        if (!game.isFixedGame()) {
        	if (AdViewHelper.category != null) {
        		AnalyticsManager.sendScreen("FinishCategory_"+AdViewHelper.category, getApplicationContext());
        	} else if (isDailySoup) {
        		AnalyticsManager.sendScreen("Finish_Daily", getApplicationContext());
        	} else {
        		AnalyticsManager.sendScreen("FinishPlay_"+size, getApplicationContext());
        	}
        } else {
            AnalyticsManager.sendScreen("Finish_Fixed", getApplicationContext());
        }
        
        
        // Picks at most one share dialog. When none opens, share stays false and an interstitial
        // may show instead.
        boolean share = false;
        if (isCategoryGame) {
        	share = true;
	        // A string resource named "button_" plus the category must exist; its text names the
	        // category in the share message.
	        String text = getResources().getString(getResources().getIdentifier("button_"+AdViewHelper.category, "string", getApplicationContext().getPackageName()));
        	// The "painters" category opens ShareDialogComplete with the time and category; other
        	// categories use the generic ShareDialog.
        	if (AdViewHelper.category.equals("painters")) {
                Intent intent = new Intent(getApplicationContext(), ShareDialogComplete.class);
                intent.putExtra("secondsGame", secondsGame);
                intent.putExtra("quest", AdViewHelper.category);
                startActivity(intent);
        	} else {
	        	Sharedialog(getString(R.string.share_dialog_categoryGame, 
	        				text,
				        	timeText)
				        , false, secondsGame, "Category");       			
        	}
        } else if (isDailySoup) {

        } else if (game.isFixedGame()) {
            // Fixed games are the only case that passes true as createSend to the dialog.
            share = true;
            Sharedialog(getString(R.string.share_dialog_fixedGame)
                    , true, secondsGame, "Fixed");
        } else if (finishTimesCounter == 1) {
            share = true;
            Sharedialog(getString(R.string.share_dialog_firstGame)
                    , false, secondsGame, "First");
        } else if (preferences.getBoolean("clockOn", true)) {
            // bonusTimeOrden is set inside animScore, so that call must stay before this block;
            // any other value gives no dialog.
            if (bonusTimeOrden == 1) {
                share = true;
	        	Sharedialog(getString(R.string.share_dialog_Time1, 
	        				puzzleSizeText,
	        				wordCountText,	
	        				totalScoreText,
	        				timeText)
	        		, false, secondsGame, "Time");
            }
            if (bonusTimeOrden == 2) {
                share = true;
                Sharedialog(getString(R.string.share_dialog_Time2, 
                        puzzleSizeText,
                        wordCountText,  
                        totalScoreText,
                        timeText)
                    , false, secondsGame, "Time");
            }
        
        } 
        
        // With no share dialog, the interstitial shows only when the stored play count is even (0
        // or 2 shows, 3 does not) and an ad is loaded.
        if (share == false) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            int playedTimes = prefs.getInt("playedTimes", 0);
            boolean dontshowagain = prefs.getBoolean("dontshowagain", false);
            int rateTry = prefs.getInt("rateTry", 0);

            if (playedTimes%2 == 0 && AdViewHelper.interstitial != null) {
            	displayInterstitial();
            }
        	
        }
    	Typeface type = Typeface.createFromAsset(getAssets(),"fonts/LuckiestGuy.ttf");
        ((TextView)this.findViewById(R.id.finish_score)).setTypeface(type);
        ((TextView)this.findViewById(R.id.toldo)).setTypeface(type);
        ((TextView)this.findViewById(R.id.finish_words)).setTypeface(type);
        ((TextView)this.findViewById(R.id.bonussize)).setTypeface(type);
        ((TextView)this.findViewById(R.id.bonustiempo)).setTypeface(type);
        ((TextView)this.findViewById(R.id.bonustotal)).setTypeface(type);
        ((TextView)this.findViewById(R.id.txt_helps_won)).setTypeface(type);
        ((TextView)this.findViewById(R.id.helpswon)).setTypeface(type);

    }

    /**
     * Shows the loaded interstitial over this activity, then clears interstitialInit so onResume
     * does not show it again.
     */
    public void displayInterstitial() {
        if (AdViewHelper.interstitial != null) {
            System.out.println(": ADS LOG: displayInterstitial");
            AdViewHelper.interstitial.show(FinishGame.this);
        }
        if (AdViewHelper.interstitialInit != null) {
            AdViewHelper.interstitialInit = null;
        }
    }
    
    @Override
    public void onSignInSucceeded() {
    }

    @Override
    public void onSignInFailed() {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        // Runs on every focus change while the games client is connected, so scores and unlocks
        // are sent again each time.
        if (getApiClient().isConnected()) {
            int totalStars;
            if (isCategoryGame) {
                // Category games submit the star total across Quests.quests to the leaderboard.
                // The thresholds add up: 35 stars unlocks the first three achievements.
                totalStars = WizardStars.getTotalStars(getApplicationContext(), Quests.quests);
                Games.Leaderboards.submitScore(getApiClient(), getString(R.string.leaderboard_id), totalStars);
                
                if (totalStars >= 10) {
                    Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_1));
                }
                if (totalStars >= 20) {
                    Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_2));
                }
                if (totalStars >= 30) {
                    Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_3));
                }
                if (totalStars >= 40) {
                    Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_4));
                }
                if (totalStars >= 50) {
                    Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_5));
                }
                if (totalStars >= 66) {
                    Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_6));
                }
            } else if (!isDailySoup && !isFixedGame) {
                if (plusButtonGame) {
                    Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_12));
                } else {
                    Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_8));
                }
            }
            // Player-score milestones are checked for every game type, using the total that
            // already includes this game.
            if (WizardScore.getScorePlayer(getApplicationContext()) >= 5000) {
                Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_14));
            }
            if (WizardScore.getScorePlayer(getApplicationContext()) >= 50000) {
                Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_15));
            }
            
        }
    }

    /**
     * Opens ShareDialog with request code 1 and passes the category from the shared field;
     * onActivityResult closes this screen when the dialog returns RESULT_OK.
     */
    private void Sharedialog(String text, boolean finish, int seconds, String source) {
        Intent intent = new Intent(getApplicationContext(), ShareDialog.class);
        intent.putExtra("textToShare", text);
        intent.putExtra("createSend", finish);
        intent.putExtra("secondsGame", seconds);
        intent.putExtra("source", source);
        intent.putExtra("quest", AdViewHelper.category);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only the share dialog's request code is handled; RESULT_OK from it finishes this screen,
        // and any other result keeps it open.
        if (requestCode == 1)
        {
            if (resultCode == RESULT_OK) {
                finish();
            }
        } 
    }
    
    @Override
    @SuppressLint("MissingInflatedId")
    public void onDestroy()
    {
        // After the strings are cleared the layout is swapped for an empty one. findViewById then
        // returns null, and the counting threads check for that before each update.
        super.onDestroy();
        puzzleSizeText = null;
        wordCountText = null;
        totalScoreText = null;
        timeText = null;
        setContentView(R.layout.emptylayout);
    }
    
    @Override
    public void onBackPressed()
    {
        // Back always goes to Home, whatever the game type.
        Intent intent = new Intent(getApplicationContext(), Home.class);
        startActivity(intent);
        finish();
    }
    
	@Override
	public void onClick(View v) {
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        return true;
	}

	/**
	 * Loads the game score, both bonuses and their sum, the new player total and the helps won,
	 * and stores the helps at once. It zeros the displayed figures and then starts one counting
	 * thread per figure.
	 */
	private void animScore() {
        scoreGame = WizardScore.getScoreGame(getApplicationContext());
        bonusPuzzleSize = WizardScore.getBonusPuzzleSize(getApplicationContext(), isFixedGame, AdViewHelper.category, isDailySoup);
        bonusTime = WizardScore.getBonusTime(getApplicationContext(), secondsGame, isFixedGame, AdViewHelper.category, isDailySoup);
		scoreTotal = scoreGame + bonusPuzzleSize + bonusTime;
		scorePlayer = WizardScore.getScorePlayer(getApplicationContext());
		// Helps are worked out from both the old and the new player score, so this needs
		// scorePlayerCounter still holding the total from before addScorePlayer ran.
		helpsWon = WizardScore.getHelpsWon(getApplicationContext(), secondsGame, isFixedGame, scorePlayerCounter, scorePlayer, AdViewHelper.category, isDailySoup);
		helpsPlayer = WizardScore.getHelpsPlayer(getApplicationContext()) + helpsWon;
		WizardScore.addHelps(getApplicationContext(), helpsWon);
		((TextView)findViewById(R.id.finish_helps_player)).setText(String.valueOf(helpsPlayer));
		((TextView)findViewById(R.id.finish_helps_won_game)).setText(String.valueOf(helpsWon));
        ((TextView)findViewById(R.id.finish_bonustime)).setText(String.valueOf(0));
        ((TextView)findViewById(R.id.finish_scoregame)).setText(String.valueOf(0));
        ((TextView)findViewById(R.id.finish_scoretotal)).setText(String.valueOf(0));
        ((TextView)findViewById(R.id.finish_bonuspuzzlesize)).setText(String.valueOf(0));
		// Must be set before onCreate chooses the timed share text.
		bonusTimeOrden = WizardScore.getBonusTimeOrder(getApplicationContext(), secondsGame, isFixedGame, AdViewHelper.category, isDailySoup);

        // Counts one step every 10 ms, so a score of 250 takes about 2.5 s. Each step posts the
        // current counter to the view's UI thread, because views may only be changed there.
        final Thread tScoreGame = new Thread(new Runnable(){

            @Override
            public void run(){
                while (scoreGameCounter < scoreGame) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                    if (findViewById(R.id.finish_scoregame) != null) {
                    ((TextView)findViewById(R.id.finish_scoregame)).post(new Runnable() {
                public void run() {
                    if (findViewById(R.id.finish_scoregame) != null) {
                        ((TextView)findViewById(R.id.finish_scoregame)).setText(String.valueOf(scoreGameCounter));
                    }
                }
                    });
                    }
                    // The counter goes up after the post is queued, so the posted runnable may
                    // read a later value when it runs.
                    scoreGameCounter++;
                }
            }
        });
		tScoreGame.start();

        final Thread tBonusPuzzleSize = new Thread(new Runnable(){

            @Override
            public void run(){
                while (bonusPuzzleSizeCounter < bonusPuzzleSize) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                    if (findViewById(R.id.finish_bonuspuzzlesize) != null) {
                    ((TextView)findViewById(R.id.finish_bonuspuzzlesize)).post(new Runnable() {
                public void run() {
                    if (findViewById(R.id.finish_bonuspuzzlesize) != null) {
                        ((TextView)findViewById(R.id.finish_bonuspuzzlesize)).setText(String.valueOf(bonusPuzzleSizeCounter));
                    }
                }
                    });
                    }
                    bonusPuzzleSizeCounter++;
                }
            }
        });
		tBonusPuzzleSize.start();
		
        final Thread tScoreTotal = new Thread(new Runnable(){

            @Override
            public void run(){
                while (scoreTotalCounter < scoreTotal) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                    if (findViewById(R.id.finish_scoretotal) != null) {
                    ((TextView)findViewById(R.id.finish_scoretotal)).post(new Runnable() {
                public void run() {
                    if (findViewById(R.id.finish_scoretotal) != null) {
                        ((TextView)findViewById(R.id.finish_scoretotal)).setText(String.valueOf(scoreTotalCounter));
                    }
                }
                    });
                    }
                    scoreTotalCounter++;
                }
            }
        });
		tScoreTotal.start();
	
        final Thread tScorePlayer = new Thread(new Runnable(){

            @Override
            public void run(){
                // Counts from the previous player total to the new one, so only this game's points
                // animate; 1200 to 1450 takes 250 steps.
                while (scorePlayerCounter < scorePlayer) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                    if (findViewById(R.id.finish_scoreplayer) != null) {
                    ((TextView)findViewById(R.id.finish_scoreplayer)).post(new Runnable() {
                public void run() {
                    if (findViewById(R.id.finish_scoreplayer) != null) {
                        ((TextView)findViewById(R.id.finish_scoreplayer)).setText(String.valueOf(scorePlayerCounter));
                    }
                }
                    });
                    }
                    scorePlayerCounter++;
                }
            }
        });
	    tScorePlayer.start();
	    
        final Thread tBonusTime = new Thread(new Runnable(){

            @Override
            public void run(){
                while (bonusTimeCounter < bonusTime) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                    if (findViewById(R.id.finish_bonustime) != null) {
                    ((TextView)findViewById(R.id.finish_bonustime)).post(new Runnable() {
                        public void run() {
                            if (findViewById(R.id.finish_bonustime) != null) {
                                ((TextView)findViewById(R.id.finish_bonustime)).setText(String.valueOf(bonusTimeCounter));
                            }
                        }
                    });
                    }
                    bonusTimeCounter++;
                }
            }
       });
       tBonusTime.start();
       
       // An interrupt only cuts short the sleep in progress. The catch prints the trace and each
       // loop keeps counting to its target.
       try {
           tScoreGame.interrupt();
           tBonusPuzzleSize.interrupt();
           tScoreTotal.interrupt();
           tScorePlayer.interrupt();
           tBonusTime.interrupt();
       } catch (Exception e) {
           e.printStackTrace();
       }
       
	}
    
    @Override
    public void onPause() 
    {
        super.onPause();
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        // A pending interstitialInit makes the ad show on resume; displayInterstitial then clears
        // it.
        if (AdViewHelper.interstitialInit != null ) {
            displayInterstitial();
        }
    }
    
}
