/*
 * Static helpers shared by the Main tests. They reach the app's preferences file, open and close a
 * SecurityDatabase around each read, and seed accounts. They also type into views and click with
 * the main looper drained afterwards. Waiting is built on one polling loop, await, which
 * awaitActivity and awaitDialog reuse, so a condition set by a worker thread is seen once its
 * result reaches the main looper.
 */
package com.dortarex.MobiShield.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import com.dortarex.MobiShield.core.AppUtils;
import com.dortarex.MobiShield.core.SecurityDatabase;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Shared steps of the Main tests: seeding accounts, typing, waiting for worker threads. */
final class MainTestSupport {
  /**
   * Only static helpers; no instances.
   */
  private MainTestSupport() {}

  static Application app() {
    return RuntimeEnvironment.getApplication();
  }

  static SharedPreferences prefs() {
    // Mode 0 opens the preferences file as private to the app.
    return app().getSharedPreferences("DortaRex_MobiShield", 0);
  }

  /** Stores an account as registration does; loggedIn false leaves it logged out. */
  static void seed(String email, String pwd, String hint, boolean loggedIn) {
    SecurityDatabase db = new SecurityDatabase(app()).open();
    // The password is stored hashed, the same way the app checks it. The device and time fields
    // get fixed placeholder strings.
    db.saveRegistLoginInfo(email, AppUtils.hashPassword(pwd), hint, "imei", "time");
    // -1 marks the account as logged out; otherwise it is saved logged in.
    if (!loggedIn) db.setLoginState(email, -1);
    db.close();
  }

  static SecurityDatabase db() {
    // Returns an open database; the caller must close it.
    return new SecurityDatabase(app()).open();
  }

  static int loginState(String email) {
    SecurityDatabase db = db();
    // The finally block closes the database even if the read throws.
    try { return db.getLoginState(email); } finally { db.close(); }
  }

  static String password(String email) {
    SecurityDatabase db = db();
    try { return db.getPassword(email); } finally { db.close(); }
  }

  static String hint(String email) {
    SecurityDatabase db = db();
    try { return db.getHintPassword(email); } finally { db.close(); }
  }

  static void type(Activity a, int id, String text) {
    ((TextView) a.findViewById(id)).setText(text);
  }

  static void click(Activity a, int id) {
    a.findViewById(id).performClick();
    // Runs the work the click posted to the main thread, so its effects can be checked right away.
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Runs the main looper until the condition holds (worker threads post their results there). */
  static void await(BooleanSupplier condition) {
    // At most 500 rounds of 20 ms, about 10 seconds. The condition is checked after each idle so
    // results that worker threads posted get run first.
    for (int i = 0; i < 500; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      if (condition.getAsBoolean()) return;
      // An interrupt is rethrown unchecked so the lambda-based callers need no throws clause.
      try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
    }
    fail("timed out");
  }

  static Intent nextActivity() {
    return shadowOf(app()).getNextStartedActivity();
  }

  /** Waits for the next started activity and checks its class. */
  static Intent awaitActivity(Class<?> c) {
    // getNextStartedActivity removes the intent it returns, so the single-element array keeps the
    // first non-null result for the checks below.
    Intent[] found = new Intent[1];
    await(() -> (found[0] = nextActivity()) != null);
    assertEquals(c.getName(), found[0].getComponent().getClassName());
    return found[0];
  }

  static String dialogText() {
    Dialog d = ShadowDialog.getLatestDialog();
    assertNotNull(d);
    // String.valueOf turns a missing text into "null" rather than throwing.
    return String.valueOf(((TextView) d.findViewById(android.R.id.message)).getText());
  }

  /** Waits until the latest dialog shows the given string resource, then dismisses it. */
  static void awaitDialog(int stringId) {
    String want = app().getString(stringId);
    // The null check comes first because no dialog may exist yet.
    await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
        && want.equals(dialogText()));
    // Dismissing the dialog keeps a later awaitDialog from matching this same one.
    ShadowDialog.getLatestDialog().dismiss();
  }
}
