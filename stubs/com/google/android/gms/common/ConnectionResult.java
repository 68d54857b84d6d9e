/*
 * Stand-in for Google Play services' connection result (a sign-in service). A result with a
 * resolution starts the sign-in screen for result; starting it is what signs the player in here.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;

public final class ConnectionResult {
    public static final int SIGN_IN_REQUIRED = 4;

    private final int mErrorCode;
    private final Runnable mResolution;

    public ConnectionResult(int errorCode, Runnable resolution) {
        mErrorCode = errorCode;
        mResolution = resolution;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public boolean hasResolution() {
        return mResolution != null;
    }

    public void startResolutionForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent("com.google.android.gms.SIGN_IN"), requestCode);
        mResolution.run();
    }
}
