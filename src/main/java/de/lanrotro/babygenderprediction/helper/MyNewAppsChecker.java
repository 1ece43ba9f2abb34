package de.lanrotro.babygenderprediction.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import de.lanrotro.babygenderprediction.R;

/**
 * Asks the developer's server whether a new app is announced and, if so, offers it in a dialog.
 * The answer is a JSON object {"title": ..., "message": ..., "link": ...}, or {} when there is
 * nothing new.
 */
public class MyNewAppsChecker {

	private final static String APP_TAG = "de.lanrotro.babygender";

	private final Activity activity;

	public MyNewAppsChecker(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Fetches the JSON off the UI thread and shows the announced app on it. A failed request or a
	 * malformed answer is only logged.
	 */
	public void doRequest(final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setConnectTimeout(10000);
					connection.setReadTimeout(10000);
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					try (InputStream in = connection.getInputStream()) {
						byte[] buffer = new byte[4096];
						for (int n; (n = in.read(buffer)) > 0; ) {
							body.write(buffer, 0, n);
						}
					} finally {
						connection.disconnect();
					}
					final JSONObject newApp = new JSONObject(body.toString("UTF-8"));
					if (newApp.has("title")) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								showNewApp(newApp.optString("title"), newApp.optString("message"), newApp.optString("link"));
							}
						});
					}
				} catch (Exception e) {
					Log.e(APP_TAG, "new apps request " + url + ": " + e);
				}
			}
		}).start();
	}

	private void showNewApp(String title, String message, final String link) {
		// Seconds since the epoch, as MainActivity compares it with its check delay.
		activity.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit()
				.putInt("appLastNewMsg", (int) (System.currentTimeMillis() / 1000)).apply();

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(activity.getString(R.string.dialog_button_yes), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
				dialog.dismiss();
			}
		});
		builder.setNegativeButton(activity.getString(R.string.dialog_button_no), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		builder.show();
	}
}
