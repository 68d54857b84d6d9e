/* Stand-in for InMobi's error codes (an ad service). */
package com.inmobi.monetization;

public enum IMErrorCode { NO_FILL }
