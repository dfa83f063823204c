/*
 * An Android screen where the player enters up to five words, sends them to a game-creation
 * endpoint and shares the returned play link through the system share chooser. onCreate applies
 * the saved language, then attaches a TextWatcher to each field that sets errors through
 * Validation and shows the next field once the current one has none. Field 1's watcher is what
 * installs the send button's click handler, which checks every field, uppercases them and starts
 * CreateNewGame. That task shows a progress dialog, runs the HTTP request off the UI thread, and
 * posts the reply handling back to the UI thread, which builds the link and calls sendMessage.
 * onActivityResult closes the screen when the share activity returns RESULT_OK.
 */
package com.talmeto.view;

import JSONParser.JSONParserNew;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.util.AnalyticsManager;
import com.util.Validation;
import com.util.WizardScore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import ws.letras.R;

public class New_Game extends Activity {

	/**
	 * Passed by sendMessage to startActivityForResult, so onActivityResult can recognise the share
	 * result and finish on RESULT_OK.
	 */
	public static final int REQUEST_CODE_PICK_WHATSAPP		= 1001;
	/**
	 * onActivityResult handles this code the same way as REQUEST_CODE_PICK_WHATSAPP.
	 */
	public static final int REQUEST_CODE_PICK_HANGOUTS		= 1002;

	/**
	 * Default shared preferences, read for "prefLanguage" and "screen43" and read and cleared for
	 * "giftSend_active".
	 */
	public SharedPreferences prefs;
	// JSON parser class
	public JSONParserNew jsonParser   = new JSONParserNew();

	// JSON Node names
	public static final String TAG_SUCCESS = "success";

	// url to create new game
	public static String url_create_game   = "https://www.game-server.example/create_game.php";
	/**
	 * Gets its click listener only from field 1's watcher, once field 1 first validates without
	 * error.
	 */
	public TextView sendButton;
	/**
	 * Fields 2 to 5 start invisible and are revealed in a chain, each one when the field before it
	 * has no error.
	 */
	public EditText wordField1; 
	public EditText wordField2; 
	public EditText wordField3; 
	public EditText wordField4; 
	public EditText wordField5; 
	/**
	 * Sets and clears the errors on the fields; checkValidation and the watchers then decide by
	 * getError().
	 */
	public Validation validation;
	/**
	 * Shared by CreateNewGame's onPreExecute, the posted reply Runnable and onPostExecute.
	 */
	public ProgressDialog pDialog;

	@Override
	public void onBackPressed(){
		// Back always opens Home explicitly and finishes this screen instead of returning to
		// whatever is below it on the back stack.
		Intent intent = new Intent();
		intent.setClass(New_Game.this, Home.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Preload the AsyncTask class
		try { Class.forName("android.os.AsyncTask"); } catch(Throwable ignore) {}

		// Enable hardware acceleration
		if( (Build.VERSION.SDK_INT != Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) && (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) )
			getWindow().setFlags( WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

		// continue as usual
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_game);

		//Preferencias
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// The language code defaults to "en" when the preference is absent.
		String lang 		= prefs.getString("prefLanguage", "en");
		// Locale switcher
		Locale locale 		= new Locale(lang);
		// Also changes the JVM default locale, which the argument-less toUpperCase() calls below
		// use; with "tr", for example, "i" becomes a dotted capital I.
		Locale.setDefault(locale);

		Resources res = getApplicationContext().getResources();

		// Works on a copy so the existing configuration object is not altered in place.
		Configuration config = new Configuration(res.getConfiguration());
		config.locale = locale;
		// Both the application's and this activity's Resources are updated, so getString calls
		// from either context resolve in the chosen language.
		res.updateConfiguration(config, res.getDisplayMetrics());
		getResources().updateConfiguration(config, res.getDisplayMetrics());     

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			config.setLocale(locale);
			getApplicationContext().createConfigurationContext(config);
		}

		this.overridePendingTransition(R.anim.slide_in, R.anim.slide_out); 

		validation = new Validation(this);

		// On "screen43" the blank spacer view is collapsed to zero size and zero weight.
		if(prefs.getBoolean("screen43", false)) {
			View theView = findViewById(R.id.blankView);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, 0, 0.0f);
			theView.setLayoutParams(lp);
		}

		// Set edit text fields default events
		sendButton = (TextView) findViewById(R.id.buttonSend);
		wordField1 = (EditText) findViewById(R.id.word1);
		wordField2 = (EditText) findViewById(R.id.word2);
		wordField3 = (EditText) findViewById(R.id.word3);
		wordField4 = (EditText) findViewById(R.id.word4);
		wordField5 = (EditText) findViewById(R.id.word5);
		//Events

		wordField1.addTextChangedListener(new TextWatcher(){
			// Resets the field's error before running the checks, so an error fixed by this edit
			// does not linger; only field 1 also runs hasText.
			public void afterTextChanged(Editable s) {
				validation.resetVal(wordField1);
				validation.hasSpecialChar(wordField1);
				validation.hasCorrectSize(wordField1);
				validation.hasText(wordField1);


				// A new click listener replaces the old one on every error-free edit; once
				// installed it stays even if field 1 later gets an error, which is why onClick
				// checks again.
				if (wordField1.getError() == null) {
					wordField2.setVisibility(View.VISIBLE);
					sendButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.orange_button));

					sendButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// checkValidation requires all five fields to be free of errors, and
							// hasText is checked again for field 1.
							if (checkValidation() && validation.hasText(wordField1)) {

								// The duplicate check covers all five fields; a duplicate only
								// shows a toast and sends nothing.
								if (!validation.isRepeated(wordField1, wordField2, wordField3, wordField4, wordField5)) {
									// Set word / clave to uppercase
									wordField1.setText(wordField1.getText().toString().toUpperCase());
									// Each setText fires that field's watcher again, so validation
									// reruns on the uppercased text.
									wordField2.setText(wordField2.getText().toString().toUpperCase());
									wordField3.setText(wordField3.getText().toString().toUpperCase());
									wordField4.setText(wordField4.getText().toString().toUpperCase());
									wordField5.setText(wordField5.getText().toString().toUpperCase());

									// We make the request
									CreateNewGame createNewGame = new CreateNewGame();
									// execute() returns at once; the gift and analytics steps
									// below run without waiting for the server reply.
									createNewGame.execute();

									// The gift flag is cleared with a synchronous commit and 6*100
									// = 600 score is added, both right after the request starts
									// and before its outcome is known.
									if(prefs.getBoolean("giftSend_active", false) == true) {
										SharedPreferences.Editor editor = prefs.edit();
										editor.putBoolean("giftSend_active", false);
										editor.commit();

										WizardScore.addFixedScorePlayer(getApplicationContext(), 6*100);
										AnalyticsManager.sendEvent("Send_Gift", getApplicationContext());
									} else
										AnalyticsManager.sendEvent("Send_Game", getApplicationContext());
								} else {
									// Repeated words: nothing is sent.
									Toast.makeText(getApplicationContext(), R.string.msgrepeated, Toast.LENGTH_LONG).show();
								}
							} else
								Toast.makeText(getApplicationContext(), R.string.msgcheckerrors, Toast.LENGTH_LONG).show();
						}
					});
				}
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			public void onTextChanged(CharSequence s, int start, int before, int count) { }
		});

		wordField2.addTextChangedListener(new TextWatcher(){
			public void afterTextChanged(Editable s) {
				validation.resetVal(wordField2);
				validation.hasSpecialChar(wordField2);
				validation.hasCorrectSize(wordField2);

				// Fields are only ever shown by these watchers, never hidden again, so a field
				// revealed once stays visible.
				if (wordField2.getError() == null) {
					wordField3.setVisibility(View.VISIBLE);
				}
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			public void onTextChanged(CharSequence s, int start, int before, int count) { }
		});


		wordField3.addTextChangedListener(new TextWatcher(){
			public void afterTextChanged(Editable s) {
				validation.resetVal(wordField3);
				validation.hasSpecialChar(wordField3);
				validation.hasCorrectSize(wordField3);

				if (wordField3.getError() == null) {
					wordField4.setVisibility(View.VISIBLE);
				}
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			public void onTextChanged(CharSequence s, int start, int before, int count) { }
		});


		wordField4.addTextChangedListener(new TextWatcher(){
			public void afterTextChanged(Editable s) {
				validation.resetVal(wordField4);
				validation.hasSpecialChar(wordField4);
				validation.hasCorrectSize(wordField4);

				if (wordField4.getError() == null) {
					wordField5.setVisibility(View.VISIBLE);
				}
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			public void onTextChanged(CharSequence s, int start, int before, int count) { }
		});

		// Last field: it validates but has no next field to reveal.
		wordField5.addTextChangedListener(new TextWatcher(){
			public void afterTextChanged(Editable s) {
				validation.resetVal(wordField5);
				validation.hasSpecialChar(wordField5);
				validation.hasCorrectSize(wordField5);
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			public void onTextChanged(CharSequence s, int start, int before, int count) { }

		});

		// Analytics screen tracking
		AnalyticsManager.sendScreen("Send_Game", getApplicationContext());

		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/LuckiestGuy.ttf");

		// Title font
		TextView sendtext = (TextView)findViewById(R.id.toldo);
		sendtext.setTypeface(tf);

		// Hide the remaining fields until the previous one is valid
		wordField2.setVisibility(View.INVISIBLE);
		// Hiding happens after the listeners are attached; changing visibility does not fire a
		// TextWatcher.
		wordField3.setVisibility(View.INVISIBLE);
		wordField4.setVisibility(View.INVISIBLE);
		wordField5.setVisibility(View.INVISIBLE);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		if(!prefs.getString("prefLanguage", "es").equals("es") && !prefs.getString("prefLanguage", "es").equals("en")) {
			TextView send_whatsapp = (TextView) findViewById(R.id.send_game_new_whatsapp);
			LinearLayout layout_button_send = (LinearLayout) findViewById(R.id.layout_button_send);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 0, 0.0f);

			// Collapses the WhatsApp button to zero size.
			send_whatsapp.setLayoutParams(params);

			params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					0, 2.5f);

			// Converts 15dp to pixels at the current density, e.g. 30 px at density 2.0, used as
			// the top and right margins.
			int leftRightDP = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
			params.setMargins(0, leftRightDP, leftRightDP, 0);

			// The send-button container takes the full width with weight 2.5.
			layout_button_send.setLayoutParams(params);
		}
	}

	/**
	 * Returns false if any of the five fields carries an error, visible or not.
	 */
	private boolean checkValidation () {
		boolean ret = true;

		if (wordField1.getError() != null) ret = false;
		if (wordField2.getError() != null) ret = false;
		if (wordField3.getError() != null) ret = false;
		if (wordField4.getError() != null) ret = false;
		if (wordField5.getError() != null) ret = false;

		return ret;
	}

	/**
	 * Sends msg as plain text with the app name as subject through a chooser, started for result
	 * so onActivityResult can close this screen; the return value is always false.
	 */
	public boolean sendMessage(String msg) {

		Intent i = new Intent(android.content.Intent.ACTION_SEND);
		i.setType("text/plain");
		i.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) );
		i.putExtra(android.content.Intent.EXTRA_TEXT, msg);
		startActivityForResult(Intent.createChooser(i, getResources().getString(R.string.share_using)), REQUEST_CODE_PICK_WHATSAPP);
		return false;
	}

	/**
	 * Background Async Task to create new game
	 * */
	public class CreateNewGame extends AsyncTask<String, String, String> {

		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		public void onPreExecute() {
			// Runs on the UI thread before doInBackground; the dialog is cancelable by the user.
			super.onPreExecute();

			pDialog = new ProgressDialog(New_Game.this);
			pDialog.setMessage(getString(R.string.creatinggame));
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();
		}

		/**
		 * Creating game
		 * */
		@Override
		public String doInBackground(String... args) {
			// The request runs here in the background. What is done with its reply runs in this
			// Runnable on the UI thread.
			String description	= "";
			// The field text is read and uppercased again here, independently of the uppercasing
			// done in onClick.
			String word1 		= wordField1.getText().toString().toUpperCase();
			String word2 		= wordField2.getText().toString().toUpperCase();
			String word3 		= wordField3.getText().toString().toUpperCase();
			String word4 		= wordField4.getText().toString().toUpperCase();
			String word5 		= wordField5.getText().toString().toUpperCase();

			// Building Parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("description", description));
			params.add(new BasicNameValuePair("word1", word1));
			params.add(new BasicNameValuePair("word2", word2));
			params.add(new BasicNameValuePair("word3", word3));
			params.add(new BasicNameValuePair("word4", word4));
			params.add(new BasicNameValuePair("word5", word5));

			// Building Parameters
			HashMap<String, String> postParams = new HashMap<String, String>();
			// This map carries the request; description is always sent empty.
			postParams.put("description", description);
			postParams.put("word1", word1);
			postParams.put("word2", word2);
			postParams.put("word3", word3);
			postParams.put("word4", word4);
			postParams.put("word5", word5);

			// getting JSON Object
			JSONObject json = jsonParser.makeHttpRequest(url_create_game, "GET", postParams);

			// The reply is handled on the UI thread because it shows toasts and starts the
			// chooser; doInBackground returns right after posting it, so onPostExecute's dismiss
			// may run before or after this Runnable.
			runOnUiThread(new Runnable() {
				public void run() {
					// check log cat for response
					try {
						if(json != null) {
							Log.d("Create Response", json.toString());
							String id = "";
							String url = "";
							// A missing "id" or "success" key throws JSONException, which is only
							// logged, so the user sees no message in that case.
							id = json.getString("id");

							url = getString(R.string.play_url);
							// The link is play_url plus the query, e.g. id "abc" gives
							// "<play_url>?wscode=abc".
							url += "?wscode="+id;

							// check for success tag
							int success = 0;
							success = json.getInt(TAG_SUCCESS);

							// Only success == 1 triggers sharing; any other value ends silently.
							if (success == 1) {

								getString(R.string.app_name);
								// whatsappstring is formatted with an empty first argument and the
								// link as the second.
								String message = getResources().getString(R.string.whatsappstring,
										"", url);

								sendMessage(message);

							}
						} else {
							// A null reply means the request failed; the user gets the internet
							// error toast.
							Toast.makeText(getApplicationContext(), R.string.interneterror, Toast.LENGTH_LONG).show();
							pDialog.dismiss();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});

			return null;
		}
		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		@Override
		public void onPostExecute(String file_url) {
			// dismiss the dialog once done
			pDialog.dismiss();
		}
	}

	@Override
	public void onWindowFocusChanged (boolean hasFocus) {
		// Runs on every focus change, gained or lost, forcing the keyboard visible and focus back
		// to field 1.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		wordField1.requestFocus();
	}

	/**
	 * True when getPackageInfo finds the package, false on NameNotFoundException.
	 */
	private boolean isPackageInstalled(String packagename) {
		PackageManager pm = getApplicationContext().getPackageManager();
		try {
			pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	// Close once the share activity returns OK
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Both request codes finish this screen only on RESULT_OK; a cancelled share leaves the
		// player on the form.
		switch(requestCode) {
		case REQUEST_CODE_PICK_WHATSAPP:
			if(resultCode==RESULT_OK) { 
				this.finish();
			}
			break;
		case REQUEST_CODE_PICK_HANGOUTS:
			if(resultCode==RESULT_OK) { 
				this.finish();
			}
			break;
		}

	}
}
