/* Stand-in for AdMob's ad listener (Google Mobile Ads, an ad service). */
package com.google.android.gms.ads;

/**
 * The SDK's listener also has onAdFailedToLoad, onAdOpened and onAdLeftApplication, which this
 * stub never calls.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
