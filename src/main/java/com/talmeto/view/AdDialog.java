/*
 * Shows a promotion for another app inside an Activity. Its title, description and two screenshots
 * come from resources whose names are built from the "appname" intent extra. The market button
 * logs a tracking event, opens the store page for the "packagename" extra and closes the screen.
 * The later button only closes it. onCreate fills the two string fields that onClick later reads.
 */
package com.talmeto.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ws.letras.R;

public class AdDialog extends Activity implements View.OnClickListener
{
	int adIndex = 0;
	/**
	 * Set from the intent extras in onCreate and read in onClick for the event name and the store
	 * link.
	 */
	String appName = "";
	String packageName = "";
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		((RelativeLayout)findViewById(R.id.pcomp)).removeAllViews();
		setContentView(R.layout.ax);
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	// Loads the AsyncTask class from the main thread
    	try {
    		Class.forName("android.os.AsyncTask");
    	} catch(Throwable ignore) {}
    	
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad);
        
        appName = getIntent().getStringExtra("appname");
        packageName = getIntent().getStringExtra("packagename");
        
        // For appName "foo" this looks up drawable "internal_ad_foo_screen_1" in package
        // ws.letras. getIdentifier returns 0 when no such resource exists, and getString or
        // getDrawable with 0 then throws Resources.NotFoundException.
        int screen1Drawable = getResources().getIdentifier("internal_ad_"+appName+"_screen_1", "drawable", "ws.letras");
        int screen2Drawable = getResources().getIdentifier("internal_ad_"+appName+"_screen_2", "drawable", "ws.letras");
        int adtitle = getResources().getIdentifier("internal_ad_"+appName+"_title", "string", "ws.letras");
        int addesc = getResources().getIdentifier("internal_ad_"+appName+"_desc", "string", "ws.letras");
        
        ((TextView)findViewById(R.id.ad_app_name)).setText(getResources().getString(adtitle));
        ((TextView)findViewById(R.id.ad_app_desc)).setText(getResources().getString(addesc));
        
        ((ImageView)findViewById(R.id.ad_app_screen_1)).setBackgroundDrawable(
        	getResources().getDrawable(screen1Drawable));
        ((ImageView)findViewById(R.id.ad_app_screen_2)).setBackgroundDrawable(
            	getResources().getDrawable(screen2Drawable));
        
        // Both buttons share this activity as their listener, so onClick tells them apart by view
        // identity.
        findViewById(R.id.button_later).setOnClickListener(this);
        findViewById(R.id.button_market).setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
		// Returns true without adding items, so the menu has no entries.
		return true;
    }
    

    @Override
    public void onClick(final View view)
    {
    	if (view == findViewById(R.id.button_market)) {
    		com.tracking.EventTracker.trackEvent("InternalAd "+appName);
    		
    		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+packageName));
    		 startActivity(intent);
	    	finish();
    	}
    	if (view == findViewById(R.id.button_later)) {
    		finish();
    	}
    }
    
	@Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
		super.onActivityResult(requestCode, resultCode, intent);
    }
	
}
