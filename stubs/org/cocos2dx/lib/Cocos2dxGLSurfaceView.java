/*
 * Stand-in for the Cocos2d-x engine's GL view (org.cocos2dx.lib), which is not part of this
 * project. The newest view is what getInstance() returns. Without the engine's renderer there is
 * no GL thread, so queueEvent runs the event at once.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
    private static Cocos2dxGLSurfaceView sInstance;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        sInstance = this;
    }

    public static Cocos2dxGLSurfaceView getInstance() {
        return sInstance;
    }

    @Override
    public void queueEvent(Runnable event) {
        // Runs now, unlike GLSurfaceView, which queues.
        event.run();
    }
}
