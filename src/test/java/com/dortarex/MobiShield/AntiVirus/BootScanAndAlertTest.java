/*
 * Tests two paths of ActivitySimpleAlert: the alert raised when ServiceProcessScan finds a virus
 * among installed apps, and the update alert whose OK button either shows a failure toast or opens
 * the download page. Each test drives the real activity through Robolectric and reads the intents
 * it starts from the shadow application.
 */
package com.dortarex.MobiShield.AntiVirus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.dortarex.MobiShield.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BootScanAndAlertTest extends AvTest {
	/**
	 * Builds the alert and runs it through setup (create, start, resume) so its views exist and
	 * its buttons can be clicked.
	 */
	ActivitySimpleAlert alert(Intent intent) {
		return Robolectric.buildActivity(ActivitySimpleAlert.class, intent).setup().get();
	}

	@Test
	public void bootScanAlertsOnAVirusAndTheAlertOpensTheVirusLog() throws Exception {
		loadDb(DB);
		install("com.good.app", "Good", "clean");
		// com.bad.pkg matches the PACKAGE line of DB, so it is the virus the scan should find;
		// com.good.app matches nothing.
		install("com.bad.pkg", "Bad", "clean");
		Robolectric.buildService(ServiceProcessScan.class).create();
		// The service scans off the main thread and the alert start reaches the shadow application
		// only after the main looper runs, so await idles the looper until an intent appears.
		Intent intent = await(() -> shadowOf(app).getNextStartedActivity());
		assertEquals(app.getString(R.string.STARTUP_TIP), intent.getStringExtra("Content"));
		ActivitySimpleAlert alert = alert(intent);
		assertEquals(app.getString(R.string.STARTUP_TIP), ((TextView) alert.findViewById(R.id.txtViewContent)).getText().toString());
		alert.findViewById(R.id.btnOK).performClick();
		assertEquals(ActivityVirusLog.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(alert.isFinishing());
	}

	@Test
	public void updateAlertOpensTheNewVersionPage() throws Exception {
		Intent intent = new Intent(app, ActivitySimpleAlert.class).putExtra("Title", "t").putExtra("Content", "c")
				.putExtra("BtnCnt", 2).putExtra("opentype", 2);
		// With no update info the OK click has no URL to open and must fall back to the failure
		// toast.
		AntiVirusUpdater.updateInfo = null;
		alert(intent).findViewById(R.id.btnOK).performClick();
		assertEquals(app.getString(R.string.UPDATE_VIRUSDB_FALIED), ShadowToast.getTextOfLatestToast());
		AntiVirusUpdater.updateInfo = new UpdateInfo();
		AntiVirusUpdater.updateInfo.setUrl("http://s.vendor.example/MobiShield.apk");
		ActivitySimpleAlert alert = alert(intent);
		alert.findViewById(R.id.btnOK).performClick();
		Intent page = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://s.vendor.example/MobiShield.apk", page.getDataString());
		// Cancel must start nothing; getNextStartedActivity returns null once no started intent is
		// left.
		alert(intent).findViewById(R.id.btnCancel).performClick();
		assertEquals(null, shadowOf(app).getNextStartedActivity());
	}
}
