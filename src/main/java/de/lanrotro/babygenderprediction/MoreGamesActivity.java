/*
 * Shows a full-screen web page listing more apps by the developer, loaded from a string resource
 * URL, and falls back to a bundled offline page when loading fails. A MyAdManager created with the
 * activity receives every lifecycle and saved-state event. The boolean QuitApp extra decides when
 * ad type 2 is loaded: at creation when the flag is set, otherwise when the back key closes the
 * screen.
 */
package de.lanrotro.babygenderprediction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import de.lanrotro.babygenderprediction.helper.MyAdManager;

public class MoreGamesActivity extends Activity {

	private static final String APP_TAG = "de.lanrotro.babygender";
	/**
	 * Held so the anonymous WebViewClient in onResume can pass the activity to the toast.
	 */
	private Context context = this;
	private MyAdManager myAdManager;
	/**
	 * Stays false unless the QuitApp extra is present and true.
	 */
	private boolean isQuitApp = false;

	/**
	 * The ad manager is built before onCreate, so it already exists when the callbacks below
	 * forward to it.
	 */
	public MoreGamesActivity() {
		super();
		//Create AdManager
		myAdManager = new 	MyAdManager(this);
	}



	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(APP_TAG, "onCreate MoreGamesActivity");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webview_activity);

		//Activate the ad type used by MoreGamesActivity
		myAdManager.initAdTypes[2] = true;

		//Initialize the AdManager
		myAdManager.onCreate();
		
		//Check if it's only for viewing or when quitting the app 
		Intent intent = getIntent();
		// Extras may be absent; then isQuitApp keeps its default of false.
		Bundle bundle = intent.getExtras();
		if(bundle != null) { 
			isQuitApp = bundle.getBoolean("QuitApp", false);
		}

		//Show the Ad
		if(isQuitApp) {
			myAdManager.loadAd(2);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i(APP_TAG, "onResume MoreGamesActivity");
		// This runs on every resume, so the client and settings are applied again and the page is
		// reloaded each time the activity returns to the foreground.
		WebView wvBrowser = findViewById(R.id.wvBrowser);
		wvBrowser.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				Log.d(APP_TAG, "webview-error: " + errorCode);
				// On any load error the remote page is replaced by the asset page and a long toast
				// is shown.
				view.loadUrl("file:///android_asset/html/offline.html");
				Toast.makeText(context, getResources().getString(R.string.app_moreappsbydeveloper_offline, "name"), Toast.LENGTH_LONG).show();
			}
		});
		wvBrowser.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT); 
		wvBrowser.getSettings().setJavaScriptEnabled(true);
		wvBrowser.getSettings().setSupportMultipleWindows(false);
		wvBrowser.getSettings().setSupportZoom(false);
		wvBrowser.setScrollbarFadingEnabled(true);
		wvBrowser.setVerticalScrollBarEnabled(false);
		// The whole default user agent is replaced by the tag string.
		wvBrowser.getSettings().setUserAgentString(APP_TAG); 
		wvBrowser.loadUrl(getResources().getString(R.string.app_moreappsbydeveloper, "name"));

		//Resume the AdManager
		myAdManager.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.i(APP_TAG, "onPause MoreGamesActivity");

		//Pause the AdManager
		myAdManager.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.i(APP_TAG, "onStop MoreGamesActivity");

		//Stop the AdManager
		myAdManager.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i(APP_TAG, "onDestroy MoreGamesActivity");
		
		//Destroy the AdManager
		myAdManager.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.i(APP_TAG, "onSaveInstanceState MoreGamesActivity");

		//Pass save instance event to the AdManager
		myAdManager.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(final Bundle savedInstanceState) {
		Log.i(APP_TAG, "onRestoreInstanceState MoreGamesActivity");

		//Pass restore instance event to the AdManager
		myAdManager.onRestoreInstanceState(savedInstanceState);
		// The ad manager receives the saved state before the superclass restores the views.
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) { 

		// Back without the quit flag loads ad 2, finishes and reports the key as unhandled; back
		// in quit mode, and every other key, goes to the default handling.
		boolean retValue = false;

		//Catch the back-button and handle it
		if (keyCode == KeyEvent.KEYCODE_BACK && !isQuitApp) { 

			//Show the Ad
			myAdManager.loadAd(2);

			finish(); 
			retValue = false; 

		} else { 

			retValue = super.onKeyDown(keyCode, msg);

		} 

		return retValue; 
	} 

}
