/*
 * Starts MainActivity repeatedly through Robolectric and changes the stored first-launch time to
 * check when the rate prompt appears at start and which dialog choices store the opt-out. It also
 * checks how the prompt from MainServices' rate button behaves alongside it. Each button press
 * goes through pressDialogButton from MainServicesTest.
 */
package com.solrivo.utli;

import static com.solrivo.utli.MainServicesTest.pressDialogButton;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.solrivo.gallerydesigns.MainActivity;
import com.solrivo.gallerydesigns.R;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The rate prompt's rules at start, where MainActivity runs it. */
@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = app.getSharedPreferences("apprater", Context.MODE_PRIVATE);

	@Before
	public void newProcess() throws Exception {
		// AppRater's static state lives as long as the process; each test is a new one
		Field hideInStart = AppRater.class.getDeclaredField("hideInStart");
		hideInStart.setAccessible(true);
		hideInStart.setBoolean(null, false);
		// the ad list was refreshed today
		app.getSharedPreferences("adlist", Context.MODE_PRIVATE).edit()
				.putString("adtime", new SimpleDateFormat("dd/MM/yyyy").format(new Date())).commit();
		// AsyncTasks run inline, so each start's background work is done when setup returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@Test
	public void noPromptBeforeTheThirdLaunchNorWithinADayOfTheFirst() {
		start();
		start();
		start();
		// Three starts within moments of the first launch show no dialog.
		assertNull(ShadowDialog.getLatestDialog());

		firstLaunchTwoDaysAgo();
		// With the first launch backdated two days, the fourth start shows the prompt.
		start();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aChoiceAtStartStoresTheOptOutAndOneFromTheButtonDoesNot() {
		MainServices screen = Robolectric.buildActivity(MainServices.class).setup().get();
		screen.findViewById(R.id.btn_rate).performClick();
		pressDialogButton(app.getString(R.string.bad));
		// A choice made from the button's dialog stores no opt-out.
		assertFalse(prefs.getBoolean("dontshowagain", false));

		start();
		start();
		firstLaunchTwoDaysAgo();
		start();
		pressDialogButton(app.getString(R.string.good));
		// Here the choice made in the dialog shown at start does store dontshowagain.
		assertTrue(prefs.getBoolean("dontshowagain", false));

		// from now on not even the button prompts
		Dialog last = ShadowDialog.getLatestDialog();
		screen.findViewById(R.id.btn_rate).performClick();
		// No new dialog appeared: the latest one is still the one from before the press.
		assertSame(last, ShadowDialog.getLatestDialog());
	}

	@Test
	public void theButtonShowsOneDialogWhenTheStartThresholdsAreAlsoMet() {
		start();
		start();
		firstLaunchTwoDaysAgo();
		MainServices screen = Robolectric.buildActivity(MainServices.class).setup().get();
		screen.findViewById(R.id.btn_rate).performClick();
		// Exactly one dialog is shown in this test, though both the start conditions and the
		// button could prompt.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void remindLaterStoresNothing() {
		start();
		start();
		firstLaunchTwoDaysAgo();
		start();
		pressDialogButton(app.getString(R.string.excellent));
		// The first choice leads to a second dialog, where remind later is picked.
		pressDialogButton(app.getString(R.string.remind));
		assertFalse(prefs.getBoolean("dontshowagain", false));

		Dialog last = ShadowDialog.getLatestDialog();
		start();
		// A later start shows a fresh dialog, since nothing was stored.
		assertNotSame(last, ShadowDialog.getLatestDialog());
	}

	private void start() {
		Robolectric.buildActivity(MainActivity.class).setup();
	}

	private void firstLaunchTwoDaysAgo() {
		// Two days is 2 × 86,400,000 = 172,800,000 ms before now, past the one-day wait.
		prefs.edit().putLong("date_firstlaunch", System.currentTimeMillis() - 2 * AlarmManager.INTERVAL_DAY).commit();
	}
}
