package com.lanvavan.camera.torch.clock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;

import com.lanvavan.camera.torch.clock.utils.Constant;

import java.io.File;
import java.nio.file.Files;

import moreapps.MoreAppsServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void listsTheServersAppsAndOpensTheTappedOne() throws Exception
	{
		Constant.Common_more_link = MoreAppsServer.start(new File("stubs/moreapps/more_apps.xml"));
		ExitActivity activity = Robolectric.setupActivity(ExitActivity.class);
		ListAdapter names = awaitList(activity);
		assertEquals(3, names.getCount());
		assertEquals("Night Clock", names.getItem(0));
		assertEquals("Torch & Compass", names.getItem(1));
		// Position 1 is the second entry, so its applink is the one expected below.
		shadowOf(activity.list).performItemClick(1);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("market://details?id=example.torch.compass", opened.getDataString());
	}

	@Test
	public void emptyOtherOrMissingReplyGivesAnEmptyList() throws Exception
	{
		// Three failing replies in turn: a list with no entries, an HTML page, and port 1 on
		// localhost, which the test expects to be refused; each must still give an adapter with
		// zero items.
		File empty = folder.newFile();
		Files.write(empty.toPath(), "<list></list>".getBytes());
		Constant.Common_more_link = MoreAppsServer.start(empty);
		assertEquals(0, awaitList(Robolectric.setupActivity(ExitActivity.class)).getCount());
		Files.write(empty.toPath(), "<html><body>Not Found</body></html>".getBytes());
		assertEquals(0, awaitList(Robolectric.setupActivity(ExitActivity.class)).getCount());
		Constant.Common_more_link = "http://127.0.0.1:1/";
		assertEquals(0, awaitList(Robolectric.setupActivity(ExitActivity.class)).getCount());
	}

	/** The request runs on a background thread; its list reaches the screen through the main looper. */
	static ListAdapter awaitList(ExitActivity activity) throws InterruptedException
	{
		// Polls up to 500 times at 10 ms, about five seconds. If no adapter arrives it returns
		// null, and the caller's getCount then fails.
		for (int i = 0; i < 500 && activity.list.getAdapter() == null; i++)
		{
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return activity.list.getAdapter();
	}
}
