/*
 * Stand-in for Google Play services' connection result (a sign-in service). A result with a
 * resolution starts the sign-in screen for result; starting it is what signs the player in here.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;

public final class ConnectionResult {
    private final Runnable mResolution;

    public ConnectionResult(Runnable resolution) {
        mResolution = resolution;
    }

    public boolean hasResolution() {
        return mResolution != null;
    }

    /**
     * Signs in whatever result the screen returns.
     */
    public void startResolutionForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent("com.google.android.gms.SIGN_IN"), requestCode);
        mResolution.run();
    }
}
