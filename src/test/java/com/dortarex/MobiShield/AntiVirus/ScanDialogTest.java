/*
 * Tests ActivityScanDialog for the fast scan (ScanType 0) and the full scan (ScanType 1). A fast
 * scan must count database matches and permission risks among installed apps, store them with an
 * operate log and record its time; a full scan also checks files on external storage, and a
 * stopped full scan must ask first and then end with its own message. Dialogs are read through
 * ShadowAlertDialog, and the controller of the latest screen is kept so it can be destroyed before
 * the next scan.
 */
package com.dortarex.MobiShield.AntiVirus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.dortarex.MobiShield.R;
import com.dortarex.MobiShield.core.SecurityDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ScanDialogTest extends AvTest {
	static AlertDialog latestAlert() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Controller of the screen scan last built; the full-scan test destroys it before starting a
	 * second scan.
	 */
	ActivityController<ActivityScanDialog> shown;

	ActivityScanDialog scan(int type) {
		Intent intent = new Intent(app, ActivityScanDialog.class).putExtra("ScanType", type);
		return (shown = Robolectric.buildActivity(ActivityScanDialog.class, intent).setup()).get();
	}

	@Test
	public void fastScanFindsVirusesAndRisksAndLogsTheScan() throws Exception {
		loadDb(DB);
		install("com.bad.pkg", "Bad", "clean");
		// By the scores noted in AvTest, HIGH and RISKY both count as risks, while com.good.app
		// with INTERNET alone is expected not to.
		install("com.high.app", "High", "clean", HIGH);
		install("com.risky.app", "Risky", "clean", RISKY);
		install("com.good.app", "Good", "clean", "INTERNET");
		ActivityScanDialog dialog = scan(0);
		assertEquals(app.getString(R.string.FAST_SCAN), text(dialog, R.id.txtScanType));
		AlertDialog end = await(ScanDialogTest::latestAlert);
		// SCAN_TIP takes the virus count then the risk count: 1 for com.bad.pkg, 2 for High and
		// Risky.
		assertEquals(String.format(app.getString(R.string.SCAN_TIP), 1, 2), shadowOf(end).getMessage().toString());
		assertEquals("1", text(dialog, R.id.txtVirusCount));
		assertEquals("2", text(dialog, R.id.txtDangersCount));
		assertNotEquals("", app.getSharedPreferences("DortaRex_MobiShield", 0).getString("LastFastScanTime", ""));
		SecurityDatabase db = new SecurityDatabase(app).open();
		Cursor c = db.queryVirusInfoList();
		// Three rows, one virus plus two risky apps, so risks are stored in the same table as
		// viruses.
		assertEquals(3, c.getCount());
		c.close();
		c = db.queryOperateLogs();
		c.moveToFirst();
		assertEquals(0, c.getInt(c.getColumnIndex("operatetype")));
		assertEquals(1, c.getInt(c.getColumnIndex("viruscount")));
		assertEquals(2, c.getInt(c.getColumnIndex("dangerscount")));
		c.close();
		db.close();
		end.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The button's work runs through the main looper, so it is idled before the started
		// activity is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(ActivityVirusLog.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void fullScanChecksApksAndStorageAndCanBeStopped() throws Exception {
		loadDb(DB);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The installed APK and the game.apk on storage are the two viruses the tip expects;
		// notes.txt adds none.
		install("com.evil.app", "Evil", "..EVIL..");
		// Placed two folders deep, so the full scan must walk into subdirectories to find it.
		write(new File(Environment.getExternalStorageDirectory(), "Download/sub/game.apk"), "xEVILx");
		write(new File(Environment.getExternalStorageDirectory(), "notes.txt"), "clean");
		scan(1);
		AlertDialog end = await(ScanDialogTest::latestAlert);
		assertEquals(String.format(app.getString(R.string.SCAN_TIP), 2, 0), shadowOf(end).getMessage().toString());
		SecurityDatabase db = new SecurityDatabase(app).open();
		Cursor c = db.queryVirusInfoList();
		assertEquals(2, c.getCount());
		c.close();
		db.close();
		end.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shown.destroy(); // left before the next scan starts, so its screen no longer hears the next scan's end

		// Stopped while scanning apps, with no SD card: the question, then the end of the scan
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		// A hundred apps keep the scan busy long enough for the stop click to land while it is
		// still running.
		for (int i = 0; i < 100; i++) {
			install("com.app" + i, "App" + i, "clean");
		}
		// Removing the infected app leaves only clean apps for the stopped scan.
		shadowOf(app.getPackageManager()).deletePackage("com.evil.app");
		// Clears the latest-dialog record so the first scan's end dialog can't be mistaken for
		// this scan's question.
		ShadowAlertDialog.reset();
		ActivityScanDialog stopped = scan(1);
		await(() -> stopped.scanning);
		stopped.findViewById(R.id.btnStopScan).performClick();
		AlertDialog question = latestAlert();
		assertEquals(app.getString(R.string.SCAN_NOT_OVER), shadowOf(question).getMessage().toString());
		question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// Waits for a dialog other than the question, the one the scan shows once it has stopped.
		end = await(() -> latestAlert() == question ? null : latestAlert());
		assertEquals(app.getString(R.string.SCAN_TIP0), shadowOf(end).getMessage().toString());
		assertEquals(View.INVISIBLE, stopped.progressBarR.getVisibility());
		// The file count must differ from the total a scan of every app would reach, showing the
		// stop cut it short.
		assertNotEquals("103", text(stopped, R.id.txtFilesCount));
	}
}
