/*
 * Opens MainServices fresh before each test and presses its buttons, checking for each the Intent
 * it starts and the label of the last EasyTracker log line. The static helpers are shared with
 * AdListTest and AppRaterTest: installBrowserOnly makes starts of app-specific link schemes fail,
 * pressDialogButton clicks a dialog button by its text, and assertLastHit reads the analytics log.
 */
package com.solrivo.utli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.solrivo.gallerydesigns.R;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class MainServicesTest {
	/**
	 * The web store page this app shares; the share text must contain it followed by a space.
	 */
	static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.solrivo.gallerydesigns";
	private final Application app = RuntimeEnvironment.getApplication();
	private MainServices screen;

	@Before
	public void open() {
		screen = Robolectric.buildActivity(MainServices.class).setup().get();
	}

	@Test
	public void screensOpenWithTheirEvents() {
		// Text buttons and their image twins open the same screen under the same label.
		assertOpens(R.id.btn_adlist, AdList.class, "More Apps");
		assertOpens(R.id.btn_aboutus, AboutUs.class, "About");
		assertOpens(R.id.btn_aboutusImg, AboutUs.class, "About");
		assertOpens(R.id.btn_help, HelpActivity.class, "Help");
		assertOpens(R.id.btn_helpImg, HelpActivity.class, "Help");
	}

	@Test
	public void shareOffersAChooserWithTheStoreLink() {
		for (int id : new int[] { R.id.btn_share, R.id.btn_shareImg }) {
			Intent chooser = press(id, "Share App");
			// The share Intent is wrapped in a chooser and carried as its EXTRA_INTENT.
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(app.getString(R.string.app_name), share.getStringExtra(Intent.EXTRA_SUBJECT));
			String text = share.getStringExtra(Intent.EXTRA_TEXT);
			assertTrue(text, text.contains(app.getString(R.string.share_text)) && text.contains(STORE_PAGE + " "));
		}
	}

	@Test
	public void facebookOpensItsAppWhenInstalledElseItsPage() {
		// No app with the checked package is installed by default, so the web page opens; once
		// that package is installed, the image button opens the app's profile URI instead.
		assertEquals("https://www.facebook.com/pages/ExampleDev/000000000000000",
				press(R.id.btn_face, "Facebook").getDataString());
		PackageInfo facebook = new PackageInfo();
		facebook.packageName = "com.facebook.katana";
		shadowOf(app.getPackageManager()).installPackage(facebook);
		assertEquals("fb://profile/000000000000000", press(R.id.btn_faceImg, "Facebook").getDataString());
	}

	@Test
	public void twitterTriesItsAppThenItsPage() throws Exception {
		// By default Robolectric accepts any start, so the app URI goes out; once only a browser
		// resolves links, that start fails and the https page follows.
		assertEquals("twitter://user?screen_name=ExampleDev", press(R.id.btn_twitter, "Twitter").getDataString());
		installBrowserOnly();
		assertEquals("https://twitter.com/#!/ExampleDev", press(R.id.btn_twitterImg, "Twitter").getDataString());
	}

	@Test
	public void googlePlusRowAndButtonOpenItsPageUnderOneLabel() {
		for (int id : new int[] { R.id.btn_gplus, R.id.btn_gplusImg }) {
			assertEquals("https://plus.google.com/000000000000000000000/posts",
					press(id, "GooglePlus").getDataString());
		}
	}

	@Test
	public void rateShowsTheOpinionDialogAtOnceAndLeadsToTheStore() {
		screen.findViewById(R.id.btn_rate).performClick();
		assertLastHit("Rate");
		pressDialogButton(app.getString(R.string.excellent));
		pressDialogButton(app.getString(R.string.rate));
		// Excellent leads to a second dialog whose rate button opens this app's market URI.
		assertEquals("market://details?id=com.solrivo.gallerydesigns",
				shadowOf(screen).getNextStartedActivity().getDataString());
	}

	/** Only a web browser handles links, and a start that nothing handles fails, as on a phone. */
	static void installBrowserOnly() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ShadowPackageManager packages = shadowOf(app.getPackageManager());
		ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
		packages.addActivityIfNotPresent(browser);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		// Implicit starts match only filters with the default category, so the browser needs it to
		// receive the links.
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("https");
		packages.addIntentFilterForActivity(browser, filter);
		// From here on, a start that no activity resolves throws instead of being recorded.
		shadowOf(app).checkActivities(true);
	}

	/** Presses the button of the dialog shown last whose text begins with the given words. */
	static void pressDialogButton(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Expects the content view's first child to be the group that holds the buttons directly.
		ViewGroup buttons = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		for (int i = 0; i < buttons.getChildCount(); i++) {
			View child = buttons.getChildAt(i);
			if (child instanceof Button && ((Button) child).getText().toString().startsWith(text)) {
				child.performClick();
				return;
			}
		}
		fail("no button " + text);
	}

	static void assertLastHit(String label) {
		List<ShadowLog.LogItem> hits = ShadowLog.getLogsForTag("EasyTracker");
		// Only the last hit counts, and its message must end with label=…}; with no hits at all,
		// get throws.
		String last = hits.get(hits.size() - 1).msg;
		assertTrue(last, last.endsWith("label=" + label + "}"));
	}

	private void assertOpens(int id, Class<?> screenClass, String label) {
		assertEquals(screenClass.getName(), press(id, label).getComponent().getClassName());
	}

	private Intent press(int id, String label) {
		screen.findViewById(id).performClick();
		assertLastHit(label);
		// Returns the next recorded start, or null if the press started nothing.
		return shadowOf(screen).getNextStartedActivity();
	}
}
