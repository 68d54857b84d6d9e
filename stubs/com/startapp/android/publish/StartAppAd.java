/*
 * Stand-in for StartApp's ads (an ad service): a shown ad or splash is a plain Dialog (the splash
 * shows its logo and app name). No ad network is reached.
 */
package com.startapp.android.publish;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.startapp.android.publish.splash.SplashConfig;

import standin.Placeholder;

public class StartAppAd extends Ad {
    private static final int COLOR = 0xFFBF360C;

    private final Context mContext;

    public StartAppAd(Context context) {
        mContext = context;
    }

    public static void init(Activity activity, String developerId, String appId) {
    }

    public static void showSplash(Activity activity, Bundle savedInstanceState, SplashConfig config) {
        LinearLayout layout = Placeholder.show(activity, COLOR, "StartApp " + config.appName, null);
        ImageView logo = new ImageView(activity);
        logo.setImageResource(config.logo);
        layout.addView(logo, 0);
    }

    public boolean showAd(final AdDisplayListener listener) {
        Placeholder.show(mContext, COLOR, "StartApp", new Runnable() {
            @Override
            public void run() {
                listener.adHidden(StartAppAd.this);
            }
        });
        listener.adDisplayed(this);
        return true;
    }
}
