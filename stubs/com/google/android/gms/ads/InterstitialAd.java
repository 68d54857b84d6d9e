/*
 * Stand-in for AdMob's interstitial (Google Mobile Ads, an ad service): loadAd fills it on the
 * main Looper; show() puts up a plain Dialog and uses the ad up, and its closing is told to the
 * listener. No ad network is reached.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import standin.Placeholder;

public final class InterstitialAd {
    private final Context mContext;
    private String mAdUnitId;
    private boolean mLoaded;
    private AdListener mAdListener;

    public InterstitialAd(Context context) {
        mContext = context;
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    /**
     * Unlike the SDK, no onAdLoaded is reported; only isLoaded() shows it.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mLoaded = true;
            }
        });
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void show() {
        mLoaded = false;
        Placeholder.show(mContext, 0xFF1B5E20, "AdMob " + mAdUnitId, new Runnable() {
            @Override
            public void run() {
                if (mAdListener != null) mAdListener.onAdClosed();
            }
        });
    }
}
