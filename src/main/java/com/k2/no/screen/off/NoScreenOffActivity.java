/*
 * A short-lived activity, launched from the widget, the notification or a set intent, that changes
 * the screen-off timeout. It then refreshes the widget, shows a toast, updates the ongoing
 * notification and finishes. An explicit on/off request in the action or data string goes to
 * setScreenOffTimeout; anything else toggles. A double tap opens UserPreferencesActivity instead.
 * onActivityResult re-issues the notification only when the stay setting changed while stay-on is
 * off.
 */
package com.k2.no.screen.off;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import java.io.File;

public class NoScreenOffActivity extends Activity {
	
	private static final int NOTIFICATION_ID = 1963;
	private static final int SET_PREFERENCES = 1;
	
	/**
	 * The value of shouldIstay() just before the preferences screen opens, compared with the new
	 * value when that screen returns.
	 */
	private boolean m_currentShouldIstay;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

        Intent intent = getIntent();
		String strAction = intent.getAction();
		int set = Constantes.getSetAction(strAction);
		if(set == Constantes.SET_NULL) {
			// When the action is not a set action, the data string is checked too; for example,
			// data "com.k2.set/off" with any other action gives SET_OFF.
			set = Constantes.getSetAction(intent.getDataString());
		}
        
		int screenOffTimeout;

        if(set !=  Constantes.SET_NULL){
        	screenOffTimeout = ManageScreenOffTimeout.setScreenOffTimeout(this, (set == Constantes.SET_ON));
        } else {
            try {
            	screenOffTimeout = ManageScreenOffTimeout.toggleScreenOffTimeout(NoScreenOffActivity.this);
            } catch (DoubleTapException e) {
            	// On prend en compte la demande d'acces à l'IHM PREFERENCES
                m_currentShouldIstay = shouldIstay();
        		startActivityForResult(new Intent(this, UserPreferencesActivity.class),
        				SET_PREFERENCES);
				// Returning here skips finish(), so the activity stays alive to receive the
				// preferences result.
				return;
			}
        }
        
        
        new NoScreenOffWidget().updateNoScreenOff(this);
        notify(screenOffTimeout);
        
 	
		this.finish();
	}

	
	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);
		switch (reqCode) {
		case SET_PREFERENCES :
			int currentScreenOffTimeout = ManageScreenOffTimeout.getScreenOffTimeout(this);
			// Nothing is re-notified while stay-on is active, because that notification is posted
			// whatever the stay setting.
			if(currentScreenOffTimeout < Constantes.SCREEN_OFF_TIMEOUT_MAX) {
				boolean newShouldIstay = shouldIstay();
				if(m_currentShouldIstay != newShouldIstay) {
					notify(currentScreenOffTimeout);
				}
			}
			this.finish();
			break;			
		}
	}

	
	private void notify(int screenOffTimeout) {
		boolean shouldIstay = shouldIstay();

		// Below the maximum, the toast shows whole seconds (30000 ms gives 30), and the ongoing
		// notification is kept only if shouldIstay() is true; otherwise it is removed. At stay-on,
		// the notification is always posted.
		if(screenOffTimeout < Constantes.SCREEN_OFF_TIMEOUT_MAX){
			Toast.makeText(NoScreenOffActivity.this, String.format(getString(R.string.toast_switch_off), screenOffTimeout/Constantes.TO_SECOND_FACTOR), Toast.LENGTH_LONG).show();
	        // Define notification manager
			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			if(shouldIstay) {
				notificationManager.notify(NOTIFICATION_ID, getNotification(R.drawable.sun_icon_blue, R.string.status_bar_text_on));
			} else {
		        // Clear notification
				notificationManager.cancel(NOTIFICATION_ID);
			}
    	} else {
    		Toast.makeText(this, R.string.toast_switch_on, Toast.LENGTH_LONG).show();
	        // Define notification manager
			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.notify(NOTIFICATION_ID, getNotification(R.drawable.sun_icon, R.string.status_bar_text_off));
		}        
	}
	
	private Notification getNotification(int idDrawable, int idText) {
		
        CharSequence tickerText = getString(R.string.status_bar_title);
        long when = System.currentTimeMillis();
        Notification notification = new Notification(idDrawable, tickerText, when);
        // The ongoing flag keeps the notification in the status bar. Tapping it relaunches this
        // activity with NOTIFICATION_ACTION, which is not a set action, so the tap toggles.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;

        CharSequence contentTitle = getString(R.string.status_bar_title);
        CharSequence contentText = getString(idText);
        Intent notificationIntent = new Intent(this, NoScreenOffActivity.class);
		notificationIntent.setAction(Constantes.NOTIFICATION_ACTION);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
        notification.setLatestEventInfo(this, contentTitle, contentText, contentIntent);

        return notification;
	}

	

	/**
	 * True when stay.txt exists under data/noscreenoff on mounted external storage, or when the
	 * notification behaviour preference is set. Storage errors are logged, and the preference is
	 * then checked instead.
	 */
	private boolean shouldIstay() {
		boolean ret = false;
		try {
			boolean externalStorageAvailable = false;
			String state = Environment.getExternalStorageState();

			if (Environment.MEDIA_MOUNTED.equals(state)) {
			    // We can read and write the media
			    externalStorageAvailable = true;
			} else {
			    // Any other state: the media is not usable here
			    externalStorageAvailable = false;
			}



		    if (externalStorageAvailable) {
				File stayFile = new File(Environment.getExternalStorageDirectory(), "data/noscreenoff/stay.txt");
				if(stayFile.exists()) {
					ret = true;
				}
		    }
		} catch(Throwable t) {
			Log.e(Constantes.LOG_TAG, t.getLocalizedMessage());
		}
		
		if(!ret) {
	        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
	        ret = preferences.getBoolean(getString(R.string.pref_notification_behaviour_key), false);
		}
		return ret;

	}
}
