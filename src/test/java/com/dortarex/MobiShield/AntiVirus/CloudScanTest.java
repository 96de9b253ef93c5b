package com.dortarex.MobiShield.AntiVirus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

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

import stubs.server.StandInServer;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CloudScanTest extends AvTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	String runCloudScan() throws Exception {
		ActivityCloudScanDialog dialog = Robolectric.buildActivity(ActivityCloudScanDialog.class).setup().get();
		String done = app.getString(R.string.CLOUD_SCAN_CLOUD_SUCCESS_DETAILS);
		await(() -> done.equals(((TextView) dialog.findViewById(R.id.txtScanningFile)).getText().toString()));
		return ((TextView) dialog.findViewById(R.id.txtVirusCount)).getText().toString();
	}

	@Test
	public void cloudScanStoresVerdictsAndUploadsWhatTheServerAsksFor() throws Exception {
		loadDb(DB);
		install("com.cloud.bad", "CloudBad", "a bad apk");
		install("com.cloud.new", "CloudNew", "");
		String apk = app.getPackageManager().getPackageInfo("com.cloud.new", 0).applicationInfo.sourceDir;
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
		zip.putNextEntry(new ZipEntry("classes.dex"));
		zip.write("dex bytes".getBytes());
		zip.close();
		StandInServer server = StandInServer.start(tmp.newFolder("server"));
		try {
			String md5 = AppUtils.md5Hex("a bad apk".getBytes());
			server.addBadFingerprint(md5, 0);
			assertEquals("1", runCloudScan());
			assertArrayEquals("dex bytes".getBytes(), server.uploadedDex("com.cloud.new", "1.0"));
			SecurityDatabase db = new SecurityDatabase(app).open();
			Cursor c = db.queryVirusInfoList();
			c.moveToFirst();
			assertEquals(1, c.getCount());
			assertEquals("Trojan.Evil", c.getString(c.getColumnIndex("virusname")));
			assertEquals("com.cloud.bad", c.getString(c.getColumnIndex("strsave1")));
			c.close();
			assertNotNull(db.getCloudScanRecord("com.cloud.bad", "1.0", md5.toUpperCase()));
			db.close();
			// Known apps are not sent again; their stored verdicts count once
			assertEquals("1", runCloudScan());
		} finally {
			server.stop();
		}
	}
}
