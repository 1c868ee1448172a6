/*
 * Sends partiallyUpdateAppWidget to the base shadow's updateAppWidget, so the views AlarmReceiver
 * sends are applied to each listed widget's view that FBWidgetProviderTest reads.
 */
package com.solrivo.gallerydesigns.widget;

import android.appwidget.AppWidgetManager;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * Robolectric's widget host leaves partial updates out; like a launcher, this one applies the
 * given views' actions onto the widget shown, keeping the others.
 */
@Implements(AppWidgetManager.class)
public class PartialUpdateShadow extends ShadowAppWidgetManager {

	@Implementation
	protected void partiallyUpdateAppWidget(int[] appWidgetIds, RemoteViews views) {
		updateAppWidget(appWidgetIds, views);
	}
}
