/*
 * Tests ActivityVirusLog and ActivityDangerAppDetails against three virus-table rows written by
 * seed: an infected file, an infected installed app and a risky app. It checks that deleting a
 * file removes it and marks its row, that removing an app goes through the system uninstall and a
 * package-removed broadcast, that a risky row opens its details, and that the details screen can
 * trust, untrust and uninstall the app. Helpers read row states and log counts straight from
 * SecurityDatabase.
 */
package com.dortarex.MobiShield.AntiVirus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dortarex.MobiShield.R;
import com.dortarex.MobiShield.core.SecurityDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VirusLogTest extends AvTest {
	File file;
	/**
	 * Row ids returned by saveVirusInfo, used later to look up each row's isdelete state.
	 */
	long fileRow, appRow, riskyRow;

	void seed() throws Exception {
		// Installs com.high.app so AppReportLoader can read its permissions; the other seeded rows
		// need no installed app.
		install("com.high.app", "High", "clean", HIGH);
		file = write(new File(app.getCacheDir(), "dl/x.apk"), "EVIL");
		SecurityDatabase db = new SecurityDatabase(app).open();
		fileRow = db.saveVirusInfo("x.apk", file.getPath(), 3000, "apk", "Trojan.Evil", "", 0);
		appRow = db.saveVirusInfo("Evil", "/data/app/com.evil.app-1.apk", 2000, "installpkg", "Adware.Bad", "com.evil.app", 0);
		riskyRow = db.saveVirusInfo("High", "/data/app/com.high.app-1.apk", 1000, "installpkg", "", "com.high.app", 2);
		// Stores the risk report built from the installed app, which the details screen reads
		// later.
		db.saveDangerousAppInfo(new AppReportLoader(app, "com.high.app").load());
		db.close();
	}

	/**
	 * Walks every row for the given id and returns its isdelete value, or -1 when no row has that
	 * id.
	 */
	int isDelete(long row) {
		SecurityDatabase db = new SecurityDatabase(app).open();
		Cursor c = db.queryVirusInfoList();
		int state = -1;
		while (c.moveToNext()) {
			if (c.getLong(c.getColumnIndex("_id")) == row) {
				state = c.getInt(c.getColumnIndex("isdelete"));
			}
		}
		c.close();
		db.close();
		return state;
	}

	/**
	 * Counts all operate logs; the test uses the count to see that each removal wrote one.
	 */
	int operateLogs() {
		SecurityDatabase db = new SecurityDatabase(app).open();
		Cursor c = db.queryOperateLogs();
		int count = c.getCount();
		c.close();
		db.close();
		return count;
	}

	/**
	 * Presses OK on the newest dialog and idles the main looper so the work of the click runs
	 * before the next check.
	 */
	static void confirm() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void virusLogRemovesFilesAndAppsAndOpensRiskDetails() throws Exception {
		seed();
		ActivityVirusLog log = Robolectric.buildActivity(ActivityVirusLog.class).setup().get();
		ListView list = await(() -> log.listView.getVisibility() == View.VISIBLE ? log.listView : null);
		assertEquals(3, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertTrue(((TextView) row.findViewById(R.id.txtVirusLogItem)).getText().toString().startsWith("x.apk\nTrojan.Evil"));

		row.findViewById(R.id.btnVirusLogDelete).performClick();
		confirm();
		// The file is gone right after confirming, and its row is marked 1 rather than removed.
		assertFalse(file.exists());
		assertEquals(1, isDelete(fileRow));
		assertEquals(String.format(app.getString(R.string.delete_success), "x.apk"),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		list.getAdapter().getView(1, null, list).findViewById(R.id.btnVirusLogDelete).performClick();
		confirm();
		// Confirming on an app row starts the system uninstall for its package instead of deleting
		// anything itself.
		Intent uninstall = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals("package:com.evil.app", uninstall.getDataString());
		// The test sends the package-removed broadcast itself; the app's row reaches 1 only after
		// it.
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.evil.app")));
		await(() -> isDelete(appRow) == 1);
		assertEquals(2, operateLogs());

		// Tapping the risky row's text, not its delete button, opens the details with its package
		// and row id.
		list.getAdapter().getView(2, null, list).findViewById(R.id.txtVirusLogItem).performClick();
		Intent details = shadowOf(app).getNextStartedActivity();
		assertEquals(ActivityDangerAppDetails.class.getName(), details.getComponent().getClassName());
		assertEquals("com.high.app", details.getStringExtra("PkgName"));
		assertEquals((int) riskyRow, details.getIntExtra("RowID", -1));

		// btnModifyPwd on this screen leads, after confirming, to a third operate log and an
		// uninstall intent for com.high.app.
		log.findViewById(R.id.btnModifyPwd).performClick();
		confirm();
		await(() -> operateLogs() == 3);
		assertEquals("package:com.high.app", shadowOf(app).getNextStartedActivity().getDataString());
	}

	@Test
	public void dangerDetailsShowRisksAndTrustOrUninstallTheApp() throws Exception {
		seed();
		Intent intent = new Intent(app, ActivityDangerAppDetails.class).putExtra("PkgName", "com.high.app")
				.putExtra("IsDelete", 0).putExtra("RowID", (int) riskyRow).putExtra("FileName", "High");
		ActivityDangerAppDetails details = Robolectric.buildActivity(ActivityDangerAppDetails.class, intent).setup().get();
		assertEquals("High", ((TextView) details.findViewById(R.id.textDangerAppName)).getText().toString());
		// The HIGH permission set must rate as serious; HIGH has no BLUETOOTH, and that risk line
		// must stay hidden.
		assertEquals(app.getString(R.string.DANGER_APP_LEVEL_SERIOUS), ((TextView) details.findViewById(R.id.textDangerAppLevel)).getText().toString());
		assertEquals(View.VISIBLE, details.findViewById(R.id.textReadSMS).getVisibility());
		assertEquals(View.VISIBLE, details.findViewById(R.id.textRunBackground).getVisibility());
		assertEquals(View.GONE, details.findViewById(R.id.textUseBluetooth).getVisibility());
		assertEquals(View.GONE, details.findViewById(R.id.textFakeSystem).getVisibility());
		// The action buttons start hidden and appear only after tapping the details text.
		assertEquals(View.GONE, details.findViewById(R.id.layoutAppAction).getVisibility());
		details.findViewById(R.id.textViewDetails).performClick();
		assertEquals(View.VISIBLE, details.findViewById(R.id.layoutAppAction).getVisibility());

		// btnSafe toggles trust: the first click adds the app to trusted software and marks its
		// row 2, the second removes it and sets the row back to 0.
		details.findViewById(R.id.btnSafe).performClick();
		assertEquals(app.getString(R.string.ADD_TRUST_SOFTWARE_SUCCESS), ShadowToast.getTextOfLatestToast());
		assertEquals(2, isDelete(riskyRow));
		SecurityDatabase db = new SecurityDatabase(app).open();
		assertTrue(db.isTrustedSoftware("com.high.app"));
		details.findViewById(R.id.btnSafe).performClick();
		assertFalse(db.isTrustedSoftware("com.high.app"));
		db.close();
		assertEquals(0, isDelete(riskyRow));
		// Once the app is untrusted again, the button's text must read TRUSTED.
		assertEquals(app.getString(R.string.TRUSTED), ((TextView) details.findViewById(R.id.btnSafe)).getText().toString());

		// Uninstalling starts the system delete for the package and closes the details screen.
		details.findViewById(R.id.btnDelete).performClick();
		assertEquals("package:com.high.app", shadowOf(app).getNextStartedActivity().getDataString());
		assertTrue(details.isFinishing());
	}
}
