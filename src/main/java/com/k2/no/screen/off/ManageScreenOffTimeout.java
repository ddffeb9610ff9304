/*
 * Reads and rewrites the system screen-off timeout, switching between the user's normal value and
 * the 24-hour stay-on value. The normal value is kept in private preferences so that it can be
 * restored when stay-on ends. toggleScreenOffTimeout also records the time of each call. It treats
 * two calls less than 2 seconds apart as a request for the preferences screen and signals this
 * with DoubleTapException.
 */
package com.k2.no.screen.off;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Log;

import java.util.Date;

public class ManageScreenOffTimeout {

	private final static String PREFS_PACK = "com.k2.no.screen.off";
	private final static String KEY_SCREEN_TIMEOUT = "screen.timeout";
	private final static String KEY_LAST_CALL_TIME = "last.call.time";
	
	/**
	 * Falls back to 15 seconds when the system setting cannot be read.
	 */
	public static int getScreenOffTimeout(Context ctx) {
		int screenOffTimeout = Constantes.DEFAULT_SCREEN_OFF_TIMEOUT;
		try {
			screenOffTimeout = Settings.System.getInt(ctx.getContentResolver(),
					Settings.System.SCREEN_OFF_TIMEOUT);
		} catch (Exception e) {
			Log.w("NoScreenOff", e.getLocalizedMessage());
		}
		
		return screenOffTimeout;
	}
	
	public static int toggleScreenOffTimeout(Context ctx) throws DoubleTapException {
		int newVal;
		
		int screenOffTimeout = getScreenOffTimeout(ctx);
		
		SharedPreferences settings = ctx.getSharedPreferences(PREFS_PACK, Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = settings.edit();
    	int savedVal = settings.getInt(KEY_SCREEN_TIMEOUT, Constantes.DEFAULT_SCREEN_OFF_TIMEOUT);

    	long lastCallTime = settings.getLong(KEY_LAST_CALL_TIME, -1);
		long currentCallTime = new Date().getTime();
		
		// The new call time is stored before the check, and committed before throwing, so a third
		// tap is measured from the second one.
		editor.putLong(KEY_LAST_CALL_TIME, currentCallTime);
		if((lastCallTime > 0) 
		&& (currentCallTime - lastCallTime < 2000)) {
			editor.commit();
			throw new DoubleTapException("Preference settings requested !");
		}
		
    	// At or above the maximum, stay-on is active, so the saved value is restored. Otherwise
    	// the current value is remembered and the timeout becomes 86,400,000 ms.
    	if(screenOffTimeout >= Constantes.SCREEN_OFF_TIMEOUT_MAX){
    		newVal = savedVal;
    	} else {
    		editor.putInt(KEY_SCREEN_TIMEOUT, screenOffTimeout);
    		newVal = Constantes.SCREEN_OFF_TIMEOUT_MAX;
    	}
    	editor.commit();

		Settings.System.putInt(ctx.getContentResolver(),
				Settings.System.SCREEN_OFF_TIMEOUT, newVal);

		return newVal;
	}

	
	public static int setScreenOffTimeout(Context ctx, boolean on) {
		int newVal;
		
        int screenOffTimeout = getScreenOffTimeout(ctx);
                
    	SharedPreferences settings = ctx.getSharedPreferences(PREFS_PACK, Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = settings.edit();
    	int savedVal = settings.getInt(KEY_SCREEN_TIMEOUT, Constantes.DEFAULT_SCREEN_OFF_TIMEOUT);
        // Only a value below the maximum is saved, so the stay-on value never overwrites the
        // stored normal timeout.
        if(screenOffTimeout < Constantes.SCREEN_OFF_TIMEOUT_MAX){
    		editor.putInt(KEY_SCREEN_TIMEOUT, screenOffTimeout);
    	}
    	editor.commit();

    	if(on){
			newVal = Constantes.SCREEN_OFF_TIMEOUT_MAX;
    	} else {
	    	if(screenOffTimeout < Constantes.SCREEN_OFF_TIMEOUT_MAX){
	    		newVal = screenOffTimeout;
	    	} else {
	    		newVal = savedVal;
	    	}
    	}
    	
    	Settings.System.putInt(ctx.getContentResolver(),
        		Settings.System.SCREEN_OFF_TIMEOUT, newVal);
    	
    	return newVal;
	}


}
