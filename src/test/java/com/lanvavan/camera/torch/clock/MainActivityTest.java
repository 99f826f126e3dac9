/*
 * Drives MainActivity under Robolectric and checks what the screen shows. It covers the clock
 * face, battery icon, torch and camera preview, the accent and background colour pickers, the
 * reminder alarm and the back key. Only one check reads an internal, a private camera field.
 * Helpers push a battery broadcast, compare icons and work the colour dialog, and BusyCamera
 * stands in for a camera that another app holds.
 */
package com.lanvavan.camera.torch.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	/**
	 * Opaque ARGB values: CYAN is the accent the tests expect before any choice, and MAGENTA is
	 * what pick yields.
	 */
	static final int CYAN = 0xff00ffff, MAGENTA = 0xffff00ff;
	MainActivity activity;

	@Before
	public void setUp()
	{
		// setupActivity runs create, start and resume, so each test begins with a fresh, visible
		// clock.
		activity = Robolectric.setupActivity(MainActivity.class);
	}

	@Test
	public void clockFaceShowsDateDayMarkerAndTimeInTheAccentColour()
	{
		// Only formats are checked: three capital letters and two digits, a weekday of three
		// capitals, AM or PM, and hh:mm with hours from 00 to 12.
		assertTrue(activity.month_date.getText().toString().matches("[A-Z]{3} \\d\\d"));
		assertTrue(activity.day.getText().toString().matches("[A-Z]{3}"));
		assertTrue(activity.currentstatus.getText().toString().matches("AM|PM"));
		assertTrue(activity.time.getText().toString().matches("(0\\d|1[0-2]):[0-5]\\d"));
		assertEquals(CYAN, activity.time.getCurrentTextColor());
		assertEquals(CYAN, ((ColorDrawable) activity.txt1.getBackground()).getColor());
	}

	@Test
	public void batteryLevelPicksTheIcon()
	{
		battery(60);
		assertBatteryIcon(R.drawable.batterylevel2);
	}

	@Test
	public void batteryEdgesAndOutOfRangeLevels()
	{
		// Boundary cases the test expects: 100 gives level4, 25 gives level0 and 99 gives level3,
		// while the out-of-range 101 and -1 also fall back to level3.
		battery(100);
		assertBatteryIcon(R.drawable.batterylevel4);
		battery(25);
		assertBatteryIcon(R.drawable.batterylevel0);
		battery(99);
		assertBatteryIcon(R.drawable.batterylevel3);
		battery(101);
		assertBatteryIcon(R.drawable.batterylevel3);
		battery(-1);
		assertBatteryIcon(R.drawable.batterylevel3);
	}

	@Test
	public void flashTogglesTheTorchAndSwapsTheButtons()
	{
		activity.flash.performClick();
		// parameters is static on MainActivity, so the flash mode is read without a camera handle.
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, MainActivity.parameters.getFlashMode());
		assertEquals(View.VISIBLE, activity.camera.getVisibility());
		assertEquals(View.GONE, activity.nocamera.getVisibility());
		activity.flash.performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, MainActivity.parameters.getFlashMode());
		assertEquals(View.GONE, activity.camera.getVisibility());
		assertEquals(View.VISIBLE, activity.nocamera.getVisibility());
	}

	@Test
	@Config(shadows = BusyCamera.class)
	public void flashDoesNothingWhenTheCameraCannotOpen()
	{
		activity.flash.performClick();
		assertEquals(View.GONE, activity.camera.getVisibility());
		assertEquals(View.VISIBLE, activity.nocamera.getVisibility());
	}

	@Test
	public void closingTheClockWithTheTorchOnReleasesTheCamera()
	{
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		controller.get().flash.performClick();
		// Reads the private field mcamera by name, so renaming that field breaks this test.
		Camera camera = ReflectionHelpers.getField(controller.get(), "mcamera");
		// Pause, stop and destroy run in that order, and the camera must be released by the end.
		controller.pause().stop().destroy();
		assertTrue(shadowOf(camera).isReleased());
	}

	@Test
	public void torchOffBeforeTheClockHidesKeepsTheClockShown()
	{
		activity.flash.performClick();
		activity.camera.performClick();
		activity.flash.performClick();
		// Runs four seconds of posted work at once; the test expects that switching the torch off
		// keeps the clock from hiding.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(View.VISIBLE, activity.time.getVisibility());
	}

	@Test
	public void cameraShowsThePreviewHidesTheClockLaterAndRestoresIt()
	{
		activity.flash.performClick();
		activity.camera.performClick();
		assertEquals(View.VISIBLE, activity.camera_surface.getVisibility());
		assertEquals(View.VISIBLE, activity.time.getVisibility());
		// Four seconds of main-looper time must hide the clock text and txt4, and the second
		// camera click brings them back.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(View.INVISIBLE, activity.time.getVisibility());
		assertEquals(View.INVISIBLE, activity.txt4.getVisibility());
		activity.camera.performClick();
		assertEquals(View.INVISIBLE, activity.camera_surface.getVisibility());
		assertEquals(View.VISIBLE, activity.time.getVisibility());
	}

	@Test
	public void accentColourIsSavedAppliedAndKeptOnTheNextLaunch()
	{
		// OK must apply MAGENTA and store it, so that a second activity built afterwards reads the
		// same colour.
		click(pick(activity.color), AlertDialog.BUTTON_POSITIVE);
		assertEquals(MAGENTA, activity.time.getCurrentTextColor());
		assertEquals(MAGENTA, ((ColorDrawable) activity.txt2.getBackground()).getColor());
		MainActivity again = Robolectric.setupActivity(MainActivity.class);
		assertEquals(MAGENTA, again.month_date.getCurrentTextColor());
		assertEquals(MAGENTA, ((ColorDrawable) again.txt3.getBackground()).getColor());
	}

	@Test
	public void cancelledAccentColourChangesNothing()
	{
		click(pick(activity.color), AlertDialog.BUTTON_NEGATIVE);
		assertEquals(CYAN, activity.time.getCurrentTextColor());
		// Cancel must leave the preference Backgroundcolor unwritten.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).contains("Backgroundcolor"));
	}

	@Test
	public void backgroundColourSetsTheScreenAndShowsTheClock()
	{
		// Opening the background picker alone must already show the clock, before any choice is
		// made.
		AlertDialog dialog = pick(activity.nocamera);
		assertEquals(View.VISIBLE, activity.time.getVisibility());
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals(MAGENTA, ((ColorDrawable) activity.mainbg.getBackground()).getColor());
		assertEquals(CYAN, activity.time.getCurrentTextColor());
	}

	@Test
	public void adBannerLoadsARequest()
	{
		// The stub AdView shows Ad only once loadAd is called, so this text proves that a request
		// was made.
		assertEquals("Ad", ((android.widget.TextView) activity.findViewById(R.id.adView)).getText().toString());
	}

	@Test
	public void reminderAlarmPostsANotificationThatOpensTheClock() throws Exception
	{
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(
				(AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		// This is 43 hours: 43 × 60 × 60 × 1000 = 154,800,000 ms between alarms.
		assertEquals(43 * 60 * 60 * 1000L, alarm.interval);
		// Sends the alarm's PendingIntent; idling the main looper lets the receiver post the
		// notification.
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		Notification notification = shadowOf(
				(NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		// getSavedIntent recovers the intent wrapped inside the notification's PendingIntent.
		Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
	}

	@Test
	public void backKeyOpensTheExitScreenAndClosesTheClock()
	{
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(ExitActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void logsWhenTheDeviceHasNoCamera()
	{
		// The first entry logged under the tag err is expected to be this message, written during
		// setup.
		assertEquals("Device has no camera!", ShadowLog.getLogsForTag("err").get(0).msg);
	}

	void battery(int level)
	{
		// Only the level extra is sent; idling runs the activity's receiver for
		// ACTION_BATTERY_CHANGED.
		activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level));
		shadowOf(Looper.getMainLooper()).idle();
	}

	void assertBatteryIcon(int id)
	{
		// Each getDrawable call returns a new object, but drawables from one resource share a
		// ConstantState, so comparing the states matches icons.
		assertEquals(activity.getDrawable(id).getConstantState(), activity.batterystatus.getBackground().getConstantState());
	}

	/** Opens the picker behind button and moves its red slider up, from blue to magenta. */
	static AlertDialog pick(View button)
	{
		button.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((SeekBar) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(1)).setProgress(255);
		return dialog;
	}

	static void click(AlertDialog dialog, int button)
	{
		dialog.getButton(button).performClick();
		// Idling lets work posted by the button's listener finish before the test asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A camera that another app holds. */
	@Implements(Camera.class)
	public static class BusyCamera
	{
		@Implementation
		protected static Camera open()
		{
			// Throwing here makes MainActivity meet a failed open, as on a device whose camera is
			// busy.
			throw new RuntimeException("Fail to connect to camera service");
		}
	}
}
