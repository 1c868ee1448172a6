/*
 * Runs the launcher's activity through Robolectric's full create-start-resume setup, then waits
 * for background work in two steps: first a marker task queued behind the ad-list refresh, then a
 * fixed pause and a main-looper flush. After that it reads the state the services left behind: the
 * ad-list preferences and files, the rate prompt's counters and latest dialog, the scheduled
 * alarms and the analytics log. Last, it presses the services button and builds the screen that
 * press asks for.
 */
package com.solrivo.gallerydesigns;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Not part of the test run: the README's start of the app in its host, Robolectric. It launches
 * the app as the launcher would, lets the startup services finish and prints what the screen
 * shows and what each service did. -Dadlist.url points the ad list at a server of this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		String adListUrl = System.getProperty("adlist.url");
		if (adListUrl != null) {
			// Committed before the activity exists, so the refresh started during onCreate reads
			// this URL.
			app.getSharedPreferences("adlist", Context.MODE_PRIVATE).edit().putString("adlisturl", adListUrl).commit();
		}
		// Resolving the launcher entry from the manifest starts the same activity a home screen
		// would, whatever its class.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity main = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();

		// the ad-list refresh runs on AsyncTask's serial executor: wait until it is done
		CountDownLatch refreshed = new CountDownLatch(1);
		// The serial executor runs tasks one at a time in submission order, so this countDown runs
		// only after every task queued before it.
		AsyncTask.SERIAL_EXECUTOR.execute(refreshed::countDown);
		refreshed.await(60, TimeUnit.SECONDS);
		Thread.sleep(2000); // the update check's own request
		// Runs what background work posted back to the main thread, such as result callbacks and
		// dialogs.
		shadowOf(Looper.getMainLooper()).idle();

		System.out.println("== " + main.getClass().getSimpleName() + " shows: " + words(main.getWindow().getDecorView()));

		SharedPreferences adlist = app.getSharedPreferences("adlist", Context.MODE_PRIVATE);
		File folder = new File(app.getApplicationInfo().dataDir, "al");
		File list = new File(folder, "al.txt");
		System.out.println("== ad list: refreshed on " + adlist.getString("adtime", "(never)") + " from "
				+ adlist.getString("adlisturl", "the default URL") + "; "
				+ (list.exists() ? "al/al.txt: " + new String(Files.readAllBytes(list.toPath()), "UTF-8") : "nothing fetched"));
		for (String name : folder.exists() ? folder.list() : new String[0]) {
			System.out.println("   saved al/" + name + " (" + new File(folder, name).length() + " bytes)");
		}

		SharedPreferences rater = app.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		// Whichever dialog was shown last, the rate prompt or an update notice; the update line
		// below refers back to it.
		Dialog dialog = ShadowDialog.getLatestDialog();
		System.out.println("== rate prompt: launch " + rater.getLong("launch_count", 0) + ", first launch "
				+ new Date(rater.getLong("date_firstlaunch", 0)) + ", opted out "
				+ rater.getBoolean("dontshowagain", false) + ", dialog "
				+ (dialog != null && dialog.isShowing() ? "shown: " + words(dialog.getWindow().getDecorView()) : "not shown"));

		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
			System.out.println("== alarm for " + shadowOf(alarm.operation).getSavedIntent().getComponent().getShortClassName()
					+ " at " + new Date(alarm.triggerAtTime));
		}
		System.out.println("== update check: finished, " + (dialog == null ? "no update dialog" : "last dialog above"));

		// Robolectric only records the started Intent, so the next screen is built by hand from
		// it.
		main.findViewById(R.id.btn_services).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		Activity services = Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		System.out.println("== its button opens " + services.getClass().getSimpleName() + ": "
				+ words(services.getWindow().getDecorView()));
		for (ShadowLog.LogItem hit : ShadowLog.getLogsForTag("EasyTracker")) {
			System.out.println("== analytics: " + hit.msg);
		}
	}

	/**
	 * Collects the text of every TextView under view depth-first, each in brackets; buttons count
	 * because they are TextViews, and other leaves add nothing.
	 */
	private static String words(View view) {
		if (view instanceof TextView) {
			return "[" + ((TextView) view).getText() + "] ";
		}
		StringBuilder words = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				words.append(words(((ViewGroup) view).getChildAt(i)));
			}
		}
		return words.toString();
	}
}
