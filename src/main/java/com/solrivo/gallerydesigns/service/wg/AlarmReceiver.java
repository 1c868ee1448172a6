/*
 * Keeps every placed widget's picture changing. setRecurringAlarm registers an hourly inexact
 * broadcast to this receiver, and each delivery loads a random favourite through FBWidgetProvider
 * and applies it to all widget instances at once. When no picture is available the widgets stay as
 * they are.
 */
package com.solrivo.gallerydesigns.service.wg;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import com.solrivo.gallerydesigns.widget.FBWidgetProvider;
import com.solrivo.gallerydesigns.widget.R;

/**
 * Puts a new favourite picture into every placed widget each time the recurring alarm fires.
 */
public class AlarmReceiver extends BroadcastReceiver {

	public static final long INTERVAL = AlarmManager.INTERVAL_HOUR;

	/**
	 * First alarm at once, then every INTERVAL. The same PendingIntent replaces an earlier alarm.
	 */
	public static void setRecurringAlarm(Context context) {
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
				new Intent(context, AlarmReceiver.class), 0);
		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// RTC does not wake a sleeping device, so a delivery that falls due while it sleeps waits
		// until it wakes.
		alarms.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis(), INTERVAL,
				pendingIntent);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bitmap bm = new FBWidgetProvider().getRandomBitmap();
		// Null, as when there are no favourites, leaves the picture already shown in place.
		if (bm == null) {
			return;
		}
		RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
		updateViews.setImageViewBitmap(R.id.full_widget, bm);

		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		// A partial update keeps the buttons' actions set in FBWidgetProvider.onUpdate.
		manager.partiallyUpdateAppWidget(
				manager.getAppWidgetIds(new ComponentName(context, FBWidgetProvider.class)),
				updateViews);
	}
}
