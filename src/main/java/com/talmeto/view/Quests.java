/*
 * Shows the quest picker: one button per entry in quests, either playable or locked behind a star
 * minimum and a coin price. onCreate applies the saved language, marks free, debug and previously
 * bought quests as unlocked, fills the price and star tables, and then draws prices, earned stars
 * and the player's totals. Every per-quest view, color and drawable is found by building a
 * resource name from the quest key, so the layout must define matching entries. unlockedQuests,
 * prefs and the static selectedQuest are shared between onCreate, the click handler and its
 * animation and dialog callbacks. Tapping an unlocked quest opens MainActivity with that category,
 * and buying a locked one goes through unlockQuest.
 */
package com.talmeto.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.BaseGameActivity;
import com.util.AdViewHelper;
import com.util.WizardScore;
import com.util.WizardStars;

import java.util.HashMap;
import java.util.Locale;

import ws.letras.R;

public class Quests extends BaseGameActivity implements View.OnClickListener{

	/**
	 * Set on every quest tap and read later by the animation and dialog callbacks, after onClick
	 * has already returned.
	 */
	public static String selectedQuest = "";
	/**
	 * Each key also names its button id, color, drawable and child views such as "<key>star1" or
	 * "<key>cost". Indexes 0 to 2 are the free quests, and the preference loop in onCreate starts
	 * at index 2.
	 */
	public static String quests[] = {"animals",
								  "cities",
								  "foods",
								  "sports",
								  "transports",
								  "hollywoods",
								  "delicious",
								  "trees",
								  "drinks",
								  "friendsfbk",
								  "musics",
								  "countries",
								  "clothes",
								  "comics",
								  "names",
								  "natures",
								  "monuments",
								  "houses",
								  "professions",
								  "cars",
								  "galaxies",
								  "writers",
								  "painters"};
	/**
	 * onCreate fills this with all 23 keys, so the unboxing lookup in onClick never gets a null
	 * for a quest button.
	 */
	public HashMap<String, Boolean> unlockedQuests = new HashMap<String, Boolean>();
	/**
	 * Coin price of each lockable quest. It is read by setUnlockPrices and by the purchase dialog.
	 */
	public HashMap<String, Integer> coinPrices = new HashMap<String, Integer>();
	/**
	 * Minimum total stars across all quests before a purchase is offered. onClick checks this
	 * before the coin price.
	 */
	public HashMap<String, Integer> starRequirements = new HashMap<String, Integer>();
	public SharedPreferences prefs;

    /**
     * Sign-in results need no handling here, because the code checks getApiClient().isConnected()
     * wherever it uses the games API.
     */
    @Override
    public void onSignInFailed() {};

    @Override
    public void onSignInSucceeded() {};

    @SuppressLint("NewApi") @Override
    public void onCreate(Bundle savedInstanceState) {
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;

		// Loads the AsyncTask class up front. Any failure is swallowed so onCreate always
		// continues.
		try
		{
			Class.forName("android.os.AsyncTask");
		}
		catch(Throwable ignore)
		{
		// AsyncTask is not available
		}

   	 	// Turns on hardware acceleration from API 11 up, except on API 15. It is set before the
   	 	// content view exists.
   	 	if(currentapiVersion != android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 && currentapiVersion >= android.os.Build.VERSION_CODES.HONEYCOMB){
	   	     getWindow().setFlags(
	   	             WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
	   	             WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }

        super.onCreate(savedInstanceState);

 		// Applies the stored language (default "en") to both the application and activity
 		// resources before setContentView, so the layout inflates with strings in that language.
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

        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

        setContentView(R.layout.quests);

        // The three free quests get their active flags written on every launch, so the achievement
        // check and later reads always see them as bought.
        SharedPreferences.Editor ed = prefs.edit();

        // The first 3 quests are always unlocked
        ed.putBoolean("animalsactive", true);
        ed.putBoolean("citiesactive", true);
        ed.putBoolean("foodsactive", true);
        ed.commit();

        unlockedQuests.put("animals", true);
        unlockedQuests.put("cities", true);
        unlockedQuests.put("foods", true);

        // Debug builds unlock every other quest. This runs after setContentView because
        // unlockQuest looks up views.
        if (AdViewHelper.debugQuests) {
			unlockQuest("sports");
			unlockQuest("transports");
			unlockQuest("hollywoods");
			unlockQuest("delicious");
			unlockQuest("trees");
			unlockQuest("drinks");
			unlockQuest("friendsfbk");
			unlockQuest("musics");
			unlockQuest("countries");
			unlockQuest("clothes");
			unlockQuest("comics");
			unlockQuest("names");
			unlockQuest("natures");
			unlockQuest("monuments");
			unlockQuest("painters");
			unlockQuest("cars");
			unlockQuest("galaxies");
			unlockQuest("houses");
			unlockQuest("writers");
			unlockQuest("professions");
        }

        // Read the saved preferences to unlock the quests already bought
        for (int i=2 ; i < quests.length; i++) {
        	// A stored "<quest>active" flag re-runs unlockQuest to restore the unlocked look.
        	// Otherwise the quest is recorded as locked, so every key from index 2 on gets an
        	// entry.
        	if (prefs.getBoolean(quests[i]+"active", false)) {
        		unlockQuest(quests[i]);
        		unlockedQuests.put(quests[i], true);
			} else {
				unlockedQuests.put(quests[i], false);
			}
        	// Every quest from index 2 gets its colored background and a fully opaque list image,
        	// whether it is locked or not. getIdentifier returns 0 when no resource has that name,
        	// and then no view is found.
        	int id = getResources().getIdentifier(quests[i], "id", getApplicationContext().getPackageName());
        	RelativeLayout questButton = (RelativeLayout) findViewById(id);
        	id = getResources().getIdentifier(quests[i], "color", getApplicationContext().getPackageName());
        	questButton.setBackgroundResource(id);
        	showQuestImage(quests[i]);
        }

        // Hardcode the purchase prices
        coinPrices.put("sports", 250);
        // Keys must match the quests entries exactly, since lookups use the resource entry name of
        // the tapped view.
        coinPrices.put("transports", 350);
        coinPrices.put("hollywoods", 500);
        coinPrices.put("delicious", 750);
        coinPrices.put("trees", 1000);
        coinPrices.put("drinks", 0);
        coinPrices.put("friendsfbk", 1500);
        coinPrices.put("musics",1500);
        coinPrices.put("countries",1500);
        coinPrices.put("clothes",2000);
        coinPrices.put("comics",2000);
        coinPrices.put("names",2500);
        coinPrices.put("natures",2500);
        coinPrices.put("monuments",3000);
        coinPrices.put("houses",3000);
        coinPrices.put("professions",3000);
        coinPrices.put("cars",3000);
        coinPrices.put("galaxies",3500);
        coinPrices.put("writers",3500);
        coinPrices.put("painters",4000);

        // Hardcode the external unlock, in stars, prices
        starRequirements.put("animals", 0);
        // For example, "sports" is offered for 250 coins only once the player has at least 3 stars
        // in total.
        starRequirements.put("cities", 0);
        starRequirements.put("foods", 0);
        starRequirements.put("sports", 3);
        starRequirements.put("transports", 4);
        starRequirements.put("hollywoods", 5);
        starRequirements.put("delicious", 7);
        starRequirements.put("trees", 10);
        starRequirements.put("drinks", 0);
        starRequirements.put("friendsfbk", 14);
        starRequirements.put("musics",18);
        starRequirements.put("countries",20);
        starRequirements.put("clothes",22);
        starRequirements.put("comics",24);
        starRequirements.put("names",26);
        starRequirements.put("natures",28);
        starRequirements.put("monuments",30);
        starRequirements.put("houses",32);
        starRequirements.put("professions",34);
        starRequirements.put("cars",36);
        starRequirements.put("galaxies",38);
        starRequirements.put("writers",40);
        starRequirements.put("painters",42);

        // Link the quest buttons
        findViewById(R.id.animals).setOnClickListener(this);
        findViewById(R.id.cities).setOnClickListener(this);
        findViewById(R.id.foods).setOnClickListener(this);
        findViewById(R.id.sports).setOnClickListener(this);
        findViewById(R.id.transports).setOnClickListener(this);
        findViewById(R.id.hollywoods).setOnClickListener(this);
        findViewById(R.id.delicious).setOnClickListener(this);
        findViewById(R.id.trees).setOnClickListener(this);
        findViewById(R.id.drinks).setOnClickListener(this);
        findViewById(R.id.friendsfbk).setOnClickListener(this);
        findViewById(R.id.musics).setOnClickListener(this);
        findViewById(R.id.countries).setOnClickListener(this);
        findViewById(R.id.clothes).setOnClickListener(this);
        findViewById(R.id.comics).setOnClickListener(this);
        findViewById(R.id.names).setOnClickListener(this);
        findViewById(R.id.natures).setOnClickListener(this);
        findViewById(R.id.monuments).setOnClickListener(this);
        findViewById(R.id.painters).setOnClickListener(this);
        findViewById(R.id.cars).setOnClickListener(this);
        findViewById(R.id.galaxies).setOnClickListener(this);
        findViewById(R.id.houses).setOnClickListener(this);
        findViewById(R.id.writers).setOnClickListener(this);
        findViewById(R.id.professions).setOnClickListener(this);

        // Runs after both tables are filled and after the unlock loop, because it reads the locked
        // state, the price and the star requirement of each quest.
        setUnlockPrices();

        // Must follow every unlockQuest call, because unlockQuest resets the three star images to
        // empty and this then fills in the stars already earned.
        turnStarsOn(quests);

        // Shows the total stars and coins in the header badges.
        badgeInfo();

		// Only the title view gets the bundled font.
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/LuckiestGuy.ttf");

		TextView txttitle = (TextView) this.findViewById(R.id.toldo);
		txttitle.setTypeface(tf);

        // The rate prompt is opened at most once per raised flag. The flag is cleared here and
        // again in RateDialog.
        if (AdViewHelper.showRate) {
			startActivity(new Intent(getApplicationContext(), RateDialog.class));
			AdViewHelper.showRate=false;
		}
	}

    /**
     * The star total comes from WizardStars over the whole quests list, and the coin total comes
     * from WizardScore.
     */
    private void badgeInfo() {
		TextView txt = (TextView) findViewById(R.id.starsnumber);
		txt.setText(String.valueOf(WizardStars.getTotalStars(getApplicationContext(),quests)));
		txt = (TextView) findViewById(R.id.coinssnumber);
		txt.setText(String.valueOf(WizardScore.getScorePlayer(getApplicationContext())));
	}

    /**
     * Forwarded unchanged so the base game activity still receives every result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

	public void onResume() {
        super.onResume();
    }

    @Override
	public void onPause() {
        super.onPause();
    }

    @SuppressLint("NewApi") @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    	   super.onWindowFocusChanged (hasFocus);
    	   // If any quest other than "drinks" lacks its active flag, test ends false. The unlock
    	   // call is made again on each focus change while every flag is set.
    	   if (getApiClient().isConnected()) {
    		   // Unlock the achievement once every quest but "drinks" is active
    		   boolean test = true;
    		   for(int i=0 ; i < quests.length ;i++ ) {
    			   if (!quests[i].equals("drinks")) {
    				   test = test && prefs.getBoolean(quests[i]+"active", false);
    			   }
    		   }
    		   if (test){
    			   Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_7));
				}

    	   }
    }

    /*
     * UI SECTION. Methods that implement the game's UI.
     */

    /**
     * Handle clicks on the quest buttons
     */
    public void onClick(View v) {
    	// Only the 23 quest buttons are handled. Any other view is ignored.
    	if (v.getId() == R.id.animals || v.getId() == R.id.cities || v.getId() == R.id.foods
    			|| v.getId() == R.id.sports || v.getId() == R.id.transports || v.getId() == R.id.hollywoods
    			|| v.getId() == R.id.delicious || v.getId() == R.id.trees || v.getId() == R.id.drinks
    			|| v.getId() == R.id.friendsfbk || v.getId() == R.id.musics || v.getId() == R.id.countries
    			|| v.getId() == R.id.clothes || v.getId() == R.id.comics || v.getId() == R.id.names
    			|| v.getId() == R.id.natures || v.getId() == R.id.monuments || v.getId() == R.id.painters
    			|| v.getId() == R.id.cars || v.getId() == R.id.galaxies || v.getId() == R.id.houses
    			|| v.getId() == R.id.writers || v.getId() == R.id.professions) {
    		String replace = "R.id.";
    		boolean s = false;
    		// The entry name of the view id, for example "sports", is the quest key used for all
    		// three maps.
    		String questName = getResources().getResourceEntryName(v.getId()).replace(replace, "");
    		// true means the quest is playable. false starts the purchase path below.
    		s = unlockedQuests.get(questName);

    		selectedQuest = getResources().getResourceEntryName(v.getId()).replace(replace, "");
    		// The quest opens only after the slide animation finishes, so the loading text and the
    		// slide are visible first.
    		if (s) {

				Animation animFadeIn = AnimationUtils.loadAnimation(v.getContext(), R.anim.line_slide);

				v.startAnimation(animFadeIn);

				animFadeIn.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {


						TextView loading;
			 			// Each quest button has its own "<quest>loadingText" view, which is
			 			// revealed with a fade-in as the slide starts.
			 			int id = getResources().getIdentifier(selectedQuest + "loadingText", "id", getApplicationContext().getPackageName());
						loading = (TextView) findViewById(id);
						loading.setVisibility(View.VISIBLE);

			 			Animation animFadeIn2 = AnimationUtils.loadAnimation(v.getContext(), R.anim.fade_in);
			 			loading.startAnimation(animFadeIn2);

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// Hides the button, passes the chosen quest to the next screen through
						// AdViewHelper.category, then starts MainActivity and closes this screen.
						v.setVisibility(View.INVISIBLE);

						Intent i = new Intent(getApplicationContext(), MainActivity.class);
						AdViewHelper.category = selectedQuest;
						startActivity(i);
						finish();
					}
				});


			}
    		else {
    			// Launch a purchase window
    			int playerStars = WizardStars.getTotalStars(getApplicationContext(),quests);
    			// Stars are checked first. For example, a player with 4 stars tapping "hollywoods"
    			// (needs 5) only sees the no-stars toast, whatever coins they hold.
    			int needed = starRequirements.get(selectedQuest);

    			if (playerStars < needed) {
    					Toast.makeText(getApplicationContext(), R.string.nostars , Toast.LENGTH_SHORT).show();
    			} else {
    				// With enough stars, coins decide. For example, 600 coins against the 500
    				// price of "hollywoods" opens the confirm dialog, while 400 shows the no-money
    				// toast.
    				int playerMoney = WizardScore.getScorePlayer(getApplicationContext());
    				int needed2 = coinPrices.get(selectedQuest);
    				if (playerMoney >= needed2) {

    		    		AlertDialog.Builder builder = new AlertDialog.Builder(this);

    		    		builder.setTitle(R.string.dialogtitlebuy);
    		    		// The dialog message is formatted with the quest's coin price.
    		    		builder.setMessage(getResources().getString(R.string.dialogmsgbuy, coinPrices.get(questName)));
    		    		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

    		    			  public void onClick(DialogInterface dialog, int which) {
	    					      // Pay for the quest and unlock it

    		    				  	WizardScore.removeScorePlayer(getApplicationContext(), coinPrices.get(selectedQuest));
	    		    				// Coins are deducted just before this call, so the coin count
	    		    				// that unlockQuest redraws already includes the payment.
	    		    				unlockQuest(selectedQuest);

	    			        	   // Achievement check
	    		    				if(getApiClient().isConnected()) {
	    		    					// unlockQuest has already stored the new quest's active
	    		    					// flag, so the purchase just made counts toward the
	    		    					// all-quests achievement.
	    		    					boolean ts =true;
	    		    	    		   for(int j=0 ; j < quests.length ;j++ ){
	    		    	    			   if (!quests[j].equals("drinks")) {
	    		    	    				   ts = ts && prefs.getBoolean(quests[j]+"active", false);
	    		    	    				   }
	    		    	    		   }
	    	    		    			if(ts) {
	    	    		    				Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_7));
	    	    		    			}
	    		    	           }

    		    		  }
    		    		});
    		    			    		// Cancelling only dismisses the dialog. No coins or flags
    		    			    		// change.
    		    			    		builder.setNegativeButton(R.string.back, new DialogInterface.OnClickListener() {

    		    			  public void onClick(DialogInterface dialog, int which) {
    		    			    dialog.dismiss();
    		    			  }
    		    			});
    		    			    		builder.show();


    					} else {
    							// Shown when the star minimum is met but the coins fall short of
    							// the price.
    							Toast.makeText(getApplicationContext(), R.string.nomoney , Toast.LENGTH_SHORT).show();
    					}
    			}

    		}
    	}
    }

    /**
     * Switches a quest's views to the unlocked look, records it in unlockedQuests and persists
     * "<quest>active". Callers must have set the content view first.
     */
    public void unlockQuest(String quest) {
			int id;
			// All three star slots are reset to empty. turnStarsOn fills the earned ones
			// afterwards.
			id = getResources().getIdentifier(quest+"star1", "id", getApplicationContext().getPackageName());
			ImageView imgStar = (ImageView) findViewById(id);
			imgStar.setImageResource(R.drawable.nostar);
			id = getResources().getIdentifier(quest+"star2", "id", getApplicationContext().getPackageName());
			imgStar = (ImageView) findViewById(id);
			imgStar.setImageResource(R.drawable.nostar);
			id = getResources().getIdentifier(quest+"star3", "id", getApplicationContext().getPackageName());
			imgStar = (ImageView) findViewById(id);
			imgStar.setImageResource(R.drawable.nostar);

			ImageView img;
			
			// The arrow appears, while the lock icon and price text are removed from the layout
			// entirely.
			id = getResources().getIdentifier(quest+"arrow", "id", getApplicationContext().getPackageName());
			img = (ImageView) findViewById(id);
			img.setVisibility(View.VISIBLE);
			
			id = getResources().getIdentifier(quest+"lock", "id", getApplicationContext().getPackageName());
			img = (ImageView) findViewById(id);
			img.setVisibility(View.GONE);

			TextView txt;
			id = getResources().getIdentifier(quest+"cost", "id", getApplicationContext().getPackageName());
			txt = (TextView) findViewById(id);
			txt.setVisibility(View.GONE);

			// The button background uses the color resource named after the quest.
			id = getResources().getIdentifier(quest, "id", getApplicationContext().getPackageName());
			RelativeLayout questButton = (RelativeLayout) findViewById(id);
			id = getResources().getIdentifier(quest, "color", getApplicationContext().getPackageName());
			questButton.setBackgroundResource(id);

			// Change the list images
			id = getResources().getIdentifier(quest+"_list_image", "id", getApplicationContext().getPackageName());
			// The list image is swapped to the drawable named after the quest and made fully
			// opaque.
			imgStar = (ImageView) findViewById(id);
			imgStar.setImageResource(getResources().getIdentifier(quest, "drawable", getApplicationContext().getPackageName()));

			showQuestImage(quest);

			unlockedQuests.put(quest, true);

			// commit writes synchronously, so the flag is stored before the achievement check
			// reads it.
			SharedPreferences.Editor ed = prefs.edit();
            ed.putBoolean(quest+"active", true);
            ed.commit();

    		// Refreshes the coin badge, which matters after a purchase has spent coins.
    		TextView txt2 = (TextView) findViewById(R.id.coinssnumber);
    		txt2.setText(String.valueOf(WizardScore.getScorePlayer(this.getApplicationContext())));
    }

    /**
     * 255 is the top of setAlpha's 0 to 255 range, so the image is fully opaque.
     */
    public void showQuestImage(String quest) {
        int id = getResources().getIdentifier(quest+"_list_image", "id", getApplicationContext().getPackageName());
        ImageView imgList = (ImageView) findViewById(id);
        imgList.setAlpha(255);
    }

    /**
     * The loop bound is the map size, 23 after onCreate, so it walks every quests index. Free
     * quests never reach the text update.
     */
    private void setUnlockPrices() {
        int id;
    	for (int i=0; i < unlockedQuests.size(); i++) {
    		if (!unlockedQuests.get(quests[i])) {
	        	id = getResources().getIdentifier(quests[i]+"cost", "id", getApplicationContext().getPackageName());
	        	TextView txt = (TextView) findViewById(id);
	        	// For "sports" the text is 250, then the money label, then 3, then the stars
	        	// label, separated by spaces.
	        	txt.setText(String.valueOf(coinPrices.get(quests[i]))+" "+getResources().getString(R.string.money)+" "+
	        	String.valueOf(starRequirements.get(quests[i]))+" "+getResources().getString(R.string.stars) );
    		}
        }
    }

    /**
     * For each quest, star images 1 through the earned count are set to the filled drawable. For
     * example, 2 earned stars fill "<quest>star1" and "<quest>star2". A quest with 0 stars is
     * skipped.
     */
    public void turnStarsOn(String[] listQuests) {
    	for (int i=0 ; i < listQuests.length ; i++) {
    		int starnumbers = WizardStars.getStarsQuest(getApplicationContext(), listQuests[i]);
    		if (starnumbers != 0) {
    			for (int j=1 ; j <= starnumbers ; j++ ) {
    				String scrname = listQuests[i]+"star";
    				scrname = scrname + String.valueOf(j);
    				int id = getResources().getIdentifier(scrname, "id", getApplicationContext().getPackageName());
            		ImageView imgStar = (ImageView) findViewById(id);
            		imgStar.setImageResource(R.drawable.star);
    			}
    		}
    	}
    }

    /**
     * Back returns to Home and closes this screen instead of popping the task stack.
     */
    @Override
    public void onBackPressed() {
    		startActivity(new Intent(getApplicationContext(),Home.class));
    		Quests.this.finish();
    }

    /**
     * Releases the maps and detaches click listeners and posted callbacks from the quest buttons.
     * It then empties the quest layout and swaps in an empty layout so the quest views are no
     * longer referenced.
     */
    public void onDestroy() {
		super.onDestroy();
		unlockedQuests = null;
		coinPrices = null;
		starRequirements = null;
		// Unlink the quest buttons
        findViewById(R.id.animals).setOnClickListener(null);
        findViewById(R.id.animals).removeCallbacks(null);
        findViewById(R.id.cities).setOnClickListener(null);
        findViewById(R.id.cities).removeCallbacks(null);
        findViewById(R.id.foods).setOnClickListener(null);
        findViewById(R.id.foods).removeCallbacks(null);
        findViewById(R.id.sports).setOnClickListener(null);
        findViewById(R.id.sports).removeCallbacks(null);
        findViewById(R.id.transports).setOnClickListener(null);
        findViewById(R.id.transports).removeCallbacks(null);
        findViewById(R.id.hollywoods).setOnClickListener(null);
        findViewById(R.id.hollywoods).removeCallbacks(null);
        findViewById(R.id.delicious).setOnClickListener(null);
        findViewById(R.id.delicious).removeCallbacks(null);
        findViewById(R.id.trees).setOnClickListener(null);
        findViewById(R.id.trees).removeCallbacks(null);
        findViewById(R.id.drinks).setOnClickListener(null);
        findViewById(R.id.drinks).removeCallbacks(null);
        findViewById(R.id.friendsfbk).setOnClickListener(null);
        findViewById(R.id.friendsfbk).removeCallbacks(null);
        findViewById(R.id.musics).removeCallbacks(null);
        findViewById(R.id.countries).removeCallbacks(null);
        findViewById(R.id.clothes).removeCallbacks(null);
        findViewById(R.id.comics).removeCallbacks(null);
        findViewById(R.id.names).removeCallbacks(null);
        findViewById(R.id.natures).removeCallbacks(null);
        findViewById(R.id.monuments).removeCallbacks(null);
        findViewById(R.id.houses).removeCallbacks(null);
        findViewById(R.id.professions).removeCallbacks(null);
        findViewById(R.id.cars).removeCallbacks(null);
        findViewById(R.id.galaxies).removeCallbacks(null);
        findViewById(R.id.writers).removeCallbacks(null);
        findViewById(R.id.painters).removeCallbacks(null);

		((ViewGroup) findViewById(R.id.questlayout)).removeAllViewsInLayout();
		((ViewGroup) findViewById(R.id.questlayout)).removeAllViews();
		((ViewGroup) findViewById(R.id.questlayout)).removeCallbacks(null);

    	// Replacing the content view drops the inflated quest hierarchy.
    	setContentView(R.layout.emptylayout);
    }
}
