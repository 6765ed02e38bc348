/*
 * Keeps one shared MediaPlayer and MediaRecorder in static fields, with flags that say whether
 * playback or recording is under way, so static callers can reach them without holding the
 * activity. onCreate must run before any static member is used, because it sets every field they
 * read. At start it also asks for the record-audio permission if that is not granted yet.
 */
package org.cocos2dx.cpp;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;

public class AppActivity extends LLAppActivity
{
	private static AppActivity sInstance;
	private static MediaPlayer sPlayer;
	private static MediaRecorder sRecorder;
	private static boolean sIsPlaying = false;
	private static boolean sIsRecording = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Set before the permission check below, which reads sInstance through isPermissionRecord.
		sInstance = this;
		sPlayer = new MediaPlayer();
		sRecorder = new MediaRecorder();
		if (!isPermissionRecord()) {
			requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 0);
		}
	}

	public static AppActivity getInstance() { return sInstance; }

	public static boolean isPermissionRecord()
	{
		// Reads sInstance, so a call before onCreate throws NullPointerException.
		return sInstance.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
	}

	public static MediaPlayer getPlayer() { return sPlayer; }

	// Back to the idle state, the only one in which setDataSource is accepted.
	public static void resetMediaPlayer()
	{
		sPlayer.reset();
		sIsPlaying = false;
	}

	public static boolean getIsPlaying() { return sIsPlaying; }

	public static void setIsPlaying(boolean isPlaying) { sIsPlaying = isPlaying; }

	public static MediaRecorder getRecorder() { return sRecorder; }

	// Back to the initial state, ready for the next take.
	public static void resetMediaRecorder() { sRecorder.reset(); }

	public static boolean getIsRecording() { return sIsRecording; }

	public static void setIsRecording(boolean isRecording) { sIsRecording = isRecording; }
}
