/*
 * Drives the system management screens under Robolectric: the menu, task manager,
 * installed-software and autorun managers, the boot-time autorun service and the app details
 * screen. Each test installs packages through the shadow package manager, sets running processes
 * on the shadow activity manager and seeds SecurityDatabase rows. It then builds the component and
 * checks rows, toasts, dialogs, started intents and database state. Screens that load in the
 * background are awaited with waitUntil, which also drains the main looper so their UI callbacks
 * run. The temporary folder holds the apk files, whose lengths give the shown sizes, and the
 * rating test's server data.
 */
package com.dortarex.MobiShield.SystemMng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dortarex.MobiShield.NetTraffic.ActivityNetTraffic;
import com.dortarex.MobiShield.R;
import com.dortarex.MobiShield.core.AppUtils;
import com.dortarex.MobiShield.core.SecurityDatabase;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SystemMngTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Shared application whose shadow records the started activities and stopped services that
	 * nextStarted and the service test read.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private ShadowPackageManager pm;
	private ShadowActivityManager am;

	@Before
	public void setUp() {
		pm = shadowOf(app.getPackageManager());
		am = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
		// killEnabled is a static field, so it is set before each test to keep a value from one
		// test from carrying into the next.
		ActivityTaskManager.killEnabled = false;
	}

	/** Installs a package whose apk is 3000 bytes long (shown as 2K). */
	private PackageInfo install(String pkg, String label, boolean system, String... permissions) throws Exception {
		File apk = tmp.newFile(pkg + ".apk");
		// The shown size comes from this length: 3000 / 1024 = 2.93, shown as 2K, so the file must
		// exist at sourceDir before any screen reads it.
		try (RandomAccessFile f = new RandomAccessFile(apk, "rw")) { f.setLength(3000); }
		PackageInfo p = new PackageInfo();
		p.packageName = pkg;
		p.versionName = "1.0";
		p.requestedPermissions = permissions;
		p.applicationInfo = new ApplicationInfo();
		p.applicationInfo.packageName = pkg;
		p.applicationInfo.processName = pkg;
		p.applicationInfo.nonLocalizedLabel = label;
		// FLAG_SYSTEM makes Core a system app, which the task manager labels as such and the
		// installed and autorun lists leave out.
		p.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
		p.applicationInfo.sourceDir = apk.getPath();
		pm.installPackage(p);
		return p;
	}

	private static ActivityManager.RunningAppProcessInfo process(String name) {
		// Process and package share one name, so each entry maps to a package added by install.
		return new ActivityManager.RunningAppProcessInfo(name, 1, new String[] { name });
	}

	private static void waitUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; !done.getAsBoolean(); i++) {
			// Gives up after 400 polls of 50 ms, about 20 seconds, so a screen that never finishes
			// loading fails instead of hanging.
			assertTrue("timed out", i < 400);
			Thread.sleep(50);
			// Idling the main looper runs callbacks posted to the UI thread; without it, results
			// handed back to the UI would never show up.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static View row(ListView list, int position) {
		// A null convertView makes the adapter inflate a new row on each call, filled from its
		// current data.
		return list.getAdapter().getView(position, null, list);
	}

	private Intent nextStarted() {
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void menuRowsOpenTheirScreens() {
		ActivitySystemMng activity = Robolectric.setupActivity(ActivitySystemMng.class);
		ListView list = activity.findViewById(R.id.listMobiShield);
		assertEquals("Task manager", text(row(list, 0), R.id.txtFunc));
		Class<?>[] screens = { ActivityTaskManager.class, ActivityInstalledSoftwareMng.class,
				ActivityAutoRunSoftwareMng.class, ActivityNetTraffic.class };
		for (int i = 0; i < screens.length; i++) {
			// Clicking row i must start screens[i], so the array follows the menu's row order.
			list.performItemClick(row(list, i), i, i);
			assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
		}
	}

	@Test
	public void taskManagerListsTicksAndKills() throws Exception {
		install("com.example.alpha", "Alpha", false);
		install("com.example.core", "Core", true);
		List<ActivityManager.RunningAppProcessInfo> running = new ArrayList<>();
		running.add(process("com.example.alpha"));
		running.add(process("com.example.core"));
		// A second alpha entry and the app's own process check that both are dropped from the
		// list.
		running.add(process("com.example.alpha"));
		running.add(process(app.getPackageName()));
		am.setProcesses(running);

		ActivityTaskManager activity = Robolectric.setupActivity(ActivityTaskManager.class);
		// Loading runs behind a progress dialog, so the list is read only after it closes.
		waitUntil(() -> !activity.progressDialog.isShowing());
		// Total memory comes first in both places that write the memory line.
		String memoryStart = "Total memory: " + Formatter.formatFileSize(app, AppUtils.getTotalMemory()) + " ";
		assertTrue(activity.memoryText.getText().toString().startsWith(memoryStart));
		// Own process and the duplicate are left out; ordered by the user/system text.
		assertEquals(2, activity.items.size());
		View first = row(activity.listView, 0), second = row(activity.listView, 1);
		// "System process" sorts before "User process" because S comes before U, so Core is first
		// even though Alpha would lead by name.
		assertEquals("Core", text(first, R.id.txtAppName));
		assertEquals("System process", text(first, R.id.txtAppIsSystem));
		assertEquals("User process", text(second, R.id.txtAppIsSystem));

		View kill = activity.findViewById(R.id.btnUninstall);
		// With nothing selected, killing only shows a toast.
		kill.performClick();
		assertEquals(app.getString(R.string.PROCESS_NEED_OVER), ShadowToast.getTextOfLatestToast());

		activity.listView.performItemClick(second, 1, 1);
		assertTrue(activity.selected.contains(1));
		kill.performClick();
		// The shadow records the package last passed to killBackgroundProcesses, which shows the
		// selected row was killed.
		assertEquals("com.example.alpha", am.getBackgroundPackage());
		waitUntil(() -> !activity.progressDialog.isShowing());
		// After the kill the list reloads and the selection is cleared.
		assertTrue(activity.selected.isEmpty());
		assertTrue(activity.memoryText.getText().toString().startsWith(memoryStart));

		TextView selectAll = activity.findViewById(R.id.btnSelectAll);
		// Select all toggles: the first click selects both rows and changes the label, the second
		// click restores it.
		selectAll.performClick();
		assertEquals(2, activity.selected.size());
		assertEquals(app.getString(R.string.SELECT_NOT_ALL), selectAll.getText().toString());
		selectAll.performClick();
		assertEquals(app.getString(R.string.SELECT_ALL), selectAll.getText().toString());
	}

	@Test
	public void installedAppsListUninstallAndDetails() throws Exception {
		PackageInfo beta = install("com.example.beta", "Beta", false);
		// 3L << 30 is 3221225472 bytes, above Integer.MAX_VALUE; 3221225472 / 1024 = 3145728, so
		// the row checks that the size is shown in kilobytes without overflowing an int.
		try (RandomAccessFile f = new RandomAccessFile(beta.applicationInfo.sourceDir, "rw")) { f.setLength(3L << 30); } // 3 GB
		install("com.example.alpha", "Alpha", false);
		install("com.example.core", "Core", true);
		SecurityDatabase db = new SecurityDatabase(app).open();
		// Beta is both a recorded virus and trusted, so uninstalling it must clear both marks.
		long virusRow = db.saveVirusInfo("beta.apk", "/data/app/beta.apk", 1L, "apk", "Trojan", "com.example.beta", 0);
		db.addTrustedSoftware("com.example.beta");
		db.close();

		ActivityInstalledSoftwareMng activity = Robolectric.setupActivity(ActivityInstalledSoftwareMng.class);
		waitUntil(() -> activity.listView.getVisibility() == View.VISIBLE);
		View first = row(activity.listView, 0);
		assertEquals("Alpha", text(first, R.id.txtAppName));
		assertEquals("Version 1.0", text(first, R.id.txtAppVer));
		assertEquals("2K", text(first, R.id.txtAppSize));
		assertEquals("Beta", text(row(activity.listView, 1), R.id.txtAppName));
		assertEquals("3145728K", text(row(activity.listView, 1), R.id.txtAppSize));
		// Core is a system app and must not appear among the items.
		for (Object item : activity.items) {
			assertFalse("Core".equals(((AutoRunAppInfo) item).getLabel()));
		}

		View uninstall = activity.findViewById(R.id.btnUninstall);
		// Without a selection, uninstall only shows a toast.
		uninstall.performClick();
		assertEquals(app.getString(R.string.NOAPPISSELECTED), ShadowToast.getTextOfLatestToast());
		activity.listView.performItemClick(row(activity.listView, 1), 1, 1);
		uninstall.performClick();
		Intent delete = nextStarted();
		assertEquals(Intent.ACTION_DELETE, delete.getAction());
		assertEquals("package:com.example.beta", delete.getDataString());
		// Starting the delete intent alone removes the trust entry and sets isdelete on the virus
		// row; the system uninstall dialog is never confirmed.
		db.open();
		assertFalse(db.isTrustedSoftware("com.example.beta"));
		try (Cursor c = db.queryVirusInfoList()) {
			assertTrue(c.moveToFirst());
			assertEquals(virusRow, c.getLong(c.getColumnIndex("_id")));
			assertEquals(1, c.getInt(c.getColumnIndex("isdelete")));
		}
		db.close();

		// The listener is called directly with Alpha's row and position; item 0 of the dialog it
		// opens leads to the details screen.
		activity.listView.getOnItemLongClickListener().onItemLongClick(activity.listView, first, 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent details = nextStarted();
		assertEquals(ActivityAppDetails.class.getName(), details.getComponent().getClassName());
		assertEquals("com.example.alpha", details.getStringExtra("pkgname"));
	}

	private void bootReceiver(PackageInfo p) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = p.packageName;
		info.activityInfo.name = p.packageName + ".Boot";
		info.activityInfo.applicationInfo = p.applicationInfo;
		// Registering a resolver for BOOT_COMPLETED is what makes a package appear in the autorun
		// list.
		pm.addResolveInfoForIntent(new Intent(Intent.ACTION_BOOT_COMPLETED), info);
	}

	@Test
	public void autorunManagerBlocksAndAllows() throws Exception {
		bootReceiver(install("com.example.beta", "Beta", false));
		bootReceiver(install("com.example.alpha", "Alpha", false));
		bootReceiver(install("com.example.core", "Core", true));
		SecurityDatabase db = new SecurityDatabase(app).open();
		// A row in the autorun table marks the package as blocked at boot.
		db.insertAutoRunApp("com.example.beta");
		db.close();

		ActivityAutoRunSoftwareMng activity = Robolectric.setupActivity(ActivityAutoRunSoftwareMng.class);
		waitUntil(() -> activity.listView.getVisibility() == View.VISIBLE);
		// The empty view hides once rows exist, and the system app Core is left out, leaving two
		// rows.
		assertEquals(View.GONE, activity.emptyView.getVisibility());
		assertEquals(2, activity.items.size());
		View alpha = row(activity.listView, 0), beta = row(activity.listView, 1);
		assertEquals("Alpha", text(alpha, R.id.txtAppName));
		assertEquals("Starts at boot", text(alpha, R.id.txtAppSize));
		assertEquals("Blocked at boot", text(beta, R.id.txtAppSize));

		// The adapter gives each row's button its position as id.
		alpha.findViewById(0).performClick();
		// The click updates the same row view: Alpha is now blocked, and its button offers to
		// enable autorun again.
		assertEquals("Blocked at boot", text(alpha, R.id.txtAppSize));
		assertEquals(app.getString(R.string.ENABLE_AUTORUN), ((TextView) alpha.findViewById(0)).getText());
		beta.findViewById(1).performClick();
		assertEquals("Starts at boot", text(beta, R.id.txtAppSize));
		db.open();
		try (Cursor c = db.queryAutoRunApps()) {
			assertTrue(c.moveToFirst());
			// After both toggles the table holds only Alpha: Beta's row was removed and Alpha's
			// was added.
			assertEquals(1, c.getCount());
			assertEquals("com.example.alpha", c.getString(0));
		}
		db.close();

		// Unlike the installed list, a plain item click here opens the details screen directly.
		activity.listView.performItemClick(beta, 1, 1);
		Intent details = nextStarted();
		assertEquals(ActivityAppDetails.class.getName(), details.getComponent().getClassName());
		assertEquals("com.example.beta", details.getStringExtra("pkgname"));
	}

	@Test
	public void autorunServiceKillsBlockedAppsThenStops() throws Exception {
		install("com.example.alpha", "Alpha", false);
		install("com.example.beta", "Beta", false);
		List<ActivityManager.RunningAppProcessInfo> running = new ArrayList<>();
		running.add(process("com.example.beta"));
		running.add(process("com.example.alpha"));
		am.setProcesses(running);
		SecurityDatabase db = new SecurityDatabase(app).open();
		db.insertAutoRunApp("com.example.beta");
		db.close();

		// Start flags 0 and start id 1; the test then polls the shadow activity manager until Beta
		// has been killed.
		Robolectric.buildService(ServiceAutoRun.class).create().startCommand(0, 1);
		waitUntil(() -> "com.example.beta".equals(am.getBackgroundPackage()));
		// Once the blocked app is gone, passes kill nothing and the service stops itself.
		am.setProcesses(running.subList(1, 2));
		waitUntil(() -> shadowOf(app).getNextStoppedService() != null);
		// The app that isn't blocked was never killed.
		assertEquals("com.example.beta", am.getBackgroundPackage());
	}

	@Test
	public void appDetailsShowInfoPermissionsAndUninstall() throws Exception {
		// UNKNOWN gets no PermissionInfo, so its row shows the raw permission name.
		install("com.example.alpha", "Alpha", false, "com.example.permission.READ", "com.example.permission.UNKNOWN");
		android.content.pm.PermissionInfo permission = new android.content.pm.PermissionInfo();
		permission.name = "com.example.permission.READ";
		permission.packageName = "com.example.alpha";
		permission.group = "com.example.group.DATA";
		permission.nonLocalizedDescription = "Reads your data";
		pm.addPermissionInfo(permission);
		PermissionGroupInfo group = new PermissionGroupInfo();
		group.name = "com.example.group.DATA";
		group.packageName = "com.example.alpha";
		group.nonLocalizedLabel = "Personal data";
		pm.addPermissionGroupInfo(group);

		// A null active network makes both server calls fail with their error dialogs.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		ActivityAppDetails activity = details("com.example.alpha");
		View root = activity.getWindow().getDecorView();
		assertEquals("Alpha", text(root, R.id.txtAppName));
		assertEquals("Version 1.0", text(root, R.id.txtAppVer));
		assertEquals("Size: 2K", text(root, R.id.txtAppSize));
		ListView permissions = activity.findViewById(R.id.listPermissions);
		assertEquals(2, permissions.getAdapter().getCount());
		assertEquals("Personal data", text(row(permissions, 0), R.id.txtPermissionGroup));
		assertEquals("Reads your data", text(row(permissions, 0), R.id.txtPermissionInfo));
		assertEquals("com.example.permission.UNKNOWN", text(row(permissions, 1), R.id.txtPermissionInfo));

		// Without a network the average can't be read and a rating can't be sent.
		waitUntil(() -> !activity.progressDialog.isShowing());
		assertEquals(app.getString(R.string.APP_READ_ERROR), latestMessage());
		assertEquals(app.getString(R.string.NETWORK_ERROR), rate(activity, 3f));

		activity.findViewById(R.id.btnUninstall).performClick();
		Intent delete = nextStarted();
		assertEquals(Intent.ACTION_DELETE, delete.getAction());
		assertEquals("package:com.example.alpha", delete.getDataString());
		// Starting the uninstall also finishes the details screen.
		assertTrue(activity.isFinishing());
	}

	private ActivityAppDetails details(String pkg) {
		// The package to show comes from the pkgname extra, the same key the list screens put on
		// their intents.
		return Robolectric.buildActivity(ActivityAppDetails.class,
				new Intent(app, ActivityAppDetails.class).putExtra("pkgname", pkg)).setup().get();
	}

	private static String latestMessage() {
		// Reads the latest dialog's message; callers must first make sure the dialog they want has
		// appeared.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** Rates through the rating dialog and returns the message of the dialog that answers. */
	private static String rate(ActivityAppDetails activity, float stars) throws InterruptedException {
		activity.findViewById(R.id.btnRate).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		activity.userRatingBar.setRating(stars);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Waits for a dialog other than the rating one and for the progress dialog to close, so
		// the message returned is the answer and not the rating prompt.
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog && !activity.progressDialog.isShowing());
		return latestMessage();
	}

	@Test
	public void ratingShowsTheAverageAndSendsTheUsersRate() throws Exception {
		install("com.example.alpha", "Alpha", false);
		// The server keeps its data in a new temporary folder and is stopped in finally, so a
		// failing assertion does not leave it running.
		StandInServer server = StandInServer.start(tmp.newFolder("server"));
		try {
			server.addRate("com.example.alpha", "another-user", 6f);
			ActivityAppDetails activity = details("com.example.alpha");
			waitUntil(() -> !activity.progressDialog.isShowing());
			// The server's 0-10 scale is halved into stars.
			assertEquals(3f, activity.averageRatingBar.getRating(), 0.01f);
			// 4 stars is 8 on the server's scale; (6 + 8) / 2 = 7, halved to 3.5 stars.
			assertEquals(app.getString(R.string.RATE_OK), rate(activity, 4f));
			assertEquals(3.5f, activity.averageRatingBar.getRating(), 0.01f);
			// A second rating of the same package from this app is refused with DUPLICATE_RATE.
			assertEquals(app.getString(R.string.DUPLICATE_RATE), rate(activity, 2f));
		} finally {
			server.stop();
		}
	}
}
