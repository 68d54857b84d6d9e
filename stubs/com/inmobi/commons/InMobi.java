/* Stand-in for InMobi's set-up (an ad service): nothing to set up here. */
package com.inmobi.commons;

import android.app.Activity;

public final class InMobi {
    public enum LOG_LEVEL { VERBOSE }

    public static void initialize(Activity activity, String appId) {
    }

    public static void setLogLevel(LOG_LEVEL level) {
    }
}
