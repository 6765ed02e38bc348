/*
 * Checks LLSystemHelp's intent helpers and device queries on a started AppActivity. Each helper's
 * intent is read back from the activity's started-activity queue, usually out of a chooser titled
 * "Select application". The @Before step clears anything queued at start, so each test's first
 * read is the intent it caused.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LLSystemHelpTest
{
	private AppActivity activity;

	@Before
	public void start()
	{
		activity = Robolectric.setupActivity(AppActivity.class);
		// drop the microphone permission request of the start
		shadowOf(activity).clearNextStartedActivities();
	}

	// The intent inside the chooser that the activity started last.
	private Intent chosenIntent()
	{
		// Fails the test if the last started intent is not a chooser with that exact title.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Select application", chooser.getStringExtra(Intent.EXTRA_TITLE));
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void sendAndroidEmailStartsChooserUnlessRecipientIsEmpty()
	{
		// An empty body leaves EXTRA_TEXT out entirely.
		assertTrue(LLSystemHelp.sendAndroidEmail("kid@example.com", "Tracing", ""));
		Intent email = chosenIntent();
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertEquals("message/rfc822", email.getType());
		assertArrayEquals(new String[]{"kid@example.com"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Tracing", email.getStringExtra(Intent.EXTRA_SUBJECT));
		assertFalse(email.hasExtra(Intent.EXTRA_TEXT));

		// An empty recipient returns false and starts nothing.
		assertFalse(LLSystemHelp.sendAndroidEmail("", "Tracing", "text"));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void sendReportsAttachesImageOnlyWhenItExists() throws Exception
	{
		File image = new File(activity.getCacheDir(), "shot.png");
		assertTrue(image.createNewFile());
		assertTrue(LLSystemHelp.sendReports(image.getPath(), "Report", "It broke"));
		Intent report = chosenIntent();
		assertEquals(Intent.ACTION_SEND, report.getAction());
		assertEquals("image/png", report.getType());
		assertEquals("Report", report.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("It broke", report.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(Uri.parse("file://" + image), report.getParcelableExtra(Intent.EXTRA_STREAM));

		// A missing image keeps the image/png type, but no stream is attached.
		assertTrue(LLSystemHelp.sendReports(image.getPath() + ".gone", "", ""));
		report = chosenIntent();
		assertEquals("image/png", report.getType());
		assertFalse(report.hasExtra(Intent.EXTRA_STREAM));

		// An empty image path falls back to a plain message/rfc822 mail.
		assertTrue(LLSystemHelp.sendReports("", "Report", ""));
		assertEquals("message/rfc822", chosenIntent().getType());
	}

	@Test
	public void openIntentUrlViewsTheLink()
	{
		assertTrue(LLSystemHelp.openIntentUrl("https://example.com/tracing"));
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("https://example.com/tracing"), view.getData());
	}

	@Test
	public void deviceInfoAndSharablePath()
	{
		// The sharable path is the external cache dir; info is a single line built from Build
		// fields.
		assertEquals(activity.getExternalCacheDir().getAbsolutePath(), LLSystemHelp.getSharablePath());
		assertEquals(Build.VERSION.SDK_INT, LLSystemHelp.systemAndroidBuildSdk());
		assertEquals("Android sdk:" + Build.VERSION.SDK_INT + " device:" + Build.DEVICE + " model:" + Build.MODEL
				+ " product:" + Build.PRODUCT, LLSystemHelp.systemAndroidInfo());
	}

	@Test
	public void listingsSeparateFoldersFromFiles() throws Exception
	{
		File dir = new File(activity.getCacheDir(), "levels");
		assertTrue(new File(dir, "animals").mkdirs());
		assertTrue(new File(dir, "animals.txt").createNewFile());

		// Each name is prefixed with "|"; folders and files are listed apart, so "animals" and
		// "animals.txt" each appear in only one list. A missing directory gives an empty string.
		assertEquals("|animals", LLSystemHelp.listDirectory(dir.getPath()));
		assertEquals("|animals.txt", LLSystemHelp.listFiles(dir.getPath()));
		assertEquals("", LLSystemHelp.listDirectory(dir + "/missing"));
		assertEquals("", LLSystemHelp.listFiles(dir + "/missing"));
	}
}
