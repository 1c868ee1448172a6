/*
 * Starts background services from its constructor: a market version check, an AdListIn task,
 * AppRater in startup mode, and a LaunchReminder.
 */
package com.solrivo.utli;

import android.app.Activity;
import android.content.Context;

import com.androidquery.service.MarketService;
import com.solrivo.utli.notifications.LaunchReminder;

public class use_services {

	public use_services(Context context, Activity activity) {
		
		/***** notificaciones de actualizaciones ******/
		
		MarketService ms = new MarketService(activity);
		ms.level(0).checkVersion();
		
		/***** notificaciones externas ******/
		
		new AdListIn(context).execute();
		
		/***** boton rate ******/
		new AppRater();
		// false selects startup mode, so this counts one launch and may post the opinion dialog.
		AppRater.app_launched(context, activity, false);
		
		/***** notificaciones internas  ******/
		
		new LaunchReminder(context);
		
		
	}
}
