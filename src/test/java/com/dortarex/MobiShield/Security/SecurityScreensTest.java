/*
 * Checks the security screens and their services under Robolectric. Tests click views and send
 * key, touch and sensor events, then read back the preference file, the recorded started and
 * stopped service and activity intents, alert dialog messages, WebView URLs and asset text. The
 * helpers turn the next recorded intent into a Class and read a view's text. Tests that change the
 * default Locale or Build.VERSION.SDK put them back, the locale in an @After method and SDK in
 * finally blocks, because both are global to the test JVM.
 */
package com.dortarex.MobiShield.Security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.dortarex.MobiShield.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SecurityScreensTest {
  private final Application app = (Application) org.robolectric.RuntimeEnvironment.getApplication();
  /**
   * Captured when the test instance is built, before any test runs, so restoreLocale puts back the
   * locale the test started with.
   */
  private final Locale locale = Locale.getDefault();

  @After
  public void restoreLocale() {
    Locale.setDefault(locale);
  }

  private SharedPreferences prefs() {
    return app.getSharedPreferences("DortaRex_MobiShield", Context.MODE_PRIVATE);
  }

  /**
   * Takes the next recorded activity intent off the queue, so repeated calls walk through the
   * starts. Returns null when none is left.
   */
  private Class<?> nextActivity() {
    Intent intent = shadowOf(app).getNextStartedActivity();
    return intent == null ? null : classOf(intent);
  }

  /**
   * A class that cannot be loaded becomes an AssertionError and fails the test without a checked
   * exception.
   */
  private static Class<?> classOf(Intent intent) {
    try {
      return Class.forName(intent.getComponent().getClassName());
    } catch (ClassNotFoundException e) {
      throw new AssertionError(e);
    }
  }

  private static String text(Activity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  private static String latestDialogMessage() {
    return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
  }

  @Test
  public void menuRowsOpenAlarmHiddenAndFind() {
    ActivitySecurity activity = Robolectric.buildActivity(ActivitySecurity.class).setup().get();
    ListView list = activity.findViewById(R.id.listMobiShield);
    // populateItems lays out the rows, so getChildAt returns views for the clicks below.
    shadowOf(list).populateItems();
    assertEquals(3, list.getCount());
    assertEquals("Hidden mode", ((TextView) list.getChildAt(1).findViewById(R.id.txtFunc)).getText().toString());
    Class<?>[] expected = {ActivityGryoscopeAlarm.class, ActivityHidden.class, ActivityFind.class};
    for (int i = 0; i < 3; i++) {
      // Row i is clicked with position and id both i, and must open the page at the same index of
      // expected.
      list.performItemClick(list.getChildAt(i), i, i);
      assertEquals(expected[i], nextActivity());
    }
  }

  @Test
  public void alarmPageSwitchesServiceAndSensitivity() {
    // The flag is on, but no ServiceShakeAlarm appears among the running services.
    prefs().edit().putBoolean("GryoscopeAlarm", true).commit();
    ActivityGryoscopeAlarm activity = Robolectric.buildActivity(ActivityGryoscopeAlarm.class).setup().get();
    // The flag is on but the service does not run: the page corrects the flag.
    assertFalse(prefs().getBoolean("GryoscopeAlarm", true));
    assertEquals(app.getString(R.string.HAS_DISABLED), text(activity, R.id.txtAlarmState));

    // The first click turns the alarm on: the flag is set, the service is started and the label
    // reads enabled. The second click reverses all three.
    activity.findViewById(R.id.layoutButton).performClick();
    assertTrue(prefs().getBoolean("GryoscopeAlarm", false));
    assertEquals(ServiceShakeAlarm.class, classOf(shadowOf(app).getNextStartedService()));
    assertEquals(app.getString(R.string.HAS_ENABLED), text(activity, R.id.txtAlarmState));
    activity.findViewById(R.id.layoutButton).performClick();
    assertFalse(prefs().getBoolean("GryoscopeAlarm", true));
    assertEquals(ServiceShakeAlarm.class, classOf(shadowOf(app).getNextStoppedService()));
    assertEquals(app.getString(R.string.CLICK_TO_ENABLE), text(activity, R.id.txtClick));

    // Both the label and the radio button select a level: txtCrazy stores 2 and btnSlight stores
    // 0, and the radio drawables follow.
    activity.findViewById(R.id.txtCrazy).performClick();
    assertEquals(2, prefs().getInt("GryoscopeAlarmShakeType", -1));
    assertRadio(activity, R.id.btnCrazy, R.drawable.radio_on);
    assertRadio(activity, R.id.btnNormal, R.drawable.radio_off);
    activity.findViewById(R.id.btnSlight).performClick();
    assertEquals(0, prefs().getInt("GryoscopeAlarmShakeType", -1));
    assertRadio(activity, R.id.btnSlight, R.drawable.radio_on);
  }

  private static void assertRadio(Activity activity, int id, int drawable) {
    ImageButton button = activity.findViewById(id);
    // getCreatedFromResId tells which drawable resource the button now shows.
    assertEquals(drawable, shadowOf(button.getDrawable()).getCreatedFromResId());
  }

  @Test
  public void alarmPageKeepsFlagWhileServiceRuns() {
    prefs().edit().putBoolean("GryoscopeAlarm", true).commit();
    // The shadow ActivityManager lists ServiceShakeAlarm as running, so the page leaves the flag
    // set.
    ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
    info.service = new ComponentName(app, ServiceShakeAlarm.class);
    ArrayList<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
    running.add(info);
    shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(running);
    ActivityGryoscopeAlarm activity = Robolectric.buildActivity(ActivityGryoscopeAlarm.class).setup().get();
    assertTrue(prefs().getBoolean("GryoscopeAlarm", false));
    assertEquals(app.getString(R.string.CLICK_TO_DISABLE), text(activity, R.id.txtClick));
  }

  @Test
  public void shakeAlarmRaisesAlarmScreenAtChosenSensitivity() {
    SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
    ShadowSensorManager shadowSensors = shadowOf(sensors);
    // An accelerometer is added so the service has a sensor to listen on.
    shadowSensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    prefs().edit().putInt("GryoscopeAlarmShakeType", 2).commit();
    ServiceController<ServiceShakeAlarm> controller = Robolectric.buildService(ServiceShakeAlarm.class).create();
    ServiceShakeAlarm service = controller.get();
    assertTrue(shadowSensors.hasListener(service));

    // A gravity-only reading, then a shift of 3 on x: not enough at level 2.
    move(shadowSensors, 0f, 0f, 9.8f);
    move(shadowSensors, 3f, 0f, 9.8f);
    assertNull("a small move does not trip the strong setting", nextActivity());
    // Level 0 is written after the service was created. The next move of 3 trips the alarm, so the
    // level is read as events arrive.
    prefs().edit().putInt("GryoscopeAlarmShakeType", 0).commit();
    move(shadowSensors, 0f, 0f, 9.8f);
    Intent alarm = shadowOf(app).getNextStartedActivity();
    assertEquals(ActivityAlarmPic.class, classOf(alarm));
    // NEW_TASK is needed to start an activity from a service.
    assertTrue((alarm.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    // A larger shake after the alarm is raised starts nothing more.
    move(shadowSensors, 9f, 0f, 9.8f);
    assertNull("the alarm is raised once", nextActivity());

    controller.destroy();
    // Destroy unregisters the sensor listener.
    assertFalse(shadowSensors.hasListener(service));
  }

  private static void move(ShadowSensorManager sensors, float x, float y, float z) {
    sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
        .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] {x, y, z}).build());
  }

  @Test
  public void alarmScreenHomeLocksAndThreeCornerTapsSwitchOff() {
    // SDK reads 7 for this test, and the switch-off path ends in a package restart that the last
    // assertion checks.
    ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK", "7");
    try {
      prefs().edit().putBoolean("GryoscopeAlarm", true).commit();
      ActivityAlarmPic activity = Robolectric.buildActivity(ActivityAlarmPic.class).setup().get();
      // Home is consumed. It records GryoscopeLockByHome and starts ServiceShakeLock.
      assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME)));
      assertTrue(prefs().getBoolean("GryoscopeLockByHome", false));
      assertEquals(ServiceShakeLock.class, classOf(shadowOf(app).getNextStartedService()));

      // Taps 10 px from the left and 10 px above the bottom edge fall in the bottom-left corner.
      int corner = activity.screenHeight - 10;
      tap(activity, 10, corner);
      tap(activity, 10, corner);
      // A tap elsewhere resets the run, so the two corner taps after it make only two in a row.
      tap(activity, 200, 10);
      tap(activity, 10, corner);
      tap(activity, 10, corner);
      assertNull("taps must be three in a row", shadowOf(app).getNextStoppedService());
      // The third consecutive corner tap switches off: both flags are cleared and the alarm and
      // lock services are stopped, in that order.
      tap(activity, 10, corner);
      assertFalse(prefs().getBoolean("GryoscopeAlarm", true));
      assertFalse(prefs().getBoolean("GryoscopeLockByHome", true));
      assertEquals(ServiceShakeAlarm.class, classOf(shadowOf(app).getNextStoppedService()));
      assertEquals(ServiceShakeLock.class, classOf(shadowOf(app).getNextStoppedService()));
      assertEquals(app.getPackageName(),
          shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage());
    } finally {
      ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK", String.valueOf(Build.VERSION.SDK_INT));
    }
  }

  @Test
  public void alarmAndLockScreensKeepTheirWindowTypeOnNewerAndroid() {
    // from Android 4.0 a window's type can no longer change once it is added
    assertEquals(WindowManager.LayoutParams.TYPE_BASE_APPLICATION,
        Robolectric.buildActivity(ActivityAlarmPic.class).setup().get().getWindow().getAttributes().type);
    // The same rule holds for the lock screen.
    assertEquals(WindowManager.LayoutParams.TYPE_BASE_APPLICATION,
        Robolectric.buildActivity(ActivityLock.class).setup().get().getWindow().getAttributes().type);
  }

  private static void tap(Activity activity, float x, float y) {
    // Only ACTION_UP events are sent, with zero down time and event time, as taps at (x, y).
    activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
  }

  @Test
  public void shakeLockKeepsAlarmScreenInFront() {
    ServiceController<ServiceShakeLock> controller = Robolectric.buildService(ServiceShakeLock.class).create();
    // Idling runs what the service posted on create, which brings up the alarm screen.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(ActivityAlarmPic.class, nextActivity());
    // A second start one second later shows the service keeps raising the screen.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    assertEquals(ActivityAlarmPic.class, nextActivity());
    controller.destroy();
    // After destroy, 3 s of idling bring no further start.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    assertNull(nextActivity());
  }

  @Test
  public void hiddenModeSwitchesAndBackAsksForSim() {
    ActivityHidden activity = Robolectric.buildActivity(ActivityHidden.class).setup().get();
    assertEquals(app.getString(R.string.HAS_DISABLED), text(activity, R.id.txtAlarmState));
    // The register-SIM button opens the SIM list.
    activity.findViewById(R.id.btn_reg_sim).performClick();
    assertEquals(ActivitySIMList.class, nextActivity());
    activity.findViewById(R.id.layoutButtonHidden).performClick();
    assertTrue(prefs().getBoolean("HiddenPower", false));
    assertEquals(app.getString(R.string.HAS_ENABLED), text(activity, R.id.txtAlarmState));

    // With no SIM registered, Back is consumed and a dialog explains why; its OK button opens the
    // SIM list.
    assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    assertEquals(app.getString(R.string.HAVE_NOT_ADD_SIM), latestDialogMessage());
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(ActivitySIMList.class, nextActivity());

    // A SIM stored in any slot, here slot 4, lets Back through.
    prefs().edit().putString("imsi4", "460001234567890").commit();
    // Resetting the shadow makes getLatestAlertDialog null unless a new dialog is shown.
    ShadowAlertDialog.reset();
    activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    assertNull("a registered SIM lets Back through", ShadowAlertDialog.getLatestAlertDialog());
  }

  @Test
  public void simListAddsCurrentSimOnceAndDeletesAfterConfirm() {
    shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
    // Slot 1 is already taken, so the list starts with one row.
    prefs().edit().putString("imsi1", "111").putString("simtype1", "A").commit();
    ActivitySIMList activity = Robolectric.buildActivity(ActivitySIMList.class).setup().get();
    ListView list = activity.findViewById(R.id.ListSIM);
    assertEquals(1, list.getCount());

    // The phone reports no subscriber id yet, so adding shows SIMalterContent6 and saves nothing.
    activity.findViewById(R.id.LLADD).performClick();
    assertEquals(app.getString(R.string.SIMalterContent6), latestDialogMessage());
    assertEquals("", prefs().getString("imsi2", ""));

    shadowOf(phone).setSubscriberId("460001234567890");
    shadowOf(phone).setSimOperatorName("OpX");
    // With an id present, the SIM goes into the next free slot, 2, with its operator name.
    activity.findViewById(R.id.LLADD).performClick();
    assertEquals(app.getString(R.string.SIMalterContent1), latestDialogMessage());
    assertEquals("460001234567890", prefs().getString("imsi2", ""));
    assertEquals("OpX", prefs().getString("simtype2", ""));
    shadowOf(list).populateItems();
    assertEquals(2, list.getCount());
    assertEquals("460001234567890", ((TextView) list.getChildAt(1).findViewById(R.id.txtIMSI)).getText().toString());
    // Adding the same SIM again shows SIMalterContent2 instead of a second row.
    activity.findViewById(R.id.LLADD).performClick();
    assertEquals(app.getString(R.string.SIMalterContent2), latestDialogMessage());

    // Cancel keeps the row, OK deletes its slot.
    list.performItemClick(list.getChildAt(0), 0, 0);
    // Cancel on the delete dialog keeps slot 1.
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    assertEquals("111", prefs().getString("imsi1", ""));
    list.performItemClick(list.getChildAt(0), 0, 0);
    assertEquals(app.getString(R.string.DELETE_SIM), latestDialogMessage());
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // Idling runs the list refresh posted after the delete.
    shadowOf(Looper.getMainLooper()).idle();
    // The default "x" tells a key rewritten to "" apart from a removed one. The slot is expected
    // to be cleared to "".
    assertEquals("", prefs().getString("imsi1", "x"));
    assertEquals(1, list.getAdapter().getCount());
  }

  @Test
  public void findMenuOpensItsFourPages() {
    ActivityFind activity = Robolectric.buildActivity(ActivityFind.class).setup().get();
    // rows and pages are parallel arrays: clicking rows[i] must open pages[i].
    int[] rows = {R.id.layout_but_help, R.id.layout_but_sim, R.id.layout_but_sms, R.id.layout_but_remote};
    Class<?>[] pages = {ActivityHowFind.class, ActivitySIMList.class, ActivityEditSMS.class, ActivityRemote.class};
    for (int i = 0; i < rows.length; i++) {
      activity.findViewById(rows[i]).performClick();
      assertEquals(pages[i], nextActivity());
    }
  }

  @Test
  public void alertSmsIsEditedAndSaved() {
    ActivityEditSMS activity = Robolectric.buildActivity(ActivityEditSMS.class).setup().get();
    EditText tel = activity.findViewById(R.id.ETinputReceive1);
    EditText content = activity.findViewById(R.id.ETinputReceive2);
    assertEquals("", tel.getText().toString());
    assertEquals(app.getString(R.string.SMSContent), content.getText().toString());
    // Submit saves the number and text as ReceiveTel and ReceiveContent and closes the page. A new
    // instance shows the saved text.
    tel.setText("13800138000");
    content.setText("Call me");
    activity.findViewById(R.id.submit2).performClick();
    assertTrue(activity.isFinishing());
    assertEquals("13800138000", prefs().getString("ReceiveTel", null));
    assertEquals("Call me", prefs().getString("ReceiveContent", null));
    activity = Robolectric.buildActivity(ActivityEditSMS.class).setup().get();
    assertEquals("Call me", ((EditText) activity.findViewById(R.id.ETinputReceive2)).getText().toString());
  }

  @Test
  public void remoteSwitchTogglesCommandsAndShowsHelp() throws Exception {
    ActivityRemote activity = Robolectric.buildActivity(ActivityRemote.class).setup().get();
    // No RemotePower value is set, so remote control starts out enabled.
    assertEquals(app.getString(R.string.HAS_ENABLED), text(activity, R.id.txtAlarmState));
    activity.findViewById(R.id.layoutButton).performClick();
    assertFalse(prefs().getBoolean("RemotePower", true));
    assertEquals(app.getString(R.string.HAS_DISABLED), text(activity, R.id.txtAlarmState));
    activity.findViewById(R.id.layoutButton).performClick();
    assertTrue(prefs().getBoolean("RemotePower", false));
    // Under the default English locale the help view loads the English page.
    assertEquals("file:///android_asset/remote_en.html",
        shadowOf((android.webkit.WebView) activity.findViewById(R.id.wv_push_ntf)).getLastLoadedUrl());
    // Both language pages must load commands.js and mark every command number with a data-cmd
    // attribute.
    for (String page : new String[] {"remote_en.html", "remote.html"}) {
      assertAssetNames(page, "src=\"commands.js\"");
      for (int command : new int[] {1, 2, 3, 4, 5, 6, 11, 12, 13, 14, 15, 16}) // every command SMSReceive obeys
        assertAssetNames(page, "data-cmd=\"" + command + "\"");
    }
    assertAssetNames("commands.js", "demo.command(");
  }

  @Test
  public void howToFindShowsPageInUserLanguage() throws Exception {
    // A Chinese default locale selects the page without the _en suffix.
    Locale.setDefault(Locale.CHINA);
    ActivityHowFind activity = Robolectric.buildActivity(ActivityHowFind.class).setup().get();
    assertEquals("file:///android_asset/howfind.html",
        shadowOf((android.webkit.WebView) activity.findViewById(R.id.wv_push_ntf)).getLastLoadedUrl());
    assertAssetNames("howfind.html", "data-cmd=\"2\"", "src=\"commands.js\"");
    assertAssetNames("howfind_en.html", "data-cmd=\"2\"", "src=\"commands.js\"");
    assertAssetNames("commands.js", "demo.command(");
  }

  private void assertAssetNames(String asset, String... words) throws Exception {
    // Reads the whole asset as UTF-8 and checks that it contains each word.
    String page = new String(app.getAssets().open(asset).readAllBytes(), "UTF-8");
    for (String word : words) {
      assertTrue(asset + " names " + word, page.contains(word));
    }
  }
}
