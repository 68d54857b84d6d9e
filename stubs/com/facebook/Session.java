/*
 * Stand-in for the Facebook SDK's session (a sign-in service). There is one active session.
 * openActiveSession starts the login screen for result (request code 0xface), and
 * requestNewPublishPermissions a permission screen with the request's code; the answer comes back
 * through the activity's onActivityResult to UiLifecycleHelper. RESULT_OK opens the session (with
 * a new access token) or adds the permissions; any other answer to the login closes it with a
 * FacebookOperationCanceledException. Each change, from OPENING on, is told, on the main Looper,
 * to the session's callbacks and to the callback of each resumed UiLifecycleHelper.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Unlike the Facebook SDK's session, this stub never reaches Facebook's servers: its state lives
 * only in this process and in the Bundle that UiLifecycleHelper saves.
 */
public class Session {
    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static class NewPermissionsRequest {
        private final Activity mActivity;
        private final List<String> mPermissions;
        private int mRequestCode = LOGIN_REQUEST_CODE;

        public NewPermissionsRequest(Activity activity, List<String> permissions) {
            mActivity = activity;
            mPermissions = permissions;
        }

        /**
         * The audience is ignored in this stub, while the Facebook SDK applies it to the
         * permission request.
         */
        public NewPermissionsRequest setDefaultAudience(SessionDefaultAudience audience) {
            return this;
        }

        public NewPermissionsRequest setRequestCode(int requestCode) {
            mRequestCode = requestCode;
            return this;
        }
    }

    static final int LOGIN_REQUEST_CODE = 0xface;
    private static final String SAVED = "com.facebook.Session";
    private static Session sActiveSession;

    private final List<StatusCallback> mCallbacks = new ArrayList<StatusCallback>();
    private final ArrayList<String> mPermissions = new ArrayList<String>();
    private SessionState mState = SessionState.OPENING;
    private String mAccessToken;
    private NewPermissionsRequest mPendingRequest;

    public static Session getActiveSession() {
        return sActiveSession;
    }

    /**
     * allowLoginUI is ignored, so the login screen always starts; the Facebook SDK shows no login
     * UI when it is false.
     */
    public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
        sActiveSession = new Session();
        sActiveSession.mCallbacks.add(callback);
        sActiveSession.change(SessionState.OPENING, null);
        sActiveSession.requestPermissions(new NewPermissionsRequest(activity, Arrays.asList("basic_info")));
        return sActiveSession;
    }

    /**
     * Unlike the Facebook SDK, which throws when the session is not open or a request is still
     * pending, this stub makes no check.
     */
    public void requestNewPublishPermissions(NewPermissionsRequest request) {
        requestPermissions(request);
    }

    private void requestPermissions(NewPermissionsRequest request) {
        mPendingRequest = request;
        Intent screen = new Intent("com.facebook.LOGIN")
                .putStringArrayListExtra("permissions", new ArrayList<String>(request.mPermissions));
        request.mActivity.startActivityForResult(screen, request.mRequestCode);
    }

    boolean onActivityResult(int requestCode, int resultCode) {
        if (mPendingRequest == null || mPendingRequest.mRequestCode != requestCode) return false;
        List<String> permissions = mPendingRequest.mPermissions;
        mPendingRequest = null;
        if (resultCode == Activity.RESULT_OK) {
            if (!isOpened()) mAccessToken = UUID.randomUUID().toString().replace("-", "");
            mPermissions.addAll(permissions);
            // Granting new permissions is reported as OPENED again, where the Facebook SDK reports
            // OPENED_TOKEN_UPDATED.
            change(SessionState.OPENED, null);
        } else if (!isOpened()) {
            change(SessionState.CLOSED_LOGIN_FAILED, new FacebookOperationCanceledException("Log in attempt aborted."));
        }
        return true;
    }

    public void closeAndClearTokenInformation() {
        mAccessToken = null;
        mPermissions.clear();
        change(SessionState.CLOSED, null);
    }

    private void change(final SessionState state, final Exception exception) {
        mState = state;
        final List<StatusCallback> callbacks = new ArrayList<StatusCallback>(mCallbacks);
        for (UiLifecycleHelper helper : UiLifecycleHelper.sResumed) callbacks.add(helper.mCallback);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (StatusCallback callback : callbacks) callback.call(Session.this, state, exception);
            }
        });
    }

    public boolean isOpened() {
        return mState == SessionState.OPENED;
    }

    public boolean isClosed() {
        return mState == SessionState.CLOSED || mState == SessionState.CLOSED_LOGIN_FAILED;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public List<String> getPermissions() {
        return mPermissions;
    }

    static void saveSession(Session session, Bundle bundle) {
        Bundle saved = new Bundle();
        saved.putString("state", session.mState.name());
        saved.putString("token", session.mAccessToken);
        saved.putStringArrayList("permissions", session.mPermissions);
        bundle.putBundle(SAVED, saved);
    }

    static void restoreSession(Bundle bundle) {
        Bundle saved = bundle.getBundle(SAVED);
        if (saved == null) return;
        sActiveSession = new Session();
        sActiveSession.mState = SessionState.valueOf(saved.getString("state"));
        sActiveSession.mAccessToken = saved.getString("token");
        sActiveSession.mPermissions.addAll(saved.getStringArrayList("permissions"));
    }
}
