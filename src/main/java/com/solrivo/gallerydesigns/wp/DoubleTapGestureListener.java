/*
 * Forwards double taps on the wallpaper to its GalleryEngine, which shows a new image only when
 * the engine allows tap-to-change.
 */
package com.solrivo.gallerydesigns.wp;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class DoubleTapGestureListener extends GestureDetector.SimpleOnGestureListener {

	private final GalleryWallpaper.GalleryEngine galleryEngine;

	public DoubleTapGestureListener(GalleryWallpaper.GalleryEngine galleryEngine) {
		this.galleryEngine = galleryEngine;
	}

	// event when double tap occurs
	@Override
	public boolean onDoubleTap(MotionEvent e) {
		if (this.galleryEngine.allowClickToChange()) {
			this.galleryEngine.showNewImage();
		}
		// The tap is reported as handled even when the engine refuses the change.
		return true;
	}
}
