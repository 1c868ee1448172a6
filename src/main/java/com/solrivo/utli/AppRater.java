/*
 * Counts app starts in the "apprater" preferences and shows an opinion dialog that can lead on to
 * a rate dialog pointing at the store page of the app's own package. app_launched is the entry
 * point: it increments the launch count and records the first-launch time. In startup mode it
 * shows showOpenionDialog only after enough launches and days; in button mode it shows it at once.
 * Both dialogs share the caller's preferences editor and the static mode flags. Their buttons
 * store "dontshowagain" only in startup mode; otherwise they set the in-memory hideInStart flag or
 * just close.
 */
package com.solrivo.utli;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrivo.gallerydesigns.R;

public class AppRater{
	
	/**
	 * Both are reassigned in each dialog builder, from the app_name string and the Context package
	 * name, before being used in the title, message and store URIs.
	 */
	private static String APP_TITLE = "YOUR-APP-NAME"; 
	private static String APP_PNAME = "YOUR-PACKAGE-NAME";
	private static int DAYS_UNTIL_PROMPT = 1;//Min number of days
	private static int LAUNCHES_UNTIL_PROMPT = 3;//Min number of launches
	/**
	 * Each app_launched call sets these flags, and dialog click listeners read them later, so a
	 * listener sees the mode of the most recent call.
	 */
	private static boolean from_start= false;
	private static boolean from_promo= false;
	/**
	 * Dialog buttons set this in memory only, never in preferences, and only the delayed startup
	 * dialog checks it. It stays set while the class stays loaded.
	 */
	private static boolean hideInStart=false;
	
	/**
	 * btn_rate true means the call comes from a rate button and false means an app start. activity
	 * is used only to post the startup dialog to its UI thread.
	 */
	public static void app_launched(Context mContext, final Activity activity, boolean btn_rate) {
	    
		if(btn_rate){
			from_start= false;
			from_promo=true;
		}else{
			from_start= true;
			from_promo=false;
		}
		
		SharedPreferences prefs = 				mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE); 

		
				// Once a startup-mode answer has stored dontshowagain, this returns before
				// counting, in both modes, so neither dialog appears again.
				if (prefs.getBoolean("dontshowagain", false)) {
					return ;			
					}
				// The counter and date writes collect in this editor, which is then handed to the
				// dialogs so their buttons can add dontshowagain and commit again.
				final SharedPreferences.Editor editor = prefs.edit();
				
				// Increment launch counter
				long launch_count = prefs.getLong("launch_count", 0) + 1;
				editor.putLong("launch_count", launch_count);
				
				// Get date of first launch
				Long date_firstLaunch = 				prefs.getLong("date_firstlaunch", 0);
				// 0 is the default for a missing key, so the first call stores its own time and
				// later calls keep it.
				if (date_firstLaunch == 0) {
					date_firstLaunch = System.currentTimeMillis();
					editor.putLong("date_firstlaunch", date_firstLaunch);
					}
				
				// Wait at least n days before opening
				if (from_start && launch_count >= LAUNCHES_UNTIL_PROMPT) {
					// Example: with 1 day the offset is 1*24*60*60*1000 = 86,400,000 ms, computed
					// in int. On the third startup call (count 3 >= 3), the dialog is posted only
					// if that much time has passed since the stored first launch.
					if (System.currentTimeMillis() >= date_firstLaunch + (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {					activity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							// The check happens when the Runnable runs, so a rate click made
							// earlier in the same process suppresses this dialog.
							if(!hideInStart)
								showOpenionDialog(mContext, editor);
						}
						 });
						}
					}
				
				// Button mode skips both thresholds and builds the dialog directly, without
				// runOnUiThread, so the caller must already be on the UI thread.
				if (from_promo) {
					
					showOpenionDialog(mContext, editor);
					}
				// Committing here, before any answer, keeps the counter and first-launch date even
				// if the dialog is closed without a choice.
				editor.commit();
				
				
			}
	
	/**
	 * Reached from the top answer of showOpenionDialog. It lays out a message and three full-width
	 * buttons (rate, remind, no thanks) vertically.
	 */
	public static void showRateDialog(final Context mContext, final SharedPreferences.Editor editor) {

	Dialog dialog = new Dialog(mContext);
	
	APP_TITLE = getString(mContext, R.string.app_name);
	APP_PNAME=mContext.getPackageName();
	
	dialog.setTitle( " "+APP_TITLE);
	dialog.getWindow().setBackgroundDrawableResource(com.aviary.android.feather.R.color.aviary_nav_primary_color);
	
	LinearLayout ll = new LinearLayout(mContext);
	ll.setOrientation(LinearLayout.VERTICAL);
	ll.setBackgroundColor(Color.parseColor("#d7d6d6"));
	
	LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
	layoutParams.setMargins(4, 4, 4, 4);

	
	TextView tv = new TextView(mContext);
	tv.setText(getString(mContext, R.string.if_enjoy)+" "+APP_TITLE+", "+getString(mContext, R.string.please_rate));
	tv.setTextColor(Color.WHITE);
	tv.setWidth(350);
	tv.setPadding(4, 0, 4, 10);
	ll.addView(tv);
	
	Button b1 = new Button(mContext);
	b1.setText(getString(mContext, R.string.rate)+" "+APP_TITLE);
	b1.setBackgroundColor(Color.parseColor("#b3c833"));
	b1.setPadding(2,2,2,2);
	b1.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
	        try {
	        	mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_PNAME)));
	        } catch (ActivityNotFoundException e) {
	        	mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + APP_PNAME)));
	        }
	        // A null editor skips all state changes. In startup mode the choice is stored
	        // permanently; in button mode only hideInStart is set, which stops the startup dialog
	        // for this process only.
	        if (editor != null) {
	        	if(from_start){
	        		editor.putBoolean("dontshowagain", true);
	        		hideInStart=true;
	        	}else{
	        		 hideInStart=true;
	        	}
	        	
	            editor.commit();
	        	}
	        dialog.dismiss();
	    }
	});
	ll.addView(b1,layoutParams);
	
	// Remind changes no state, so the next startup call that passes both thresholds shows the
	// dialog again.
	Button b2 = new Button(mContext);
	b2.setText(R.string.remind);
	b2.setBackgroundColor(Color.parseColor("#00b5fa"));
	b2.setPadding(2, 2, 2, 2);
	b2.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
	        
	        dialog.dismiss();
	    }
	});
	ll.addView(b2,layoutParams);
	
	Button b3 = new Button(mContext);
	b3.setText(R.string.no_thanks);
	b3.setBackgroundColor(Color.parseColor("#e00202"));
	b3.setPadding(2, 2, 2, 2);
	// No thanks stores dontshowagain only in startup mode; from a rate button it just commits the
	// editor and closes.
	b3.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
	        if (editor != null) {
	            if(from_start){
	        		editor.putBoolean("dontshowagain", true);
	        		hideInStart=true;
	        	}
	            editor.commit();
	        }
	        dialog.dismiss();
	    }
	});
	ll.addView(b3,layoutParams);

	dialog.setContentView(ll);        
	dialog.show();        
	}
	
	/**
	 * First dialog of the flow: of its three answers, only the top one leads on to the rate
	 * dialog.
	 */
	public static void showOpenionDialog(final Context mContext, final SharedPreferences.Editor editor) {

	Dialog dialog = new Dialog(mContext);
	
	APP_TITLE = getString(mContext, R.string.app_name);
	APP_PNAME=mContext.getPackageName();
	
	dialog.setTitle( " "+APP_TITLE);
	dialog.getWindow().setBackgroundDrawableResource(com.aviary.android.feather.R.color.aviary_nav_primary_color);
	
	LinearLayout ll = new LinearLayout(mContext);
	ll.setOrientation(LinearLayout.VERTICAL);
	ll.setBackgroundColor(Color.parseColor("#d7d6d6"));
	
	LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
	layoutParams.setMargins(4, 4, 4, 4);
	
	
	TextView tv = new TextView(mContext);
	tv.setText(getString(mContext, R.string.like_it));
	tv.setTextColor(Color.WHITE);
	tv.setWidth(350);
	tv.setPadding(4, 0, 4, 10);
	ll.addView(tv);
	
	Button b1 = new Button(mContext);
	b1.setText(	getString(mContext, R.string.excellent));
	b1.setBackgroundColor(Color.parseColor("#b3c833"));
	b1.setPadding(2, 2, 2, 2);
	b1.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
	       // The same editor is passed on so the rate dialog's buttons can record the choice; this
	       // dialog closes after the new one is shown.
	       showRateDialog(mContext, editor);
	       dialog.dismiss();
	    }
	});
	ll.addView(b1,layoutParams);
	
	Button b2 = new Button(mContext);
	b2.setText(R.string.good);
	b2.setBackgroundColor(Color.parseColor("#00b5fa"));
	// This button and the next one act like No thanks: in startup mode they store dontshowagain
	// and set hideInStart, otherwise they only commit and close.
	b2.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
	        if (editor != null) {
	            if(from_start){
	        		editor.putBoolean("dontshowagain", true);
	        		hideInStart=true;
	        	}
	            editor.commit();
	        }
	        dialog.dismiss();        
	    }
	});
	ll.addView(b2,layoutParams);
	
	Button b3 = new Button(mContext);
	b3.setText(R.string.bad);
	b3.setBackgroundColor(Color.parseColor("#e00202"));
	b3.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
	        if (editor != null) {
	        	if(from_start){
	        		editor.putBoolean("dontshowagain", true);
	        		hideInStart=true;
	        	}
	            editor.commit();
	        }
	        dialog.dismiss();
	    }
	});
	ll.addView(b3,layoutParams);

	dialog.setContentView(ll);        
	dialog.show();        
	}
	
	/**
	 * Strings come from the application context's resources rather than from the given context.
	 */
	private static String getString(Context ctx, int resId){
		return 	ctx.getApplicationContext().getResources().getString(resId);
		}

}
