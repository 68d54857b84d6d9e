/* Stand-in for AppFireworks' tracker (an ad service): no session is tracked here. */
package com.appfireworks.android.track;

import android.app.Activity;

import com.appfireworks.android.listener.AppModuleListener;

public final class AppTracker {
    public static void startSession(Activity activity, String apiKey, AppModuleListener listener) {
    }
}
