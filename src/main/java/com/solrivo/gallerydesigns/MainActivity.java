/*
 * Main screen: creating it starts the shared startup services through use_services and shows one
 * button that opens MainServices; MainActivityTest checks both the startup effects and the button.
 */
package com.solrivo.gallerydesigns;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solrivo.utli.MainServices;
import com.solrivo.utli.use_services;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// update check, ad list, rate prompt and launch reminder
		new use_services(this, this);

		findViewById(R.id.btn_services).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(MainActivity.this, MainServices.class));
			}
		});
	}
}
