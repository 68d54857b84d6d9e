/* Stand-in for InMobi's set-up (an ad service): it keeps the app id and log level. */
package com.inmobi.commons;

import android.app.Activity;

public final class InMobi {
    public enum LOG_LEVEL { NONE, DEBUG, VERBOSE }

    static String sAppId;
    static LOG_LEVEL sLogLevel = LOG_LEVEL.NONE;

    public static void initialize(Activity activity, String appId) {
        sAppId = appId;
    }

    public static void setLogLevel(LOG_LEVEL level) {
        sLogLevel = level;
    }
}
