/*
 * Exercises LLAudioRecorder's recording, permission checks, playback and duration calls against
 * AppActivity's shared player and recorder. The native stop callback is shadowed by a counter, so
 * tests can count notifications without the game library. Each test starts a fresh activity and
 * zeroes the counter. Every data source is given a 1200 ms duration, and the player throws on
 * calls made in the wrong state.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowMediaRecorder;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LLAudioRecorderTest.ShadowNativeSide.class)
public class LLAudioRecorderTest
{
	// The game's native side: counts the stop notifications it gets.
	@Implements(LLAudioRecorder.class)
	public static class ShadowNativeSide
	{
		/**
		 * Static, so start() zeroes it before each test.
		 */
		static int stopNotifications;

		@Implementation
		protected static void cppDidStopRecord() { stopNotifications++; }
	}

	// A device's recorder when a take is stopped before it holds any data.
	@Implements(MediaRecorder.class)
	public static class ShadowEmptyTakeRecorder extends ShadowMediaRecorder
	{
		@Implementation
		@Override
		protected void stop() { throw new RuntimeException("stop failed"); }
	}

	private AppActivity activity;

	@Before
	public void start()
	{
		activity = Robolectric.setupActivity(AppActivity.class);
		ShadowNativeSide.stopNotifications = 0;
		// Every source reports 1200 ms, which is why both measured durations below expect 1200.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new MediaInfo(1200, 0));
		// as on a device, a call in the wrong state throws
		shadowOf(AppActivity.getPlayer()).setInvalidStateBehavior(InvalidStateBehavior.EMULATE);
	}

	private void grantMicrophone()
	{
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
	}

	/**
	 * The three bytes only make a real file exist at a path outside the assets.
	 */
	private String userSound() throws Exception
	{
		File file = new File(activity.getCacheDir(), "user.3gp");
		try (FileOutputStream out = new FileOutputStream(file)) { out.write(new byte[]{1, 2, 3}); }
		return file.getAbsolutePath();
	}

	@Test
	public void recordTogglesAndStopNotifiesNativeSide()
	{
		grantMicrophone();
		ShadowMediaRecorder recorder = shadowOf(AppActivity.getRecorder());

		// The first call starts a take: output goes to tmpSound.3gp in the cache dir, from the
		// mic, as 3GPP with AMR-NB, capped at 30000 ms.
		assertTrue(LLAudioRecorder.record());
		assertEquals(activity.getCacheDir().getAbsolutePath(), LLAudioRecorder.tmpSoundPath());
		assertEquals(LLAudioRecorder.tmpSoundPath() + "/tmpSound.3gp", recorder.getOutputPath());
		assertEquals(MediaRecorder.AudioSource.MIC, recorder.getAudioSource());
		assertEquals(MediaRecorder.OutputFormat.THREE_GPP, recorder.getOutputFormat());
		assertEquals(MediaRecorder.AudioEncoder.AMR_NB, recorder.getAudioEncoder());
		assertEquals(30000, recorder.getMaxDuration());
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());

		// called again while recording: the take stops, without a notification
		assertFalse(LLAudioRecorder.record());
		assertEquals(ShadowMediaRecorder.STATE_INITIAL, recorder.getState());
		assertEquals(0, ShadowNativeSide.stopNotifications);

		// A fresh take stopped through stop() returns the recorder to its initial state and
		// notifies the native side once.
		assertTrue(LLAudioRecorder.record());
		assertTrue(LLAudioRecorder.stop());
		assertEquals(ShadowMediaRecorder.STATE_INITIAL, recorder.getState());
		assertEquals(1, ShadowNativeSide.stopNotifications);
		// nothing recording: still notified
		assertTrue(LLAudioRecorder.stop());
		assertEquals(2, ShadowNativeSide.stopNotifications);
	}

	@Test
	@Config(shadows = ShadowEmptyTakeRecorder.class)
	public void recordToggledOffBeforeAnyDataStillResetsTheRecorder()
	{
		grantMicrophone();
		assertTrue(LLAudioRecorder.record());
		// Even when stop throws, the toggle returns false, clears the recording flag and leaves
		// the recorder back in its initial state.
		assertFalse(LLAudioRecorder.record());
		assertFalse(AppActivity.getIsRecording());
		assertEquals(ShadowMediaRecorder.STATE_INITIAL, shadowOf(AppActivity.getRecorder()).getState());
	}

	@Test
	public void microphoneJobsNeedPermissionAndDeviceFeature()
	{
		// The device has the feature but the permission is not granted: every microphone call
		// refuses, and no notification is sent.
		shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true);
		assertFalse(LLAudioRecorder.hasMicrophone());
		assertFalse(LLAudioRecorder.record());
		assertFalse(LLAudioRecorder.stop());
		assertEquals(0, ShadowNativeSide.stopNotifications);

		grantMicrophone();
		assertTrue(LLAudioRecorder.hasMicrophone());
		// With the permission granted, removing the feature alone makes hasMicrophone false.
		shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, false);
		assertFalse(LLAudioRecorder.hasMicrophone());
	}

	@Test
	public void playSoundPlaysFilesAndAssetsAndStopsPause() throws Exception
	{
		ShadowMediaPlayer player = shadowOf(AppActivity.getPlayer());

		// An absolute path is played as a user file; stopAllSounds pauses it rather than
		// resetting, and clears the flag.
		assertTrue(LLAudioRecorder.playSound(userSound()));
		assertEquals(State.STARTED, player.getState());
		assertTrue(AppActivity.getIsPlaying());
		assertTrue(LLAudioRecorder.stopAllSounds());
		assertEquals(State.PAUSED, player.getState());
		assertFalse(AppActivity.getIsPlaying());

		// A bare name is played from the app's assets.
		assertTrue(LLAudioRecorder.playSound("tap.3gp"));
		assertEquals(State.STARTED, player.getState());
		assertTrue(LLAudioRecorder.forceToStop());
		assertEquals(State.PAUSED, player.getState());

		// A missing file and a missing asset both return false and leave the player idle with the
		// flag cleared.
		assertFalse(LLAudioRecorder.playSound("/missing/tap.3gp"));
		assertFalse(LLAudioRecorder.playSound("missing.3gp"));
		assertEquals(State.IDLE, player.getState());
		assertFalse(AppActivity.getIsPlaying());
	}

	@Test
	public void durationForFileMeasuresUserFilesAndAssets() throws Exception
	{
		// measured while a sound plays: the sound goes on
		assertTrue(LLAudioRecorder.playSound("tap.3gp"));
		// True marks a file path: measuring it leaves the playing sound started.
		assertEquals(1200, LLAudioRecorder.durationForFile(userSound(), true));
		assertEquals(State.STARTED, shadowOf(AppActivity.getPlayer()).getState());
		// False marks an asset name; the same name measured as a file, or a missing file, gives 0.
		assertEquals(1200, LLAudioRecorder.durationForFile("tap.3gp", false));
		assertEquals(0, LLAudioRecorder.durationForFile("tap.3gp", true));
		assertEquals(0, LLAudioRecorder.durationForFile("/missing/tap.3gp", true));
	}
}
