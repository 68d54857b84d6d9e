/*
 * Stand-in for Leadbolt's ad controller (an ad service): loadAdToCache reports onAdCached on the
 * main Looper; loadAd shows the ad as a plain Dialog and reports onAdLoaded, and its Close reports
 * onAdClosed. No ad network is reached.
 */
package com.vcmafdnudd;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import standin.Placeholder;

public class AdController {
    private final Activity mActivity;
    private final AdListener mListener;

    public AdController(Activity activity, String sectionId, AdListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    public void loadAdToCache() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mListener.onAdCached();
            }
        });
    }

    public void loadAd() {
        Placeholder.show(mActivity, 0xFF4A148C, "Leadbolt", new Runnable() {
            @Override
            public void run() {
                mListener.onAdClosed();
            }
        });
        mListener.onAdLoaded();
    }
}
