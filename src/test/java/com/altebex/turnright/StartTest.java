/*
 * Checks the started activity's content: the engine surface at child 0, a RelativeLayout layer for
 * the banner at child 1, and that the silent sign-in at start, with no player signed in, sends "10
 * ".
 */
package com.altebex.turnright;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.Arrays;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;

public class StartTest extends GameTest {

    @Test
    public void startShowsTheEngineUnderTheBannerLayerAndReportsTheSilentSignIn() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        assertTrue(content.getChildAt(1) instanceof RelativeLayout);
        assertEquals(Arrays.asList("10 "), received());
    }
}
