/*
 * Shows a list of other apps to promote, read from the local file that AdListIn downloads.
 * onCreate calls getItems to parse that file into parallel arrays. It keeps only entries whose
 * package is neither installed nor this app, and hands the resulting Row list to
 * CustomBaseAdapter. A tap opens the store page for that package and sends an analytics event.
 * Titles and descriptions switch to their Arabic versions when the device language is Arabic.
 */
package com.solrivo.utli;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.solrivo.gallerydesigns.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AdList extends Activity implements AdapterView.OnItemClickListener {
	ListView listView;
	List<Row> rowItems;
	CustomBaseAdapter adapter;
	EasyTracker easyTracker;
	/**
	 * These parallel arrays share one index per entry and getItems replaces them all; urls holds
	 * package names, not web addresses.
	 */
	public String titles[] = new String[] { "" };
	public String descriptions[] = new String[] { "" };	
	public String titlesAr[] = new String[] { "" };
	public String descriptionsAr[] = new String[] { "" };
	public String images[];
	public Bitmap bmps[];
	public String urls[];
	/**
	 * Language code captured when the activity is constructed; the adapter compares it with "ar".
	 */
	String local = Locale.getDefault().getLanguage();

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad_list);


		try {
			// getActionBar exists from API 11, so older devices keep the default bar; any failure
			// here is only logged.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				ActionBar ab = getActionBar();

				ColorDrawable colorDrawable = new ColorDrawable(
						Color.parseColor("#99ca3b"));
				ab.setBackgroundDrawable(colorDrawable);

			}

		} catch (Exception x) {
			Log.d("dd", "Alex title : " + x.getMessage());
		}
		easyTracker = EasyTracker.getInstance(this);
		getItems();
		try{
			// The list is created before the loop so that, if the arrays are short or null, the
			// catch still leaves an empty list for the adapter. For example, if getItems failed
			// early, urls stays null and the first urls[i] access throws.
			rowItems = new ArrayList<Row>();
			for (int i = 0; i < titles.length; i++) {
				// Only list apps that are not installed and not this app itself
				if(!isInstalled(urls[i])&&!this.getPackageName().equals(urls[i]) ){
					Row item = new Row(images[i], titles[i], descriptions[i],titlesAr[i],descriptionsAr[i],
							bmps[i],urls[i] );
					rowItems.add(item);
				}
			}
		}catch(Exception e){
			
		}
		
		listView = (ListView) findViewById(R.id.listView);
		adapter = new CustomBaseAdapter(this, rowItems);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		try{
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// The market scheme targets the store app. If no activity handles it, startActivity
			// throws and the catch opens the same package on the store website instead.
			intent.setData(Uri
					.parse("market://details?id="
							+ rowItems.get(position).getUrl()));
			startActivity(intent);
		}catch(Exception e){
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri
					.parse("https://play.google.com/store/apps/details?id="
							+ rowItems.get(position).getUrl()));
			startActivity(intent);
		}
		// Sent after either path, with the package name as the event label.
		easyTracker.send(MapBuilder.createEvent("AdList", "ItemClicked",
				rowItems.get(position).getUrl(), null).build());

	}

	/**
	 * Only the first line is read, which is enough because AdListIn joins all downloaded lines
	 * with "####" and writes no newlines. Any parse failure is swallowed, leaving the arrays as
	 * they were at that point.
	 */
	public void getItems() {

		String storedString = new String();
		try {

			File fl = new File(getApplicationInfo().dataDir
					+ "/al/al.txt");

			BufferedReader reader = new BufferedReader(new FileReader(fl));


			String line = reader.readLine();
			reader.close();

			if (line != null) {
				storedString += line;
			}

			// Entries are separated by "####", their fields by ","; the first entry is a header
			String lines[] = storedString.split("####");

			// The first segment is a header and is skipped, so each array has one fewer slot. For
			// example, "H####A,...####B,..." splits into three parts, giving two entries, with
			// part 1 stored at index 0.
			titles = new String[lines.length - 1];
			descriptions = new String[lines.length - 1];	

			titlesAr = new String[lines.length - 1];
			descriptionsAr = new String[lines.length - 1];
			
			images = new String[lines.length - 1];
			bmps = new Bitmap[lines.length - 1];
			urls = new String[lines.length - 1];
			for (int i = 1; i < lines.length; i++) {
				// Fields by position are title, description, Arabic title, Arabic description,
				// icon URL and package name. An entry with fewer than six fields throws and stops
				// parsing.
				String tmpLine[] = lines[i].split(",");

				titles[i - 1] = tmpLine[0];
				descriptions[i - 1] = tmpLine[1];	

				titlesAr[i - 1] = tmpLine[2];
				descriptionsAr[i - 1] = tmpLine[3];
				
				images[i - 1] = tmpLine[4];

				// The icon file name is the URL's last path segment, slash included, placed under
				// dataDir/al, the same path AdListIn.saveBitmap writes. For example,
				// ".../icons/app.png" becomes dataDir + "/al/app.png". A missing or undecodable
				// file gives a null bitmap.
				String iconPath = getApplicationInfo().dataDir
						+ "/al"
						+ images[i - 1].substring(
								images[i - 1].lastIndexOf('/'),
								images[i - 1].length());

				bmps[i - 1] = BitmapFactory.decodeFile(iconPath);
				urls[i - 1] = tmpLine[5];

			}


		} catch (Exception e) {
		}

	}

	/**
	 * One promoted app as shown in a list row; getUrl returns the package name used for the store
	 * link.
	 */
	public class Row {
		private String imageId;
		private String title;
		private String desc;
		private String titleAr;
		private String descAr;		
		private Bitmap bmp;
		private String url;

		public Row(String imageId, String title, String desc,String titleAr, String descAr,Bitmap b,String url) {
			this.imageId = imageId;
			this.title = title;
			this.desc = desc;
			this.titleAr=titleAr;
			this.descAr=descAr;			
			bmp = b;
			this.url = url;

		}

		public String getImageId() {
			return imageId;
		}

		public void setImageId(String imageId) {
			this.imageId = imageId;
		}

		public String getDesc() {
			return desc;
		}

		public void setDesc(String desc) {
			this.desc = desc;
		}
		
		public String getDescAr() {
			return descAr;
		}

		public void setDescAr(String descAr) {
			this.descAr = descAr;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}
		public String getTitleAr() {
			return titleAr;
		}

		public void setTitleAr(String titleAr) {
			this.titleAr = titleAr;
		}

		public Bitmap getBmp() {
			return bmp;
		}

		public void setBmp(Bitmap bmp) {
			this.bmp = bmp;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		@Override
		public String toString() {
			return title + "\n" + desc;
		}
	}

	// Returns true if the package is installed
	Boolean isInstalled(String packageName){
		PackageManager pm = this.getPackageManager();
		try {
			// The lookup throws NameNotFoundException when no package by that name exists, which
			// is the only case mapped to false.
			pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}


	/**
	 * Adapts the filtered Row list, holding the reference passed in rather than a copy.
	 */
	public class CustomBaseAdapter extends BaseAdapter {

		Context context;
		List<Row> rowItems;

		public CustomBaseAdapter(Context context, List<Row> items) {
			this.context = context;
			this.rowItems = items;
		}

		private class ViewHolder {
			TextView txtDesc;
			TextView txtTitle;
			ImageView iconView;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// A row layout is inflated only when the list offers no recycled view. Its child views
			// are cached in the tag so recycled rows skip the lookups.
			if (convertView == null) {

				convertView = mInflater.inflate(R.layout.adlistrows, null);
				holder = new ViewHolder();
				holder.txtDesc = (TextView) convertView
						.findViewById(R.id.description_id);
				holder.txtTitle = (TextView) convertView
						.findViewById(R.id.title_id);
				holder.iconView = (ImageView) convertView
						.findViewById(R.id.icon_id);
				convertView.setTag(holder);
			} else
				holder = (ViewHolder) convertView.getTag();

			Row rowItem = (Row) getItem(position);
			// Only the exact language code "ar" selects the Arabic fields; every other language
			// gets the default ones.
			if(local.equals("ar")){
				holder.txtDesc.setText(rowItem.getDescAr());
				holder.txtTitle.setText(rowItem.getTitleAr());
			}else{
				holder.txtDesc.setText(rowItem.getDesc());
				holder.txtTitle.setText(rowItem.getTitle());
			}
			holder.iconView.setImageBitmap(rowItem.getBmp());

			return convertView;
		}

		@Override
		public int getCount() {
			return rowItems.size();
		}

		@Override
		public Object getItem(int position) {
			return rowItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row does not override equals, so indexOf matches by identity and yields the position
			// itself.
			return rowItems.indexOf(getItem(position));
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with activityStop in onStop, so analytics sees the span in which the activity is
		// visible.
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
	    // Replaces the default exit transition with the slide-down pair.
	    overridePendingTransition(R.anim.activity_slide_down,  R.anim.activity_slide_down_away);
	 }
}
