/*
 * Tests ActivityCloudScanDialog against a local StandInServer and against a socket that never
 * replies. The first test checks that a fingerprint the server marks bad ends up in the virus
 * table and the cloud scan record, that an app whose dex the server asks for has those bytes
 * uploaded, and that a second scan counts the stored verdict once. The second test checks that the
 * stop button and leaving the screen both end the scan without waiting for a pending reply.
 */
package com.dortarex.MobiShield.AntiVirus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.widget.TextView;

import com.dortarex.MobiShield.R;
import com.dortarex.MobiShield.core.AppUtils;
import com.dortarex.MobiShield.core.SecurityDatabase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.server.StandInServer;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CloudScanTest extends AvTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Waits until the status line reads the success text, which marks the end of the scan, then
	 * returns the virus count shown.
	 */
	String runCloudScan() throws Exception {
		ActivityCloudScanDialog dialog = Robolectric.buildActivity(ActivityCloudScanDialog.class).setup().get();
		String done = app.getString(R.string.CLOUD_SCAN_CLOUD_SUCCESS_DETAILS);
		await(() -> done.equals(((TextView) dialog.findViewById(R.id.txtScanningFile)).getText().toString()));
		return ((TextView) dialog.findViewById(R.id.txtVirusCount)).getText().toString();
	}

	@Test
	public void cloudScanStoresVerdictsAndUploadsWhatTheServerAsksFor() throws Exception {
		loadDb(DB);
		// The APK text "a bad apk" is hashed below and registered on the server as bad.
		install("com.cloud.bad", "CloudBad", "a bad apk");
		install("com.cloud.new", "CloudNew", "");
		String apk = app.getPackageManager().getPackageInfo("com.cloud.new", 0).applicationInfo.sourceDir;
		// Rewrites the empty APK as a zip holding classes.dex, so the upload step has dex bytes to
		// send; the server must receive exactly these bytes.
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
		zip.putNextEntry(new ZipEntry("classes.dex"));
		zip.write("dex bytes".getBytes());
		zip.close();
		StandInServer server = StandInServer.start(tmp.newFolder("server"));
		try {
			String md5 = AppUtils.md5Hex("a bad apk".getBytes());
			server.addBadFingerprint(md5, 0);
			// The count is 1: only com.cloud.bad is reported as a virus, while com.cloud.new is
			// the one whose dex is uploaded.
			assertEquals("1", runCloudScan());
			assertArrayEquals("dex bytes".getBytes(), server.uploadedDex("com.cloud.new", "1.0"));
			SecurityDatabase db = new SecurityDatabase(app).open();
			Cursor c = db.queryVirusInfoList();
			c.moveToFirst();
			assertEquals(1, c.getCount());
			// The stored name is Trojan.Evil, the last field of DB's FILE line, and the package
			// goes into strsave1.
			assertEquals("Trojan.Evil", c.getString(c.getColumnIndex("virusname")));
			assertEquals("com.cloud.bad", c.getString(c.getColumnIndex("strsave1")));
			c.close();
			// The test looks the record up by package, version "1.0" and the MD5 in upper case.
			assertNotNull(db.getCloudScanRecord("com.cloud.bad", "1.0", md5.toUpperCase()));
			db.close();
			// Known apps are not sent again; their stored verdicts count once
			assertEquals("1", runCloudScan());
		} finally {
			server.stop();
		}
	}

	@Test
	public void stopAndLeavingDoNotWaitForTheCloudReply() throws Exception {
		install("com.cloud.app", "CloudApp", "an apk");
		// A server that holds each request 3 s without a reply
		ServerSocket silent = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
		AtomicInteger requests = new AtomicInteger();
		new Thread(() -> {
			try {
				while (true) {
					Socket s = silent.accept();
					requests.incrementAndGet();
					Thread.sleep(3000);
					s.close();
				}
			} catch (Exception e) {
			}
		}).start();
		// These standard Java proxy properties route the dialog's HTTP requests to the silent
		// socket.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
		try {
			ActivityCloudScanDialog dialog = Robolectric.buildActivity(ActivityCloudScanDialog.class).setup().get();
			// Waiting for the first request makes sure the click lands while the dialog is still
			// waiting for its reply.
			await(() -> requests.get() == 1);
			long start = System.currentTimeMillis();
			dialog.findViewById(R.id.btnStopScan).performClick();
			// The 1000 ms bound is far below the 3000 ms hold, so passing shows the stop did not
			// wait for the reply.
			assertTrue(System.currentTimeMillis() - start < 1000);
			assertEquals(app.getString(R.string.SCAN_STOPPED_HITS),
					((TextView) dialog.findViewById(R.id.txtScanningFile)).getText().toString());
			// Leaving the screen stops its scan too
			ActivityController<ActivityCloudScanDialog> left = Robolectric.buildActivity(ActivityCloudScanDialog.class).setup();
			// The accept loop serves one connection at a time, so the second request is counted
			// only after the first 3000 ms hold ends.
			await(() -> requests.get() == 2);
			left.pause().stop().destroy();
			// scanning is the dialog's own flag; it must be false once the screen is destroyed
			// mid-scan.
			assertFalse(left.get().scanning);
		} finally {
			// The proxy properties are process-wide, so they are cleared even when an assertion
			// fails.
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			silent.close();
		}
	}
}
