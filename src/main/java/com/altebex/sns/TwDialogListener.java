package com.altebex.sns;

/**
 * Hears how a Twitter login ended: onComplete with the screen name, or onError with the reason.
 */
public interface TwDialogListener {
	/**
	 * value is the screen name of the verified user.
	 */
	void onComplete(String value);

	/**
	 * value is the message of the TwitterException.
	 */
	void onError(String value);
}
