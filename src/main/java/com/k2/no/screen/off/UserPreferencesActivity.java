/*
 * Builds its whole screen from the preferences XML resource. PreferenceActivity saves changed
 * values to the default shared preferences.
 */
package com.k2.no.screen.off;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Preferences screen opened by a double tap: the keep-notification setting and the version.
 */
public class UserPreferencesActivity extends PreferenceActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
