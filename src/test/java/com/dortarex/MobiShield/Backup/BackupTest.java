/*
 * Robolectric tests for the backup and restore screens: the main tab and backup menu, the choice
 * of what to back up, the contacts and SMS backup screens, the list of stored backups, restoring
 * one and deleting one. Before each test, setUp starts a server rooted in a temporary folder and
 * marks an account as registered and logged in, with a stored email and password, so screens that
 * need an account go ahead; tearDown stops the server. Providers are fed through cursors set on
 * the shadow content resolver. Results are checked through view texts, the files the server writes
 * under backups/, and the inserts, updates and deletes the resolver records. Work that screens run
 * off the main thread is awaited with waitFor, which idles the main looper between checks.
 */
package com.dortarex.MobiShield.Backup;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.dortarex.MobiShield.Main.ActivityAccountMng;
import com.dortarex.MobiShield.Main.ActivityMain;
import com.dortarex.MobiShield.R;
import com.dortarex.MobiShield.core.AppUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.xml.parsers.SAXParserFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class BackupTest {
    /**
     * PREFS names the preferences file that every AppUtils setting call here reads or writes;
     * EMAIL and PWD are the account that setUp stores there.
     */
    private static final String PREFS = "DortaRex_MobiShield", EMAIL = "ann@mail.example", PWD = "secret";
    /** The password hash that the upload, the list, the file's address and the delete send. */
    private static final String HASH = AppUtils.formatDigest(AppUtils.digest(AppUtils.encodePassword(PWD)));
    /** A backup file as the backup screens write it: one contact (home address without a country, a note), one SMS. */
    private static final String BACKUP_XML = "<MobiBackupContent>\n<MobiContacts>\n<ContactItem>\n<vCard>\n"
            + "BEGIN:VCARD\r\nVERSION:2.1\r\nN:Ann Lee\r\nTEL;CELL:555-0100\r\nADR;HOME:1 Main St;;;Springfield;;12345;;\r\nNOTE:Met at work\r\n"
            + "END:VCARD\r\n</vCard>\n</ContactItem>\n</MobiContacts>\n<MobiMessages>\n<MessageItem>\n"
            + "<MsgMailBox>4098</MsgMailBox>\n<MessageType>1</MessageType>\n<MessageFrom>5550100</MessageFrom>\n"
            + "<MessagePhone>5550100</MessagePhone>\n<MsgReadFlag>1</MsgReadFlag>\n<MsgDataTime>20240102:153000</MsgDataTime>\n"
            + "<SMSContent>Hi &amp; &lt;bye&gt;</SMSContent>\n</MessageItem>\n</MobiMessages>\n</MobiBackupContent>";

    /**
     * Each test gets a new root for the server, which is why a test's first upload can be expected
     * at backups/1.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The shadow serves cursors set per URI and records every insert, update, delete and batch
     * operation, which the restore tests inspect.
     */
    private final ShadowContentResolver resolver = shadowOf(app.getContentResolver());
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Started before any screen is built, because screens built during the test talk to it.
        server = StandInServer.start(tmp.getRoot());
        // Both account flags are set; with either one false, the screens tested below send the
        // user to the account screen instead.
        login(true);
        // The stored email and password are what uploads, the backup list and restores send or
        // derive their keys from.
        AppUtils.putSetting(app, "UserEMail", PREFS, EMAIL);
        AppUtils.putSetting(app, "UserPWD", PREFS, PWD);
        // Any URI without its own cursor answers an empty one, so screens see zero rows rather
        // than null unless a test sets the default cursor to null.
        resolver.setCursor(new RoboCursor());
    }

    @After
    public void tearDown() {
        // Stopping it here frees it before the next test starts a new one on a new folder.
        server.stop();
    }

    /**
     * Writes HasRegistered and HasLogin together, so a test can flip the whole account state with
     * one call.
     */
    private void login(boolean in) {
        AppUtils.putBooleanPref(app, "HasRegistered", PREFS, in);
        AppUtils.putBooleanPref(app, "HasLogin", PREFS, in);
    }

    /**
     * Polls up to 400 times with 25 ms sleeps, about ten seconds in all. Each round idles the main
     * looper so that results posted from worker threads reach the views. The final assert fails
     * the test if the condition never held.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            // Runnables posted to the main looper run only when the test idles it; without this,
            // UI updates from background work would never appear and every wait would time out.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Casts the view to TextView, so the id must name a TextView or the cast throws.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private Intent started(Class<?> screen) {
        // Takes the next queued start from the shadow application, so each call consumes one start
        // and calls must follow the order of the clicks.
        Intent intent = shadowOf(app).getNextStartedActivity();
        // When nothing was started the intent is null, and the test fails here with a
        // NullPointerException.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Each varargs array becomes one row, in order, with values matched to the columns by
     * position.
     */
    private static RoboCursor cursor(String[] columns, Object[]... rows) {
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Arrays.asList(columns));
        cursor.setResults(rows);
        return cursor;
    }

    /**
     * Parses a backup-file time in the default time zone and returns epoch milliseconds as a
     * string, the form of the SMS date column; e.g. 20240102:153000 becomes the millisecond value
     * of that local moment.
     */
    private static String millis(String time) throws Exception {
        return String.valueOf(new SimpleDateFormat("yyyyMMdd:HHmmss").parse(time).getTime());
    }

    /**
     * All extras are strings, as the restore screens read them; e.g. id "3" gives attachmentname
     * backup3.dat, with one SMS and one contact.
     */
    private static Intent backupIntent(String id) {
        return new Intent().putExtra("ID", id).putExtra("smscount", "1").putExtra("concount", "1")
                .putExtra("attachmentname", "backup" + id + ".dat").putExtra("date", "2024-01-02 15:30:00");
    }

    /** Makes the authority's provider refuse every insert, as one does that the app may not write to. */
    private static void refuseInserts(String authority) {
        // Registers the provider for that authority, so resolver calls on it reach this object
        // instead of the shadow's recorder. Queries answer an empty cursor, while update and
        // delete report zero rows.
        ShadowContentResolver.registerProviderInternal(authority, new ContentProvider() {
            @Override public boolean onCreate() { return true; }
            @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return new RoboCursor(); }
            @Override public String getType(Uri u) { return null; }
            @Override public Uri insert(Uri u, ContentValues v) { return null; }
            @Override public int delete(Uri u, String s, String[] a) { return 0; }
            @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
    }

    private ContentValues inserted(String uri) {
        for (ShadowContentResolver.InsertStatement s : resolver.getInsertStatements()) {
            if (s.getUri().toString().equals(uri)) {
                return s.getContentValues();
            }
        }
        throw new AssertionError("nothing inserted into " + uri);
    }

    @Test
    public void backupMenuIsTheFifthTabAndOpensBackupAndRestore() {
        // setup() runs the screen through create, start and resume, so its views and tabs exist.
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        ((RadioGroup) main.findViewById(R.id.tab_radio)).check(R.id.radioBackup);
        // Checking the backup radio button switches the tab host to index 4, the fifth tab.
        assertEquals(4, main.getTabHost().getCurrentTab());
        TabHost.TabSpec tab = shadowOf(main.getTabHost()).getCurrentTabSpec();
        assertEquals("backup " + main.getString(R.string.BACKUP), tab.getTag() + " " + shadowOf(tab).getIndicatorLabel());
        // The menu is built from the tab's content intent, the same intent the tab host would
        // start.
        ActivityBackup menu = Robolectric.buildActivity(ActivityBackup.class, shadowOf(tab).getContentAsIntent())
                .setup().get();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.txtPrompt).getVisibility());
        // Drops starts queued while the screens were set up, so started() sees only the starts
        // from the two clicks.
        shadowOf(app).clearNextStartedActivities();
        ListView list = menu.findViewById(R.id.listMobiShield);
        // Position 0 opens the backup screen and position 1 the restore list.
        list.performItemClick(null, 0, 0);
        started(ActivityBack.class);
        list.performItemClick(null, 1, 1);
        started(ActivityRecovery.class);
    }

    @Test
    public void chooseWhatToBackUpNeedsAnAccount() {
        // Logged out, the first choice redirects to the account screen with showmsg 1.
        login(false);
        ActivityBack screen = Robolectric.buildActivity(ActivityBack.class).setup().get();
        ListView list = screen.findViewById(R.id.listview_main);
        list.performItemClick(null, 0, 0);
        assertEquals(1, started(ActivityAccountMng.class).getIntExtra("showmsg", 0));
        login(true);
        list.performItemClick(null, 1, 1);
        // Once logged in, choice 1 opens the newer backup screen with BACKUPWAY 2.
        assertEquals(2, started(ActivityBackData_20.class).getIntExtra("BACKUPWAY", 0));
        String sdk = Build.VERSION.SDK;
        // With the SDK string set to "4", choice 2 picks ActivityBackData_15; the finally block
        // puts the real value back for later tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK", "4");
        try {
            list.performItemClick(null, 2, 2);
            assertEquals(3, started(ActivityBackData_15.class).getIntExtra("BACKUPWAY", 0));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK", sdk);
        }
    }

    @Test
    public void backupUploadsContactsAndSmsEncryptedWithTheirCounts() throws Exception {
        // One contact with a phone number, and two SMS, one of whose body needs XML escaping.
        resolver.setCursor(ContactsContract.Contacts.CONTENT_URI,
                cursor(new String[] {"_id", "display_name", "has_phone_number"}, new Object[] {1, "Ann Lee", 1}));
        resolver.setCursor(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                cursor(new String[] {"data1", "data2", "data3"}, new Object[] {"555-0100", 2, null}));
        resolver.setCursor(Uri.parse("content://sms"), cursor(new String[] {"_id", "address", "body", "date", "type", "read"},
                new Object[] {1, "5550100", "Hi & <bye>", millis("20240102:153000"), "1", "1"},
                new Object[] {2, "5550111", "Sent", millis("20240101:090000"), "2", "1"}));
        ActivityBackData_20 screen = Robolectric.buildActivity(ActivityBackData_20.class,
                new Intent().putExtra("BACKUPWAY", 3)).setup().get();
        // Counts read done/total; before the start nothing is done, with 1 contact and 2 SMS
        // found.
        assertEquals("Contacts: 0/1", text(screen, R.id.backup_cont_count));
        assertEquals("SMS: 0/2", text(screen, R.id.backup_sms_count));

        screen.findViewById(R.id.BackupStart).performClick();
        // Waits for the success text that the backup sets once the upload ends.
        waitFor(() -> screen.getString(R.string.BACKUP_SUC).equals(text(screen, R.id.backingup)));
        assertEquals("Contacts: 1/1", text(screen, R.id.backup_cont_count));
        assertEquals("SMS: 2/2", text(screen, R.id.backup_sms_count));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.button_backupexit).getVisibility());
        // A successful backup also records a LastBackupTime setting.
        assertFalse(AppUtils.getSetting(app, "LastBackupTime", PREFS, "").isEmpty());

        Properties stored = new Properties();
        stored.load(new FileInputStream(new File(tmp.getRoot(), "backups/1.properties")));
        // The upload's metadata is joined into one string: the email, then the password hash, then
        // SMSCount 2 and ContactCount 1, giving the suffix 21.
        assertEquals(EMAIL + HASH + "21", stored.getProperty("email") + stored.getProperty("pass")
                + stored.getProperty("SMSCount") + stored.getProperty("ContactCount"));
        // The body is decrypted with a key from the digest of the plain password, while the server
        // was sent the separate HASH value.
        String xml = new String(AppUtils.decrypt(AppUtils.digest(PWD),
                Files.readAllBytes(new File(tmp.getRoot(), "backups/1.dat").toPath())), UTF_8);
        // The vCard keeps CRLF line ends, with the cell number right after the name line.
        assertTrue(xml, xml.contains("N:Ann Lee\r\nTEL;CELL:555-0100"));
        assertTrue(xml, xml.contains("<MsgDataTime>20240102:153000</MsgDataTime>"));
        assertTrue(xml, xml.contains("<SMSContent>Hi &amp; &lt;bye&gt;</SMSContent>"));
    }

    @Test
    public void backupOfNothingSaysSoAndCloses() {
        // With the default empty cursor there is nothing to back up, so the start shows a dialog
        // instead of uploading.
        ActivityBackData_20 screen = Robolectric.buildActivity(ActivityBackData_20.class,
                new Intent().putExtra("BACKUPWAY", 2)).setup().get();
        screen.findViewById(R.id.BackupStart).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.HAVE_NO_DATA_TO_BACKUP), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the dialog's click handler finish the screen before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backupScreensOpenWhenTheProvidersAnswerNothing() {
        // A null default cursor checks that both backup screens open and show 0/0 counts instead
        // of failing on the missing rows.
        resolver.setCursor(null);
        for (Class<? extends Activity> kind : Arrays.asList(ActivityBackData_15.class, ActivityBackData_20.class)) {
            Activity screen = Robolectric.buildActivity(kind, new Intent().putExtra("BACKUPWAY", 3)).setup().get();
            assertEquals("Contacts: 0/0 SMS: 0/0", text(screen, R.id.backup_cont_count) + " " + text(screen, R.id.backup_sms_count));
        }
    }

    @Test
    public void oldBackupScreenLeavesNoClosedCursorForItsRestart() throws Exception {
        resolver.setCursor(Uri.parse("content://contacts/people"),
                cursor(new String[] {"_id", "name"}, new Object[] {1, "Ann Lee"}));
        ActivityBackData_15 screen = Robolectric.buildActivity(ActivityBackData_15.class,
                new Intent().putExtra("BACKUPWAY", 1)).setup().get();
        screen.findViewById(R.id.BackupStart).performClick();
        waitFor(() -> screen.getString(R.string.BACKUP_SUC).equals(text(screen, R.id.backingup)));
        assertEquals("Contacts: 1/1", text(screen, R.id.backup_cont_count));
        // Coming back to the screen requeries its managed cursors, and a closed one throws.
        for (Cursor managed : shadowOf(screen).getManagedCursors()) {
            assertFalse(managed.isClosed());
        }
    }

    @Test
    public void smsBackupEscapesTheSenderAndKeepsAMessageWithoutText() throws Exception {
        // The sender holds characters that XML must escape, and the body is null.
        resolver.setCursor(Uri.parse("content://sms"), cursor(new String[] {"_id", "address", "body", "date", "type", "read"},
                new Object[] {1, "AT&T <Info>", null, millis("20240102:153000"), "1", "1"}));
        // Counts uploads, so the first screen's file is backups/1.dat and the second's
        // backups/2.dat.
        int backup = 0;
        for (Class<? extends Activity> kind : Arrays.asList(ActivityBackData_15.class, ActivityBackData_20.class)) {
            Activity screen = Robolectric.buildActivity(kind, new Intent().putExtra("BACKUPWAY", 2)).setup().get();
            screen.findViewById(R.id.BackupStart).performClick();
            waitFor(() -> screen.getString(R.string.BACKUP_SUC).equals(text(screen, R.id.backingup)));
            byte[] xml = AppUtils.decrypt(AppUtils.digest(PWD),
                    Files.readAllBytes(new File(tmp.getRoot(), "backups/" + ++backup + ".dat").toPath()));
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            // The backup is read back with the app's own SMS restore handler, so escaping is
            // checked as a full round trip.
            MessageItemXmlHandler restore = new MessageItemXmlHandler();
            factory.newSAXParser().parse(new ByteArrayInputStream(xml), restore);
            MessageItem sms = (MessageItem) restore.getMessages().get(0);
            // The sender comes back unescaped and the missing body as an empty string, for both
            // screens.
            assertEquals("AT&T <Info>|", sms.getPhone() + "|" + sms.getContent());
        }
    }

    @Test
    public void listShowsTheAccountsBackupsAndOpensOne() throws Exception {
        // The fourth and fifth arguments are the SMS and contact counts, as the caption and extras
        // below show. The backup stored under another password hash is not listed, so 2 rows
        // remain.
        server.addBackup(EMAIL, HASH, new byte[16], 2, 0);
        server.addBackup(EMAIL, "another password", new byte[16], 1, 1);
        server.addBackup(EMAIL, HASH, new byte[16], 0, 3);
        ActivityRecovery screen = Robolectric.buildActivity(ActivityRecovery.class).setup().get();
        ListView list = screen.findViewById(R.id.listview_main);
        // The adapter is set only once the list arrives from the background load.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        // The time text starts with the year's leading digits after the label.
        assertTrue(((TextView) row.findViewById(R.id.txtFunc)).getText().toString().startsWith("Backup time:20"));
        assertEquals("SMS:2,Contacts:0", ((TextView) row.findViewById(R.id.txtCaption)).getText().toString());

        // Position 1 is the second listed backup, the third one added, whose id is 3 with 0 SMS
        // and 3 contacts.
        list.performItemClick(null, 1, 1);
        Intent open = started(ActivityRecoveryData_20.class);
        assertEquals("3 0 3 backup3.dat", open.getStringExtra("ID") + " " + open.getStringExtra("smscount") + " "
                + open.getStringExtra("concount") + " " + open.getStringExtra("attachmentname"));
    }

    @Test
    public void listWithoutBackupsSaysSoAndWithoutAccountOpensTheAccount() throws Exception {
        ActivityRecovery screen = Robolectric.buildActivity(ActivityRecovery.class).setup().get();
        // Waits until the loading dialog has closed, then expects the empty-list prompt.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(screen.getString(R.string.PROMPT_RECEIVE_NULL), text(screen, R.id.listview_text));

        // Logged out, the list screen sends the user to the account screen and finishes itself.
        login(false);
        shadowOf(app).clearNextStartedActivities();
        ActivityRecovery again = Robolectric.buildActivity(ActivityRecovery.class).setup().get();
        assertEquals(1, started(ActivityAccountMng.class).getIntExtra("showmsg", 0));
        assertTrue(again.isFinishing());
    }

    @Test
    public void restoreDownloadsDecryptsAndPutsBackContactsAndSms() throws Exception {
        // The backup is encrypted with the same key the backup screen uses, so the restore can
        // decrypt it.
        String id = server.addBackup(EMAIL, HASH, AppUtils.encrypt(AppUtils.digest(PWD), BACKUP_XML.getBytes(UTF_8)), 1, 1);
        ActivityRecoveryData_20 screen = Robolectric.buildActivity(ActivityRecoveryData_20.class, backupIntent(id))
                .setup().get();
        // The info text ends with the date and counts taken from the intent's extras.
        assertTrue(text(screen, R.id.recoverydata_info).endsWith("[2024-01-02 15:30:00]\nContacts:1,SMS:1"));

        screen.findViewById(R.id.btnRecoveryStart).performClick();
        waitFor(() -> screen.getString(R.string.RECOVERY_DATA_OK).equals(text(screen, R.id.recoverydata_desc)));
        // Two items restored: one contact and one SMS.
        assertEquals("Restored: 2", text(screen, R.id.recoverydata_count));
        assertEquals(100, ((ProgressBar) screen.findViewById(R.id.progbarScan)).getProgress());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.button_recoverydataexit).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.btnRecoveryStart).getVisibility());

        assertTrue(resolver.getDeletedUris().contains(Uri.parse("content://sms")));
        ContentValues sms = inserted("content://sms/inbox");
        assertEquals("Hi & <bye>", sms.getAsString("body"));
        // The MsgDataTime value comes back as epoch milliseconds.
        assertEquals(millis("20240102:153000"), sms.getAsString("date"));
        // Contacts on the newer screen go in through batch operations on the contacts authority,
        // so the test searches their text for the name, number and city.
        String contacts = resolver.getContentProviderOperations(ContactsContract.AUTHORITY).toString();
        assertTrue(contacts, contacts.contains("Ann Lee") && contacts.contains("555-0100") && contacts.contains("Springfield"));
        // The downloaded file is removed from the app's files folder once the restore ends.
        assertFalse(new File(app.getFilesDir(), "backup" + id + ".dat").exists());
    }

    @Test
    public void restoreOnOldSdkAndWithWrongPassword() throws Exception {
        String id = server.addBackup(EMAIL, HASH, AppUtils.encrypt(AppUtils.digest(PWD), BACKUP_XML.getBytes(UTF_8)), 1, 1);
        ActivityRecoveryData_15 screen = Robolectric.buildActivity(ActivityRecoveryData_15.class, backupIntent(id))
                .setup().get();
        screen.findViewById(R.id.btnRecoveryStart).performClick();
        waitFor(() -> screen.getString(R.string.RECOVERY_DATA_OK).equals(text(screen, R.id.recoverydata_desc)));
        // The older screen inserts the person by name, then writes the note with an update on that
        // person's URI.
        assertEquals("Ann Lee", inserted("content://contacts/people").getAsString("name"));
        ShadowContentResolver.UpdateStatement note = resolver.getUpdateStatements().get(0);
        assertTrue(note.getUri().toString().startsWith("content://contacts/people/"));
        assertEquals("Met at work", note.getContentValues().getAsString("notes"));
        assertEquals(millis("20240102:153000"), inserted("content://sms/inbox").getAsString("date"));

        // Cleared so that the wrong-password run is judged only on its own inserts.
        resolver.getInsertStatements().clear();
        // With a different stored password the restore ends on the error text and inserts nothing.
        AppUtils.putSetting(app, "UserPWD", PREFS, "wrong");
        ActivityRecoveryData_20 wrong = Robolectric.buildActivity(ActivityRecoveryData_20.class, backupIntent(id))
                .setup().get();
        wrong.findViewById(R.id.btnRecoveryStart).performClick();
        waitFor(() -> wrong.getString(R.string.RECOVERY_DATA_ERR).equals(text(wrong, R.id.recoverydata_desc)));
        assertTrue(resolver.getInsertStatements().isEmpty());
    }

    @Test
    public void restoreThatTheProvidersRefuseCountsNothingAndSaysSo() throws Exception {
        String id = server.addBackup(EMAIL, HASH, AppUtils.encrypt(AppUtils.digest(PWD), BACKUP_XML.getBytes(UTF_8)), 1, 1);
        // Inserts are refused for SMS, for the old contacts authority and for the newer one.
        for (String authority : new String[] {"sms", "contacts", ContactsContract.AUTHORITY}) {
            refuseInserts(authority);
        }
        for (Class<? extends Activity> kind : Arrays.asList(ActivityRecoveryData_15.class, ActivityRecoveryData_20.class)) {
            Activity screen = Robolectric.buildActivity(kind, backupIntent(id)).setup().get();
            screen.findViewById(R.id.btnRecoveryStart).performClick();
            // Waits for the exit button, which appears whether the restore succeeds or fails.
            waitFor(() -> screen.findViewById(R.id.button_recoverydataexit).getVisibility() == View.VISIBLE);
            assertEquals(screen.getString(R.string.RECOVERY_DATA_ERR), text(screen, R.id.recoverydata_desc));
            // Nothing was written, so the progress bar stays at 0.
            assertEquals(0, ((ProgressBar) screen.findViewById(R.id.progbarScan)).getProgress());
        }
    }

    @Test
    public void deleteAsksThenDeletesTheBackupOnTheServerAwayFromTheScreensThread() throws Exception {
        String id = server.addBackup(EMAIL, HASH, new byte[16], 1, 0);
        ProxySelector proxies = ProxySelector.getDefault();
        List<Boolean> onScreenThread = new CopyOnWriteArrayList<>();
        // Wraps the default proxy selector to record, for each connection that consults it,
        // whether it ran on the main looper thread; the original selector still answers.
        ProxySelector.setDefault(new ProxySelector() {
            @Override public List<Proxy> select(URI uri) {
                onScreenThread.add(Looper.getMainLooper().isCurrentThread());
                return proxies.select(uri);
            }
            @Override public void connectFailed(URI uri, SocketAddress address, IOException e) {
                proxies.connectFailed(uri, address, e);
            }
        });
        try {
            // Id 99 is not on the server, so its delete fails; the real id succeeds.
            for (String fileId : new String[] {"99", id}) {
                ActivityRecoveryData_20 screen = Robolectric.buildActivity(ActivityRecoveryData_20.class,
                        backupIntent(fileId)).setup().get();
                screen.findViewById(R.id.btnRecoveryDelete).performClick();
                AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
                assertEquals(screen.getString(R.string.DELETE_BKDATA_CONFIRM), shadowOf(confirm).getMessage().toString());
                // The toast count is taken before confirming, so the wait ends only on a new
                // toast.
                int toasts = ShadowToast.shownToastCount();
                confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                waitFor(() -> ShadowToast.shownToastCount() > toasts);
                boolean deleted = fileId.equals(id);
                assertEquals(screen.getString(deleted ? R.string.DELETE_BKDATA_SUC : R.string.DELETE_BKDATA_FAILED),
                        ShadowToast.getTextOfLatestToast());
                // A failed delete leaves the screen open and the backup on the server; a
                // successful one closes the screen and empties the list.
                assertEquals(deleted, screen.isFinishing());
                assertEquals(deleted ? 0 : 1, server.backupCount(EMAIL));
            }
        } finally {
            // Restored in finally so later tests use the real selector even if an assert failed.
            ProxySelector.setDefault(proxies);
        }
        // Exactly two lookups were made, one per delete, and neither ran on the main thread.
        assertEquals(Arrays.asList(false, false), onScreenThread);
    }
}
