/*
 * Tests the virus database update started from row 5 of the main menu and from
 * ServiceUpdateVirusDB's repeating alarm. Against a local StandInServer it covers a newer
 * database, no change, a required app update and an unreadable version reply, then no network at
 * all, checking the alert each outcome shows, the virus report sent, the logs written and the menu
 * caption. AntiVirusUpdater runs each update on its own thread, so every step waits for the alert
 * and for that thread to end before clicking again.
 */
package com.dortarex.MobiShield.AntiVirus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.widget.ListView;

import com.dortarex.MobiShield.R;
import com.dortarex.MobiShield.core.SecurityDatabase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class VirusDbUpdateTest extends AvTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The next alert, once the update thread has ended (so the row can run it again). */
	Intent alert() throws Exception {
		// Skips other started activities and returns the first one aimed at ActivitySimpleAlert.
		Intent alert = await(() -> {
			Intent next = shadowOf(app).getNextStartedActivity();
			return next != null && next.getComponent().getClassName().equals(ActivitySimpleAlert.class.getName()) ? next : null;
		});
		// Waiting for the update thread keeps the next click from landing while an update is still
		// running.
		await(() -> !AntiVirusUpdater.isUpdating());
		return alert;
	}

	/**
	 * Counts operate-log rows of type 4 with the given status; the test passes 1 after each
	 * successful update.
	 */
	int updateLogs(int flag) {
		SecurityDatabase db = new SecurityDatabase(app).open();
		Cursor c = db.queryOperateLogs();
		int n = 0;
		while (c.moveToNext()) {
			n += c.getInt(c.getColumnIndex("operatetype")) == 4 && c.getInt(c.getColumnIndex("operatestatus")) == flag ? 1 : 0;
		}
		c.close();
		db.close();
		return n;
	}

	@Test
	public void menuRowUpdatesTheDatabaseAndReportsEachOutcome() throws Exception {
		loadDb(DB);
		SecurityDatabase db = new SecurityDatabase(app).open();
		// Records a hit for A1, and after the update the server must hold exactly one report for
		// A1.
		db.recordVirus("A1");
		db.close();
		StandInServer server = StandInServer.start(tmp.newFolder("server"));
		try {
			// Raises both the version and CMPVERSION so the server's database counts as newer.
			server.setVirusDb(DB.replace("2024.05.01", "2024.06.01").replace("CMPVERSION 5", "CMPVERSION 7"));
			ActivityController<ActivityMobiShield> controller = Robolectric.buildActivity(ActivityMobiShield.class).setup();
			ListView list = (ListView) controller.get().findViewById(R.id.listMobiShield);
			shadowOf(list).performItemClick(5);
			assertEquals(app.getString(R.string.UPDATE_PROMPT), ShadowToast.getTextOfLatestToast());
			assertEquals(app.getString(R.string.UPDATE_FINISHED), alert().getStringExtra("Content"));
			assertEquals(1, server.virusReports("A1"));
			assertEquals(1, updateLogs(1));
			// Pausing and resuming makes the menu reload its captions, which must then show the
			// new version.
			controller.pause().resume();
			assertEquals(app.getString(R.string.VIRUSDB_VERSION) + "2024.06.01", AntiVirusMenuTest.caption(list, 5));

			shadowOf(list).performItemClick(5);
			assertEquals(app.getString(R.string.NOT_NEED_UPDATE), alert().getStringExtra("Content"));
			// With a version above the installed 1.0 and the last flag set, the alert must be
			// MUST_UPDATE with two buttons, and the download URL must be left in updateInfo.
			server.setAppUpdate("9.0", "http://s.vendor.example/MobiShield.apk", "new", "fixes", true);
			shadowOf(list).performItemClick(5);
			Intent must = alert();
			assertEquals(app.getString(R.string.MUST_UPDATE), must.getStringExtra("Content"));
			assertEquals(2, must.getIntExtra("BtnCnt", 0));
			assertEquals("http://s.vendor.example/MobiShield.apk", AntiVirusUpdater.updateInfo.getUrl());
			// Puts the app update back to the installed version 1.0 for the steps below.
			server.setAppUpdate("1.0", "", "", "", false);

			// The repeating alarm runs the same update and refreshes the menu
			Robolectric.buildService(ServiceUpdateVirusDB.class).create();
			ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService("alarm")).getNextScheduledAlarm();
			assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type);
			// The first alarm is due 30000 ms after the service is created, on elapsed time with
			// wake-up.
			assertEquals(SystemClock.elapsedRealtime() + 30000, alarm.triggerAtTime);
			server.setVirusDb(DB.replace("2024.05.01", "2024.07.01").replace("CMPVERSION 5", "CMPVERSION 8"));
			// Firing the alarm's PendingIntent runs the same update without a click; the caption
			// then moves to the July version.
			alarm.operation.send();
			await(() -> AntiVirusMenuTest.caption(list, 5).endsWith("2024.07.01"));
			assertEquals(2, updateLogs(1));
			// Lets the alarm's update thread finish before the next click.
			await(() -> !AntiVirusUpdater.isUpdating());

			// A version reply that is no number (the server's error) is a failed check
			server.setVirusDb("CMPVERSION unknown\n");
			shadowOf(list).performItemClick(5);
			assertEquals(app.getString(R.string.NETWORK_ERROR), alert().getStringExtra("Content"));
		} finally {
			server.stop();
		}
		// With no active network the row must still report NETWORK_ERROR; the server is already
		// stopped by this point.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		shadowOf((ListView) Robolectric.buildActivity(ActivityMobiShield.class).setup().get().findViewById(R.id.listMobiShield)).performItemClick(5);
		assertEquals(app.getString(R.string.NETWORK_ERROR), alert().getStringExtra("Content"));
	}
}
