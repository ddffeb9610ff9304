/*
 * App widget provider that shows whether stay-on mode is active and launches NoScreenOffActivity
 * when its image is tapped. The framework's onUpdate and the activity's direct call both end in
 * the three-argument updateNoScreenOff. That method reads the current timeout once and pushes an
 * identical view to each widget instance.
 */
package com.k2.no.screen.off;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class NoScreenOffWidget extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		updateNoScreenOff(context, appWidgetManager, appWidgetIds);
	}
	
	public void updateNoScreenOff(Context context) {
		ComponentName thisWidget = new ComponentName(context, NoScreenOffWidget.class);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		// Looks up the IDs of every placed instance of this widget, so the activity can refresh
		// them all directly.
		int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
		updateNoScreenOff(context, appWidgetManager, appWidgetIds);
	}
	
	public void updateNoScreenOff(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {

		int screenOffTimeout = ManageScreenOffTimeout.getScreenOffTimeout(context);

        final int N = appWidgetIds.length;

        for (int i=0; i<N; i++) {
            int appWidgetId = appWidgetIds[i];
            
            RemoteViews views = getRemoteView(context, screenOffTimeout);
            
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
		
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
	}


	
	/**
	 * Below the maximum, the widget shows the off icon and the timeout in seconds (15000 ms gives
	 * " 15s "). At or above it, the widget shows the on icon, empty text and the infinity
	 * background.
	 */
	protected static RemoteViews getRemoteView(Context context, int screenOffTimeout) {
		Intent intent = new Intent(context, NoScreenOffActivity.class);
		intent.setAction(Constantes.WIDGET_ACTION);
        // The click intent carries WIDGET_ACTION, not a set action, so a tap toggles and two quick
        // taps open the preferences screen.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_main);
		views.setImageViewResource(R.id.widget_image, (screenOffTimeout<Constantes.SCREEN_OFF_TIMEOUT_MAX)?R.drawable.widget_icon_off_big:R.drawable.widget_icon_on_big);
        views.setTextViewText(R.id.widget_text, (screenOffTimeout<Constantes.SCREEN_OFF_TIMEOUT_MAX)?(" "+screenOffTimeout/Constantes.TO_SECOND_FACTOR+"s "):"");
        views.setInt(R.id.widget_text, "setBackgroundResource", 
        		screenOffTimeout<Constantes.SCREEN_OFF_TIMEOUT_MAX
                ?R.drawable.text_bg
                :R.drawable.text_bg_infinity
                );
		views.setOnClickPendingIntent(R.id.widget_image, pendingIntent);
		
		return views;
	}

	
	
}
