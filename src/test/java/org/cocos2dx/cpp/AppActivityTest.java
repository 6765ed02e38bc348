/*
 * Starts AppActivity under Robolectric and checks several things in one pass: that it registers
 * itself as the shared instance, that it shows a Cocos2dxGLSurfaceView as the first content child
 * with hide-navigation, fullscreen and sticky-immersive flags, and that it requested record-audio.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest
{
	@Test
	public void startShowsGameViewImmersiveAndAsksForMicrophone()
	{
		AppActivity activity = Robolectric.setupActivity(AppActivity.class);

		assertSame(activity, AppActivity.getInstance());
		ViewGroup content = activity.findViewById(android.R.id.content);
		View glView = content.getChildAt(0);
		assertTrue(glView instanceof Cocos2dxGLSurfaceView);
		int immersive = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		// Masking keeps only the three immersive bits, so other flags set on the view do not fail
		// the check.
		assertEquals(immersive, glView.getSystemUiVisibility() & immersive);
		assertEquals(Manifest.permission.RECORD_AUDIO,
				shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
	}
}
