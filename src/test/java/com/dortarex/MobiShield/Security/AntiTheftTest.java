/*
 * Exercises the anti-theft features under Robolectric: SMS remote commands decoded from hand-built
 * PDUs, the wipe, hide and restore workers, the location reply, the lock service with its siren
 * and timer, the countdown and lock screens, and the SIM check. Fixed rows are served through
 * ShadowContentResolver cursors. Results are read back from the resolver's recorded deletes,
 * inserts and batch operations, from the shadow SmsManager and from the program's preference file.
 * Much of the work runs on the program's own threads, so tests join every live thread from the
 * package before asserting.
 */
package com.dortarex.MobiShield.Security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dortarex.MobiShield.R;
import com.dortarex.MobiShield.core.AppUtils;
import com.dortarex.MobiShield.core.SecurityDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AntiTheftTest {
	/**
	 * Name of the program's preference file, passed to the AppUtils helpers when reading and
	 * writing settings.
	 */
	private static final String PREFS = "DortaRex_MobiShield";
	private final Application app = RuntimeEnvironment.getApplication();
	private ShadowContentResolver resolver;
	private long smsDate;

	@Before
	public void setUp() {
		// Granted up front so the code under test may read the subscriber id and location.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		resolver = shadowOf(app.getContentResolver());
		// ActivityCounter.started is static, and zeroing it lets the countdown test expect exactly
		// one start.
		ActivityCounter.started = 0;
		// The shadow SmsManager belongs to a shared default instance, so the last sent message
		// from an earlier test is cleared.
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		// Every media source reports a 500 ms duration, so the siren's MediaPlayer can be prepared
		// and played.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
	}

	/** A cursor over fixed rows that ShadowContentResolver hands out again and again (close rewinds it). */
	static final class Rows extends BaseCursor {
		final List<String> columns;
		final Object[][] rows;
		/**
		 * pos starts before the first row; moveToFirst sets it to 0 and close sets it back to -1.
		 */
		int pos = -1;

		Rows(String[] columns, Object[]... rows) {
			this.columns = Arrays.asList(columns);
			this.rows = rows;
		}

		@Override public int getCount() { return rows.length; }
		/**
		 * On an empty cursor this returns false, so loops guarded by moveToFirst read nothing.
		 */
		@Override public boolean moveToFirst() { return (pos = 0) < rows.length; }
		@Override public boolean moveToNext() { return ++pos < rows.length; }
		@Override public boolean isAfterLast() { return pos >= rows.length; }
		@Override public int getColumnIndex(String name) { return columns.indexOf(name); }
		/**
		 * Cells are held as any Object and turned into strings on read. A null cell stays null.
		 */
		@Override public String getString(int i) { return rows[pos][i] == null ? null : String.valueOf(rows[pos][i]); }
		/**
		 * The string form is parsed, so a null cell here throws NumberFormatException.
		 */
		@Override public int getInt(int i) { return Integer.parseInt(getString(i)); }
		/**
		 * The resolver returns this same object for every query on its URI. Rewinding on close is
		 * what lets a later backup or restore read the rows again.
		 */
		@Override public void close() { pos = -1; }
	}

	/** Two contacts (the second without a name, so left out of backups; the first with a phone, an email and a home address) and one SMS received at 15:30:45. */
	private void seedContactsAndSms() {
		// Contact 1 has a name and a phone. Contact 2 has neither, and the wipe must still delete
		// it by id.
		resolver.setCursor(ContactsContract.Contacts.CONTENT_URI, new Rows(
				new String[] { "_id", "display_name", "has_phone_number" },
				new Object[] { 1, "Zo\u00eb Smith", 1 }, new Object[] { 2, null, 0 }));
		String[] data = { "data1", "data2", "data3" };
		// Phone, email and address cursors give the same rows whatever selection a query passes,
		// so any contact lookup finds them.
		resolver.setCursor(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new Rows(data, new Object[] { "+15550100", 2, null }));
		resolver.setCursor(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
				new Rows(data, new Object[] { "zoe@mail.example", 1, null }));
		// The address columns map street, city, postcode and country into data4 to data10;
		// assertRestored looks for data10 in the restored values.
		resolver.setCursor(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI, new Rows(
				new String[] { "data4", "data5", "data6", "data7", "data8", "data9", "data10", "data2", "data3" },
				new Object[] { "1 Main St", null, null, "Springfield", null, "12345", "USA", 1, null }));
		// The generic Data URI has the columns but no rows.
		resolver.setCursor(ContactsContract.Data.CONTENT_URI, new Rows(data));
		Calendar when = Calendar.getInstance();
		// A fixed time with milliseconds zeroed lets the restored SMS date be compared exactly
		// with smsDate.
		when.set(2023, Calendar.NOVEMBER, 14, 15, 30, 45);
		when.set(Calendar.MILLISECOND, 0);
		smsDate = when.getTimeInMillis();
		// The address and body contain '&' and '<' so the restore check sees that such characters
		// come back unchanged from the backup file.
		resolver.setCursor(Uri.parse("content://sms"), new Rows(
				new String[] { "_id", "address", "body", "date", "type", "read" },
				new Object[] { 1, "AT&T", "Meet at 5 & bring <it>", String.valueOf(smsDate), "1", "1" }));
	}

	/**
	 * Stores a login account with a hashed password; SMS commands and the lock screen are checked
	 * against it.
	 */
	private void saveAccount(String password) {
		SecurityDatabase db = new SecurityDatabase(app);
		db.open();
		db.saveRegistLoginInfo("owner@mail.example", AppUtils.hashPassword(password), "", "", "");
		db.close();
	}

	/** A GSM SMS-DELIVER PDU with a UCS-2 body. */
	private static byte[] pdu(String from, String body) throws Exception {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		// The address is written as GSM semi-octets: digit count, type 0x91 (international), then
		// digit pairs with their nibbles swapped. For "+15550123" the digits 15550123 give 0x51
		// 0x55 0x10 0x32. An odd count pads the last high nibble with 0xF.
		String digits = from.replace("+", "");
		// 0 means no SMSC address follows, and 0x04 is the first octet of an SMS-DELIVER.
		o.write(new byte[] { 0, 4, (byte) digits.length(), (byte) 0x91 });
		for (int i = 0; i < digits.length(); i += 2) {
			int hi = i + 1 < digits.length() ? digits.charAt(i + 1) - '0' : 0xF;
			o.write(hi << 4 | (digits.charAt(i) - '0'));
		}
		// Protocol id 0, data coding 8 (UCS-2), then seven timestamp bytes. The last 0 is part of
		// the timestamp.
		o.write(new byte[] { 0, 8, 0x32, 0x11, 0x41, 0x51, 0x03, 0x54, 0 });
		// For UCS-2 the user-data length counts octets, two per character of these bodies.
		byte[] text = body.getBytes("UTF-16BE");
		o.write(text.length);
		o.write(text);
		return o.toByteArray();
	}

	/** Delivers the SMS as the system does (ordered, by priority); true when it reached the SMS app after us. */
	private boolean receiveSms(String from, String body) throws Exception {
		final boolean[] reached = { false };
		IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
		// The SMS app receiver listens at priority 0. In ordered delivery it runs after the
		// program's receiver and is reached only if that receiver lets the broadcast go on.
		filter.setPriority(0);
		BroadcastReceiver smsApp = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				reached[0] = true;
			}
		};
		app.registerReceiver(smsApp, filter);
		Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
		sms.putExtra("pdus", new Object[] { pdu(from, body) });
		app.sendOrderedBroadcast(sms, null);
		// Ordered broadcasts are delivered through the main looper; idling runs every receiver
		// before the flag is read.
		shadowOf(Looper.getMainLooper()).idle();
		// Unregistering keeps later calls from stacking more SMS app receivers.
		app.unregisterReceiver(smsApp);
		return reached[0];
	}

	/** Bounded poll (up to 10 s) for a condition that a timer thread brings about. */
	private static void waitUntil(BooleanSupplier done) throws InterruptedException {
		// 200 polls of 50 ms bound the wait at 10 s.
		for (int i = 0; !done.getAsBoolean(); i++) {
			assertTrue("timed out", i < 200);
			Thread.sleep(50);
		}
	}

	/** The program's own worker threads still running (wipe, hide, restore, locate). */
	private static List<Thread> workers() {
		List<Thread> live = new ArrayList<>();
		// Any thread whose class lies in the ClearDataThread package or below counts; JUnit and
		// framework threads do not match.
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getClass().getName().startsWith(ClearDataThread.class.getPackage().getName() + "."))
				live.add(t);
		return live;
	}

	private static void joinWorkers() throws InterruptedException {
		for (Thread t : workers()) {
			// Each worker gets up to 10 s. A thread still alive after that fails the test, so
			// assertions never read half-done work.
			t.join(10000);
			assertFalse("timed out", t.isAlive());
		}
	}

	private List<Uri> deleted() {
		return resolver.getDeletedUris();
	}

	private ShadowSmsManager sentSms() {
		return shadowOf(SmsManager.getDefault());
	}

	@Test
	public void smsCommandsNeedThePasswordAndAreSwallowed() throws Exception {
		seedContactsAndSms();
		// no account yet: every SMS passes on untouched
		assertTrue(receiveSms("+15550123", "rcdl:pw12"));
		assertNull(shadowOf(app).getNextStartedService());

		// Once an account exists, ordinary text still passes, and a command with a wrong password
		// is swallowed but starts nothing.
		saveAccount("pw12");
		assertTrue(receiveSms("+15550123", "hello there"));
		assertFalse(receiveSms("+15550123", "rcdl:wrong"));
		assertNull(shadowOf(app).getNextStartedService());

		// command 1 (either spelling, any case): wipe contacts and SMS
		assertFalse(receiveSms("+15550123", "RCWP : pw12"));
		// The intent is only recorded, so the test builds and starts ServiceRemote from it itself.
		Intent wipe = shadowOf(app).getNextStartedService();
		assertEquals(ServiceRemote.class.getName(), wipe.getComponent().getClassName());
		assertEquals("deletePeople", wipe.getStringExtra("smsReceive"));
		Robolectric.buildService(ServiceRemote.class, wipe).create().startCommand(0, 1);
		joinWorkers();
		// The wipe deletes the SMS store and each contact by id, including the unnamed one, and
		// writes no hidden file.
		assertTrue(deleted().contains(Uri.parse("content://sms")));
		assertTrue(deleted().contains(Uri.parse("content://contacts/people/1")));
		assertTrue(deleted().contains(Uri.parse("content://contacts/people/2")));
		assertFalse(new File(app.getFilesDir(), "hiddentemp.dat").exists());

		// commands 4 and 5: runRemoteCommand(12) hides the data, runRemoteCommand(13) brings it back;
		// a second hide, on the emptied phone, keeps the first copy
		assertFalse(receiveSms("+15550123", "rchd:pw12"));
		joinWorkers();
		assertTrue(AppUtils.getPref(app, "AutoHidden", PREFS, false));
		assertTrue(new File(app.getFilesDir(), "hiddentemp.dat").exists());
		// The contacts and SMS cursors now have no rows, as after the hide deleted them.
		resolver.setCursor(ContactsContract.Contacts.CONTENT_URI, new Rows(new String[] { "_id" }));
		resolver.setCursor(Uri.parse("content://sms"), new Rows(new String[] { "_id" }));
		// This second hide runs with nothing left to back up; the restore below must still bring
		// back the seeded data.
		assertFalse(receiveSms("+15550123", "rchi:pw12"));
		joinWorkers();
		assertFalse(receiveSms("+15550123", "rcrt:pw12"));
		joinWorkers();
		// A default of true makes the check fail unless the restore wrote false.
		assertFalse(AppUtils.getPref(app, "AutoHidden", PREFS, true));
		assertRestored();

		// command 3: lock
		assertFalse(receiveSms("+15550123", "rclk:pw12"));
		// The lock command starts ServiceLock.
		assertEquals(ServiceLock.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());

		// command 6: runRemoteCommand(14) unlocks
		AppUtils.putStringPref(app, "isLock", PREFS, "lock");
		assertFalse(receiveSms("+15550123", "rcuk:pw12"));
		assertEquals("unlock", AppUtils.getString(app, "isLock", PREFS, ""));
		assertEquals(ServiceLock.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());

		// remote control switched off
		AppUtils.putPref(app, "RemotePower", PREFS, false);
		assertTrue(receiveSms("+15550123", "rclk:pw12"));
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void locateCommandRepliesWithTheLocation() throws Exception {
		saveAccount("pw12");
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// The GPS provider is enabled and given a last-known fix, so the service can answer from
		// it.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.9);
		fix.setLongitude(116.40739);
		fix.setTime(System.currentTimeMillis());
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

		assertFalse(receiveSms("+15550123", "rcgl:pw12"));
		Intent locate = shadowOf(app).getNextStartedService();
		assertEquals("getLngLat", locate.getStringExtra("smsReceive"));
		// The controller is kept so later start commands reach the same service instance.
		ServiceController<ServiceRemote> controller = Robolectric.buildService(ServiceRemote.class, locate).create().startCommand(0, 1);
		joinWorkers();
		// The reply goes to the sender of the command. 116.40739 comes back as 116.4074 and 39.9
		// stays as written.
		assertEquals("+15550123", sentSms().getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("Latitude 39.9, longitude 116.4074", sentSms().getLastSentTextMessageParams().getText());

		// the phone has moved: a second request replies with the new fix
		Location moved = new Location(fix);
		moved.setLatitude(40.1);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, moved);
		controller.startCommand(0, 2);
		joinWorkers();
		assertEquals("Latitude 40.1, longitude 116.4074", sentSms().getLastSentTextMessageParams().getText());

		// a restart with no intent, or an intent without extras, does nothing; destroyed, it stops listening
		controller.get().onStartCommand(null, 0, 3);
		controller.withIntent(new Intent(app, ServiceRemote.class)).startCommand(0, 4);
		assertFalse(shadowOf(lm).getLocationUpdateListeners().isEmpty());
		controller.destroy();
		assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void lockServiceSoundsTheSirenAndKeepsTheLockScreensInFront() throws Exception {
		// Starting ServiceLock writes isLock as lock and sets the siren looping and playing.
		ServiceLock service = Robolectric.buildService(ServiceLock.class).create().startCommand(0, 1).get();
		assertEquals("lock", AppUtils.getString(app, "isLock", PREFS, ""));
		assertTrue(service.player.isLooping());
		assertTrue(service.player.isPlaying());

		// the service's timer shows the countdown first, once; unlocked elsewhere, its task stops
		waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		AppUtils.putStringPref(app, "isLock", PREFS, "unlock");
		// lockState mirrors the preference as read by the timer task, so this waits until the task
		// has seen the unlock.
		waitUntil(() -> "unlock".equals(service.lockState));
		List<String> shown = new ArrayList<>();
		// Each started activity is inserted at the front, which reverses the order in which they
		// are handed back. Index 0 is then the timer's first screen, and ActivityCounter must
		// appear only once.
		for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; )
			shown.add(0, next.getComponent().getClassName());
		assertEquals(ActivityCounter.class.getName(), shown.get(0));
		assertEquals(1, Collections.frequency(shown, ActivityCounter.class.getName()));

		// one tick as the timer runs it (on a service with no timer): the lock screen, only while it is not in front
		LockTask tick = new LockTask(Robolectric.buildService(ServiceLock.class).create().get());
		AppUtils.putStringPref(app, "isLock", PREFS, "lock");
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName(app, ActivityLock.class);
		// The shadow ActivityManager reports a single running task whose top activity the test
		// changes between runs.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
		// ActivityLock is already on top, so the tick starts nothing.
		tick.run();
		assertNull(shadowOf(app).getNextStartedActivity());
		top.topActivity = new ComponentName("other.app", "other.app.Home");
		// Another app is on top, so the tick brings ActivityLock back.
		tick.run();
		assertEquals(ActivityLock.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		AppUtils.putStringPref(app, "isLock", PREFS, "unlock");
		// Once isLock reads unlock, the tick starts nothing even though another app is on top.
		tick.run();
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void lockServiceStartedTwiceEndsItsTimerWhenDestroyed() throws Exception {
		// Two start commands on one instance must not leave a second timer running once the
		// service is destroyed.
		ServiceController<ServiceLock> controller = Robolectric.buildService(ServiceLock.class).create()
				.startCommand(0, 1).startCommand(0, 2);
		waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		controller.destroy();
		// The first sleep lets a tick already in flight finish, and the loop drains what it
		// started. The second, longer wait catches any timer still firing.
		Thread.sleep(300);
		while (shadowOf(app).getNextStartedActivity() != null) ;
		Thread.sleep(500);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void countdownCountsToTheLockScreen() {
		// setup runs the create, start and resume steps once, so the static counter reads 1.
		ActivityController<ActivityCounter> controller = Robolectric.buildActivity(ActivityCounter.class).setup();
		ActivityCounter counter = controller.get();
		assertEquals(1, ActivityCounter.started);
		assertEquals("10", ((TextView) counter.findViewById(R.id.number)).getText().toString());
		// The number drops by one per second: after 3.5 s, 10 has reached 7.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
		assertEquals("7", counter.numberView.getText().toString());
		// At 10.5 s in total the countdown has run out, opens ActivityLock and finishes itself.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
		assertEquals(ActivityLock.class.getName(),
				shadowOf(counter).getNextStartedActivity().getComponent().getClassName());
		assertTrue(counter.isFinishing());
	}

	@Test
	public void lockScreenOpensOnlyWithTheLoginPassword() {
		saveAccount("pw12");
		AppUtils.putStringPref(app, "isLock", PREFS, "lock");
		ActivityLock lock = Robolectric.buildActivity(ActivityLock.class).setup().get();
		EditText pin = lock.findViewById(R.id.et_inputPIN);

		// An empty PIN shakes the field with an animation and keeps the lock.
		lock.findViewById(R.id.btn_inputPIN).performClick();
		assertNotNull(pin.getAnimation());
		// The animation is cleared so the next check sees one set by the wrong-PIN click.
		pin.clearAnimation();
		pin.setText("nope");
		lock.findViewById(R.id.btn_inputPIN).performClick();
		assertNotNull(pin.getAnimation());
		// A wrong PIN is also wiped from the field.
		assertEquals("", pin.getText().toString());
		assertEquals("lock", AppUtils.getString(app, "isLock", PREFS, ""));

		// the branch below API 8 restarts the package instead of System.exit, which would end the test JVM
		pin.setText("pw12");
		// Build.VERSION.SDK is a string field, set here to "7"; the finally block restores it even
		// if the click throws.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK", "7");
		try {
			lock.findViewById(R.id.btn_inputPIN).performClick();
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK", String.valueOf(Build.VERSION.SDK_INT));
		}
		// The shadow ActivityManager records the package that was restarted as its background
		// package.
		assertEquals(app.getPackageName(),
				shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage());
		assertEquals("unlock", AppUtils.getString(app, "isLock", PREFS, ""));
		assertEquals(ServiceLock.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void simCheckAlertsHidesAndRestoresTheData() throws Exception {
		seedContactsAndSms();
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// imsi2 is a registered SIM, ReceiveTel is where the alert goes, and HiddenPower lets the
		// check hide data.
		AppUtils.putPref(app, "imsi2", PREFS, "460001000");
		AppUtils.putPref(app, "ReceiveTel", PREFS, "+15550199");
		AppUtils.putPref(app, "HiddenPower", PREFS, true);

		// a strange SIM: alert SMS, then contacts and SMS go into the encrypted file and are deleted
		shadowOf(tm).setSubscriberId("460009999");
		// The alert SMS is checked before any join, so it is sent while the start command runs,
		// not on a worker.
		Robolectric.buildService(ServiceScanSIM.class).create().startCommand(0, 1);
		assertEquals("+15550199", sentSms().getLastSentTextMessageParams().getDestinationAddress());
		assertEquals(app.getString(R.string.SMSContent), sentSms().getLastSentTextMessageParams().getText());
		joinWorkers();
		assertTrue(AppUtils.getPref(app, "AutoHidden", PREFS, false));
		File hidden = new File(app.getFilesDir(), "hiddentemp.dat");
		// ISO-8859-1 maps every byte to one character, so any file content decodes. A plain name
		// or street in it would show up.
		String stored = new String(Files.readAllBytes(hidden.toPath()), "ISO-8859-1");
		assertFalse(stored.contains("Smith") || stored.contains("Main St"));
		assertTrue(deleted().contains(Uri.parse("content://contacts/people/1")));
		assertTrue(deleted().contains(Uri.parse("content://sms")));

		// the strange SIM again: the hidden copy is kept as it is (no second hide starts)
		Robolectric.buildService(ServiceScanSIM.class).create().startCommand(0, 1);
		// Checked straight after the start command, before any join: the hidden copy already
		// exists, so no worker thread may be running.
		assertTrue(workers().isEmpty());

		// the owner's SIM: contacts and SMS come back
		shadowOf(tm).setSubscriberId("460001000");
		// The owner's SIM triggers the restore on a worker thread, joined below.
		Robolectric.buildService(ServiceScanSIM.class).create().startCommand(0, 1);
		joinWorkers();
		assertFalse(AppUtils.getPref(app, "AutoHidden", PREFS, true));
		assertRestored();
		// the backup is left encrypted, and a second restore still reads it
		stored = new String(Files.readAllBytes(hidden.toPath()), "ISO-8859-1");
		assertFalse(stored.contains("Smith") || stored.contains("Main St"));
		// Clearing the recorded batch operations means the next assertRestored sees only the
		// second restore's contact writes.
		resolver.getContentProviderOperations("com.android.contacts").clear();
		new BackupManager().startRestore(app);
		joinWorkers();
		assertRestored();
	}

	@Test
	public void hideWipesNothingWhenTheBackupFails() throws Exception {
		seedContactsAndSms();
		// The SMS cursor throws on its first count, so the backup fails partway.
		resolver.setCursor(Uri.parse("content://sms"), new BaseCursor() {
			@Override public int getCount() { throw new IllegalStateException("provider gone"); }
		});
		new BackupManager().startClearData(app, true);
		joinWorkers();
		// Nothing is deleted when the backup fails, and AutoHidden stays false.
		assertTrue(deleted().isEmpty());
		assertFalse(AppUtils.getPref(app, "AutoHidden", PREFS, false));
	}

	/** The seeded contact and SMS were written back. */
	private void assertRestored() {
		StringBuilder contacts = new StringBuilder();
		// This is a result for the raw contact insert with id 9. Later operations that point back
		// to result 0 resolve against it.
		ContentProviderResult[] rawContact = { new ContentProviderResult(Uri.parse("content://com.android.contacts/raw_contacts/9")) };
		for (ContentProviderOperation op : resolver.getContentProviderOperations("com.android.contacts"))
			contacts.append(op.resolveValueBackReferences(rawContact, 1)).append('\n');
		String restored = contacts.toString();
		assertTrue(restored, restored.contains("Zo\u00eb Smith"));
		assertTrue(restored, restored.contains("+15550100"));
		assertTrue(restored, restored.contains("zoe@mail.example"));
		assertTrue(restored, restored.contains("data10=USA"));
		// The last insert is the single seeded SMS, written to the inbox with its original fields.
		ShadowContentResolver.InsertStatement sms = resolver.getInsertStatements().get(resolver.getInsertStatements().size() - 1);
		assertEquals(Uri.parse("content://sms/inbox"), sms.getUri());
		assertEquals("AT&T", sms.getContentValues().getAsString("address"));
		assertEquals("Meet at 5 & bring <it>", sms.getContentValues().getAsString("body"));
		assertEquals(String.valueOf(smsDate), sms.getContentValues().getAsString("date"));
		assertEquals("1", sms.getContentValues().getAsString("type"));
	}
}
