/*
 * Checks one launch of MainActivity end to end: its startup effects on the ad-list and rate
 * preferences and on the alarms, then where its button leads.
 */
package com.solrivo.gallerydesigns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;

import com.solrivo.utli.MainServices;
import com.solrivo.utli.notifications.LaunchReminder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startRunsTheStartupServicesAndTheButtonOpensThePromotionScreen() {
		Application app = RuntimeEnvironment.getApplication();
		// the ad list's server is not there: the refresh still stamps the day
		app.getSharedPreferences("adlist", Context.MODE_PRIVATE).edit()
				.putString("adlisturl", "http://127.0.0.1:9/adlist.txt").commit();
		// Runs every AsyncTask inline on the calling thread, so background results are in place
		// when setup returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		// Read with an empty default, so the check fails only when no adtime was written.
		assertFalse(app.getSharedPreferences("adlist", Context.MODE_PRIVATE).getString("adtime", "").isEmpty());
		assertEquals(1, app.getSharedPreferences("apprater", Context.MODE_PRIVATE).getLong("launch_count", 0));
		ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
		// Exactly one alarm, and it is the launch reminder's; this start sets no other.
		assertEquals(1, alarms.getScheduledAlarms().size());
		assertEquals(LaunchReminder.class.getName(), shadowOf(alarms.peekNextScheduledAlarm().operation)
				.getSavedIntent().getComponent().getClassName());

		activity.findViewById(R.id.btn_services).performClick();
		assertEquals(MainServices.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
