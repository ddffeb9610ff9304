/*
 * Drives NoScreenOffActivity through Robolectric with launcher, widget, notification and other-app
 * intents. It then checks the timeout setting, the toast, the ongoing notification, and whether
 * the activity finished or opened preferences. Each test starts from a fixed timeout.
 * forgetLastTap clears the stored tap time between starts that must count as separate toggles
 * rather than a double tap. The notification's icon and text depend on the screen state together
 * with the keep-notification preference or the stay file.
 */
package com.k2.no.screen.off;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NoScreenOffActivityTest {

	private static final Intent LAUNCHER = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);

	private final Application app = RuntimeEnvironment.getApplication();

	private void setTimeout(int ms) {
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, ms);
	}

	private int timeout() {
		return Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, -1);
	}

	private Activity start(Intent intent) {
		// Only create() runs, so all the work checked here happens in onCreate.
		return Robolectric.buildActivity(NoScreenOffActivity.class, intent).create().get();
	}

	/** Lets the next toggle come as if more than two seconds had passed. */
	private void forgetLastTap() {
		app.getSharedPreferences("com.k2.no.screen.off", 0).edit().remove("last.call.time").commit();
	}

	private List<Notification> notifications() {
		// The shadow lists every notification posted and not cancelled, so an empty list means the
		// activity cancelled its notification.
		return shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	private void assertNotification(int icon, int text) {
		// Requires exactly one notification, with the given icon and text, flagged ongoing so it
		// can't be swiped away.
		assertEquals(1, notifications().size());
		Notification notification = notifications().get(0);
		assertEquals(icon, notification.icon);
		assertEquals(app.getString(text), notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
	}

	private String offToast(int seconds) {
		// toast_switch_off is a format string that takes the restored timeout in seconds; for
		// example, 30000 ms gives 30.
		return String.format(app.getString(R.string.toast_switch_off), seconds);
	}

	@Test
	public void launcherTogglesStayOnAndBack() {
		setTimeout(30000);
		Activity activity = start(LAUNCHER);
		// Switching on from 30000 sets 86400000 and posts the sun icon with status_bar_text_off.
		assertEquals(86400000, timeout());
		assertEquals(app.getString(R.string.toast_switch_on), ShadowToast.getTextOfLatestToast());
		assertNotification(R.drawable.sun_icon, R.string.status_bar_text_off);
		assertTrue(activity.isFinishing());

		forgetLastTap();
		// The widget action toggles the same way as the launcher: it restores 30000 and cancels
		// the notification.
		start(new Intent(Constantes.WIDGET_ACTION));
		assertEquals(30000, timeout());
		assertEquals(offToast(30), ShadowToast.getTextOfLatestToast());
		assertTrue(notifications().isEmpty());
	}

	@Test
	public void otherAppsForceTheStateByActionOrData() {
		setTimeout(30000);
		Intent on = new Intent("com.k2.set/on");
		// Confirms the manifest routes the action "com.k2.set/on" to this activity under the
		// default category.
		assertEquals(NoScreenOffActivity.class.getName(),
				app.getPackageManager().resolveActivity(on, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);

		// Twice at once, the second by its data: a set has no double-tap check and no toggle.
		start(on);
		Activity activity = start(new Intent(Intent.ACTION_VIEW, Uri.parse("com.k2.set/on")));
		assertEquals(86400000, timeout());
		// Nothing was started, so the second start was not taken as a double tap.
		assertNull(shadowOf(app).getNextStartedActivity());
		assertTrue(activity.isFinishing());

		start(new Intent("com.k2.set/off"));
		assertEquals(30000, timeout());
		assertEquals(offToast(30), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void doubleTapOpensPreferencesAndAppliesTheChangedSettingOnReturn() {
		// Starting at 86400000 with no saved timeout, switching off falls back to 15000.
		setTimeout(86400000);
		start(LAUNCHER);
		assertEquals(15000, timeout());
		assertTrue(notifications().isEmpty());

		// A second launch straight after counts as a double tap. The timeout stays, preferences
		// open for a result, and the activity stays open to receive it.
		Activity activity = start(LAUNCHER);
		assertEquals(15000, timeout());
		Intent preferences = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(UserPreferencesActivity.class.getName(), preferences.getComponent().getClassName());
		assertFalse(activity.isFinishing());

		// Enables keep-notification while preferences are open. Even RESULT_CANCELED re-applies
		// the setting, and with the screen at 15000 the blue icon with status_bar_text_on appears.
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putBoolean(app.getString(R.string.pref_notification_behaviour_key), true).commit();
		shadowOf(activity).receiveResult(preferences, Activity.RESULT_CANCELED, null);
		assertNotification(R.drawable.sun_icon_blue, R.string.status_bar_text_on);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void returnFromPreferencesChangesNothingWhenTheSettingStaysOrTheScreenStaysOn() {
		setTimeout(86400000);
		start(LAUNCHER);
		Activity activity = start(LAUNCHER);
		// With the setting unchanged, the return adds no toast beyond the first switch-off and
		// posts nothing.
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertEquals(1, ShadowToast.shownToastCount());
		assertTrue(notifications().isEmpty());
		assertTrue(activity.isFinishing());

		// This round starts at 15000, so the first launch switches on and shows the second toast.
		// Enabling the setting afterwards leaves the existing sun-icon notification as it was.
		forgetLastTap();
		start(LAUNCHER);
		activity = start(LAUNCHER);
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putBoolean(app.getString(R.string.pref_notification_behaviour_key), true).commit();
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertEquals(2, ShadowToast.shownToastCount());
		assertNotification(R.drawable.sun_icon, R.string.status_bar_text_off);
	}

	@Test
	public void notificationStaysOffWithStayFileAndItsTapToggles() throws Exception {
		setTimeout(30000);
		start(LAUNCHER);
		// The intent saved inside the notification's PendingIntent, replayed below as a tap.
		Intent tap = shadowOf(notifications().get(0).contentIntent).getSavedIntent();

		// stay.txt under data/noscreenoff on mounted external storage keeps the notification after
		// switching back to 30000, with the same blue icon and text as the keep setting.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File stay = new File(Environment.getExternalStorageDirectory(), "data/noscreenoff/stay.txt");
		assertTrue(stay.getParentFile().mkdirs() && stay.createNewFile());
		forgetLastTap();
		start(tap);
		assertEquals(30000, timeout());
		assertNotification(R.drawable.sun_icon_blue, R.string.status_bar_text_on);

		// The file counts only on mounted storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		// A forced off needs no forgetLastTap. With the file ignored, the notification is
		// cancelled.
		start(new Intent("com.k2.set/off"));
		assertTrue(notifications().isEmpty());
	}
}
