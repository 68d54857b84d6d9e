/* Stand-in for AppFireworks' tracker (an ad service): it keeps the session's key and listener. */
package com.appfireworks.android.track;

import android.app.Activity;

import com.appfireworks.android.listener.AppModuleListener;

public final class AppTracker {
    static String sApiKey;
    static AppModuleListener sListener;

    public static void startSession(Activity activity, String apiKey, AppModuleListener listener) {
        sApiKey = apiKey;
        sListener = listener;
    }
}
