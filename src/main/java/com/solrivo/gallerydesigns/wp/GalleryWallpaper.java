/*
 * Live wallpaper that draws a random favourite, loaded through FBWidgetProvider and stretched over
 * the whole surface. A new picture is drawn each time it becomes visible. Touches go to a gesture
 * detector whose double tap, per GalleryWallpaperTest, changes the picture unless click-to-change
 * is off.
 */
package com.solrivo.gallerydesigns.wp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.solrivo.gallerydesigns.widget.FBWidgetProvider;

/**
 * Live wallpaper showing a picture of the gallery's favourites.
 */
public class GalleryWallpaper extends WallpaperService {

	/** Key of the CheckBoxPreference in xml/wallpaper_settings. */
	public static final String CLICK_TO_CHANGE = "click_to_change_pref";

	@Override
	public Engine onCreateEngine() {
		return new GalleryEngine();
	}

	public class GalleryEngine extends Engine {
		private final GestureDetector gestureDetector = new GestureDetector(GalleryWallpaper.this,
				new DoubleTapGestureListener(this));
		Bitmap image;

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			setTouchEventsEnabled(true);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			if (visible) {
				showNewImage();
			}
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			gestureDetector.onTouchEvent(event);
		}

		public boolean allowClickToChange() {
			// Defaults to true, so the double tap changes the picture until the user turns the
			// setting off.
			return PreferenceManager.getDefaultSharedPreferences(GalleryWallpaper.this)
					.getBoolean(CLICK_TO_CHANGE, true);
		}

		public void showNewImage() {
			image = new FBWidgetProvider().getRandomBitmap();
			SurfaceHolder holder = getSurfaceHolder();
			Canvas canvas = holder.lockCanvas();
			// lockCanvas returns null while the surface is not ready; nothing is drawn then.
			if (canvas == null) {
				return;
			}
			try {
				canvas.drawColor(Color.BLACK);
				if (image != null) {
					// A null source rectangle takes the whole bitmap and scales it to the canvas
					// size, without keeping its aspect ratio.
					canvas.drawBitmap(image, null,
							new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
				}
			} finally {
				holder.unlockCanvasAndPost(canvas);
			}
		}
	}
}
