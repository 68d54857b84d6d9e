package com.altebex.sns;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.games.GamesClient;

/**
 * Signs the player in to Google Play games services. The sign-in at onStart is silent: when it
 * fails, the listener hears onSignInFailed. Only a sign-in that the user asked for starts the
 * sign-in screen, whose answer comes back through onActivityResult.
 */
public class GameHelper implements GooglePlayServicesClient.ConnectionCallbacks,
		GooglePlayServicesClient.OnConnectionFailedListener {

	public interface GameHelperListener {
		void onSignInFailed();

		void onSignInSucceeded();
	}

	/**
	 * Request code of the sign-in screen. onActivityResult ignores every other code, so nothing
	 * else in the activity may start a screen with this one.
	 */
	static final int RC_RESOLVE = 9001;

	private Activity mActivity;
	private GamesClient mGamesClient;
	private GameHelperListener mListener;
	/**
	 * Set only by beginUserInitiatedSignIn. It is cleared on connect and when the sign-in screen
	 * starts, so one user request opens at most one screen.
	 */
	private boolean mUserInitiatedSignIn = false;

	public GameHelper(Activity activity) {
		mActivity = activity;
	}

	/**
	 * Must run before onStart, onStop or beginUserInitiatedSignIn, which all use mGamesClient.
	 */
	public void setup(GameHelperListener listener) {
		mListener = listener;
		mGamesClient = new GamesClient.Builder(mActivity, this, this).create();
	}

	public GamesClient getGamesClient() {
		return mGamesClient;
	}

	public void onStart(Activity activity) {
		// The sign-in screen is started from mActivity, so it must be the activity now in front.
		mActivity = activity;
		mGamesClient.connect();
	}

	public void onStop() {
		mGamesClient.disconnect();
	}

	public void beginUserInitiatedSignIn() {
		mUserInitiatedSignIn = true;
		mGamesClient.connect();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != RC_RESOLVE) return;
		if (resultCode == Activity.RESULT_OK) {
			// The flag was cleared before the screen opened, so a failure on this connect reports
			// onSignInFailed instead of opening the screen again.
			mGamesClient.connect();
		} else {
			mListener.onSignInFailed();
		}
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		mUserInitiatedSignIn = false;
		mListener.onSignInSucceeded();
	}

	@Override
	public void onDisconnected() {
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// Only a sign-in that the user asked for may put the sign-in screen up.
		if (mUserInitiatedSignIn && result.hasResolution()) {
			// Cleared before starting the screen, so a failure on the next connect cannot loop
			// back here.
			mUserInitiatedSignIn = false;
			result.startResolutionForResult(mActivity, RC_RESOLVE);
		} else {
			mListener.onSignInFailed();
		}
	}
}
