/*
 * Verifies with Robolectric that constructing LaunchReminder twice leaves a single alarm due about
 * LaunchReminder.DAYS days after the second start. It also checks that firing that alarm posts one
 * notification, titled with the app name, whose content intent starts MainActivity.
 */
package com.solrivo.utli.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;

import com.solrivo.gallerydesigns.MainActivity;
import com.solrivo.gallerydesigns.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class LaunchReminderTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));

	@Test
	public void eachStartMovesTheOneReminderAheadAndItsNotificationOpensTheApp() throws Exception {
		new LaunchReminder(app);
		long before = System.currentTimeMillis();
		new LaunchReminder(app);

		List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
		// A single entry shows that the second start replaced the first alarm rather than adding
		// one.
		assertEquals(1, scheduled.size());
		long due = scheduled.get(0).triggerAtTime - before;
		// This passes for any due time from 0 up to just under a second past DAYS days; with DAYS
		// = 2 that is 0 to 172,800,999 ms.
		assertTrue(due >= 0 && due - LaunchReminder.DAYS * AlarmManager.INTERVAL_DAY < 1000);

		alarms.fireAlarm(scheduled.get(0));
		// Runs the work that the fired alarm queued on the main looper, so the notification is
		// posted before it is read.
		shadowOf(Looper.getMainLooper()).idle();

		List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
		assertEquals(1, posted.size());
		assertEquals(app.getString(R.string.app_name),
				posted.get(0).extras.getString(Notification.EXTRA_TITLE));
		posted.get(0).contentIntent.send();
		assertEquals(MainActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
