/*
 * Makes a Cocos2dxGLSurfaceView the activity's whole content, then runs LLAppHelp's init and hands
 * it that view to set its system UI visibility.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.tools.LLAppHelp;

public class LLAppActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Cocos2dxGLSurfaceView glView = new Cocos2dxGLSurfaceView(this);
		setContentView(glView);
		LLAppHelp appHelp = new LLAppHelp(this);
		appHelp.init();
		appHelp.llSystemUiVisibility(glView);
	}
}
