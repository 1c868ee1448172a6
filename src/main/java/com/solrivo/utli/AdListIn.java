/*
 * Refreshes the promoted-app list on a background thread at most once per calendar day.
 * doInBackground compares today's date with the one saved in the "adlist" preferences, downloads
 * the list text and stores it as one "####"-joined line in dataDir/al/al.txt. getItems then reads
 * that file back and downloads each entry's icon, which saveBitmap writes beside it for AdList to
 * load.
 */
package com.solrivo.utli;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class AdListIn  extends AsyncTask<String, String, Void>  {
	Context context;
	String[] images;
	Bitmap bmps[];
	public AdListIn(Context context){

		// Assign the passed context to a field belonging to the class
		this.context = context;

	}


	@Override
	protected void onPreExecute() {
	}

	@Override
	protected Void doInBackground(String... arg) {

		try{ 

			Calendar c = Calendar.getInstance();
			// Dates are compared as "dd/MM/yyyy" strings, so any later run on the same day skips
			// the download.
			SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
			String cdate = df.format(c.getTime()); 



			SharedPreferences shPref = context
					.getSharedPreferences("adlist",
							Context.MODE_PRIVATE);


			// Get the editor
			SharedPreferences.Editor editor = shPref.edit();


			// Refresh the list at most once a day
			String date=shPref.getString("adtime", "");
			if(!date.equals(cdate)){

				// Today's date is committed before the download, so a failed fetch is not retried
				// until the next day.
				editor.putString("adtime", cdate);
				editor.commit();

				// The source address can be overridden through the "adlisturl" preference;
				// otherwise the default is used.
				HttpGet httpRequest = new HttpGet(shPref.getString("adlisturl",
						"http://adlist.example/photoeditor/adlist/adlist.txt"));


				HttpClient httpclient = new DefaultHttpClient();
				HttpResponse response = httpclient.execute(httpRequest);


				HttpEntity entity = response.getEntity();
				BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);
				InputStream is = bufHttpEntity.getContent();

				BufferedReader r = new BufferedReader(new InputStreamReader(is));
				StringBuilder total = new StringBuilder();
				String line;

				while ((line = r.readLine()) != null) {

					// Lines are joined with "####" instead of newlines, so the file holds a single
					// line; AdList.getItems relies on this when it reads only one line.
					total.append(line + "####");
				}

				// Stores the first downloaded line from index 11 up to its end. If that line is
				// shorter than eleven characters, substring throws and the catch skips writing the
				// file.
				editor.putString("adlistnew", total.substring(11,total.indexOf("####")));
				editor.commit();
				shPref.getString("adlistnew", "");
				
				String mBaseFolderPath = context.getApplicationInfo().dataDir+"/al";

				File adListDirectory = new File(mBaseFolderPath);
				if(!adListDirectory.exists()) {

					adListDirectory.mkdirs();
				}
				String mFilePath = mBaseFolderPath+"/al.txt";
				
				File file = new File(mFilePath);
				
				// FileWriter without append mode replaces any previous list.
				FileWriter writer = new FileWriter(file);
				
				writer.append(total);
				writer.flush();
				writer.close();
				// Runs on the same background thread, only after the file has been written and
				// closed.
				getItems();

			}
		}catch(Exception e) {

			e.printStackTrace();

		}    

		return null;

	}


	@Override
	protected void onProgressUpdate(String... values) {
	}

	@Override
	protected void onPostExecute(Void result) {
		
	}

	public void getItems(){

		String	storedString = new String(); 
		try{

			File fl=new File(context.getApplicationInfo().dataDir
					+ "/al/al.txt");


			BufferedReader reader = new BufferedReader(new FileReader(fl));

			String line = reader.readLine();
			reader.close();

			if(line != null) storedString += line;


			String lines[]=storedString.split("####");


			images= new String[lines.length-1];
			bmps = new Bitmap[lines.length-1];

			// Entry 0 is the header; for each later entry, field 4, the icon URL, is fetched and
			// decoded. One try wraps the whole loop, so a single failed download stops all
			// remaining icons.
			for(int i=1;i<lines.length;i++){
				String tmpLine[] = lines[i].split(",");

				images[i-1]=tmpLine[4];
				
				HttpGet httpRequest = new HttpGet(
						images[i-1]);


				HttpClient httpclient = new DefaultHttpClient();
				HttpResponse response = httpclient.execute(httpRequest);


				HttpEntity entity = response.getEntity();
				BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);

				Bitmap bmp=BitmapFactory.decodeStream(bufHttpEntity.getContent());


				saveBitmap(bmp,images[i-1]);

				
			}
		}catch(Exception e){
			e.printStackTrace();
		}

	}

	

	public void saveBitmap(Bitmap bm, String fileN) { 
		try { 
			String mBaseFolderPath = context.getApplicationInfo().dataDir+"/al";

			File adListDirectory = new File(mBaseFolderPath);
			if(!adListDirectory.exists()) {

				adListDirectory.mkdirs();
			}
			// The name starts at the URL's last '/', slash included, so it joins the folder
			// directly. For example, ".../icons/app.png" becomes dataDir + "/al/app.png", the path
			// AdList reads.
			String mFilePath = mBaseFolderPath
					+ fileN.substring(
							fileN.lastIndexOf('/'),
							fileN.length());


			FileOutputStream stream = new FileOutputStream(mFilePath); 
			try {
				// A null bitmap from a failed decode throws here; the finally still closes the
				// stream and the outer catch logs the error.
				bm.compress(Bitmap.CompressFormat.PNG, 100, stream); 
				stream.flush(); 
			} finally {
				stream.close();
			}

		} catch (Exception e) { 
			Log.e("Could not save",e.toString()); 
		} 
	}



}
