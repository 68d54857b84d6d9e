/*
 * Stand-in for AdMob's banner view (Google Mobile Ads, an ad service): a View of one solid colour
 * at the ad's size. loadAd fills it at once and reports onAdLoaded on the main Looper; no ad
 * network is reached.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import standin.Banner;

public class AdView extends Banner {
    private AdListener mAdListener;

    public AdView(Context context) {
        super(context, 0xFF1B5E20);
    }

    /**
     * The ad unit id is ignored; no request is made.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
        setSizeDp(adSize.mWidth, adSize.mHeight);
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mAdListener != null) mAdListener.onAdLoaded();
            }
        });
    }
}
