package com.lanvavan.camera.torch.clock;

import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.widget.ListAdapter;

import com.lanvavan.camera.torch.clock.utils.Constant;

import java.io.File;

import moreapps.MoreAppsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host, Robolectric: `mvn test -Dtest=Start`. It launches MainActivity,
 * prints the clock face, presses back and prints the exit screen's list, served by the more-apps
 * stand-in server on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
	@Test
	public void run() throws Exception
	{
		// The same local list server as ExitActivityTest, so the printed names come from the stubs
		// file, not the network.
		Constant.Common_more_link = MoreAppsServer.start(new File("stubs/moreapps/more_apps.xml"));
		MainActivity clock = Robolectric.setupActivity(MainActivity.class);
		System.out.println("Clock: " + clock.month_date.getText() + "  " + clock.day.getText() + "  "
				+ clock.time.getText() + " " + clock.currentstatus.getText());
		clock.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Robolectric does not launch the next activity by itself, so the exit screen is built
		// from the intent the clock started.
		ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, shadowOf(clock).getNextStartedActivity()).setup().get();
		// Waits about 5 s at most. A null result means the request never finished, and getCount
		// then throws.
		ListAdapter list = ExitActivityTest.awaitList(exit);
		for (int i = 0; i < list.getCount(); i++)
		{
			System.out.println("More apps: " + list.getItem(i));
		}
	}
}
