/*
 * Stand-in for InMobi's banner (an ad service): a View of one solid colour, 320x50 dp. loadBanner
 * fills it at once and reports success on the main Looper; no ad network is reached.
 */
package com.inmobi.monetization;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import standin.Banner;

public class IMBanner extends Banner {
    private IMBannerListener mListener;

    public IMBanner(Activity activity, String slotId, int adSize) {
        super(activity, 0xFF0D47A1);
        setSizeDp(320, 50);
    }

    /**
     * The interval is ignored; the banner is never refreshed.
     */
    public void setRefreshInterval(int seconds) {
    }

    public void setIMBannerListener(IMBannerListener listener) {
        mListener = listener;
    }

    public void loadBanner() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) mListener.onBannerRequestSucceeded(IMBanner.this);
            }
        });
    }
}
