package com.talmeto.view;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ws.letras.R;

/**
 * Shows a consent screen and stores the answer in the default shared preferences under
 * "consentPolicy": the yes button writes 1, the no button writes 2, and either one closes the
 * activity. The link text opens the terms page in a browser and leaves this screen open. Back
 * presses are ignored, and from API 11 so are touches outside the window, so the two buttons are
 * the way out.
 */
public class ConsentDialog extends Activity implements View.OnClickListener {
	public SharedPreferences prefs;
	  
	@Override
	public void onCreate(Bundle savedInstanceState) {
    // Forces the AsyncTask class to load, running its static setup on the main thread before
    // super.onCreate; any failure is swallowed.
    try {
    	Class
                .forName("android.os.AsyncTask");
    } catch(Throwable ignore) {
            // ignored
    }
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.consent_dialog);
	    prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
	    findViewById(R.id.yesButton).setOnClickListener(this);
	    findViewById(R.id.noButton).setOnClickListener(this);
	    findViewById(R.id.txtLink).setOnClickListener(this);
	    // setFinishOnTouchOutside exists only from API 11, so older devices skip the call.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
	    		  this.setFinishOnTouchOutside(false);
	    	}
	    TextView consentLink=(TextView) findViewById(R.id.txtLink);
	    consentLink.setText(Html.fromHtml(getResources().getString(R.string.consentLink)));
	  }

	  @Override
	  public void onClick(View v) {
		 
	    // The three checks are separate ifs, not else-if, but each compares the clicked view by
	    // reference with the view for one id, so at most one of them matches.
	    if (v == findViewById(R.id.txtLink)) {
	      // Clicked on txtLink
	    	Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.studio.example/terms.html"));
	    	startActivity(browserIntent);
	    }
	    if (v == findViewById(R.id.yesButton)) {
	        // Clicked on OK
	    	SharedPreferences.Editor editor = prefs.edit();
	    	System.out.println("CONSENT SET VALUE = 1");
        	editor.putInt("consentPolicy", 1);//1 = Yes
        	// commit writes synchronously, so the answer is stored before finish closes the
        	// screen.
        	editor.commit();
	        this.finish();
	      }
	    if (v == findViewById(R.id.noButton)) {
	        // Clicked on Cancel
	        SharedPreferences.Editor editor = prefs.edit();
	        System.out.println("CONSENT SET VALUE = 2");
        	editor.putInt("consentPolicy", 2);//2 = No
        	editor.commit();
	        this.finish();
	      }
	  }
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		LinearLayout layoutLoader=(LinearLayout) this.findViewById(R.id.consentdialog);
        layoutLoader.removeAllViews();
        setContentView(R.layout.emptylayout);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
	}
	
	@Override
	public void onBackPressed()
	{
		
	}
	
	@Override 
	public void onResume() {
	    super.onResume();
	}
	
	@Override
	public void onPause()
	{
	    super.onPause();
	}
}
