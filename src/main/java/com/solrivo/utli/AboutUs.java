/*
 * Builds its whole layout in code: a padded TextView holding the string textId returns, with
 * analytics start and stop tied to the activity's visible lifetime and a slide-down animation on
 * back.
 */
package com.solrivo.utli;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.solrivo.gallerydesigns.R;

/**
 * A plain screen showing one short text. HelpActivity shows its own text the same way.
 */
public class AboutUs extends Activity {

	/**
	 * Subclasses override this to show another string on the same screen.
	 */
	protected int textId() {
		return R.string.about_text;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setPadding(24, 24, 24, 24);
		text.setText(textId());
		setContentView(text);
	}

	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.activity_slide_down, R.anim.activity_slide_down_away);
	}
}
