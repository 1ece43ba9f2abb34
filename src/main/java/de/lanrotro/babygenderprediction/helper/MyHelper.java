package de.lanrotro.babygenderprediction.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Small helpers that need a context.
 */
public class MyHelper {

	private final Context context;

	public MyHelper(Context context) {
		this.context = context;
	}

	/**
	 * True when the active network is connected.
	 */
	@SuppressWarnings("deprecation")
	public boolean isNetworkConnected() {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}
}
