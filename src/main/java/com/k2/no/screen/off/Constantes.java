/*
 * Holds the shared millisecond timeouts and the action strings that callers match against.
 * getSetAction turns an intent action or data string into SET_ON, SET_OFF or SET_NULL.
 */
package com.k2.no.screen.off;

public class Constantes {
	public static final boolean LOG_METHOD = false;
	
	public static final int TO_SECOND_FACTOR = 1000;
	public static final int DEFAULT_SCREEN_OFF_TIMEOUT = 15 * TO_SECOND_FACTOR;
	/**
	 * 86,400,000 ms (24 hours), which fits in an int; any timeout at or above it is treated as
	 * stay-on.
	 */
	public static final int SCREEN_OFF_TIMEOUT_MAX = 24 * 3600 * TO_SECOND_FACTOR;
	public static final String NOTIFICATION_ACTION = "Start me up";
	public static final String WIDGET_ACTION = "Shine a light";
	public static final String LOG_TAG = "NO SCREEN OFF";
	
	public static final String ACTION_SET = "com.k2.set";
	
	public static final String ACTION_SET_ON = ACTION_SET + "/on";
	public static final String ACTION_SET_OFF = ACTION_SET + "/off";

	public static final int SET_ON = 1;
	public static final int SET_OFF = 0;
	public static final int SET_NULL = -1;
	
	/**
	 * Only an exact "com.k2.set/on" or "com.k2.set/off" gives 1 or 0; null or any other string
	 * gives -1.
	 */
	public static int getSetAction(String strAction) {
		if(strAction != null) {
			if(strAction.equals(ACTION_SET_ON)) {
				return SET_ON;
			} else if(strAction.equals(ACTION_SET_OFF)) {
				return SET_OFF;
			} else {
				return SET_NULL;
			}
		}
		return SET_NULL;
	}


}
