/* Stand-in for StartApp's ad (an ad service). */
package com.startapp.android.publish;

public abstract class Ad {
}
