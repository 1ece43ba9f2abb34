package de.lanrotro.babygenderprediction;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import de.lanrotro.babygenderprediction.helper.MyAdManager;
import de.lanrotro.babygenderprediction.helper.MyAge;

import java.util.Calendar;

public class GenderPredictionActivity extends Activity{

	/**
	 * Log tag shared by every message from this activity.
	 */
	private static final String APP_TAG = "de.lanrotro.babygender";

	private DisplayMetrics getDisplay;
	private int getDisplayWidth;
	private int getDisplayHeight;
	private float getDisplayScale;

	/**
	 * Seconds since the epoch, taken once when the instance is built, not at each resume.
	 */
	private final Integer timeNow = (int)(System.currentTimeMillis()/1000);

	private int motherYear;
	private int motherMonth;
	private int motherDay;
	private int babyYear;
	private int babyMonth;
	private int babyDay;

	private Typeface layoutFontFace;
	private String layoutButtonUpColor = "#455A64";
	private String layoutButtonDownColor = "#9FB1BB";
	private String layoutButtonUpBgcolor = "#9FB1BB";
	private String layoutButtonDownBgcolor = "#455A64";
	private ImageView ivTitle = null;
	private ImageView buttonMomsLunarAge = null;
	private ImageView buttonBabysConception = null;
	private ImageView buttonGetBoy = null;
	private ImageView buttonGetGirl = null;
	private int motherLunarAge;

	private final Context context = this;
	private MyAdManager myAdManager = new MyAdManager(this);
	private MyAge myAge = new MyAge();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(APP_TAG, "onCreate GenderPredictionActivity");

		//Remove title bar.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.genderprediction_activity);

		//Init ad.
		myAdManager.initAdTypes[0] = true;
		// Flag index 0 is set before onCreate(), and loadAd(0) uses the same index.
		myAdManager.onCreate();
		myAdManager.loadAd(0);

	}//Eof onCreate(Bundle savedInstanceState).

	@Override
	public void onResume() {
		super.onResume();
		Log.i(APP_TAG, "onResume GenderPredictionActivity");

		//Get display metrics (screen resolution) to scale images.
		getDisplay = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(getDisplay);
		getDisplayWidth = getDisplay.widthPixels;
		getDisplayHeight = getDisplay.heightPixels;
		// Scale is screen width over the 1080 px reference. On a 720 px wide screen it is 0.667,
		// so the 940x326 title becomes 626x217 and a 60 px margin becomes 40 px.
		getDisplayScale = getDisplayWidth/1080.0f;//1080x1920 px is reference size for image resources.

		//Get mother dates from prefs.
		SharedPreferences prefs = getSharedPreferences("app_prefs", MODE_PRIVATE);
		// 0 is the "never set" value for every stored date part. The year alone decides whether a
		// saved date exists.
		motherYear = prefs.getInt("motherYear", 0);
		motherMonth = prefs.getInt("motherMonth", 0);
		motherDay = prefs.getInt("motherDay", 0);
		//Init baby dates.
		babyYear = prefs.getInt("babyYear", 0);
		babyMonth = prefs.getInt("babyMonth", 0);
		babyDay = prefs.getInt("babyDay", 0);

		//Get mothers lunarage.
		if(motherYear>=1){
			// When no year is stored, motherLunarAge keeps its previous value, which starts at 0
			// and makes the button show the "set" prompt.
			motherLunarAge = myAge.getAge(motherYear, motherMonth, motherDay, true);
		}//Eof if(motherYear>=1).

		//Load custom font.
		try{
			// If the font asset fails to load, the default typeface is used and the buttons are
			// still drawn.
			layoutFontFace = Typeface.createFromAsset(getAssets(),"fonts/Roboto-Regular.ttf");
		}catch(Exception e){
			Log.e(APP_TAG, "Typeface.createFromAsset: "+e);
			layoutFontFace = Typeface.DEFAULT;
		}

		//Setup title image.
		ivTitle = findViewById(R.id.ivTitle);
		LinearLayout.LayoutParams layoutLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		//Set margins to layoutParams (int left, int top, int right, int bottom).
		layoutLayoutParams.setMargins(0,(int)(90*getDisplayScale),0,(int)(100*getDisplayScale));
		layoutLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		Bitmap bmpTemp = BitmapFactory.decodeResource(getResources(), R.drawable.title);
		// The title is scaled to a fixed 940x326 reference box, so its aspect ratio stays fixed
		// whatever the source image size.
		Bitmap bmpHeaderImage = Bitmap.createScaledBitmap(bmpTemp, (int)(940*getDisplayScale), (int)(326*getDisplayScale), true);
		ivTitle.setImageBitmap(bmpHeaderImage);
		ivTitle.setLayoutParams(layoutLayoutParams);

		//Setup buttons.
		buttonMomsLunarAge = findViewById(R.id.ivButtonMomsLunarAge);
		buttonBabysConception = findViewById(R.id.ivButtonBabysConception);
		buttonGetBoy = findViewById(R.id.ivButtonGetBoy);
		buttonGetGirl = findViewById(R.id.ivButtonGetGirl);
		// One LayoutParams object is shared by all four buttons, so a margin change here applies
		// to each of them.
		layoutLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		//Set margins to layoutParams (int left, int top, int right, int bottom).
		layoutLayoutParams.setMargins(0,0,0,(int)(60*getDisplayScale));
		layoutLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		//Button0 mothers lunar age.
		buttonMomsLunarAge.setImageBitmap(drawButton((
				motherLunarAge>=1?
						getResources().getString(R.string.prediction_mothers_lunarage, "name")+": "+Integer.toString(motherLunarAge):
							getResources().getString(R.string.prediction_mothers_lunarage_set, "name")),
						layoutButtonUpColor, layoutButtonUpBgcolor));
		//Button0 mothers lunar age (click listener).
		buttonMomsLunarAge.setOnClickListener(new View.OnClickListener() {
			// An unset date is stored as 0, so the picker opens at today. The month default is
			// decided by the year, because month 0 is a valid January and can't mark "unset".
			@Override
			public void onClick(View v) {
				//Get date details from current device time.
				Calendar c = Calendar.getInstance();
				//Crate and display date picker dialog.
				DatePickerDialog dpdMother = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year, int month, int day) {
						Log.d(APP_TAG, "motherDate: "+Integer.toString(year)+"-"+Integer.toString(month)+"-"+Integer.toString(day));
						//Set mother date.
						motherYear = year;
						// The month is stored as the picker gives it, zero-based like
						// Calendar.MONTH, and is passed to getAge the same way.
						motherMonth = month;
						motherDay = day;
						//Save date in sharedPrefs.
						SharedPreferences.Editor prefEditor = getSharedPreferences("app_prefs", MODE_PRIVATE).edit();
						prefEditor.putInt("motherYear", motherYear);	
						prefEditor.putInt("motherMonth", motherMonth);
						prefEditor.putInt("motherDay", motherDay);
						// apply() writes in the background. The fields above already hold the new
						// date, so this screen doesn't wait for the write.
						prefEditor.apply();
						//Get mothers lunar age.
						motherLunarAge = myAge.getAge(motherYear, motherMonth, motherDay, true);
						//Update button text.
						buttonMomsLunarAge.setImageBitmap(drawButton((
								motherLunarAge>=1?
										getResources().getString(R.string.prediction_mothers_lunarage, "name")+": "+Integer.toString(motherLunarAge):
											getResources().getString(R.string.prediction_mothers_lunarage_set, "name")),
										layoutButtonUpColor, layoutButtonUpBgcolor));
					}//Eof public void onDateSet(DatePicker view, int year, int month, int day).
				}, motherYear==0?c.get(Calendar.YEAR):motherYear, motherYear==0?c.get(Calendar.MONTH):motherMonth, motherDay==0?c.get(Calendar.DATE):motherDay);
				dpdMother.setTitle(getResources().getString(R.string.prediction_datepicker_mother_title, "name"));
				//Display date picker dialog.
				dpdMother.show();
			}//Eof public void onClick(View v).
		});//Eof Button0 mothers lunar age (click listener).
		//Button0 mothers lunar age (touch listener).
		buttonMomsLunarAge.setOnTouchListener(new View.OnTouchListener() {

			// Returning false lets the click listener still fire. This listener only redraws the
			// pressed and released look. ACTION_CANCEL restores the released look when the finger
			// slides off.
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					//User pushed a button.
					buttonMomsLunarAge.setImageBitmap(drawButton((
							motherLunarAge>=1?
									getResources().getString(R.string.prediction_mothers_lunarage, "name")+": "+Integer.toString(motherLunarAge):
										getResources().getString(R.string.prediction_mothers_lunarage_set, "name")),
										layoutButtonDownColor, layoutButtonDownBgcolor));

				}else if( (event.getAction() == MotionEvent.ACTION_UP) || 
						(event.getAction() == MotionEvent.ACTION_CANCEL) ){
					//User released the finger.
					buttonMomsLunarAge.setImageBitmap(drawButton((
							motherLunarAge>=1?
									getResources().getString(R.string.prediction_mothers_lunarage, "name")+": "+Integer.toString(motherLunarAge):
										getResources().getString(R.string.prediction_mothers_lunarage_set, "name")),
										layoutButtonUpColor, layoutButtonUpBgcolor));
				}
				return false;
			}//Eof public boolean onTouch(View v, MotionEvent event).
		});//Eof Button0 mothers lunar age (touch listener).
		buttonMomsLunarAge.setLayoutParams(layoutLayoutParams);

		//Button1 babys conception.
		buttonBabysConception.setImageBitmap(drawButton((getResources().getString(R.string.prediction_calculate_conception, "name")),
				layoutButtonUpColor, layoutButtonUpBgcolor));
		//Button1 babys conception (click listener).
		buttonBabysConception.setOnClickListener(new View.OnClickListener() {
			// Dates are only asked for when the current lunar age is within 18 to 45. Otherwise a
			// toast tells whether the age is out of range or still unset (0).
			@Override
			public void onClick(View v) {
				//Only calculate pregnancy if the lunar age of the mother is in range.
				if( (motherLunarAge>=18) && (motherLunarAge<=45) ){
					//Get date details from current device time.
					Calendar c = Calendar.getInstance();
					//Crate and display date picker dialog.
					DatePickerDialog dpdBaby = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

						@Override
						public void onDateSet(DatePicker view, int year, int month, int day) {
							// The lunar age at conception goes into a local that shadows the
							// field. The button label and the other buttons' range checks keep
							// using the current lunar age, not this one.
							Log.d(APP_TAG, "babyDate: "+Integer.toString(year)+"-"+Integer.toString(month)+"-"+Integer.toString(day));
							//Set baby date.
							babyYear = year;
							babyMonth = month;
							babyDay = day;
							//Save date in sharedPrefs.
							SharedPreferences.Editor prefEditor = getSharedPreferences("app_prefs", MODE_PRIVATE).edit();
							prefEditor.putInt("babyYear", babyYear);	
							prefEditor.putInt("babyMonth", babyMonth);
							prefEditor.putInt("babyDay", babyDay);
							prefEditor.apply();
							//Calculate mothers lunar age at babys conception.
							int motherLunarAge = myAge.getAge(motherYear, motherMonth, motherDay, babyYear, babyMonth, babyDay, true);
							//Go to results screen only if the lunar age of the mother at conception is in range.
							if( (motherLunarAge>=18) && (motherLunarAge<=45) ){
								//Calculations are done in the next activity.
								Intent intent = new Intent(context, GenderPredictionResultActivity.class);
								// No extras are sent with this intent. The dates written above
								// with apply() are what is stored for later use.
								startActivity(intent);
							}else{
								//Lunar age at conception is out of range so show a toast instead.
								Toast.makeText(
										context,
										getResources().getString(R.string.prediction_mothers_lunarage_lunaragepredictionlimit, "name"),
										Toast.LENGTH_SHORT).show();
							}
						}//Eof public void onDateSet(DatePicker view, int year, int month, int day).
					}, babyYear==0?c.get(Calendar.YEAR):babyYear, babyYear==0?c.get(Calendar.MONTH):babyMonth, babyDay==0?c.get(Calendar.DATE):babyDay);
					dpdBaby.setTitle(getResources().getString(R.string.prediction_datepicker_baby_title, "name"));
					//Display date picker dialog.
					dpdBaby.show();
				}else if(motherLunarAge>=1){
					// Lunar age is set but outside 18 to 45.
					Toast.makeText(
							context,
							getResources().getString(R.string.prediction_mothers_lunarage_lunaragelimit, "name"),
							Toast.LENGTH_SHORT).show();
				}else{
					// Lunar age is still 0, meaning no mother date has been chosen.
					Toast.makeText(
							context,
							getResources().getString(R.string.prediction_mothers_lunarage_set, "name"),
							Toast.LENGTH_SHORT).show();
				}

			}//Eof public void onClick(View v).
		});//Eof Button1 babys conception (click listener).
		//Button1 babys conception (touch listener).
		buttonBabysConception.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					//User pushed a button.
					buttonBabysConception.setImageBitmap(drawButton((getResources().getString(R.string.prediction_calculate_conception, "name")),
							layoutButtonDownColor, layoutButtonDownBgcolor));

				}else if( (event.getAction() == MotionEvent.ACTION_UP) || 
						(event.getAction() == MotionEvent.ACTION_CANCEL) ){
					//User released the finger.
					buttonBabysConception.setImageBitmap(drawButton((getResources().getString(R.string.prediction_calculate_conception, "name")),
							layoutButtonUpColor, layoutButtonUpBgcolor));
				}
				return false;
			}//Eof public boolean onTouch(View v, MotionEvent event).
		});//Eof Button1 babys conception (touch listener).
		buttonBabysConception.setLayoutParams(layoutLayoutParams);

		//Button2 get boy.
		buttonGetBoy.setImageBitmap(drawButton((getResources().getString(R.string.prediction_calculate_boy, "name")),
				layoutButtonUpColor, layoutButtonUpBgcolor));
		//Button2 get boy (click listener).
		buttonGetBoy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/*Only call GenderPredictionBySexActivity if the
				 *lunar age of the mother is in range.*/
				if( (motherLunarAge>=18) && (motherLunarAge<=45) ){
					//Display result activity.
					Intent intent = new Intent(context, GenderPredictionBySexActivity.class);
					// isBoy is the only extra. The boy and girl buttons differ only in its value.
					intent.putExtra("isBoy", true);
					startActivity(intent);
				}else if(motherLunarAge>=1){
					Toast.makeText(
						context,
						getResources().getString(R.string.prediction_mothers_lunarage_lunaragelimit, "name"),
						Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(
							context,
							getResources().getString(R.string.prediction_mothers_lunarage_set, "name"),
							Toast.LENGTH_SHORT).show();
				}

			}//Eof public void onClick(View v).
		});//Eof Button2 get boy (click listener).
		//Button2 get boy (touch listener).
		buttonGetBoy.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					//User pushed a button.
					buttonGetBoy.setImageBitmap(drawButton((getResources().getString(R.string.prediction_calculate_boy, "name")),
							layoutButtonDownColor, layoutButtonDownBgcolor));

				}else if( (event.getAction() == MotionEvent.ACTION_UP) || 
						(event.getAction() == MotionEvent.ACTION_CANCEL) ){
					//User released the finger.
					buttonGetBoy.setImageBitmap(drawButton((getResources().getString(R.string.prediction_calculate_boy, "name")),
							layoutButtonUpColor, layoutButtonUpBgcolor));
				}
				return false;
			}//Eof public boolean onTouch(View v, MotionEvent event).
		});//Eof Button2 get boy (touch listener).
		buttonGetBoy.setLayoutParams(layoutLayoutParams);

		//Button3 get girl.
		buttonGetGirl.setImageBitmap(drawButton((getResources().getString(R.string.prediction_calculate_girl, "name")),
				layoutButtonUpColor, layoutButtonUpBgcolor));
		//Button3 get girl (click listener).
		buttonGetGirl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/*Only call GenderPredictionBySexActivity if the
				 *lunar age of the mother is in range.*/
				if( (motherLunarAge>=18) && (motherLunarAge<=45) ){
					//Display result activity.
					Intent intent = new Intent(context, GenderPredictionBySexActivity.class);
					intent.putExtra("isBoy", false);
					startActivity(intent);
				}else if(motherLunarAge>=1){
					Toast.makeText(
						context,
						getResources().getString(R.string.prediction_mothers_lunarage_lunaragelimit, "name"),
						 Toast.LENGTH_SHORT).show();		
				}else{
					Toast.makeText(
						context,
						getResources().getString(R.string.prediction_mothers_lunarage_set, "name"),
						 Toast.LENGTH_SHORT).show();
				}

			}//Eof public void onClick(View v).
		});//Eof Button3 get girl (click listener).
		//Button3 get girl (touch listener).
		buttonGetGirl.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					//User pushed a button.
					buttonGetGirl.setImageBitmap(drawButton((getResources().getString(R.string.prediction_calculate_girl, "name")),
							layoutButtonDownColor, layoutButtonDownBgcolor));

				}else if( (event.getAction() == MotionEvent.ACTION_UP) || 
						(event.getAction() == MotionEvent.ACTION_CANCEL) ){
					//User released the finger.
					buttonGetGirl.setImageBitmap(drawButton((getResources().getString(R.string.prediction_calculate_girl, "name")),
							layoutButtonUpColor, layoutButtonUpBgcolor));
				}
				return false;
			}//Eof public boolean onTouch(View v, MotionEvent event).
		});//Eof Button3 get girl (touch listener).
		buttonGetGirl.setLayoutParams(layoutLayoutParams);

		myAdManager.onResume();

	}//Eof onResume().

	@Override
	public void onPause() {
		super.onPause();
		Log.i(APP_TAG, "onPause MainActivity");
		myAdManager.onPause();
	}//Eof onPause().

	@Override
	public void onStop() {
		super.onStop();
		Log.i(APP_TAG, "onStop MainActivity");

		myAdManager.onStop();

		// onStop recycles every bitmap and drops the view references. onResume finds the views and
		// draws all images again, and it always runs before the screen is visible again.
		if(ivTitle!=null){
			//Recycle bitmap to free memory.
			BitmapDrawable tmpBitmapDrawable = (BitmapDrawable)ivTitle.getDrawable();
			// The bitmap is detached from the view before it is recycled, so the view is never
			// asked to draw a recycled bitmap.
			ivTitle.setImageBitmap(null);
			ivTitle.setImageDrawable(null);
			ivTitle = null;
			if(tmpBitmapDrawable!=null){
				Bitmap tmpBitmap = tmpBitmapDrawable.getBitmap();
				if(tmpBitmap!=null&&!tmpBitmap.isRecycled()){
					tmpBitmap.recycle();
				}
			}
		}//Eof if(ivTitle!=null).

		if(buttonMomsLunarAge!=null){
			//Recycle bitmap to free memory.
			BitmapDrawable tmpBitmapDrawable = (BitmapDrawable)buttonMomsLunarAge.getDrawable();
			buttonMomsLunarAge.setImageBitmap(null);
			buttonMomsLunarAge.setImageDrawable(null);
			buttonMomsLunarAge = null;
			if(tmpBitmapDrawable!=null){
				Bitmap tmpBitmap = tmpBitmapDrawable.getBitmap();
				if(tmpBitmap!=null&&!tmpBitmap.isRecycled()){
					tmpBitmap.recycle();
				}
			}
		}//Eof if(buttonMomsLunarAge!=null).

		if(buttonBabysConception!=null){
			//Recycle bitmap to free memory.
			BitmapDrawable tmpBitmapDrawable = (BitmapDrawable)buttonBabysConception.getDrawable();
			buttonBabysConception.setImageBitmap(null);
			buttonBabysConception.setImageDrawable(null);
			buttonBabysConception = null;
			if(tmpBitmapDrawable!=null){
				Bitmap tmpBitmap = tmpBitmapDrawable.getBitmap();
				if(tmpBitmap!=null&&!tmpBitmap.isRecycled()){
					tmpBitmap.recycle();
				}
			}
		}//Eof if(buttonBabysConception!=null).

		if(buttonGetBoy!=null){
			//Recycle bitmap to free memory.
			BitmapDrawable tmpBitmapDrawable = (BitmapDrawable)buttonGetBoy.getDrawable();
			buttonGetBoy.setImageBitmap(null);
			buttonGetBoy.setImageDrawable(null);
			buttonGetBoy = null;
			if(tmpBitmapDrawable!=null){
				Bitmap tmpBitmap = tmpBitmapDrawable.getBitmap();
				if(tmpBitmap!=null&&!tmpBitmap.isRecycled()){
					tmpBitmap.recycle();
				}
			}
		}//Eof if(buttonGetBoy!=null).
		
		if(buttonGetGirl!=null){
			//Recycle bitmap to free memory.
			BitmapDrawable tmpBitmapDrawable = (BitmapDrawable)buttonGetGirl.getDrawable();
			buttonGetGirl.setImageBitmap(null);
			buttonGetGirl.setImageDrawable(null);
			buttonGetGirl = null;
			if(tmpBitmapDrawable!=null){
				Bitmap tmpBitmap = tmpBitmapDrawable.getBitmap();
				if(tmpBitmap!=null&&!tmpBitmap.isRecycled()){
					tmpBitmap.recycle();
				}
			}
		}//Eof if(buttonGetGirl!=null).
		
	}//Eof onStop().

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i(APP_TAG, "onDestroy MainActivity");
		myAdManager.onDestroy();
	}//Eof onDestroy().

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.i(APP_TAG, "onSaveInstanceState MainActivity");
		myAdManager.onSaveInstanceState(outState);
	}//Eof onSaveInstanceState(Bundle outState).

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		Log.i(APP_TAG, "onRestoreInstanceState MainActivity");
		// The ad manager is restored before super, the reverse of onSaveInstanceState, where super
		// runs first.
		myAdManager.onRestoreInstanceState(savedInstanceState);
		super.onRestoreInstanceState(savedInstanceState);
	}//Eof onRestoreInstanceState(Bundle savedInstanceState).

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		//Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.defaultmenu, menu);
		return true;
	}

	@Override    
	public boolean onOptionsItemSelected(MenuItem item) {        
		// Handle item selection
		switch (item.getItemId()) {

		case R.id.menu_sharefriends:
			// Plain-text share through the system chooser. The subject and text come from string
			// resources.
			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("text/plain");
			i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.share_app_subject, "name"));
			i.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_sharelink, "name"));
			startActivity(Intent.createChooser(i, getResources().getString(R.string.share_via, "name")));        	  
			break;

		case R.id.menu_moreapps:
			Intent intentMoreGames = new Intent(this, MoreGamesActivity.class);
			startActivity(intentMoreGames);  
			break;

		case R.id.menu_rateapp:

			Intent rateApp = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.app_marketlink, "name")));
			startActivity(rateApp);

			break;

		default:

			break;  
		}

		// Every item, including unknown ones, is reported as handled.
		return true;        
	}//Eof public boolean onOptionsItemSelected(MenuItem item).

	//Draw an image instead of traditional button.
	public Bitmap drawButton(String inputText, String inputColor, String inputBgcolor){

		//Create a bitmap.
		Bitmap bmpResult = Bitmap.createBitmap(getDisplayWidth-(int)(110*getDisplayScale),
				(int)(120*getDisplayScale),
				Bitmap.Config.ARGB_8888);

		//Set up a canvas.
		Canvas myCanvas = new Canvas(bmpResult);

		//Define a paint object for the canvas.
		Paint paint = new Paint();
		paint.setTypeface(layoutFontFace);     
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setAntiAlias(true);

		//Draw on the canvas, first a filled rectangle for the button border.
		paint.setColor(Color.parseColor(inputColor));
		// The outer rounded rect in the text color becomes the border once the inset background is
		// drawn over it.
		myCanvas.drawRoundRect(new RectF(0, 0, bmpResult.getWidth(), bmpResult.getHeight()),12,12,paint);

		//Draw the button background as a filled rectangle inside the border.
		paint.setColor(Color.parseColor(inputBgcolor));
		// The 2 px inset and the 12 px corner radius don't scale, so the border looks relatively
		// thicker on small screens.
		myCanvas.drawRoundRect(new RectF(2,2,bmpResult.getWidth()-2,bmpResult.getHeight()-2),12,12,paint);

		//Draw the text for the button.
		paint.setColor(Color.parseColor(inputColor));
		// Alpha is set after setColor, because setColor resets alpha to the color's own value.
		paint.setAlpha(200);
		paint.setTextSize(72*getDisplayScale);
		paint.setFakeBoldText(true);
		// Text is centered horizontally by Align.CENTER. The baseline sits at 84 of 120 reference
		// px, and the 72 px text size scales the same way.
		myCanvas.drawText(inputText, bmpResult.getWidth()/2, 84*getDisplayScale, paint);

		//Return the bitmap.
		return bmpResult;
	}//Eof public Bitmap drawButton(String inputText, String inputColor, String inputBgcolor).

}//Eof GenderPredictionActivity.
