/*
 * Stand-in for the cocos2d-x engine's game view, which no registry serves: a plain GLSurfaceView
 * with the constructor that the app calls. The engine and its renderer are not rebuilt here.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }
}
