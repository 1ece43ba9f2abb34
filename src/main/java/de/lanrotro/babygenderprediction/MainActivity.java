/*
 * Drives the app's start screen. It counts launches in shared preferences, then either shows a
 * rating prompt on certain launches or may start a new-app check. It also builds a title image and
 * five menu buttons whose bitmaps are drawn at runtime. onResume measures the screen and derives a
 * scale from a 1080-pixel-wide reference, which sizes the title and every button bitmap, so
 * drawButton must only run after onResume has set those values. onStop clears and recycles all
 * those bitmaps and nulls the view fields, and the next onResume rebuilds them. Each lifecycle
 * callback is forwarded to the ad manager, and the Exit button and back key both open the quitApp
 * dialog.
 */
package de.lanrotro.babygenderprediction;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import de.lanrotro.babygenderprediction.helper.MyAdManager;
import de.lanrotro.babygenderprediction.helper.MyHelper;
import de.lanrotro.babygenderprediction.helper.MyNewAppsChecker;

public class MainActivity extends Activity
{
	private final static String APP_TAG = "de.lanrotro.babygender";
	/**
	 * Interval in seconds (86400) that must pass after the stored last check time before the
	 * new-app check may run again.
	 */
	private final static int newAppCheckDelay = 1 * 24 * 60 * 60;	// 1 day
	/**
	 * Start time of this activity instance in whole seconds since the epoch, cast to int; it is
	 * fixed at construction, so every preference write and comparison in onCreate uses the same
	 * instant.
	 */
	private final Integer timeNow = (int) (System.currentTimeMillis() / 1000);
	private DisplayMetrics getDisplay;
	/**
	 * Ratio of screen width to 1080 pixels, set in onResume; all pixel sizes below are written for
	 * a 1080-wide screen and multiplied by it, e.g. a 720 px wide screen gives 0.667.
	 */
	private float getDisplayScale;
	private int getDisplayWidth;
	private int getDisplayHeight;
	private Typeface layoutFontFace;
	/**
	 * Up state is a dark border and text on a light fill; the Down pair swaps the same two colors
	 * so a pressed button appears inverted.
	 */
	private String layoutButtonUpColor = "#455A64";
	private String layoutButtonDownColor = "#9FB1BB";
	private String layoutButtonUpBgcolor = "#9FB1BB";
	private String layoutButtonDownBgcolor = "#455A64";
	private ImageView ivTitle = null;
	private ImageView buttonStart = null;
	private ImageView buttonMoreApps = null;
	private ImageView buttonAbout = null;
	private ImageView buttonRate = null;
	private ImageView buttonExit = null;
	/**
	 * Outer activity reference for the anonymous listeners, where this would refer to the listener
	 * itself.
	 */
	private final Context context = this;
	private MyAdManager myAdManager = new MyAdManager(this);

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Log.i(APP_TAG, "onCreate MainActivity");

		// Remove title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Set Layout ContentView
		setContentView(R.layout.main_activity);

		MyHelper myHelper = new MyHelper(this);

		// Ad initialization
		myAdManager.initAdTypes[0] = true;
		// The ad-type flag is set before onCreate and loadAd(0) are called on the manager.
		myAdManager.onCreate();
		myAdManager.loadAd(0);

		// Load shared preferences
		SharedPreferences prefs = this.getSharedPreferences(
				"app_prefs", Context.MODE_PRIVATE);
		// Missing keys read as 0, so a first launch sees counter 0 and becomes 1 below;
		// "appLastNewMsg" is only read in this class and likewise defaults to 0.
		int prefsStartCounter = prefs.getInt("appStartCounter", 0);
		int prefsStartFirst = prefs.getInt("appStartFirst", 0);
		int prefsLastNewAppCheck = prefs.getInt("appLastNewMsg", 0);

		// Increment start counter
		prefsStartCounter++;

		// Store shared preferences
		SharedPreferences.Editor prefEditor = prefs.edit();
		prefEditor.putInt("appStartCounter",prefsStartCounter);
		// The first-start time is written only while no positive value is stored; the last-start
		// time is overwritten on each launch.
		if(prefsStartFirst<=0){ prefEditor.putInt("appStartFirst", timeNow); }
		prefEditor.putInt("appStartLast", timeNow);
		prefEditor.apply();	// use apply rather than commit (commit writes the changes
												// synchronously and would slow down the app
												// whilst data is written to disk)

		// Rate market dialog
		if (	prefsStartCounter==10 ||
				prefsStartCounter==20 ||
				prefsStartCounter==30 )
		{
			// Reached only on the 10th, 20th and 30th launch; because the new-app check is an
			// else-if branch, it is skipped on those launches.
			AlertDialog.Builder dlgRateMarket = new AlertDialog.Builder(this);
			dlgRateMarket.setIcon(android.R.drawable.ic_dialog_alert);
			dlgRateMarket.setTitle(getResources().getString(R.string.app_name, "name"));
			dlgRateMarket.setMessage(getResources().getString(R.string.dialog_ratemarket_question, "name"));
			dlgRateMarket.setPositiveButton(getResources().getString(R.string.dialog_button_yes, "name"),
					new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(final DialogInterface dialog, final int id)
						{
							// Opens the market link from resources; the extra "name" argument to
							// getString is only used if the string contains a format placeholder.
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.app_marketlink, "name")));
							startActivity(intent);
							dialog.dismiss();
						}
					});
			dlgRateMarket.setNegativeButton(getResources().getString(R.string.dialog_button_no, "name"),
					new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(final DialogInterface dialog, final int id)
						{
							dialog.dismiss();
						}
					});
			AlertDialog dialog = dlgRateMarket.create();
			dialog.show();
		}
		// Check for new apps on market
		else if(prefsStartCounter>=2
				&& myHelper.isNetworkConnected()
				&& newAppCheckDelay+prefsLastNewAppCheck<=timeNow )
		{
			// Runs only from the second launch on, with a network connection, and once 86400
			// seconds have passed since the stored check time; e.g. a stored 1000 allows the check
			// from timeNow 87400 on.
			MyNewAppsChecker myNewAppsChecker = new MyNewAppsChecker(this);
			myNewAppsChecker.doRequest(getResources().getString(R.string.app_newjson, "name"));
		}
	}

	/**
	 * Rebuilds the whole screen on each resume, because onStop nulls the view fields and recycles
	 * their bitmaps; display metrics are measured first since every size and drawButton call
	 * depends on them.
	 */
	@SuppressLint("ClickableViewAccessibility")
	@SuppressWarnings("deprecation")
	@Override
	public void onResume()
	{
		super.onResume();
		Log.i(APP_TAG, "onResume MainActivity");

		// Get display metrics
		getDisplay = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(getDisplay);
		getDisplayWidth = getDisplay.widthPixels;
		getDisplayHeight = getDisplay.heightPixels;
		// Scale relative to the 1080-pixel design width: 1080 gives 1.0, 1440 gives 1.333.
		getDisplayScale = getDisplayWidth/1080f;

		// Set layout elements
		try
		{
			// Falls back to the default typeface if the asset cannot be loaded, so drawButton
			// always has a font to use.
			layoutFontFace = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
		} catch (Exception e)
		{
			Log.e(APP_TAG, "Typeface.createFromAsset: " + e);
			layoutFontFace = Typeface.DEFAULT;
		}


		// Show title image
		ivTitle = findViewById(R.id.ivTitle);
		LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Margins scale with width; at scale 0.667 the top margin is 60 px and the bottom 66 px.
		tlp.setMargins(0, (int) (90 * getDisplayScale), 0, (int) (100 * getDisplayScale)); // left, top, right, bottom
		tlp.gravity = Gravity.CENTER_HORIZONTAL;
		Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.title);
		// Title is resized to 940 by 326 design pixels, keeping the same proportions at any width;
		// at 720 px wide that is 626 by 217.
		Bitmap bitmapTitle = Bitmap.createScaledBitmap(logoBitmap, (int) (940 * getDisplayScale), (int) (326 * getDisplayScale), true);
		ivTitle.setImageBitmap(bitmapTitle);
		ivTitle.setLayoutParams(tlp);


		// Show buttons
		buttonStart = findViewById(R.id.ivButtonStart);	// Start App
		buttonMoreApps = findViewById(R.id.ivButtonMoreApps);	// More Apps
		buttonAbout = findViewById(R.id.ivButtonAbout);	// About
		buttonRate = findViewById(R.id.ivButtonRate);	// Rate App
		buttonExit = findViewById(R.id.ivButtonExit);	// Exit
		// One params object is shared by all five buttons, giving each the same centered placement
		// and a 60-design-pixel bottom gap.
		LinearLayout.LayoutParams blp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		blp.setMargins(0, 0, 0, (int) (60 * getDisplayScale)); // left, top, right, bottom
		blp.gravity = Gravity.CENTER_HORIZONTAL;

		// Button: start app
		buttonStart.setImageBitmap(drawButton(getResources().getString(R.string.mainscreen_buttonStart_title, "name"),layoutButtonUpColor,layoutButtonUpBgcolor));
		buttonStart.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent1 = new Intent(context, GenderPredictionActivity.class);
				startActivity(intent1);
			}
		});
		buttonStart.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Pressing shows the inverted colors; release or cancel restores the normal look,
				// so dragging off the button does not leave it inverted.
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					buttonStart.setImageBitmap(drawButton(getResources().getString(R.string.mainscreen_buttonStart_title, "name"),layoutButtonDownColor,layoutButtonDownBgcolor));
				}
				else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
				{
					buttonStart.setImageBitmap(drawButton(getResources().getString(R.string.mainscreen_buttonStart_title, "name"),layoutButtonUpColor,layoutButtonUpBgcolor));
				}
				// Returning false leaves the event unconsumed, so the view's own click handling,
				// and with it the OnClickListener, still runs.
				return false;
			}
		});
		buttonStart.setLayoutParams(blp);

		// Button: more apps
		buttonMoreApps.setImageBitmap(drawButton(getResources().getString(R.string.mainscreen_buttonMoreApps_title, "name"),layoutButtonUpColor,layoutButtonUpBgcolor));
		buttonMoreApps.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent1 = new Intent(context, MoreGamesActivity.class);
				startActivity(intent1);
			}
		});
		buttonMoreApps.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					buttonMoreApps.setImageBitmap(drawButton(getResources().getString(R.string.mainscreen_buttonMoreApps_title, "name"),layoutButtonDownColor,layoutButtonDownBgcolor));
				}
				else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
				{
					buttonMoreApps.setImageBitmap(drawButton(getResources().getString(R.string.mainscreen_buttonMoreApps_title, "name"),layoutButtonUpColor,layoutButtonUpBgcolor));
				}
				return false;
			}
		});
		buttonMoreApps.setLayoutParams(blp);

		// Button: about
		buttonAbout.setImageBitmap(drawButton(getResources().getString(R.string.mainscreen_buttonAbout_title, "name"),layoutButtonUpColor,layoutButtonUpBgcolor));
		buttonAbout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent1 = new Intent(context, AboutActivity.class);
				startActivity(intent1);
			}
		});
		buttonAbout.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					buttonAbout.setImageBitmap(drawButton(getResources().getString(R.string.mainscreen_buttonAbout_title, "name"),layoutButtonDownColor,layoutButtonDownBgcolor));
				}
				else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
				{
					buttonAbout.setImageBitmap(drawButton(getResources().getString(R.string.mainscreen_buttonAbout_title, "name"),layoutButtonUpColor,layoutButtonUpBgcolor));
				}
				return false;
			}
		});
		buttonAbout.setLayoutParams(blp);

		// Button: rate app
		buttonRate.setImageBitmap(drawButton(getResources().getString(R.string.mainscreen_buttonRate_title, "name"),layoutButtonUpColor,layoutButtonUpBgcolor));
		buttonRate.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The Rate button opens the same market link used by the rating dialog in
				// onCreate.
				Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.app_marketlink, "name")));
				startActivity(intent2);
			}
		});
		buttonRate.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					buttonRate.setImageBitmap(drawButton(getResources().getString(R.string.mainscreen_buttonRate_title, "name"),layoutButtonDownColor,layoutButtonDownBgcolor));
				}
				else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
				{
					buttonRate.setImageBitmap(drawButton(getResources().getString(R.string.mainscreen_buttonRate_title, "name"),layoutButtonUpColor,layoutButtonUpBgcolor));
				}
				return false;
			}
		});
		buttonRate.setLayoutParams(blp);

		// Button: exit
		buttonExit.setImageBitmap(drawButton(getResources().getString(R.string.mainscreen_buttonExit_title, "name"),layoutButtonUpColor,layoutButtonUpBgcolor));
		buttonExit.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Exit does not finish directly but opens the quit dialog, the same path as the
				// back key.
				MainActivity.this.quitApp();
			}
		});
		buttonExit.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					buttonExit.setImageBitmap(drawButton(getResources().getString(R.string.mainscreen_buttonExit_title, "name"),layoutButtonDownColor,layoutButtonDownBgcolor));
				}
				else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
				{
					buttonExit.setImageBitmap(drawButton(getResources().getString(R.string.mainscreen_buttonExit_title, "name"),layoutButtonUpColor,layoutButtonUpBgcolor));
				}
				return false;
			}
		});
		buttonExit.setLayoutParams(blp);

		// Resume advertise
		myAdManager.onResume();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		Log.i(APP_TAG, "onPause MainActivity");

		// Pause advertise
		myAdManager.onPause();
	}

	@Override
	public void onStop()
	{
		super.onStop();
		Log.i(APP_TAG, "onStop MainActivity");

		// Stop advertise
		myAdManager.onStop();

		// Each view's drawable is fetched before the view is cleared, so the bitmap is recycled
		// only after the view no longer holds it; the isRecycled check keeps a bitmap from being
		// recycled twice.
		if (ivTitle != null)
		{
			// The cast holds because onResume set these images with setImageBitmap, which wraps
			// the bitmap in a BitmapDrawable.
			BitmapDrawable tmpBitmapDrawable = (BitmapDrawable) ivTitle.getDrawable();
			ivTitle.setImageBitmap(null);
			ivTitle.setImageDrawable(null);
			// Nulling the field makes a repeated onStop skip this block; onResume looks the view
			// up again.
			ivTitle = null;
			if (tmpBitmapDrawable != null)
			{
				Bitmap tmpBitmap = tmpBitmapDrawable.getBitmap();
				if(tmpBitmap != null && !tmpBitmap.isRecycled()) { tmpBitmap.recycle();	}
			}
		}

		if (buttonStart != null)
		{
			BitmapDrawable tmpBitmapDrawable = (BitmapDrawable) buttonStart.getDrawable();
			buttonStart.setImageBitmap(null);
			buttonStart.setImageDrawable(null);
			buttonStart = null;
			if (tmpBitmapDrawable != null)
			{
				Bitmap tmpBitmap = tmpBitmapDrawable.getBitmap();
				if(tmpBitmap != null && !tmpBitmap.isRecycled()) { tmpBitmap.recycle();	}
			}
		}

		if (buttonMoreApps != null)
		{
			BitmapDrawable tmpBitmapDrawable = (BitmapDrawable) buttonMoreApps.getDrawable();
			buttonMoreApps.setImageBitmap(null);
			buttonMoreApps.setImageDrawable(null);
			buttonMoreApps = null;
			if (tmpBitmapDrawable != null)
			{
				Bitmap tmpBitmap = tmpBitmapDrawable.getBitmap();
				if(tmpBitmap != null && !tmpBitmap.isRecycled()) { tmpBitmap.recycle();	}
			}
		}

		if (buttonRate != null)
		{
			BitmapDrawable tmpBitmapDrawable = (BitmapDrawable) buttonRate.getDrawable();
			buttonRate.setImageBitmap(null);
			buttonRate.setImageDrawable(null);
			buttonRate = null;
			if (tmpBitmapDrawable != null)
			{
				Bitmap tmpBitmap = tmpBitmapDrawable.getBitmap();
				if(tmpBitmap != null && !tmpBitmap.isRecycled()) { tmpBitmap.recycle();	}
			}
		}

		if (buttonAbout != null)
		{
			BitmapDrawable tmpBitmapDrawable = (BitmapDrawable) buttonAbout.getDrawable();
			buttonAbout.setImageBitmap(null);
			buttonAbout.setImageDrawable(null);
			buttonAbout = null;
			if (tmpBitmapDrawable != null)
			{
				Bitmap tmpBitmap = tmpBitmapDrawable.getBitmap();
				if(tmpBitmap != null && !tmpBitmap.isRecycled()) { tmpBitmap.recycle();	}
			}
		}

		if (buttonExit != null)
		{
			BitmapDrawable tmpBitmapDrawable = (BitmapDrawable) buttonExit.getDrawable();
			buttonExit.setImageBitmap(null);
			buttonExit.setImageDrawable(null);
			buttonExit = null;
			if (tmpBitmapDrawable != null)
			{
				Bitmap tmpBitmap = tmpBitmapDrawable.getBitmap();
				if(tmpBitmap != null && !tmpBitmap.isRecycled()) { tmpBitmap.recycle();	}
			}
		}

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		Log.i(APP_TAG, "onDestroy MainActivity");

		// Destroy advertise
		myAdManager.onDestroy();
	}

	// Save advertise state
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		// The ad manager writes its state into the same bundle the framework saves.
		super.onSaveInstanceState(outState);
		Log.i(APP_TAG, "onSaveInstanceState MainActivity");

		// Save advertise state
		myAdManager.onSaveInstanceState(outState);
	}

	// Recover advertise state
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		Log.i(APP_TAG, "onRestoreInstanceState MainActivity");

		// Recover advertise state
		myAdManager.onRestoreInstanceState(savedInstanceState);

		super.onRestoreInstanceState(savedInstanceState);
	}

	// Draw button bitmap on canvas
	public Bitmap drawButton(String string, String bordercolor, String backgroundcolor)
	{
		// Bitmap is the screen width minus 110 design pixels wide and 120 design pixels high; at
		// 720 px wide that is 647 by 80. Both values come from onResume; before it runs they are
		// 0, giving a width of 0, which createBitmap rejects.
		Bitmap bitmap = Bitmap.createBitmap(getDisplayWidth-(int)(110*getDisplayScale),
				(int)(120*getDisplayScale), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setTypeface(layoutFontFace);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setAntiAlias(true);
		paint.setColor(Color.parseColor(bordercolor));
		// The full rectangle is filled in the border color, then a rectangle inset by 2 px is
		// filled with the background, leaving a 2-pixel outline; the 12 px corner radius is not
		// scaled.
		canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), 12, 12, paint);
		paint.setColor(Color.parseColor(backgroundcolor));
		canvas.drawRoundRect(new RectF(2, 2, bitmap.getWidth()-2, bitmap.getHeight()-2), 12, 12, paint);
		paint.setColor(Color.parseColor(bordercolor));
		// Text uses the border color at alpha 200 of 255, is centered on width/2 by the CENTER
		// alignment, and has size 72 and baseline 84 design pixels, e.g. size 48 and baseline 56
		// in an 80 px tall bitmap at scale 0.667.
		paint.setAlpha(200);
		paint.setTextSize(72*getDisplayScale);
		paint.setFakeBoldText(true);
		canvas.drawText(string, bitmap.getWidth()/2, 84*getDisplayScale, paint);

		return bitmap;
	}


	// OPTION MENU START
	// Create options menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		getMenuInflater().inflate(R.menu.defaultmenu, menu);
		return true;
	}

	// Read options menu chosen
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Items not listed match no case, yet true is still returned, so every item is reported as
		// handled.
		switch (item.getItemId()) {
			case R.id.menu_sharefriends:
				// Plain-text share with a subject and the share link, offered through a chooser
				// whose title comes from resources.
				Intent intent_sharefriends = new Intent(Intent.ACTION_SEND);
				intent_sharefriends.setType("text/plain");
				intent_sharefriends.putExtra(android.content.Intent.EXTRA_SUBJECT,
						getResources().getString(R.string.share_app_subject, "name"));
				intent_sharefriends.putExtra(android.content.Intent.EXTRA_TEXT,
						getResources().getString(R.string.app_sharelink, "name"));
				startActivity(Intent.createChooser(intent_sharefriends,
						getResources().getString(R.string.share_via, "name")));
				break;
			case R.id.menu_moreapps:
				Intent intent_moreapps = new Intent(this, MoreGamesActivity.class);
				startActivity(intent_moreapps);
				break;
			case R.id.menu_rateapp:
				Intent intent_rateapp = new Intent(Intent.ACTION_VIEW,
						Uri.parse(getResources().getString(R.string.app_marketlink, "name")));
				startActivity(intent_rateapp);
				break;
		}
		return true;
	}

	// Android capacitive device: react on back button
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean bRet = true;
		// Back opens the quit dialog instead of the default back action and returns false; all
		// other keys go to the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			quitApp();
			bRet = false;
		}
		else
		{
			bRet = super.onKeyDown(keyCode, event);
		}

		return bRet;
	}

	// Quit app dialog
	public void quitApp()
	{
		// Three choices: Yes opens MoreGamesActivity with the "QuitApp" extra and finishes this
		// activity, No thanks only finishes, and Cancel only logs while the dialog closes.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.dialog_quitapp, "name"));
		builder.setMessage(getResources().getString(R.string.dialog_quitapp_morequestion, "name"));
		builder.setPositiveButton(getResources().getString(R.string.dialog_button_yes, "name"),
				new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						Log.d(APP_TAG, "load more apps (user clicked yes)");
						Intent intent = new Intent(context, MoreGamesActivity.class);
						intent.putExtra("QuitApp", true);
						startActivity(intent);
						finish();
						// Called right after finish to turn off the transition animation between
						// the two activities.
						overridePendingTransition(0, 0);
					}
				});
		builder.setNeutralButton(getResources().getString(R.string.dialog_button_nothanks, "name"),
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface arg0, int arg1)
					{
						Log.d(APP_TAG, "quit app");
						finish();	// close app
					}
				});
		builder.setNegativeButton(getResources().getString(R.string.dialog_button_cancel, "name"),
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface arg0, int arg1)
					{
						Log.d(APP_TAG, "cancel quit");
					}
				});
		builder.show();
	}

}
