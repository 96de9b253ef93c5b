/*
 * Robolectric tests of the main screen and its home tab. The first test seeds a logged-in account
 * and builds ActivityMain. It waits for the usage report flags, then walks the five radio buttons
 * and checks each tab's index, label and content intent. It then opens account management, logs
 * out with Back and checks that a second launch raises the open count. The second test builds the
 * home tab from a stored last-scan time, checks its texts, follows each button to its screen, then
 * rebuilds the tab to see the changed state.
 */
package com.dortarex.MobiShield.Main;

import static com.dortarex.MobiShield.Main.MainTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.dortarex.MobiShield.AntiVirus.ActivityMobiShield;
import com.dortarex.MobiShield.AntiVirus.ActivityScanDialog;
import com.dortarex.MobiShield.Backup.ActivityBackup;
import com.dortarex.MobiShield.R;
import com.dortarex.MobiShield.Security.ActivityGryoscopeAlarm;
import com.dortarex.MobiShield.Security.ActivitySecurity;
import com.dortarex.MobiShield.SystemMng.ActivitySystemMng;
import com.dortarex.MobiShield.SystemMng.ActivityTaskManager;
import com.dortarex.MobiShield.core.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;

import stubs.server.StandInServer;

/** The main screen's tabs, title button, Back and open count; the home tab. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
  /**
   * Gives the server a fresh root folder for each test; JUnit deletes it afterwards.
   */
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void mainScreenReportsUsageSwitchesTabsAndLogsOutOnBack() throws Exception {
    // The server is stopped in the finally block, so a failed assertion does not leave it running.
    StandInServer server = StandInServer.start(tmp.getRoot());
    try {
      seed("ann@mail.example", "secret", "", true);
      ActivityMain m = Robolectric.buildActivity(ActivityMain.class).setup().get();
      // Each setup of ActivityMain counts one open, so the first launch in a fresh test reads 1.
      assertEquals(1, prefs().getInt("OpenTimes", 0));
      // The report flags are set off the main thread, so await keeps draining the main looper
      // until IsFreeRegistered is true and LastPostTime is above zero, or fails after its time
      // limit.
      await(() -> prefs().getBoolean("IsFreeRegistered", false) && prefs().getLong("LastPostTime", 0) > 0);
      TabHost th = m.getTabHost();
      int[] radios = { R.id.radioAntiVirus, R.id.radioSysMng, R.id.radioSecurity, R.id.radioBackup, R.id.radioHome };
      int[] labels = { R.string.ANTIVIRUS, R.string.OPTIMIZATION, R.string.SECURITY, R.string.BACKUP, R.string.HOME };
      Class<?>[] tabs = { ActivityMobiShield.class, ActivitySystemMng.class, ActivitySecurity.class,
          ActivityBackup.class, ActivityHome.class };
      for (int i = 0; i < 5; i++) {
        ((RadioButton) m.findViewById(radios[i])).setChecked(true);
        // The radios run AntiVirus to Home, but Home is tab 0, so radio i selects tab (i + 1) % 5:
        // i = 0 gives tab 1 and i = 4 wraps to tab 0.
        assertEquals((i + 1) % 5, th.getCurrentTab());
        // The TabHost shadow yields the current TabSpec, and that spec's own shadow exposes its
        // indicator label and content intent.
        ShadowTabHost.ShadowTabSpec tab = shadowOf(shadowOf(th).getCurrentTabSpec());
        assertEquals(app().getString(labels[i]), tab.getIndicatorLabel());
        Intent content = tab.getContentAsIntent();
        assertEquals(tabs[i].getName(), content.getComponent().getClassName());
        // Robolectric's TabHost starts no child: start the tab's screen from its own intent
        Robolectric.buildActivity(tabs[i].asSubclass(Activity.class), content).setup();
      }
      // The title-bar button leads to account management.
      click(m, R.id.btnTitlebar);
      awaitActivity(ActivityAccountMng.class);
      // A single ACTION_DOWN Back event is enough to set the account's login state to -1, the
      // logged-out value.
      m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
      assertEquals(-1, loginState("ann@mail.example"));
      // The open count lives in preferences, so a second launch in the same test reads 2.
      Robolectric.buildActivity(ActivityMain.class).setup();
      assertEquals(2, prefs().getInt("OpenTimes", 0));
    } finally {
      server.stop();
    }
  }

  private static String text(ActivityHome h, int id) {
    return ((TextView) h.findViewById(id)).getText().toString();
  }

  @Test
  public void homeShowsStateAndItsButtonsOpenTheirScreens() {
    SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd H:mm", Locale.SIMPLIFIED_CHINESE);
    // Writes a time 5 days and 12 hours ago (5 × 86400000 + 43200000 ms) as a formatted string.
    // The title below shows 5 days, so the half day is dropped.
    prefs().edit().putString("LastFastScanTime", f.format(new Date(System.currentTimeMillis() - 5 * 86400000L - 43200000L))).commit();
    ActivityHome h = Robolectric.buildActivity(ActivityHome.class).setup().get();
    assertEquals("Your phone has not been checked for 5 days", text(h, R.id.str_title_start));
    assertEquals(app().getString(R.string.SECURITY_INFO), text(h, R.id.info_security));
    assertEquals(app().getString(R.string.ENABLE), text(h, R.id.but_start));
    // The expected system text depends on the host's real memory figures: for example, 1 GB free
    // of 8 GB total is below a quarter, which gives TOO_MANY_PROCESS.
    boolean low = AppUtils.getAvailMemory() < AppUtils.getTotalMemory() / 4;
    assertEquals(app().getString(low ? R.string.TOO_MANY_PROCESS : R.string.MOBILE_PHONE_GOOD), text(h, R.id.info_system));

    // The main button opens the scan dialog with ScanType 0.
    click(h, R.id.mainbutton);
    assertEquals(0, awaitActivity(ActivityScanDialog.class).getIntExtra("ScanType", -1));
    // The enable button opens the gyroscope alarm screen and stores GryoscopeAlarm as true.
    click(h, R.id.but_start);
    awaitActivity(ActivityGryoscopeAlarm.class);
    assertTrue(prefs().getBoolean("GryoscopeAlarm", false));
    click(h, R.id.but_clear);
    awaitActivity(ActivityTaskManager.class);
    click(h, R.id.imgAbout);
    assertTrue(ShadowDialog.getLatestDialog().isShowing());

    // A time one hour ago is shown verbatim after the "Last check: " prefix instead of as a day
    // count.
    String recent = f.format(new Date(System.currentTimeMillis() - 3600000L));
    prefs().edit().putString("LastFastScanTime", recent).commit();
    // The tab is rebuilt because its texts are read at setup. With GryoscopeAlarm now true, the
    // security line and button read as enabled.
    h = Robolectric.buildActivity(ActivityHome.class).setup().get();
    assertEquals("Last check: " + recent, text(h, R.id.str_title_start));
    assertEquals(app().getString(R.string.HAVE_ENABLED_SECURITY), text(h, R.id.info_security));
    assertEquals(app().getString(R.string.DISABLE), text(h, R.id.but_start));
  }
}
