package com.altebex.sns;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Twitter over twitter4j with the app's own access token. authorize() verifies the credentials off
 * the main thread and keeps the verified access in SharedPreferences, so that a new TwitterApp
 * still has it; the listener hears the outcome on the main thread.
 */
public class TwitterApp {
	/**
	 * resetAccessToken clears this whole file, not just the token.
	 */
	private static final String PREFERENCES = "twitter";
	private static final String ACCESS_TOKEN = "access_token";

	private final Activity mActivity;
	private final Twitter mTwitter;
	private final SharedPreferences mPreferences;
	private final String mAccessToken;
	private TwDialogListener mListener;

	public TwitterApp(Activity activity, String consumerKey, String consumerSecret, String accessToken, String accessTokenSecret) {
		mActivity = activity;
		mAccessToken = accessToken;
		mPreferences = activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		// The API's address comes from twitter4j's own settings (the system property
		// twitter4j.restBaseURL).
		mTwitter = new TwitterFactory(new ConfigurationBuilder()
				.setOAuthConsumerKey(consumerKey)
				.setOAuthConsumerSecret(consumerSecret)
				.setOAuthAccessToken(accessToken)
				.setOAuthAccessTokenSecret(accessTokenSecret)
				.build()).getInstance();
	}

	public void setListener(TwDialogListener listener) {
		mListener = listener;
	}

	public boolean hasAccessToken() {
		// True once a verification has succeeded, until resetAccessToken. The server is not asked
		// again.
		return mPreferences.getString(ACCESS_TOKEN, null) != null;
	}

	public void resetAccessToken() {
		mPreferences.edit().clear().commit();
	}

	public void authorize() {
		// Read when authorize starts, so setListener must come first; a later setListener does not
		// redirect this answer.
		final TwDialogListener listener = mListener;
		new Thread() {
			public void run() {
				try {
					final User user = mTwitter.verifyCredentials();
					// Stores the constructor's token, and commits before the UI post, so
					// hasAccessToken is already true when onComplete runs.
					mPreferences.edit().putString(ACCESS_TOKEN, mAccessToken).commit();
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							listener.onComplete(user.getScreenName());
						}
					});
				} catch (final TwitterException e) {
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							listener.onError(e.getMessage());
						}
					});
				}
			}
		}.start();
	}

	/**
	 * Blocks on the network in the calling thread; call it off the main thread.
	 */
	public void updateStatus(String status) throws TwitterException {
		mTwitter.updateStatus(status);
	}
}
