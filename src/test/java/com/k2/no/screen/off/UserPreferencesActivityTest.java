/*
 * Opens UserPreferencesActivity through resume and checks the screen built from its XML. The
 * keep-notification checkbox starts unchecked. A click on its list row checks it and saves true
 * under pref_notification_behaviour_key in the default shared preferences. The version row shows
 * pref_about_version_summary.
 */
package com.k2.no.screen.off;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserPreferencesActivityTest {

	@Test
	public void keepNotificationCheckboxIsSavedUnderItsKeyAndVersionIsShown() {
		Application app = RuntimeEnvironment.getApplication();
		// setup() runs the activity through resume, so the list view is filled before it is
		// clicked.
		UserPreferencesActivity activity = Robolectric.buildActivity(UserPreferencesActivity.class).setup().get();
		String key = app.getString(R.string.pref_notification_behaviour_key);
		CheckBoxPreference keep = (CheckBoxPreference) activity.findPreference(key);
		assertFalse(keep.isChecked());

		// Rows: main category, checkbox, about category, version.
		shadowOf(activity.getListView()).performItemClick(1);
		// Row 1 is the checkbox, so the click both toggles it and writes the value straight away.
		assertTrue(keep.isChecked());
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(key, false));
		assertEquals(app.getString(R.string.pref_about_version_summary),
				activity.findPreference(app.getString(R.string.pref_about_version_key)).getSummary());
	}
}
