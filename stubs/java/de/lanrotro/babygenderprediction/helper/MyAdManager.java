package de.lanrotro.babygenderprediction.helper;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for the ad service (stubs/): there is no ad network here. It takes the screens'
 * lifecycle calls and logs each one; an ad request is logged only for a type that was switched on
 * in initAdTypes (0, 1 and 2 are the types the screens use).
 */
public class MyAdManager {

	private final static String APP_TAG = "de.lanrotro.babygender.ads";

	public boolean[] initAdTypes = new boolean[3];

	private final Activity activity;

	public MyAdManager(Activity activity) {
		this.activity = activity;
	}

	public void onCreate() { log("onCreate"); }

	public void loadAd(int adType) {
		loadAd(adType, 0, 0);
	}

	public void loadAd(int adType, int delay, int chance) {
		log("loadAd " + adType + " delay " + delay + " chance " + chance);
		if (initAdTypes[adType]) {
			log("ad request for type " + adType);
		}
	}

	public void onResume() { log("onResume"); }

	public void onPause() { log("onPause"); }

	public void onStop() { log("onStop"); }

	public void onDestroy() { log("onDestroy"); }

	public void onSaveInstanceState(Bundle outState) { log("onSaveInstanceState"); }

	public void onRestoreInstanceState(Bundle savedInstanceState) { log("onRestoreInstanceState"); }

	private void log(String call) {
		Log.i(APP_TAG, activity.getClass().getSimpleName() + ": " + call);
	}
}
