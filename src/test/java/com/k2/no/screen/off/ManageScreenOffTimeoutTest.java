/*
 * Checks ManageScreenOffTimeout against Robolectric's system settings and the app's shared
 * preferences. It covers the 15000 ms fallback, the two-second double-tap guard on toggling, and
 * how switching off brings back a saved timeout. Each test writes the timeout setting and the
 * last-call time directly, then calls the static methods and reads the setting back.
 */
package com.k2.no.screen.off;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ManageScreenOffTimeoutTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private void setTimeout(int ms) {
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, ms);
	}

	/**
	 * Stores a time millisAgo before now under "last.call.time" in the preferences file named
	 * after the package. commit() writes synchronously, so the next toggle sees it.
	 */
	private void setLastCall(long millisAgo) {
		app.getSharedPreferences("com.k2.no.screen.off", 0).edit()
				.putLong("last.call.time", System.currentTimeMillis() - millisAgo).commit();
	}

	@Test
	public void unreadableSettingGivesTheDefault() {
		assertEquals(15000, ManageScreenOffTimeout.getScreenOffTimeout(app));
	}

	@Test
	public void toggleInsideTwoSecondsThrowsAndChangesNothingThenToggles() throws Exception {
		setTimeout(30000);
		// 1900 ms ago falls inside the two-second window, so the toggle throws DoubleTapException
		// and leaves 30000 in place.
		setLastCall(1900);
		try {
			ManageScreenOffTimeout.toggleScreenOffTimeout(app);
			fail("double tap expected");
		} catch (DoubleTapException expected) {
		}
		assertEquals(30000, ManageScreenOffTimeout.getScreenOffTimeout(app));

		// 2000 ms ago is already accepted. Toggling from 30000 gives 86400000, and the next toggle
		// returns the saved 30000.
		setLastCall(2000);
		assertEquals(86400000, ManageScreenOffTimeout.toggleScreenOffTimeout(app));
		setLastCall(2000);
		assertEquals(30000, ManageScreenOffTimeout.toggleScreenOffTimeout(app));
		assertEquals(30000, ManageScreenOffTimeout.getScreenOffTimeout(app));
	}

	@Test
	public void setOffKeepsATimeoutBelowTheMaximumAndRestoresTheSavedOneAtIt() {
		setTimeout(30000);
		// Switching on twice must not overwrite the saved 30000 with 86400000, because switching
		// off still returns 30000.
		ManageScreenOffTimeout.setScreenOffTimeout(app, true);
		ManageScreenOffTimeout.setScreenOffTimeout(app, true);
		assertEquals(30000, ManageScreenOffTimeout.setScreenOffTimeout(app, false));

		// A timeout that is already below 86400000 is left as it is when switching off.
		setTimeout(45000);
		assertEquals(45000, ManageScreenOffTimeout.setScreenOffTimeout(app, false));
		assertEquals(45000, ManageScreenOffTimeout.getScreenOffTimeout(app));
	}
}
