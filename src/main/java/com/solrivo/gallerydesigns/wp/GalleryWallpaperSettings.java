/*
 * Inflates xml/wallpaper_settings; the value saved there is read through default shared
 * preferences by GalleryEngine.allowClickToChange.
 */
package com.solrivo.gallerydesigns.wp;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The live wallpaper's settings screen: "click to change" on or off.
 */
public class GalleryWallpaperSettings extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.wallpaper_settings);
	}
}
