/*
 * Activity screen of promotional actions, where most actions are wired twice, on a LinearLayout
 * row and on its ImageButton, with identical listeners. The actions open the AdList, AboutUs and
 * help screens, a share chooser carrying a store link, social pages, or the rate flow through
 * AppRater in button mode. After the action, each listener sends an analytics event with category
 * "Promo", action "Buttons" and a label naming the button. onStart and onStop report the activity
 * to EasyTracker, activity launches use the slide-up animation pair, and leaving with back uses
 * slide-down.
 */
package com.solrivo.utli;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.solrivo.gallerydesigns.R;

public class MainServices extends Activity {

		/**
		 * Clickable rows found in onCreate; only the AdList row has no ImageButton counterpart
		 * below.
		 */
		LinearLayout mButtonAdlist;
		LinearLayout mButtonFace;
		LinearLayout mButtonTwitter;
		LinearLayout mButtonGooglePlus;
		LinearLayout mButtonShare;
		LinearLayout mButtonAbout;
		LinearLayout mButtonHelp;
		LinearLayout mRateButton;
	
		/**
		 * Image buttons whose listeners repeat the matching row's action and analytics label.
		 */
		ImageButton mButtonFaceImg;
		ImageButton mButtonTwitterImg;
		ImageButton mButtonGooglePlusImg;
		ImageButton mButtonShareImg;
		ImageButton mButtonAboutImg;
		ImageButton mButtonHelpImg;
		ImageButton mRateButtonImg;
	
		/**
		 * Fetched once in onCreate and used by every click listener to send its event.
		 */
		EasyTracker easyTracker;
		/**
		 * Shared by the navigation listeners; each click overwrites it before starting the
		 * activity.
		 */
		Intent intent;
	
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_main_services);
			// Inside the anonymous listeners `this` is the listener, so this alias supplies the
			// activity as Context and Activity.
			final MainServices services = this;
			
			easyTracker = EasyTracker.getInstance(this);
			
			mButtonAdlist = (LinearLayout) findViewById(R.id.btn_adlist);
			mButtonFace = (LinearLayout) findViewById(R.id.btn_face);
			mButtonTwitter = (LinearLayout) findViewById(R.id.btn_twitter);
			mButtonGooglePlus = (LinearLayout) findViewById(R.id.btn_gplus);
			mButtonShare = (LinearLayout) findViewById(R.id.btn_share);
			mButtonAbout = (LinearLayout) findViewById(R.id.btn_aboutus);
			mButtonHelp = (LinearLayout) findViewById(R.id.btn_help);
			mRateButton = (LinearLayout) findViewById(R.id.btn_rate);
			
			mButtonFaceImg = (ImageButton) findViewById(R.id.btn_faceImg);
			mButtonTwitterImg = (ImageButton) findViewById(R.id.btn_twitterImg);
			mButtonGooglePlusImg = (ImageButton) findViewById(R.id.btn_gplusImg);
			mButtonShareImg = (ImageButton) findViewById(R.id.btn_shareImg);
			mButtonAboutImg = (ImageButton) findViewById(R.id.btn_aboutusImg);
			mButtonHelpImg = (ImageButton) findViewById(R.id.btn_helpImg);
			mRateButtonImg = (ImageButton) findViewById(R.id.btn_rateImg);

			
			mButtonAdlist.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					intent = new Intent(services, AdList.class);
					startActivity(intent);
					// Called right after startActivity so the animation applies to that
					// transition.
					overridePendingTransition(	com.aviary.android.feather.R.anim.activity_slide_up,
							com.aviary.android.feather.R.anim.activity_slide_up_away);
					easyTracker.send(MapBuilder
							.createEvent("Promo", "Buttons","More Apps", null).build());

				}
			});
			
			
			mRateButton.setEnabled(true);
			mRateButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				new AppRater();
				// btn_rate true selects button mode: the opinion dialog shows at once unless
				// dontshowagain is stored. Each tap also increments the stored launch count, which
				// the startup threshold reads.
				AppRater.app_launched(services, services, true);
				easyTracker.send(MapBuilder
						.createEvent("Promo", "Buttons","Rate", null).build());
				}
				 });
			
			mButtonFace.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					openBrowserfb();
					easyTracker.send(MapBuilder
							.createEvent("Promo", "Buttons","Facebook", null).build());
				}
			});
			
			
			mButtonTwitter.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					openBrowserTwitter();
					easyTracker.send(MapBuilder
							.createEvent("Promo", "Buttons","Twitter", null).build());

				}
			});
			mButtonGooglePlus.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					openBrowserGplus();
					easyTracker.send(MapBuilder
							.createEvent("Promo", "Buttons","GooglePlus", null).build());

				}
			});
			
			
			mButtonShare.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// If building or starting the chooser throws, the empty catch drops the
					// exception and the analytics event is not sent, since it comes after
					// startActivity.
					try {
						Intent i = new Intent(Intent.ACTION_SEND);
						i.setType("text/plain");
						String shareBody ="";
						i.putExtra(android.content.Intent.EXTRA_SUBJECT,getString(R.string.app_name));
						// The body is a newline, share_text, a blank line, then the web store URL
						// with this package name followed by a space and two newlines.
						shareBody= "\n"+getString(R.string.share_text)+"\n\n";
						shareBody=shareBody+"https://play.google.com/store/apps/details?id="
								+ getPackageName()+" \n\n";
						i.putExtra(Intent.EXTRA_TEXT, shareBody);
						// The chooser lets the user pick the target app on every share instead of
						// a saved default.
						startActivity(Intent.createChooser(i, "choose one"));
						overridePendingTransition(	com.aviary.android.feather.R.anim.activity_slide_up,
								com.aviary.android.feather.R.anim.activity_slide_up_away);
						easyTracker.send(MapBuilder
								.createEvent("Promo", "Buttons","Share App", null).build());

					} catch (Exception e) {

					}

				}
			});
			
			
			mButtonAbout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					intent = new Intent(services, AboutUs.class);
					startActivity(intent);
					overridePendingTransition(	com.aviary.android.feather.R.anim.activity_slide_up,
							com.aviary.android.feather.R.anim.activity_slide_up_away);
					easyTracker.send(MapBuilder
							.createEvent("Promo", "Buttons","About", null).build());

				}
			});
			
			mButtonHelp.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					intent = new Intent(services, HelpActivity.class);
					startActivity(intent);
					overridePendingTransition(	com.aviary.android.feather.R.anim.activity_slide_up,
							com.aviary.android.feather.R.anim.activity_slide_up_away);
					easyTracker.send(MapBuilder
							.createEvent("Promo", "Buttons","Help", null).build());

				}
			});
			
			
			
			/*********** botones con imagenes *********/
			
			mRateButtonImg .setEnabled(true);
			// Same rate flow and event label as the row listener above.
			mRateButtonImg .setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				new AppRater();
				AppRater.app_launched(services, services, true);
				easyTracker.send(MapBuilder
						.createEvent("Promo", "Buttons","Rate", null).build());
				}
				 });
			
			mButtonFaceImg .setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					openBrowserfb();
					easyTracker.send(MapBuilder
							.createEvent("Promo", "Buttons","Facebook", null).build());
				}
			});
			
			
			mButtonTwitterImg .setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					openBrowserTwitter();
					easyTracker.send(MapBuilder
							.createEvent("Promo", "Buttons","Twitter", null).build());

				}
			});
			

			mButtonGooglePlusImg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					openBrowserGplus();
					easyTracker.send(MapBuilder
							.createEvent("Promo", "Buttons","GooglePlus", null).build());

				}
			});
			
			
			mButtonShareImg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					try {
						Intent i = new Intent(Intent.ACTION_SEND);
						i.setType("text/plain");
						String shareBody ="";
						i.putExtra(android.content.Intent.EXTRA_SUBJECT,getString(R.string.app_name));
						shareBody= "\n"+getString(R.string.share_text)+"\n\n";
						shareBody=shareBody+"https://play.google.com/store/apps/details?id="
								+ getPackageName()+" \n\n";
						i.putExtra(Intent.EXTRA_TEXT, shareBody);
						startActivity(Intent.createChooser(i, "choose one"));
						overridePendingTransition(	com.aviary.android.feather.R.anim.activity_slide_up,
								com.aviary.android.feather.R.anim.activity_slide_up_away);
						easyTracker.send(MapBuilder
								.createEvent("Promo", "Buttons","Share App", null).build());

					} catch (Exception e) {

					}

				}
			});
			
			
			mButtonAboutImg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					intent = new Intent(services, AboutUs.class);
					startActivity(intent);
					overridePendingTransition(	com.aviary.android.feather.R.anim.activity_slide_up,
							com.aviary.android.feather.R.anim.activity_slide_up_away);
					easyTracker.send(MapBuilder
							.createEvent("Promo", "Buttons","About", null).build());

				}
			});
			
			mButtonHelpImg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					intent = new Intent(services, HelpActivity.class);
					startActivity(intent);
					overridePendingTransition(	com.aviary.android.feather.R.anim.activity_slide_up,
							com.aviary.android.feather.R.anim.activity_slide_up_away);
					easyTracker.send(MapBuilder
							.createEvent("Promo", "Buttons","Help", null).build());

				}
			});

			
		}

	/**
	 * Only the web URL is tried here; on failure the exception is only printed and no event is
	 * lost, since the caller sends it afterwards.
	 */
	private void openBrowserGplus() {
		try {

			startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("https://plus.google.com/000000000000000000000/posts")));

			overridePendingTransition(com.aviary.android.feather.R.anim.activity_slide_up,	com.aviary.android.feather.R.anim.activity_slide_up_away);

		} catch (Exception e) {
			try {
				e.printStackTrace();
			} catch (ExceptionInInitializerError ee) {
				ee.printStackTrace();
			}

		}
	}

	/**
	 * The app URI comes first; if starting it throws, for instance when no app handles the twitter
	 * scheme, the web profile opens instead.
	 */
	private void openBrowserTwitter() {
		try {

			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("twitter://user?screen_name=ExampleDev"));
			startActivity(intent);
			overridePendingTransition(	com.aviary.android.feather.R.anim.activity_slide_up,	com.aviary.android.feather.R.anim.activity_slide_up_away);

		} catch (Exception e) {
			try {

				// Only ExceptionInInitializerError is caught around this fallback; any other
				// exception from it propagates to the click listener.
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("https://twitter.com/#!/ExampleDev")));

				overridePendingTransition(com.aviary.android.feather.R.anim.activity_slide_up,com.aviary.android.feather.R.anim.activity_slide_up_away);

			} catch (ExceptionInInitializerError ee) {
				ee.printStackTrace();
			}

		}

	}

	private void openBrowserfb() {
		try {
			getPackageManager().getPackageInfo("com.facebook.katana", 0);
			String id = "000000000000000";
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri
					.parse("fb://profile/" + id));

			startActivity(intent);
			overridePendingTransition(com.aviary.android.feather.R.anim.activity_slide_up,
					com.aviary.android.feather.R.anim.activity_slide_up_away);
		} catch (Exception e) {
			try {

				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("https://www.facebook.com/pages/ExampleDev/000000000000000")));
				overridePendingTransition(com.aviary.android.feather.R.anim.activity_slide_up,
						com.aviary.android.feather.R.anim.activity_slide_up_away);
			} catch (ExceptionInInitializerError ee) {
				ee.printStackTrace();
			}

		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Pairs with activityStop in onStop so the tracker sees when this screen is visible.
		EasyTracker.getInstance(this).activityStart(this);

	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);

	}
	@Override
	public void onBackPressed() {
	    super.onBackPressed ();
	    // Runs after super.onBackPressed has finished the activity, replacing the exit transition
	    // with the slide-down pair.
	    overridePendingTransition(R.anim.activity_slide_down,
	    R.anim.activity_slide_down_away);
	}

}
