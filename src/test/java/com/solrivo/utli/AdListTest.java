/*
 * Tests AdListIn and AdList against a local HTTP server and a prepared list file. The first test
 * counts requests to show that a refresh fetches the list plus each icon and that a second refresh
 * on the same day fetches nothing. The second opens the list screen in an Arabic locale and checks
 * which entries appear and what a tap starts.
 */
package com.solrivo.utli;

import static com.solrivo.utli.MainServicesTest.assertLastHit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solrivo.gallerydesigns.R;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileWriter;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class AdListTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final File folder = new File(app.getApplicationInfo().dataDir, "al");

	@Test
	public void refreshDownloadsTheListAndIconsAtMostOnceADay() throws Exception {
		// Port 0 lets the system choose a free port, which is read back on the next line.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		AtomicInteger requests = new AtomicInteger();
		server.createContext("/", exchange -> {
			requests.incrementAndGet();
			String name = exchange.getRequestURI().getPath().substring(1);
			// Serves the file of the same name from stubs/adlist, resolved against the test's
			// working directory.
			byte[] body = Files.readAllBytes(Paths.get("stubs/adlist", name));
			if (name.equals("adlist.txt")) {
				// The stored list names a fixed local address; rewriting it to this server's base
				// makes the icon downloads come here and be counted.
				body = new String(body, StandardCharsets.UTF_8).replace("http://127.0.0.1:8765/", base)
						.getBytes(StandardCharsets.UTF_8);
			}
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		try {
			app.getSharedPreferences("adlist", Context.MODE_PRIVATE).edit().putString("adlisturl", base + "adlist.txt").commit();
			ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

			new AdListIn(app).execute();
			// Four requests: the list itself and the three icons named below.
			assertEquals(4, requests.get());
			String list = new String(Files.readAllBytes(new File(folder, "al.txt").toPath()), StandardCharsets.UTF_8);
			// Entries are separated by ####; the four parts are the header and three entries.
			assertEquals(4, list.split("####").length);
			for (String icon : new String[] { "icon_sketch.png", "icon_frames.png", "icon_colors.png" }) {
				assertTrue(icon, new File(folder, icon).length() > 0);
			}

			new AdListIn(app).execute();
			// Same count as before: the second refresh on the same day made no request.
			assertEquals(4, requests.get());
		} finally {
			server.stop(0);
		}
	}

	@Test
	@Config(qualifiers = "ar")
	public void moreAppsListsAppsNotInstalledInArabicAndOpensTheirStorePage() throws Exception {
		folder.mkdirs();
		try (FileWriter list = new FileWriter(new File(folder, "al.txt"))) {
			// A header, then entries of six comma-separated fields; the last field is a package
			// name, and the third and fourth are what the Arabic locale shows.
			list.write("adlist-v001 test####"
					+ "Installed,d,مثبت,و,http://127.0.0.1/a.png,org.example.installed####"
					+ "This app,d,هذا,و,http://127.0.0.1/b.png,com.solrivo.gallerydesigns####"
					+ "Frames,Put pictures in frames,إطارات,ضع صورك في إطارات,http://127.0.0.1/c.png,org.example.frames####");
		}
		PackageInfo installed = new PackageInfo();
		installed.packageName = "org.example.installed";
		shadowOf(app.getPackageManager()).installPackage(installed);
		MainServices services = Robolectric.buildActivity(MainServices.class).setup().get();
		services.findViewById(R.id.btn_adlist).performClick();
		Intent opened = shadowOf(services).getNextStartedActivity();

		AdList screen = Robolectric.buildActivity(AdList.class, opened).setup().get();
		ListView listView = screen.findViewById(R.id.listView);
		// Only one row remains: the installed package and this app's own package are both left
		// out.
		assertEquals(1, listView.getAdapter().getCount());
		View row = listView.getAdapter().getView(0, null, listView);
		assertEquals("إطارات", ((TextView) row.findViewById(R.id.title_id)).getText().toString());
		assertEquals("ضع صورك في إطارات", ((TextView) row.findViewById(R.id.description_id)).getText().toString());

		listView.performItemClick(row, 0, 0);
		// Tapping opens the market URI of the row's package and logs that package as the analytics
		// label.
		assertEquals("market://details?id=org.example.frames", shadowOf(screen).getNextStartedActivity().getDataString());
		assertLastHit("org.example.frames");

		MainServicesTest.installBrowserOnly();
		// With only a browser for https links the market start fails, and the tap falls back to
		// the web store page.
		listView.performItemClick(row, 0, 0);
		assertEquals("https://play.google.com/store/apps/details?id=org.example.frames",
				shadowOf(screen).getNextStartedActivity().getDataString());
	}
}
