/*
 * Checks what NoScreenOffWidget draws, using Robolectric's ShadowAppWidgetManager. Every instance
 * shows an image, label text and label background that match the current timeout. A tap on one
 * instance's image leads to NoScreenOffActivity, whose toggle redraws all instances. assertShows
 * reads an instance's view and compares drawables by the resource id they were created from.
 */
package com.k2.no.screen.off;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class NoScreenOffWidgetTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

	private void assertShows(int widget, int image, String text, int background) {
		View view = widgets.getViewFor(widget);
		// The shadow records which resource id each drawable came from, which is what the
		// comparison uses.
		assertEquals(image, shadowOf(((ImageView) view.findViewById(R.id.widget_image)).getDrawable()).getCreatedFromResId());
		TextView label = view.findViewById(R.id.widget_text);
		assertEquals(text, label.getText().toString());
		assertEquals(background, shadowOf(label.getBackground()).getCreatedFromResId());
	}

	@Test
	public void everyWidgetShowsTheStateAndItsTapToggles() {
		// 86400000 shows as stay-on: the big on icon, empty text and the infinity background.
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 86400000);
		// Creates two instances of the provider with its layout and renders their initial views.
		int[] ids = widgets.createWidgets(NoScreenOffWidget.class, R.layout.widget_main, 2);
		for (int id : ids) {
			assertShows(id, R.drawable.widget_icon_on_big, "", R.drawable.text_bg_infinity);
		}

		// Clicking the second instance's image fires its PendingIntent. Robolectric only records
		// the started intent, so the activity is built from it by hand.
		widgets.getViewFor(ids[1]).findViewById(R.id.widget_image).performClick();
		Intent tap = shadowOf(app).getNextStartedActivity();
		Robolectric.buildActivity(NoScreenOffActivity.class, tap).create();
		// With no saved timeout the toggle falls back to 15000. Both instances then show " 15s "
		// (padded with spaces), even though only one was tapped.
		assertEquals(15000, ManageScreenOffTimeout.getScreenOffTimeout(app));
		for (int id : ids) {
			assertShows(id, R.drawable.widget_icon_off_big, " 15s ", R.drawable.text_bg);
		}
	}
}
