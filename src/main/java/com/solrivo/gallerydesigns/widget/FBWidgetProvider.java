/*
 * Builds the home-screen widget's click targets. On every update it schedules the recurring alarm
 * and wires the edit button and its image to open MainActivity. It also wires three social
 * buttons, each a text view plus an image view, to browser view intents. One RemoteViews is built
 * and applied to all widget ids at once. Separately, getRandomBitmap picks a random image from the
 * Favorite folder on external storage and decodes it.
 */
package com.solrivo.gallerydesigns.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.RemoteViews;

import com.solrivo.gallerydesigns.service.wg.AlarmReceiver;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class FBWidgetProvider extends AppWidgetProvider {
	public static final String DEBUG_TAG = "TutWidgetProvider";
	String AppName= "Designs Gallery";
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {

		// The alarm is scheduled again on every widget update, not only when the widget is first
		// placed.
		AlarmReceiver.setRecurringAlarm(context);

		Intent intent = null;
		Intent intentf = null;
		Intent intentt = null;
		Intent intentg=null;
		try {
			// MainActivity is looked up by name; if that lookup throws, the three browser intents
			// below it in the same try are never built and stay null.
			intent = new Intent(context, Class
					.forName("com.solrivo.gallerydesigns.MainActivity"));
			intentf=openBrowserfb();
			intentt=openBrowserTwitter();
			intentg=openBrowserGplus();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		// All four PendingIntents share request code 0 but stay distinct, because PendingIntent
		// matching compares the intents' component and data URI, and these differ.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				intent, 0);

		PendingIntent pendingIntentf = PendingIntent.getActivity(context, 0,
				intentf, 0);

		PendingIntent pendingIntentt = PendingIntent.getActivity(context, 0,
				intentt, 0);


		PendingIntent pendingIntentg = PendingIntent.getActivity(context, 0,
				intentg, 0);



		RemoteViews updateViews = new RemoteViews(context.getPackageName(),
				R.layout.widget_layout);


		// Each target is bound on both its button and its image view, so a tap on either opens the
		// same destination.
		updateViews.setOnClickPendingIntent(R.id.button_edit, pendingIntent);

		updateViews.setOnClickPendingIntent(R.id.button_edit_img,
				pendingIntent);

		updateViews.setOnClickPendingIntent(R.id.btn_face,
				pendingIntentf);

		updateViews.setOnClickPendingIntent(R.id.btn_faceImg,
				pendingIntentf);

		updateViews.setOnClickPendingIntent(R.id.btn_twitter,
				pendingIntentt);

		updateViews.setOnClickPendingIntent(R.id.btn_twitterImg,
				pendingIntentt);

		updateViews.setOnClickPendingIntent(R.id.btn_gplus,
				pendingIntentg);

		updateViews.setOnClickPendingIntent(R.id.btn_gplusImg,
				pendingIntentg);


		// Passing the whole id array applies the same views to every placed instance of this
		// widget.
		appWidgetManager.updateAppWidget(appWidgetIds, updateViews);

	}


	private Intent openBrowserGplus() {
		Intent i=null;
		try{
			i = new Intent(Intent.ACTION_VIEW,
					Uri
							.parse("https://plus.google.com/000000000000000000000/posts"));
		}catch(Exception e){}
		return i;
	}

	private Intent openBrowserTwitter() {
		Intent i=null;
		try{
			i = new Intent(Intent.ACTION_VIEW,
					Uri
							.parse("https://twitter.com/#!/ExampleStudio"));
		}catch(Exception e){
			try{i = new Intent(Intent.ACTION_VIEW,
					Uri
							.parse("https://twitter.com/#!/ExampleStudio"));}catch(ExceptionInInitializerError e1){}

		}
		return i;
	}

	private Intent openBrowserfb() {
		Intent i=null;
		try{
			i = new Intent(Intent.ACTION_VIEW,
					Uri
							.parse("https://www.facebook.com/pages/ExampleStudio/000000000000000"));
		}catch(Exception e){
			try{i = new Intent(Intent.ACTION_VIEW,
					Uri
							.parse("https://www.facebook.com/pages/ExampleStudio/000000000000000"));}catch(ExceptionInInitializerError e1){}

		}
		return i;
	}



	/**
	 * Returns null when the folder is empty or when listing fails. A missing folder makes list()
	 * return null, the list copy then throws, and the catch logs and falls through. With five
	 * files, nextInt(5) yields 0 to 4 and that file is decoded.
	 */
	public Bitmap getRandomBitmap(){
		Bitmap bm=null;
		try{
			Log.v("widget update", "change images-update1");    
			final String folderName = AppName+File.separator+"Favorite";
			String DirPath = Environment.getExternalStorageDirectory()
					+ File.separator + folderName;
			File img = new File(DirPath);

			String[] ImagesName = img.list();
			List<String> ImagesList = new ArrayList<String>(Arrays.asList(ImagesName));
			if (!Arrays.asList(ImagesName).isEmpty()) {

				Random generator = new Random();
				int pos = generator.nextInt(ImagesList.size());
				bm = BitmapFactory.decodeFile(DirPath + File.separator
						+ ImagesList.get(pos));
				Log.v("widget update", "change images-update " + ImagesList.get(pos)+pos);
			}  
		}catch(Exception e){Log.v("widget update", "widget update Error 2");}



		return bm;    

	}    

}
