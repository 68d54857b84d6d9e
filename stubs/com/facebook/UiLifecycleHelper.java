/*
 * Stand-in for the Facebook SDK's activity helper: resumed between onResume and onPause, it hears
 * every change of the active session. onSaveInstanceState saves the active session into the
 * Bundle; onCreate restores it from one when there is no active session.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class UiLifecycleHelper {
    static final List<UiLifecycleHelper> sResumed = new ArrayList<UiLifecycleHelper>();

    final Session.StatusCallback mCallback;

    public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
        mCallback = callback;
    }

    /**
     * The SDK creates a new active session here when none is saved; this stub leaves none.
     */
    public void onCreate(Bundle savedInstanceState) {
        if (Session.getActiveSession() == null && savedInstanceState != null) {
            Session.restoreSession(savedInstanceState);
        }
    }

    public void onResume() {
        sResumed.add(this);
    }

    public void onPause() {
        sResumed.remove(this);
    }

    public void onDestroy() {
        sResumed.remove(this);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Session session = Session.getActiveSession();
        if (session != null) session.onActivityResult(requestCode, resultCode);
    }

    public void onSaveInstanceState(Bundle outState) {
        Session session = Session.getActiveSession();
        if (session != null) Session.saveSession(session, outState);
    }
}
