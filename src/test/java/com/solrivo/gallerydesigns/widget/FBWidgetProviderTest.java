/*
 * Places a widget instance in Robolectric's widget host, which runs the provider's update, then
 * checks the button targets and the hourly alarm. It fires that alarm to see AlarmReceiver put a
 * picture in while the buttons keep working. Pictures come from PNG files that putTwoFavourites
 * writes to external storage, a helper GalleryWallpaperTest also uses.
 */
package com.solrivo.gallerydesigns.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.solrivo.gallerydesigns.MainActivity;
import com.solrivo.gallerydesigns.service.wg.AlarmReceiver;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * PartialUpdateShadow stands in for the widget manager's shadow, so AlarmReceiver's partial update
 * reaches the host view these tests read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PartialUpdateShadow.class)
public class FBWidgetProviderTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
	private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));

	@Test
	public void placingTheWidgetWiresItsButtonsAndSetsTheAlarm() {
		View widget = widgets.getViewFor(widgets.createWidget(FBWidgetProvider.class, R.layout.widget_layout));

		// Both the text and the image form of the edit button open MainActivity.
		assertEquals(MainActivity.class.getName(), press(widget, R.id.button_edit).getComponent().getClassName());
		assertEquals(MainActivity.class.getName(), press(widget, R.id.button_edit_img).getComponent().getClassName());
		assertButtonsOpenTheirPages(widget);
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmReceiver.INTERVAL, alarm.interval);
		assertEquals(AlarmReceiver.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void eachAlarmPutsAFavouritePictureIntoTheWidget() throws Exception {
		putTwoFavourites();
		View widget = widgets.getViewFor(widgets.createWidget(FBWidgetProvider.class, R.layout.widget_layout));
		// Before the first alarm the image view has no drawable, so a non-null one afterwards can
		// only come from the alarm.
		assertNull(((ImageView) widget.findViewById(R.id.full_widget)).getDrawable());

		fireAlarm();

		assertNotNull(((ImageView) widget.findViewById(R.id.full_widget)).getDrawable());
		// Checked again after the alarm's update, so losing the button actions there would fail
		// this test.
		assertButtonsOpenTheirPages(widget);
	}

	@Test
	public void withoutFavouritesTheWidgetKeepsWorking() {
		View widget = widgets.getViewFor(widgets.createWidget(FBWidgetProvider.class, R.layout.widget_layout));

		fireAlarm();

		// Without favourites the receiver returns before updating, so the view stays empty.
		assertNull(((ImageView) widget.findViewById(R.id.full_widget)).getDrawable());
		assertButtonsOpenTheirPages(widget);
	}

	/** Two pictures where the gallery keeps its favourites. */
	public static void putTwoFavourites() throws Exception {
		File favorites = new File(Environment.getExternalStorageDirectory(), "Designs Gallery/Favorite");
		favorites.mkdirs();
		for (String name : new String[] { "a.png", "b.png" }) {
			// Each file is an 8×8 ARGB_8888 bitmap saved as PNG; the quality argument of 100 has
			// no effect for PNG.
			try (FileOutputStream out = new FileOutputStream(new File(favorites, name))) {
				Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
	}

	private void fireAlarm() {
		// Delivers the next scheduled alarm's broadcast, then drains the main looper so the
		// receiver has run before the assertions.
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void assertButtonsOpenTheirPages(View widget) {
		for (int id : new int[] { R.id.btn_face, R.id.btn_faceImg }) {
			assertEquals("https://www.facebook.com/pages/ExampleStudio/000000000000000", press(widget, id).getDataString());
		}
		for (int id : new int[] { R.id.btn_twitter, R.id.btn_twitterImg }) {
			assertEquals("https://twitter.com/#!/ExampleStudio", press(widget, id).getDataString());
		}
		for (int id : new int[] { R.id.btn_gplus, R.id.btn_gplusImg }) {
			assertEquals("https://plus.google.com/000000000000000000000/posts", press(widget, id).getDataString());
		}
	}

	private Intent press(View widget, int id) {
		// Each call takes the next recorded start off the queue, so every press must start exactly
		// one activity for the following presses to line up.
		widget.findViewById(id).performClick();
		return shadowOf(app).getNextStartedActivity();
	}
}
