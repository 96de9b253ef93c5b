/*
 * Robolectric tests of the antivirus menu and the real-time monitor. They cover the menu's rows,
 * the services the menu starts, and the monitor switch together with its operation log. They also
 * cover the toast shown when the virus database fails to load, and the monitor scanning installed
 * packages and files moved into the download folder. Each test loads a database through loadDb and
 * fake packages through install, then sends broadcasts or clicks. It checks started activities and
 * services, toasts, notifications and SecurityDatabase rows, polling with await for results that
 * arrive asynchronously.
 */
package com.dortarex.MobiShield.AntiVirus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.dortarex.MobiShield.R;
import com.dortarex.MobiShield.core.SecurityDatabase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AntiVirusMenuTest extends AvTest {
	/**
	 * A fresh temporary folder serves as the SD card root for each test.
	 */
	@Rule public TemporaryFolder sdCard = new TemporaryFolder();

	static String caption(ListView list, int row) {
		// Inflates the row through the adapter, as the list would, and reads its caption text.
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.txtCaption)).getText().toString();
	}

	@Test
	public void menuShowsRowsStartsServicesAndSwitchesTheMonitor() throws Exception {
		loadDb(DB);
		ActivityMobiShield menu = Robolectric.buildActivity(ActivityMobiShield.class).setup().get();
		ListView list = (ListView) menu.findViewById(R.id.listMobiShield);
		// Seven rows. With no scan history, rows 0 and 6 read as not scanned. The monitor is on by
		// default, and row 5 shows the version of the loaded database.
		assertEquals(7, list.getAdapter().getCount());
		assertEquals(menu.getString(R.string.HAVENT_SCAN), caption(list, 0));
		assertEquals(menu.getString(R.string.MONITOR_ENABLED), caption(list, 2));
		assertEquals("Virus database version: 2024.05.01", caption(list, 5)); // the label keeps its space
		assertEquals(menu.getString(R.string.HAVENT_SCAN), caption(list, 6));
		// getNextStartedService pops the started services in order, so setup starts the monitor
		// before the update service.
		assertEquals(ServiceRealTimeMonitor.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(ServiceUpdateVirusDB.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		// Row 2 toggles the monitor. The first click stops the service, shows a toast, relabels
		// the row and saves EnableMonitor as false.
		shadowOf(list).performItemClick(2);
		assertEquals(ServiceRealTimeMonitor.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals(menu.getString(R.string.MONITOR_DISABLED), ShadowToast.getTextOfLatestToast());
		assertEquals(menu.getString(R.string.MONITOR_DISABLED), caption(list, 2));
		assertFalse(app.getSharedPreferences("DortaRex_MobiShield", 0).getBoolean("EnableMonitor", true));
		shadowOf(list).performItemClick(2);
		assertEquals(ServiceRealTimeMonitor.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertTrue(app.getSharedPreferences("DortaRex_MobiShield", 0).getBoolean("EnableMonitor", false));
		SecurityDatabase db = new SecurityDatabase(app).open();
		Cursor c = db.queryOperateLogs();
		// Each of the two toggles wrote one operation log row.
		assertEquals(2, c.getCount());
		c.close();
		db.close();

		app.getSharedPreferences("DortaRex_MobiShield", 0).edit().putString("LastCloudScanTime", "2024-05-02 9:30").commit();
		shadowOf(list).performItemClick(6);
		assertEquals(ActivityCloudScanDialog.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// After row 6 is clicked, its caption shows the LAST_SCAN_TIME label followed by the
		// stored text.
		assertEquals(menu.getString(R.string.LAST_SCAN_TIME) + "2024-05-02 9:30", caption(list, 6));
		shadowOf(list).performItemClick(1);
		Intent scan = shadowOf(app).getNextStartedActivity();
		// Row 1 opens the scan screen with ScanType 0.
		assertEquals(0, scan.getIntExtra("ScanType", -1));
	}

	@Test
	public void menuWarnsWhenTheDatabaseCannotBeLoaded() throws Exception {
		// Text that is not a database leaves no engine granted, so the menu's setup shows
		// INIT_VIRUSDB_FAILED.
		loadDb("not a virus database\n");
		assertFalse(ScanPermission.isGranted());
		Robolectric.buildActivity(ActivityMobiShield.class).setup();
		assertEquals(app.getString(R.string.INIT_VIRUSDB_FAILED), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void monitorServiceScansNewAppsWhileItRuns() throws Exception {
		loadDb(DB);
		ServiceRealTimeMonitor service = Robolectric.buildService(ServiceRealTimeMonitor.class).create().get();
		// The four packages cover the four outcomes: content with a signature, a high-risk
		// permission set, a risky permission set, and INTERNET alone.
		install("com.evil.app", "Evil", "xxEVILxx");
		install("com.high.app", "High", "clean", HIGH);
		install("com.risky.app", "Risky", "clean", RISKY);
		install("com.good.app", "Good", "clean", "INTERNET");
		// A virus and a high risk open the prompt; otherwise a notification says safe or risky
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, android.net.Uri.parse("package:com.evil.app")));
		Intent prompt = await(() -> shadowOf(app).getNextStartedActivity());
		assertEquals(ActivityMonitorPrompt.class.getName(), prompt.getComponent().getClassName());
		assertEquals("Trojan.Evil", prompt.getStringExtra("Mobi_virusname"));
		ActivityMonitorPrompt shown = Robolectric.buildActivity(ActivityMonitorPrompt.class, prompt).setup().get();
		assertEquals(String.format(app.getString(R.string.Monitortip), "Evil", "Trojan.Evil"),
				((TextView) shown.findViewById(R.id.prompt_Text)).getText().toString());
		shown.findViewById(R.id.uninstallok).performClick();
		// The uninstall button starts the uninstaller with the package URI.
		assertEquals("package:com.evil.app", shadowOf(app).getNextStartedActivity().getDataString());
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, android.net.Uri.parse("package:com.evil.app")));
		// The removal broadcast finishes the prompt, and the virus record is then marked deleted,
		// with operation type 5 as the first log row.
		await(shown::isFinishing);
		SecurityDatabase log = new SecurityDatabase(app).open();
		Cursor rows = log.queryVirusInfoList();
		rows.moveToFirst();
		assertEquals(1, rows.getInt(rows.getColumnIndex("isdelete")));
		rows.close();
		rows = log.queryOperateLogs();
		rows.moveToFirst();
		assertEquals(5, rows.getInt(rows.getColumnIndex("operatetype")));
		rows.close();
		log.close();
		install("com.bad.pkg", "Bad", "clean"); // named by a PACKAGE record
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, android.net.Uri.parse("package:com.bad.pkg")));
		// This package's content is clean, so the verdict comes from a record keyed by the package
		// name.
		assertEquals("Adware.Bad", await(() -> shadowOf(app).getNextStartedActivity()).getStringExtra("Mobi_virusname"));

		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, android.net.Uri.parse("package:com.high.app")));
		// A high-risk app opens the prompt too, with danger as the virus name.
		assertEquals("danger", await(() -> shadowOf(app).getNextStartedActivity()).getStringExtra("Mobi_virusname"));
		String[] expected = { "com.risky.app", app.getString(R.string.APP_IS_DANGER), "com.good.app", app.getString(R.string.APP_IS_SAFE) };
		// i steps by 2 over the pairs of package and message. cancelAll clears the previous
		// notification, so await sees only this install's notification under id 20000.
		for (int i = 0; i < 4; i += 2) {
			android.app.NotificationManager nm = (android.app.NotificationManager) app.getSystemService("notification");
			nm.cancelAll();
			app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, android.net.Uri.parse("package:" + expected[i])));
			android.app.Notification n = await(() -> shadowOf(nm).getNotification(20000));
			String label = expected[i].equals("com.risky.app") ? "Risky" : "Good";
			assertEquals(String.format(expected[i + 1], label), n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT).toString());
		}
		SecurityDatabase db = new SecurityDatabase(app).open();
		// The risky app is stored with its label in the dangerous-app table.
		assertEquals("Risky", db.getDangerousAppInfo("com.risky.app").getName());
		db.close();
		service.onDestroy();
		for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
			// After onDestroy, no registered receiver listens for package additions.
			assertFalse(w.getIntentFilter().hasAction(Intent.ACTION_PACKAGE_ADDED));
		}
	}

	@Test
	public void monitorServiceScansInstallsThatComeTogetherAndPathsWithoutADash() throws Exception {
		loadDb(DB);
		// Two installs scanned at once: the second scan is held in its package lookup while the first runs
		install("com.risky.one", "One", "clean", RISKY);
		install("com.risky.two", "Two", "clean", RISKY);
		RealTimeMonitorReceiver receiver = new RealTimeMonitorReceiver();
		CountDownLatch held = new CountDownLatch(1), firstDone = new CountDownLatch(1);
		// The second scan blocks inside getPackageManager until the first scan ends on this
		// thread, or for at most one second, so the two scans overlap. Both apps must still be
		// recorded.
		Thread second = new Thread(() -> receiver.scanPackage(new ContextWrapper(app) {
			@Override
			public PackageManager getPackageManager() {
				held.countDown();
				try {
					firstDone.await(1, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
				}
				return super.getPackageManager();
			}
		}, "com.risky.two"));
		second.start();
		held.await();
		receiver.scanPackage(app, "com.risky.one");
		firstDone.countDown();
		second.join();
		SecurityDatabase db = new SecurityDatabase(app).open();
		assertEquals("Two", db.getDangerousAppInfo("com.risky.two").getName());
		assertEquals("One", db.getDangerousAppInfo("com.risky.one").getName());
		// An APK outside a "name-1" folder, and an app whose earlier record has such a path
		android.content.pm.PackageInfo plain = install("com.plain.app", "Plain", "xxEVILxx");
		// The APK is pointed at a file in the temporary folder, whose path has no dash-numbered
		// folder.
		plain.applicationInfo.sourceDir = plain.applicationInfo.publicSourceDir = write(sdCard.newFile("plain.apk"), "xxEVILxx").getPath();
		shadowOf(app.getPackageManager()).installPackage(plain);
		install("com.evil.app", "Evil", "xxEVILxx");
		// This stored record's path differs from the installed one, and the rescan must still
		// prompt for the package.
		db.saveVirusInfo("Evil", "/data/app/com.evil.app.apk", 0, "installpkg", "Trojan.Evil", "com.evil.app", 0);
		db.close();
		ServiceRealTimeMonitor service = Robolectric.buildService(ServiceRealTimeMonitor.class).create().get();
		for (String pkg : new String[] { "com.plain.app", "com.evil.app" }) {
			app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, android.net.Uri.parse("package:" + pkg)));
			// getNextStartedActivity pops one activity per call, so the poll drains started
			// activities until the prompt for this package appears.
			await(() -> {
				Intent prompt = shadowOf(app).getNextStartedActivity();
				return prompt != null && pkg.equals(prompt.getStringExtra("Mobi_pakgname"));
			});
		}
		service.onDestroy();
	}

	@Test
	public void monitorServicePromptsForInfectedFilesSavedToTheSdCard() throws Exception {
		loadDb(DB);
		ShadowEnvironment.setExternalStorageDirectory(sdCard.getRoot().toPath()); // a path without "-"
		File download = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS);
		download.mkdirs();
		ServiceRealTimeMonitor service = Robolectric.buildService(ServiceRealTimeMonitor.class).create().get();
		// saved as a browser saves a download: written aside, then moved in; the clean one first
		Files.move(write(new File(app.getCacheDir(), "a.part"), "clean").toPath(), new File(download, "notes.txt").toPath());
		File game = new File(download, "game.apk");
		Files.move(write(new File(app.getCacheDir(), "b.part"), "xxEVILxx").toPath(), game.toPath());
		// Only game.apk prompts, because notes.txt was scanned as clean.
		Intent prompt = await(() -> shadowOf(app).getNextStartedActivity());
		assertEquals(game.getPath(), prompt.getStringExtra("Mobi_filepath"));
		ActivityMonitorPrompt shown = Robolectric.buildActivity(ActivityMonitorPrompt.class, prompt).setup().get();
		assertEquals(String.format(app.getString(R.string.MonitorFtip), "game.apk", "Trojan.Evil"),
				((TextView) shown.findViewById(R.id.prompt_Text)).getText().toString());
		shown.findViewById(R.id.uninstallok).performClick();
		// For a file, the same button deletes it instead of starting the uninstaller.
		assertFalse(game.exists());
		assertNull(shadowOf(app).getNextStartedActivity());
		SecurityDatabase log = new SecurityDatabase(app).open();
		Cursor rows = log.queryVirusInfoList();
		// Only the infected file left a virus record.
		assertTrue(rows.moveToFirst() && rows.getCount() == 1);
		assertEquals(1, rows.getInt(rows.getColumnIndex("isdelete")));
		rows.close();
		rows = log.queryOperateLogs();
		assertTrue(rows.moveToFirst());
		assertEquals(5, rows.getInt(rows.getColumnIndex("operatetype")));
		rows.close();
		log.close();
		service.onDestroy();
	}
}
