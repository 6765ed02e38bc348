/*
 * Static bridge from native code to Android media. It plays a sound through AppActivity's shared
 * MediaPlayer, measures a clip's length with a short-lived player of its own, and records from the
 * microphone into a 3GP file in the cache directory using AppActivity's shared MediaRecorder. The
 * playing and recording flags, the player and the recorder all live in AppActivity. The recorder
 * is reset after each stop or failure. Recording and stopping both need the record permission, and
 * stop reports back to native code through cppDidStopRecord.
 */
package org.cocos2dx.cpp;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.FileInputStream;

public class LLAudioRecorder
{
	public static String tmpSoundPath()
	{
		Context context = AppActivity.getInstance();
		return context.getCacheDir().getAbsolutePath();
	}
												  
	public static boolean hasMicrophone()
	{
		if (!AppActivity.isPermissionRecord()) { return false; }
		Context context = AppActivity.getInstance();
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_MICROPHONE);
	}
																								
	/**
	 * Paths beginning with "/" are read as files on disk and anything else as a packaged asset.
	 * The shared player is reset first so that it accepts a new data source. On any failure it is
	 * reset again, false is returned and the playing flag is left as it was.
	 */
	public static boolean playSound(String soundPath)
	{
		Context context = AppActivity.getInstance();
		AppActivity.resetMediaPlayer();
		MediaPlayer player  =AppActivity.getPlayer();
		try
		{
			if (soundPath.startsWith("/")) {
				FileInputStream fis = new FileInputStream(soundPath);
				player.setDataSource(fis.getFD());
				fis.close();
			} else {
				AssetFileDescriptor assetFileDescriptor = context.getAssets().openFd(soundPath);
				player.setDataSource(assetFileDescriptor.getFileDescriptor(),
									 assetFileDescriptor.getStartOffset(),
									 assetFileDescriptor.getLength());
				assetFileDescriptor.close();
			}
			player.prepare();
			player.start();
			AppActivity.setIsPlaying(true);
			return true;
		}
		catch (Exception e) {
			Log.e("cocos2d", "java LLAudioRecorder playSound failed"  + e.toString());
			AppActivity.resetMediaPlayer();
			return false;
		}
	}

    /**
     * The isUser flag picks a file path or an asset. The result is in milliseconds, or 0 if
     * opening or preparing fails, and the temporary player is released on both paths.
     */
    public static int durationForFile(String path, boolean isUser)
    {
        Context context = AppActivity.getInstance();
        int length = 0;

		// A player of its own, so that measuring neither fails on nor stops the shared player's sound.
		MediaPlayer player  =new MediaPlayer();
		try
		{
			if (isUser) {
				FileInputStream fis = new FileInputStream(path);
				player.setDataSource(fis.getFD());
				fis.close();
			} else {
				AssetFileDescriptor assetFileDescriptor = context.getResources().getAssets().openFd(path);
				player.setDataSource(assetFileDescriptor.getFileDescriptor(),
									 assetFileDescriptor.getStartOffset(),
									 assetFileDescriptor.getLength());
				assetFileDescriptor.close();
			}
			player.prepare();
			length = player.getDuration();
			
		}
		catch (Exception e) {
			Log.e("cocos2d", "java LLAudioRecorder durationForFile failed"  + e.toString());
		}
		player.release();
		
    	return length;
    }
									   
	public static native void cppDidStopRecord();
	
	/**
	 * Works as a toggle: if a take is running, it is stopped, the recorder is reset and false is
	 * returned. False therefore means either "stopped" or "failed", and this path does not notify
	 * native code.
	 */
	public static boolean record()
	{
		if (!AppActivity.isPermissionRecord()) { return false; }
		MediaRecorder recorder = AppActivity.getRecorder();
		if (AppActivity.getIsRecording()) {
			AppActivity.setIsRecording(false);
			try
			{
				recorder.stop();
			}
			catch (RuntimeException e) {
				// stop() throws when the take holds no data yet, as right after start().
				Log.e("cocos2d", "java LLAudioRecorder stopRecording failed", e);
			}
			recorder.reset();
			AppActivity.resetMediaRecorder();
			return false;
		}
		
		try
		{
			// A fixed name, so each new take overwrites the previous one.
			String fileName = tmpSoundPath() + "/tmpSound.3gp";
			// MediaRecorder needs source, then format, then encoder and output file, all before
			// prepare and start.
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			// Caps each take at 30000 ms, that is 30 seconds.
			recorder.setMaxDuration(30000);
			recorder.setOutputFile(fileName);
			recorder.prepare();
			recorder.start();
			AppActivity.setIsRecording(true);
		}
		catch (Exception e) {
			Log.e("cocos2d", "java LLAudioRecorder startRecording Exception", e);
			AppActivity.resetMediaRecorder();
			return false;
		}
		return true;
	}
	
	/**
	 * Returns false without the permission or a recorder. Otherwise it ends any running take and
	 * calls cppDidStopRecord even if nothing was recording. If stop() throws, the notification is
	 * skipped and false is returned.
	 */
	public static boolean stop()
	{
		if (!AppActivity.isPermissionRecord()) { return false; }
		MediaRecorder recorder = AppActivity.getRecorder();
		if (null == recorder) { return false; }
		
		try
		{
			if (AppActivity.getIsRecording()) {
				// The flag is cleared before stop(), so a throwing stop leaves no take marked as
				// running.
				AppActivity.setIsRecording(false);
				recorder.stop();
				recorder.reset();
				AppActivity.resetMediaRecorder();
			}
			LLAudioRecorder.cppDidStopRecord();
			return true;
		}
		catch (Exception e) {
			Log.e("cocos2d", "java LLAudioRecorder stopRecording failed", e);
			AppActivity.resetMediaRecorder();
			return false;
		}
	}

	/**
	 * Halts playback only; any recording keeps going.
	 */
	public static boolean forceToStop()
	{
		return stopAllSounds();
	}
	
	/**
	 * Pauses rather than stops the player, and returns true whether or not anything was playing.
	 */
	public static boolean stopAllSounds()
	{
		MediaPlayer player  =AppActivity.getPlayer();
  		if (AppActivity.getIsPlaying() && null != player && player.isPlaying()) {
			player.pause();
  			AppActivity.setIsPlaying(false);
		}
		return true;
	}
}
