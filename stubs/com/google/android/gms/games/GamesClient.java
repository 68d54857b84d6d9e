/*
 * Stand-in for Google Play games services' client (a sign-in and leaderboard service). The player
 * is signed out until a sign-in screen has been started; connect() then succeeds, before that it
 * fails with a result that has a resolution. Results come on the main Looper. submitScore keeps
 * the best score of each leaderboard, for this process.
 */
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;

import java.util.HashMap;
import java.util.Map;

public final class GamesClient implements GooglePlayServicesClient {
    private static boolean sSignedIn = false;
    private static final Map<String, Long> sBestScores = new HashMap<String, Long>();

    private final ConnectionCallbacks mCallbacks;
    private final OnConnectionFailedListener mFailedListener;

    private GamesClient(ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
        mCallbacks = callbacks;
        mFailedListener = failedListener;
    }

    public static final class Builder {
        private final ConnectionCallbacks mCallbacks;
        private final OnConnectionFailedListener mFailedListener;

        public Builder(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
            mCallbacks = callbacks;
            mFailedListener = failedListener;
        }

        public GamesClient create() {
            return new GamesClient(mCallbacks, mFailedListener);
        }
    }

    public void connect() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (sSignedIn) {
                    mCallbacks.onConnected(null);
                } else {
                    mFailedListener.onConnectionFailed(new ConnectionResult(new Runnable() {
                        @Override
                        public void run() {
                            sSignedIn = true;
                        }
                    }));
                }
            }
        });
    }

    public void disconnect() {
    }

    /**
     * Kept only in this process; the SDK sends the score to the server.
     */
    public void submitScore(String leaderboardId, long score) {
        Long best = sBestScores.get(leaderboardId);
        if (best == null || score > best) sBestScores.put(leaderboardId, score);
    }

    public Intent getLeaderboardIntent(String leaderboardId) {
        return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD")
                .putExtra("leaderboard", leaderboardId)
                .putExtra("score", sBestScores.get(leaderboardId));
    }
}
