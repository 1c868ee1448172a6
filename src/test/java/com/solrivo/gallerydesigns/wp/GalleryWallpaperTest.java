/*
 * Drives a wallpaper engine by hand with two favourites on disk and checks that a double tap swaps
 * the picture only while click-to-change is enabled.
 */
package com.solrivo.gallerydesigns.wp;

import static com.solrivo.gallerydesigns.widget.FBWidgetProviderTest.putTwoFavourites;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GalleryWallpaperTest {
	private GalleryWallpaper service;
	private GalleryWallpaper.GalleryEngine engine;

	@Before
	public void showTheWallpaper() throws Exception {
		putTwoFavourites();
		service = Robolectric.setupService(GalleryWallpaper.class);
		// Engine callbacks are called directly; becoming visible draws the first picture, so image
		// is already set.
		engine = (GalleryWallpaper.GalleryEngine) service.onCreateEngine();
		engine.onCreate(engine.getSurfaceHolder());
		engine.onVisibilityChanged(true);
		assertNotNull(engine.image);
	}

	@Test
	public void aDoubleTapShowsANewPicture() {
		Bitmap shown = engine.image;
		doubleTap();
		// Compares object identity, not pixels.
		assertNotSame(shown, engine.image);
	}

	@Test
	public void withClickToChangeOffADoubleTapKeepsThePicture() {
		// Committed synchronously, before the taps.
		PreferenceManager.getDefaultSharedPreferences(service).edit()
				.putBoolean(GalleryWallpaper.CLICK_TO_CHANGE, false).commit();
		Bitmap shown = engine.image;
		doubleTap();
		assertSame(shown, engine.image);
	}

	private void doubleTap() {
		// Two down-up pairs at one point, with the second down 100 ms after the first up, which
		// falls within the platform's double-tap window.
		long t = SystemClock.uptimeMillis();
		engine.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		engine.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		engine.onTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, 10, 10, 0));
		engine.onTouchEvent(MotionEvent.obtain(t + 150, t + 200, MotionEvent.ACTION_UP, 10, 10, 0));
	}
}
