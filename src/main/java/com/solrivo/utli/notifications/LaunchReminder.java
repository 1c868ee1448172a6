/*
 * Scheduling happens in the one-argument constructor, which only sets the alarm. The system later
 * creates the receiver through the no-argument constructor and calls onReceive, which posts a
 * notification that opens MainActivity.
 */
package com.solrivo.utli.notifications;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solrivo.gallerydesigns.MainActivity;
import com.solrivo.gallerydesigns.R;

/**
 * The app's own notification. Every start moves a single alarm DAYS days ahead, so it only fires
 * when the app has not been started for that long; its receipt invites the user back.
 */
public class LaunchReminder extends BroadcastReceiver {

	public static final int DAYS = 3;
	static final int NOTIFICATION_ID = 1;

	/** For the system, which delivers the alarm. */
	public LaunchReminder() {
	}

	public LaunchReminder(Context context) {
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
				new Intent(context, LaunchReminder.class), 0);
		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Three days is 3 × 86,400,000 = 259,200,000 ms past now; the product is a long because
		// INTERVAL_DAY is. The same request code and Intent each time make set replace the pending
		// alarm.
		alarms.set(AlarmManager.RTC, System.currentTimeMillis() + DAYS * AlarmManager.INTERVAL_DAY,
				pendingIntent);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		PendingIntent open = PendingIntent.getActivity(context, 0,
				new Intent(context, MainActivity.class), 0);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(context.getString(R.string.reminder_text))
				.setContentIntent(open)
				.setAutoCancel(true)
				.build();
		NotificationManager notifications = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// A fixed id replaces a reminder that is still showing instead of stacking a second;
		// auto-cancel removes it once tapped.
		notifications.notify(NOTIFICATION_ID, notification);
	}
}
