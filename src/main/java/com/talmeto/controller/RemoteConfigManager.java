/*
 * Wraps one static Firebase Remote Config instance, created lazily by whichever method runs first,
 * with a one-hour minimum fetch interval and in-app defaults from R.xml.default_map. The getters
 * read the active values synchronously. Because fetchAndActivate completes asynchronously, early
 * reads return defaults or previously activated values.
 */
package com.talmeto.controller;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import ws.letras.R;

public class RemoteConfigManager {

	public static FirebaseRemoteConfig firebaseRemoteConfig;

	public static void initializeFB(Activity activity){

		if(firebaseRemoteConfig == null){
			
			 firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
	         FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(3600).build();
	         firebaseRemoteConfig.setConfigSettingsAsync(configSettings);
	         firebaseRemoteConfig.setDefaultsAsync(R.xml.default_map);
	        	 firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(activity, new OnCompleteListener<Boolean>() {
	                 @Override
	                 public void onComplete(@NonNull Task<Boolean> task) {
	                     // The fetch result is not acted on; values take effect through activation
	                     // alone.
	                     task.isSuccessful();
	                 }
	             });

		}
	}
	
	public static String[] getStringArrayValue(String key, Activity activity){
		String[] result;

		if(firebaseRemoteConfig == null)
			initializeFB(activity);

		// Splits on every comma without trimming, so "a, b" yields "a" and " b". An empty value
		// gives a one-element array holding "".
		result = firebaseRemoteConfig.getString(key).split(",");

		
		return result;
	}
	
	public static String getConstantValue(String key, Activity activity){

		if(firebaseRemoteConfig == null)
			initializeFB(activity);

		return firebaseRemoteConfig.getString(key);
		
	}

	
	 
}
