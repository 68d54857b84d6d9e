/* Stand-in for Leadbolt's ad listener (an ad service). */
package com.vcmafdnudd;

public interface AdListener {
    void onAdCached();

    void onAdClicked();

    void onAdClosed();

    void onAdFailed();

    void onAdLoaded();
}
