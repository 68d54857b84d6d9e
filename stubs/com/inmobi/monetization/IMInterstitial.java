/*
 * Stand-in for InMobi's interstitial (an ad service): loadInterstitial turns it LOADING, then READY
 * on the main Looper; show() puts up a plain Dialog (ACTIVE) until it is closed (INIT again).
 */
package com.inmobi.monetization;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import standin.Placeholder;

public class IMInterstitial {
    public enum State { INIT, LOADING, READY, ACTIVE }

    private final Activity mActivity;
    private State mState = State.INIT;

    public IMInterstitial(Activity activity, String slotId) {
        mActivity = activity;
    }

    /**
     * Never fails in this stub; the state always reaches READY.
     */
    public void loadInterstitial() {
        mState = State.LOADING;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mState = State.READY;
            }
        });
    }

    public State getState() {
        return mState;
    }

    public void show() {
        mState = State.ACTIVE;
        Placeholder.show(mActivity, 0xFF0D47A1, "InMobi", new Runnable() {
            @Override
            public void run() {
                mState = State.INIT;
            }
        });
    }
}
