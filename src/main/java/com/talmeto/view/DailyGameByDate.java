package com.talmeto.view;

import JSONParser.JSONParserNew;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ws.letras.R;

/**
 * Fetches today's word list from a remote service and starts a game with it. The first window
 * focus change shows a loading dialog and runs GetGameDetails, which requests the list for the
 * current date. The response is handled on the UI thread: on success the words and their English
 * and Spanish descriptions are passed to MainActivity, and otherwise a toast is shown and Home is
 * started. onPostExecute then dismisses the dialog and finishes this activity.
 */
public class DailyGameByDate extends ListActivity {
	/**
	 * Set once the load starts, so later focus changes do not show another dialog or send another
	 * request.
	 */
	public boolean loadStarted=false;
	public JSONParserNew jsonParser = new JSONParserNew();
	public AlertDialog loadingDialog;
	public String lastResponse;
	// url to get the daily game
    public static final String url_game_detials = "http://www.puzzles.example/get_daily_soup.php";
 // JSON Node names
    public static final String TAG_SUCCESS = "success";
    public static final String TAG_GAME = "words";
	
    
    /**
     * Encodes the string with the platform default charset and decodes those bytes as ISO-8859-1,
     * where each byte becomes exactly one char; with a UTF-8 default, "é" (bytes C3 A9) comes back
     * as the two chars "Ã©".
     */
    public static String fixEncoding(String response){
    	        try {
    	            byte[] bytes = response.getBytes();
    	            return new String(bytes, "ISO-8859-1");
    	        }catch (UnsupportedEncodingException e){
    	            throw new IllegalStateException("No Latin1 or UTF-8: " + e.getMessage());
    	        }
    	    }

    	    /**
    	     * Checks only the shape of the bytes: each lead byte must be followed by the right
    	     * number of trailing bytes. A leading byte-order mark EF BB BF is skipped, and empty
    	     * input returns true.
    	     */
    	    public static boolean validUTF8(byte[] input) {
    	        int i = 0;
    	        // Check for BOM
    	        if (input.length >= 3 && (input[0] & 0xFF) == 0xEF 
    	            && (input[1] & 0xFF) == 0xBB & (input[2] & 0xFF) == 0xBF) {
    	            i = 3;
    	        }

    	        int end;
    	        for (int j = input.length; i < j; ++i) {
    	            int octet = input[i];
    	            if ((octet & 0x80) == 0) {
    	                continue; // ASCII
    	            }

    	            // Check for UTF-8 leading byte
    	            if ((octet & 0xE0) == 0xC0) {
    	                end = i + 1;
    	            } else if ((octet & 0xF0) == 0xE0) {
    	                end = i + 2;
    	            } else if ((octet & 0xF8) == 0xF0) {
    	                end = i + 3;
    	            } else {
    	                return false;
    	            }

    	            // Walks over each expected trailing byte, rejecting the input if it runs off
    	            // the end or meets a byte not of the form 10xxxxxx; the outer loop's ++i then
    	            // moves past the last one.
    	            while (i < end) {
    	                i++;
    	                if (i >= input.length) {
    	                    // Truncated sequence
    	                    return false;
    	                }
    	                octet = input[i];
    	                if ((octet & 0xC0) != 0x80) {
    	                    // Not a valid trailing byte
    	                    return false;
    	                }
    	            }
    	        }
    	        return true;
    	    } 
	@Override
	public void onCreate(Bundle savedInstanceState) {
	  try {
	    	Class.forName("android.os.AsyncTask");
	    } catch(Throwable ignore) {
	            // ignored
	    }
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.game_by_id);
	  }
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		if(loadStarted==false)
		{
		    loadingDialog= new AlertDialog.Builder(this).create();
		    loadingDialog.setTitle( R.string.app_name );
		    loadingDialog.setMessage( this.getApplicationContext().getString(R.string.loadingText) ); // set your messsage to show
		    loadingDialog.setIcon( R.drawable.toolbox_i_restart_p );
		    loadingDialog.show();
		    loadingDialog.dismiss();
		    loadingDialog.show();
		    Date currentDate = Calendar.getInstance().getTime();
			DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
			String formattedDate = df.format(currentDate);
		    new GetGameDetails(formattedDate).execute();
		    loadStarted=true;
		}
	}
	/**
	 * Background Async Task to Get complete game details
	 * */
	public class GetGameDetails extends AsyncTask<String, String, String> {

		public GetGameDetails(String id) {
			
		}

		/**
		 * Getting game details in background thread
		 * */
		@Override
		public String doInBackground(String... args) {
			JSONObject json = null;
			try {
				// The request sends the date as a "date" parameter in dd/MM/yyyy form, taken when
				// the task runs.
				Date currentDate = Calendar.getInstance().getTime();
				DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
				String formattedDate = df.format(currentDate);
				// Building Parameters
				HashMap<String, String> gameIdMap = new HashMap<String, String>();
				gameIdMap.put("date", formattedDate);
				 // getting game details by making HTTP request
				// Note that game details url will use GET request
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("date", formattedDate));
				json = jsonParser.makeHttpRequest(
						url_game_detials, "GET", gameIdMap);
				JSONArray wordsArr=null;
				boolean triable=false;
				// A missing "success" key, or an empty words array, throws JSONException, and the
				// task then returns null before any UI work is posted.
				if(json!=null && json.getInt(TAG_SUCCESS) == 1)
				{
					wordsArr = json.getJSONArray(TAG_GAME);
					JSONObject wordObj = wordsArr.getJSONObject(0);
					// Only the first entry's date_soup is compared. If it differs from today's
					// string, the same request is sent once more with a new parser, and the second
					// response replaces the first whatever it contains.
					if(!formattedDate.equals(wordObj.getString("date_soup")))
					{
						triable=true;
					}
				}
				if(triable==true)
				{
					JSONParserNew jsonParser = new JSONParserNew();
					json = jsonParser.makeHttpRequest(
							url_game_detials, "GET", gameIdMap);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Returning here skips the UI step, so no toast is shown and no activity is
				// started; onPostExecute still dismisses the dialog and finishes.
				return null;
			}
			final JSONObject response = json;
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					try {
						JSONObject json = response;
						JSONArray wordsArr;
	        			if(json!=null)
	        			{
		        			Log.d("Single Game Details", json.toString());
		        			DailyGameByDate.this.lastResponse=json.toString();
	        				// checking for SUCCESS TAG
	        				int success = json.getInt(TAG_SUCCESS);
	        				Intent homeIntent;
	        				if (success == 1) {
	        					wordsArr = json.getJSONArray(TAG_GAME);
	            				ArrayList<String> wordStringList = new ArrayList<String>();
	            				Map<String, String> desEn = new HashMap<String, String>();
	            				Map<String, String> desEs = new HashMap<String, String>();
	            				// looping through All words
	                            for (int i = 0; i < wordsArr.length(); i++) {
	                            	JSONObject wordObject = wordsArr.getJSONObject(i);
	                            	
	                            	String word=wordObject.getString("word");
	                            	wordStringList.add(word);
	                            	String wordDesEn=wordObject.getString("description_en");
	                            	desEn.put(word, wordDesEn);
	                            	String wordDesEs=wordObject.getString("description_es");
	                            	desEs.put(word, wordDesEs);
	                            }
	                            // Starting Main Activity
	                    		homeIntent = new Intent().setClass(DailyGameByDate.this, MainActivity.class);
	                    		// The words go as a String array and both maps as HashMap extras,
	                    		// which are Serializable, under the keys array, descEn and descEs.
	                    		homeIntent.putExtra("array", wordStringList.toArray(new String[wordStringList.size()]));
	                    		homeIntent.putExtra("descEn", (HashMap<String,String>)desEn);
	                    		homeIntent.putExtra("descEs", (HashMap<String, String>) desEs);
	                    		finish();
	                    		startActivity(homeIntent);
	        				}else
	        				{// no game found
	        					// On a ListActivity the default back action finishes this
	        					// activity; Home is still started afterwards.
	        					onBackPressed();
	        					Toast.makeText(DailyGameByDate.this.getApplicationContext(), R.string.nogamefound,Toast.LENGTH_LONG).show();
	        					homeIntent = new Intent().setClass(DailyGameByDate.this, Home.class);
	                    		startActivity(homeIntent);
	        				}
	        			}else
	        			{
	        				Toast.makeText(DailyGameByDate.this.getApplicationContext(), R.string.interneterror,Toast.LENGTH_LONG).show();
	        				Intent homeIntent = new Intent().setClass(DailyGameByDate.this, Home.class);
                    		startActivity(homeIntent);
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
			// Runs after doInBackground returns, once the request is done and the Runnable is posted.
			loadingDialog.dismiss();
			// This runs on every path, including the JSONException one, so the screen never stays
			// open after the task ends.
			finish();
		}
		
		@Override
		public void onPreExecute() {
	        super.onPreExecute();
		}
		

	}
}
