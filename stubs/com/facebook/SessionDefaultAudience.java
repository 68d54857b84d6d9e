/* Stand-in for the Facebook SDK's audience of new posts. */
package com.facebook;

/**
 * Only FRIENDS here; the SDK also has NONE, ONLY_ME and EVERYONE.
 */
public enum SessionDefaultAudience { FRIENDS }
