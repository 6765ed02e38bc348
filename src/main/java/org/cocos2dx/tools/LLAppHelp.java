/*
 * Keeps the given activity and, on Android 4.4 (KitKat) or newer, puts a GL surface view into
 * sticky immersive full-screen mode, hiding the status and navigation bars while the layout stays
 * stable.
 */
package org.cocos2dx.tools;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import org.cocos2dx.cpp.LLAppActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class LLAppHelp {

    private final static String TAG = "cocos2dj::LLAppHelp";
    private final static boolean debugClass = false;    /*only change in code */
    private final LLAppActivity mActivity;

    public LLAppHelp (LLAppActivity activity) {
        mActivity = activity;

    }

    public void init () {

    }

    /**
     * The annotation only silences API-level lint warnings for the KitKat flags.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void llSystemUiVisibility(final Cocos2dxGLSurfaceView glView) {
        // Below KitKat the method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //to hide system navigation bar and status bar
            int flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_FULLSCREEN|View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            glView.setSystemUiVisibility(flag);
        }
    }

}
