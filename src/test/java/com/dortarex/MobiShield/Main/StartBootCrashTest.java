/*
 * Robolectric tests of app start-up. The splash screen waits about three seconds, then opens
 * registration when no account exists, or the main screen when one does, and the main screen logs
 * in automatically. The boot receiver starts services according to the preferences, logs the
 * account out and turns off auto-login, and a SIM scan service follows later from another thread.
 * A final test drives the default uncaught-exception handler and checks that both crashes end up
 * in the day's log file.
 */
package com.dortarex.MobiShield.Main;

import static com.dortarex.MobiShield.Main.MainTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.dortarex.MobiShield.AntiVirus.ServiceProcessScan;
import com.dortarex.MobiShield.AntiVirus.ServiceRealTimeMonitor;
import com.dortarex.MobiShield.AntiVirus.ServiceUpdateVirusDB;
import com.dortarex.MobiShield.NetTraffic.ServiceNetTraffic;
import com.dortarex.MobiShield.Security.ServiceLock;
import com.dortarex.MobiShield.Security.ServiceScanSIM;
import com.dortarex.MobiShield.Security.ServiceShakeAlarm;
import com.dortarex.MobiShield.SystemMng.ServiceAutoRun;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The splash and where it leads, the boot receiver, the crash log. */
@RunWith(RobolectricTestRunner.class)
public class StartBootCrashTest {

  @Test
  public void splashOpensRegistrationWithoutAnAccount() {
    ActivityWelcome w = Robolectric.buildActivity(ActivityWelcome.class).setup().get();
    // Nothing starts by 2.9 s but an activity has started by 3.1 s, which brackets the splash
    // delay.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
    assertNull(nextActivity());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    awaitActivity(ActivityRegisterPage1.class);
    // The splash finishes itself after handing over.
    assertTrue(w.isFinishing());
  }

  @Test
  public void splashOpensMainAndLogsInAutomatically() {
    // A logged-out account with auto-login on makes the main screen log in by itself.
    seed("ann@mail.example", "secret", "", false); // what Back leaves: logged out, auto-login on
    Robolectric.buildActivity(ActivityWelcome.class).setup();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    awaitActivity(ActivityMain.class);
    // Auto-login sets the state to 0 and HasLogin to true, on a worker thread, so both are
    // awaited.
    await(() -> loginState("ann@mail.example") == 0 && prefs().getBoolean("HasLogin", false));

    // After the boot receiver runs, the next splash still reaches the main screen but the account
    // stays at -1 with HasLogin false.
    new BootReceiver().onReceive(app(), new Intent(Intent.ACTION_BOOT_COMPLETED)); // logs out, auto-login off
    Robolectric.buildActivity(ActivityWelcome.class).setup();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    awaitActivity(ActivityMain.class);
    assertEquals(-1, loginState("ann@mail.example"));
    assertFalse(prefs().getBoolean("HasLogin", true));
  }

  /**
   * Started services come out in start order and each call removes one, so the expected classes
   * must be given in that same order.
   */
  private static void assertServices(Class<?>... services) {
    for (Class<?> c : services)
      assertEquals(c.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
  }

  @Test
  public void bootStartsTheServicesItsPreferencesAskFor() {
    Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
    // With default preferences and no account, boot starts exactly these five services and no
    // more.
    new BootReceiver().onReceive(app(), boot); // no account yet
    assertServices(ServiceRealTimeMonitor.class, ServiceUpdateVirusDB.class, ServiceProcessScan.class,
        ServiceAutoRun.class, ServiceNetTraffic.class);
    assertNull(shadowOf(app()).getNextStartedService());

    seed("ann@mail.example", "secret", "", true);
    // Compared with the first run, EnableMonitor false drops ServiceRealTimeMonitor, while
    // GryoscopeAlarm and isLock "lock" add ServiceShakeAlarm and ServiceLock.
    prefs().edit().putBoolean("EnableMonitor", false).putBoolean("GryoscopeAlarm", true)
        .putString("isLock", "lock").putBoolean("HasLogin", true).commit();
    // Phone-state permission and a SIM serial let the SIM scan run. Its service is started later,
    // so it is awaited below rather than listed with the others.
    shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setSimSerialNumber("8901");
    new BootReceiver().onReceive(app(), boot);
    assertServices(ServiceUpdateVirusDB.class, ServiceProcessScan.class, ServiceAutoRun.class,
        ServiceNetTraffic.class, ServiceShakeAlarm.class, ServiceLock.class);
    assertEquals(-1, loginState("ann@mail.example"));
    assertFalse(prefs().getBoolean("HasLogin", true));
    Intent[] sim = new Intent[1];
    await(() -> (sim[0] = shadowOf(app()).getNextStartedService()) != null);
    assertEquals(ServiceScanSIM.class.getName(), sim[0].getComponent().getClassName());
  }

  @Test
  public void uncaughtExceptionIsAppendedToTheDaysLog() throws Exception {
    // The log folder and file name are private static fields, read by reflection.
    Field dir = MyApplication.class.getDeclaredField("errorLogDir");
    Field name = MyApplication.class.getDeclaredField("errorLogFileName"); // the day, fixed at class load
    dir.setAccessible(true);
    name.setAccessible(true);
    File log = new File((String) dir.get(null), (String) name.get(null));
    // Deleting the log first makes sure both messages come from this test. The second crash must
    // be appended, not overwrite the first.
    log.delete();
    Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
    assertTrue(handler instanceof AppExceptionHandler);
    handler.uncaughtException(Thread.currentThread(), new IllegalStateException("first crash"));
    handler.uncaughtException(Thread.currentThread(), new IllegalStateException("second crash"));
    String text = new String(Files.readAllBytes(log.toPath()));
    assertTrue(text.contains("first crash") && text.contains("second crash"));
  }
}
