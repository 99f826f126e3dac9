/*
 * Runs a clock screen that also works as a torch and a camera viewfinder, with a battery gauge and
 * a user-picked colour theme. onCreate binds the views and their click handlers, registers a
 * battery receiver, fills in the date and time once, and applies the saved colour. The flash
 * button toggles torch mode on one Camera object, and the camera button shows or hides a preview
 * surface whose callbacks draw that same Camera into it. Two colour-picker dialogs recolour the
 * foreground views, which is saved to preferences, or the background, which is not saved. Each
 * onResume re-schedules a repeating alarm broadcast to AlarmReceiver.
 */
package com.lanvavan.camera.torch.clock;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Calendar;
import java.util.TimeZone;

import yuku.ambilwarna.AmbilWarnaDialog;

public class MainActivity extends Activity 
{
	/**
	 * BACKGROUND_COLOR holds the colour most recently applied or picked; Backgroundcolor holds the
	 * value read from preferences at startup, where 0 means nothing has been saved.
	 */
	int BACKGROUND_COLOR,Backgroundcolor;
	ImageButton nocamera,camera,flash,color,backgroudcolor;
	TextView  time,currentstatus,month_date, day;
	boolean IsFlashOff = true;
	/**
	 * True while the preview is hidden, so the next camera tap shows it; the camera button's
	 * listener flips it on each tap.
	 */
	boolean cameraclick = true;
	/**
	 * Static, so it is shared by every instance of this activity; onClickFlash replaces it with
	 * fresh parameters on each tap.
	 */
	static Camera.Parameters parameters;
	RelativeLayout mainbg;
	ImageView batterystatus;
	SurfaceHolder surfaceHolder;
	SurfaceView camera_surface;
	/**
	 * mcamera is the Camera the torch toggles and onDestroy releases; cam is the one the preview
	 * surface uses, and onClickFlash reuses it when it is set.
	 */
	private Camera mcamera,cam;
	Handler handler;
	Runnable r;
	
	
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
			AdView mAdView = findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);
			
			// Must run before settimezone and inbuiltcolor, which write to the views it looks up.
			ContentView();
		// ACTION_BATTERY_CHANGED is sticky, so the current level is delivered soon after
		// registering and the gauge fills in without waiting for a change. onDestroy unregisters
		// it.
		registerReceiver(this.mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		 // A stored 0 is treated as unset, so a picked colour whose int value is 0 also falls back
		 // to cyan in inbuiltcolor.
		 Backgroundcolor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("Backgroundcolor", 0);
			settimezone();
			checkCamera();
			inbuiltcolor();
	}
	
	/**
	 * Applies one colour to the same set of views that background_click recolours: cyan when no
	 * colour was saved, otherwise the saved one. Only the first branch updates BACKGROUND_COLOR.
	 */
	private void inbuiltcolor()
	{
		if(Backgroundcolor == 0)
		{
			BACKGROUND_COLOR = Color.CYAN;
			month_date.setTextColor(BACKGROUND_COLOR);
			day.setTextColor(BACKGROUND_COLOR);
			currentstatus.setTextColor(BACKGROUND_COLOR);
			time.setTextColor(BACKGROUND_COLOR);
			txt1.setBackgroundColor(BACKGROUND_COLOR);
			txt2.setBackgroundColor(BACKGROUND_COLOR);
			txt3.setBackgroundColor(BACKGROUND_COLOR);
			txt4.setBackgroundColor(BACKGROUND_COLOR);
			camera.setColorFilter(BACKGROUND_COLOR);
			nocamera.setColorFilter(BACKGROUND_COLOR);
			flash.setColorFilter(BACKGROUND_COLOR);
			color.setColorFilter(BACKGROUND_COLOR);
			batterystatus.setColorFilter(BACKGROUND_COLOR);
		}
		else
		{
			month_date.setTextColor(Backgroundcolor);
			day.setTextColor(Backgroundcolor);
			currentstatus.setTextColor(Backgroundcolor);
			time.setTextColor(Backgroundcolor);
			txt1.setBackgroundColor(Backgroundcolor);
			txt2.setBackgroundColor(Backgroundcolor);
			txt3.setBackgroundColor(Backgroundcolor);
			txt4.setBackgroundColor(Backgroundcolor);
			camera.setColorFilter(Backgroundcolor);
			nocamera.setColorFilter(Backgroundcolor);
			flash.setColorFilter(Backgroundcolor);
			color.setColorFilter(Backgroundcolor);
			batterystatus.setColorFilter(Backgroundcolor);
		}
	}

	
	private void onClickFlash()
	{
	// Reuses the Camera from the preview surface when it exists, otherwise opens the default
	// camera. If opening or reading parameters throws, the tap is ignored and IsFlashOff stays as
	// it was.
	try
	{
		if (cam != null)
		{
			mcamera = cam;
			parameters = mcamera.getParameters();
		}
		else
		{
			mcamera = Camera.open();
			parameters = mcamera.getParameters();
		}
	}
	catch (Exception e)
	{
		return;
	}
		// IsFlashOff is true while the torch is off, so the next tap turns it on. Each branch flips
		// it at its end.
		if (IsFlashOff)
		{
			
			parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			nocamera.setVisibility(View.GONE);
			camera.setVisibility(View.VISIBLE);
			mcamera.setParameters(parameters);
			camera.setEnabled(true);
			// Called in both branches, so toggling the torch also stops any running preview on
			// this Camera.
			mcamera.stopPreview();
			IsFlashOff = false;
		} 
		else
		{
			parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			// handler is only created after the first camera tap, hence the null check before
			// cancelling the pending clock-hiding runnable.
			if (handler != null)
			{
				handler.removeCallbacks(r);
			}
			camera.setVisibility(View.GONE);
			nocamera.setVisibility(View.VISIBLE);
			camera_surface.setVisibility(View.INVISIBLE);
			time.setVisibility(View.VISIBLE);
			month_date.setVisibility(View.VISIBLE);
			day.setVisibility(View.VISIBLE);
			currentstatus.setVisibility(View.VISIBLE);
			txt1.setVisibility(View.VISIBLE);
			txt2.setVisibility(View.VISIBLE);
			txt3.setVisibility(View.VISIBLE);
			txt4.setVisibility(View.VISIBLE);
			mcamera.setParameters(parameters);
			camera.setEnabled(false);
			mcamera.stopPreview();
			IsFlashOff = true;
		}
	}
	
	private void checkCamera()
		{
			boolean isCamera = getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
			if (!isCamera)
			{
				Log.e("err", "Device has no camera!");
			}
		}	
	
	@SuppressLint("DefaultLocale")
	private void settimezone()
		{
			// Sets the date, weekday, "AA" marker and 12-hour "hh:mm" time once. Within the code
			// shown nothing calls this again, so the text stays as it was when the activity was
			// created.
			Calendar calender = Calendar.getInstance(TimeZone.getDefault());
			month_date.setText(DateFormat.format("MMM dd", calender).toString().toUpperCase());
			day.setText(DateFormat.format("E", calender).toString().toUpperCase());
			currentstatus.setText(DateFormat.format("AA", calender).toString().toUpperCase());
			time.setText(DateFormat.format("hh:mm", calender));
		}
	
	private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver()
	{
			@Override
			public void onReceive(Context ctxt, Intent intent)
			{
					// Defaults to 0 when the extra is absent, which selects the lowest gauge
					// image.
					level = intent.getIntExtra("level", 0);
					BatteryStatus();
			}
	};

	int level;

	/**
	 * The ranges share their edges and the first match wins, so 25 shows level0, 50 shows level1,
	 * 75 shows level2, only exactly 100 shows level4, and values outside 0 to 100 leave the image
	 * unchanged.
	 */
	private void BatteryStatus()
	{
		if (level >= 0 && level <= 25)
		{
			batterystatus.setBackgroundResource(R.drawable.batterylevel0);
		}
		else if (level >= 25 && level <= 50)
		{
			batterystatus.setBackgroundResource(R.drawable.batterylevel1);
		}
		else if (level >= 50 && level <= 75)
		{
			batterystatus.setBackgroundResource(R.drawable.batterylevel2);
		}
		else if (level >= 75 && level < 100)
		{
			batterystatus.setBackgroundResource(R.drawable.batterylevel3);
		}
		else if (level == 100)
		{
			batterystatus.setBackgroundResource(R.drawable.batterylevel4);
		}
	}

	View txt1, txt2, txt3,txt4;
	
	private void ContentView()
	{
			month_date = findViewById(R.id.month_date);
			day = findViewById(R.id.day);
			currentstatus = findViewById(R.id.currentstatus);
			time = findViewById(R.id.time);
			txt1 = findViewById(R.id.txt1);
			txt2 = findViewById(R.id.txt2);
			txt3 = findViewById(R.id.txt3);
			txt4 = findViewById(R.id.txt4);
			camera=findViewById(R.id.camera);
			nocamera = findViewById(R.id.nocamera);
			flash = findViewById(R.id.flash);
			color = findViewById(R.id.color);
			mainbg=findViewById(R.id.mainbg);
			batterystatus=findViewById(R.id.batterystatus);
			camera_surface=findViewById(R.id.surfaceView);
			surfaceHolder = camera_surface.getHolder();
			// The callbacks attach the Camera to this surface whenever it is created and stop its
			// preview when the surface goes away.
			surfaceHolder.addCallback(new SurfaceCallbacks());
		
			
			flash.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) 
				{
					onClickFlash();
				}
			});
			
			color.setOnClickListener(new View.OnClickListener() 
			{
				
				@Override
				public void onClick(View v)
				{
					background_click();
					
				}
			});
			camera.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) 
				{
					// First tap: show the preview and post r so the clock hides 4000 ms later.
					// Second tap: cancel r if it has not yet run and restore the clock.
					if(cameraclick)
					{
						camera_surface.setVisibility(View.VISIBLE);
						// Keeps the battery icon drawn above the preview surface that was just
						// made visible.
						batterystatus.bringToFront();
					
						 handler = new Handler();
						 // hide the clock after a short delay so the preview is visible
						 r = new Runnable()
						{
								@Override
								public void run() 
								{
									time.setVisibility(View.INVISIBLE);
									month_date.setVisibility(View.INVISIBLE);
									day.setVisibility(View.INVISIBLE);
									currentstatus.setVisibility(View.INVISIBLE);
									txt1.setVisibility(View.INVISIBLE);
									txt2.setVisibility(View.INVISIBLE);
									txt3.setVisibility(View.INVISIBLE);
									txt4.setVisibility(View.INVISIBLE);	
								}
						};
						
						handler.postDelayed(r, 4000);
						
						 cameraclick = false;
					}
					else
					{
						// handler and r are always set here, because this branch only runs after a
						// first tap has created them.
						handler.removeCallbacks(r);
						camera_surface.setVisibility(View.INVISIBLE);
						time.setVisibility(View.VISIBLE);
						month_date.setVisibility(View.VISIBLE);
						day.setVisibility(View.VISIBLE);
						currentstatus.setVisibility(View.VISIBLE);
						txt1.setVisibility(View.VISIBLE);
						txt2.setVisibility(View.VISIBLE);
						txt3.setVisibility(View.VISIBLE);
						txt4.setVisibility(View.VISIBLE);
						cameraclick = true;
					}
				}
			});
			
			nocamera.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Only opens the dialog; the clock views are made visible straight away, not
					// when a colour is chosen.
					background_click1();
					time.setVisibility(View.VISIBLE);
					month_date.setVisibility(View.VISIBLE);
					day.setVisibility(View.VISIBLE);
					currentstatus.setVisibility(View.VISIBLE);
					txt1.setVisibility(View.VISIBLE);
					txt2.setVisibility(View.VISIBLE);
					txt3.setVisibility(View.VISIBLE);
					txt4.setVisibility(View.VISIBLE);
				}
			});
		}
	
	private void handleNotification()
	{
		Intent alarmIntent = new Intent(this, AlarmReceiver.class);
		// Request code 0 with FLAG_UPDATE_CURRENT gives the same PendingIntent on every call, so
		// setRepeating replaces the previous alarm instead of adding one each onResume.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, alarmIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
		
		Calendar calendar = Calendar.getInstance();
		// The values here are passed as written: the hour field is set to 12+31 and the repeat
		// interval is 43 hours in milliseconds.
		calendar.set(Calendar.HOUR_OF_DAY, 12+31);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
				1000 * 60 * 60 *43, pendingIntent);
	}
	
	
	public void background_click()
		{
		    AmbilWarnaDialog dialog1 = new AmbilWarnaDialog(this, Color.BLUE, new AmbilWarnaDialog.OnAmbilWarnaListener() 
		    {
		            
		    		@Override
		            public void onOk(AmbilWarnaDialog dialog1, int color)
		            {
		    			// Saved with commit, which writes synchronously, so the next onCreate
		    			// reads this value through Backgroundcolor and inbuiltcolor.
		    			BACKGROUND_COLOR = color;

		    			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		    			SharedPreferences.Editor editor = prefs.edit();
		    			editor.putInt("Backgroundcolor", BACKGROUND_COLOR);
		    			editor.commit();
		    			
		    			month_date.setTextColor(BACKGROUND_COLOR);
		    			day.setTextColor(BACKGROUND_COLOR);
		    			currentstatus.setTextColor(BACKGROUND_COLOR);
		    			time.setTextColor(BACKGROUND_COLOR);
		    			txt1.setBackgroundColor(BACKGROUND_COLOR);
		    			txt2.setBackgroundColor(BACKGROUND_COLOR);
		    			txt3.setBackgroundColor(BACKGROUND_COLOR);
		    			txt4.setBackgroundColor(BACKGROUND_COLOR);
		    			camera.setColorFilter(BACKGROUND_COLOR);
		    			nocamera.setColorFilter(BACKGROUND_COLOR);
		    			flash.setColorFilter(BACKGROUND_COLOR);
		    			// Qualified because the color parameter of onOk shadows the color button
		    			// field.
		    			MainActivity.this.color.setColorFilter(BACKGROUND_COLOR);
		    			batterystatus.setColorFilter(BACKGROUND_COLOR);
		            }

		            @Override
		            public void onCancel(AmbilWarnaDialog dialog)
		            {
		                    // cancel was selected by the user
		            }
		    });
		    dialog1.show();
		}
	
	
	/**
	 * Only tints the main layout background; the choice is neither saved nor restored on the next
	 * launch.
	 */
	public void background_click1()
		{
		    AmbilWarnaDialog dialog1 = new AmbilWarnaDialog(this, Color.BLUE, new AmbilWarnaDialog.OnAmbilWarnaListener() 
		    {
		            
		    		@Override
		            public void onOk(AmbilWarnaDialog dialog1, int color)
		            {
		    			BACKGROUND_COLOR = color;
		    	            mainbg.setBackgroundColor(BACKGROUND_COLOR);
		            }

		            @Override
		            public void onCancel(AmbilWarnaDialog dialog)
		            {
		                    // cancel was selected by the user
		            }
		    });
		    dialog1.show();
		}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Runs on every resume, re-arming the alarm each time the activity comes to the
		// foreground.
		handleNotification();
	}


	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		unregisterReceiver(mBatInfoReceiver);
		if (mcamera != null)
		{
			// Releases the Camera the torch used; if the preview surface shared it through cam,
			// this also ends that preview.
			mcamera.release();
		}
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{ 
			// Rewriting the key code before calling super keeps the default Back handling from
			// running, since this branch already starts ExitActivity and finishes.
			keyCode = KeyEvent.KEYCODE_1;

			Intent i = new Intent(getApplicationContext(), ExitActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);

			finish();
		}
		super.onKeyDown(keyCode, event);

		// Returns true for every key, so each key press is reported as handled.
		return true;
	}

	public class SurfaceCallbacks implements SurfaceHolder.Callback
	{

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height)
		{}

		@Override
		public void surfaceCreated(SurfaceHolder holder)
		{
			try
			{
				// Takes whichever Camera the torch currently holds; rotation of 90 degrees suits a
				// portrait layout. Any failure, including there being no Camera yet, is only
				// logged.
				cam = mcamera;
				cam.setDisplayOrientation(90);
				cam.setPreviewDisplay(holder);
				cam.startPreview();

			}
			catch (Exception e)
			{

				Log.e("Exception in surfaceCreated", e + "");

			}
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder)
		{
			// This only stops the preview. The Camera is released in onDestroy, not here.
			if (cam != null)
			{
				cam.stopPreview();
			}
		}
	}
}
