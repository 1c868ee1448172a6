/*
 * AboutUs's screen, showing help_text instead of about_text.
 */
package com.solrivo.utli;

import com.solrivo.gallerydesigns.R;

public class HelpActivity extends AboutUs {

	@Override
	protected int textId() {
		return R.string.help_text;
	}
}
