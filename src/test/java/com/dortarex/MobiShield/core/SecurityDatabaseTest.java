package com.dortarex.MobiShield.core;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.database.Cursor;

import com.dortarex.MobiShield.AntiVirus.CloudScanResult;
import com.dortarex.MobiShield.AntiVirus.ScanRecord;
import com.dortarex.MobiShield.AntiVirus.ScanReport;
import com.dortarex.MobiShield.NetTraffic.DailyTraffic;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SecurityDatabaseTest {
  private static final String PREFS = "DortaRex_MobiShield";
  private Context context;
  private SecurityDatabase db;

  @Before
  public void openDatabase() {
    context = RuntimeEnvironment.getApplication();
    db = new SecurityDatabase(context).open();
  }

  @After
  public void closeDatabase() {
    db.close();
  }

  @Test
  public void accountIsSavedLoggedInAndFoundAsLastLogin() {
    db.saveRegistLoginInfo("old@example.com", AppUtils.hashPassword("old"), "", "imei", "region");
    db.resetLoginState("old@example.com");
    db.setLoginState("old@example.com", -1);
    db.saveRegistLoginInfo("me@example.com", AppUtils.hashPassword("secret"), "my hint", "imei", "region");
    assertTrue(db.setLoginAndAutoLoginState("me@example.com", 0, 0));

    assertEquals("me@example.com", db.getLastLoginEmail());
    assertEquals("me@example.com", db.getLoggedInEmail());
    assertTrue(db.isAutoLogin("me@example.com"));
    assertFalse(db.isAutoLogin("old@example.com"));
    assertEquals("my hint", db.getHintPassword("me@example.com"));
    // Lock screen and SMS commands (encodePassword), login (encryptPassword) compare with what
    // registration stored (hashPassword).
    assertEquals(AppUtils.encodePassword("secret"), db.getLastLoginPassword());
    assertEquals(AppUtils.encryptPassword("secret"), db.getPassword("me@example.com"));
    assertNotEquals(AppUtils.encodePassword("Secret"), db.getLastLoginPassword());
  }

  @Test
  public void dayTrafficRowIsStoredUpdatedAndReadBack() throws Exception {
    SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
    long today = day.parse(day.format(new Date())).getTime();
    assertNull(db.getDayTrafficInfo(today));
    DailyTraffic traffic = new DailyTraffic();
    traffic.setDate(today);
    traffic.setMobileRx(1);
    traffic.setMobileTx(2);
    traffic.setWifiRx(3);
    traffic.setWifiTx(4);
    db.saveDayTrafficInfo(traffic);

    DailyTraffic row = db.getDayTrafficInfo(today);
    row.setMobileRx(row.getMobileRx() + 10);
    row.setWifiTx(row.getWifiTx() + 40);
    assertEquals(1, db.updateDayTrafficInfo(row));

    row = db.getDayTrafficInfo(today);
    assertEquals(today, row.getDate());
    assertEquals(11, row.getMobileRx());
    assertEquals(2, row.getMobileTx());
    assertEquals(3, row.getWifiRx());
    assertEquals(44, row.getWifiTx());
    // The month's totals run from the settlement day to today.
    assertEquals(13, db.getSettlementMobileTraffic());
    assertEquals(47, db.getSettlementWifiTraffic());
  }

  @Test
  public void operateLogIsStoredAndListed() throws Exception {
    Constructor<ScanRecord> create = ScanRecord.class.getDeclaredConstructor();
    create.setAccessible(true);
    ScanRecord scan = create.newInstance();
    scan.setName("2024-01-02 3:04");
    scan.setSize(1);
    scan.setCount(2);
    scan.setDescription(5);
    db.saveOperateLog(scan);
    ScanRecord delete = create.newInstance();
    delete.setName("2024-01-02 3:05");
    delete.setSize(5);
    delete.setHash("app.apk");
    delete.setPath("Trojan.X");
    delete.setFlags(1);
    db.addOperateLog(delete);

    Cursor cursor = db.queryOperateLogs();
    assertEquals(2, cursor.getCount());
    cursor.moveToFirst();
    assertEquals("2024-01-02 3:05", cursor.getString(cursor.getColumnIndex("operatetime")));
    assertEquals(5, cursor.getInt(cursor.getColumnIndex("operatetype")));
    assertEquals("app.apk", cursor.getString(cursor.getColumnIndex("filename")));
    assertEquals("Trojan.X", cursor.getString(cursor.getColumnIndex("virusname")));
    assertEquals(1, cursor.getInt(cursor.getColumnIndex("operatestatus")));
    cursor.moveToNext();
    assertEquals(1, cursor.getInt(cursor.getColumnIndex("operatetype")));
    assertEquals(2, cursor.getInt(cursor.getColumnIndex("viruscount")));
    assertEquals(5, cursor.getInt(cursor.getColumnIndex("dangerscount")));
    cursor.close();
  }

  @Test
  public void rowsReadByIndexComeBackInTheirFields() {
    ScanReport report = new ScanReport();
    report.setName("Bad App");
    report.setLabel("com.bad");
    report.setTotal(135);
    report.setVersion(0);
    report.setStartTime(7);
    report.setEndTime(8);
    report.setProgress(1);
    db.saveDangerousAppInfo(report);
    report.setTotal(150);
    db.saveDangerousAppInfo(report);
    ScanReport stored = db.getDangerousAppInfo("com.bad");
    assertEquals(150, stored.getTotal());
    assertEquals("Bad App", stored.getName());
    assertEquals(0, stored.getVersion());
    assertEquals(1, stored.getMode());
    assertEquals(7, stored.getStartTime());
    assertEquals(8, stored.getEndTime());
    assertEquals(1, stored.getProgress());
    assertEquals(0, stored.getElapsed());

    CloudScanResult result = new CloudScanResult();
    result.setSoftId("com.bad");
    result.setSoftVer("1.0");
    result.setSoftDir("/data/app/bad.apk");
    result.setSoftSize(4096);
    result.setSoftMd5("ABC");
    result.setScanTime(99);
    result.setLastScanResult("v");
    result.setLastScanVirusIndex(3);
    db.saveCloudScanRecord(result);
    CloudScanResult cached = db.getCloudScanRecord("com.bad", "1.0", "ABC");
    assertEquals("/data/app/bad.apk", cached.getSoftDir());
    assertEquals(4096, cached.getSoftSize());
    assertEquals(99, cached.getScanTime());
    assertEquals("v", cached.getLastScanResult());
    assertEquals(3, cached.getLastScanVirusIndex());
  }

  @Test
  public void preferenceAliasesShareOneStore() {
    AppUtils.putPref(context, "imsi1", PREFS, "460001");
    assertEquals("460001", AppUtils.getStringPref(context, "imsi1", PREFS, ""));
    assertEquals("460001", AppUtils.getPreference(context, "imsi1", PREFS, ""));
    AppUtils.setPreference(context, "OpenTimes", PREFS, 3);
    assertEquals(3, AppUtils.getPreference(context, "OpenTimes", PREFS, 0));
    assertEquals(3, AppUtils.getIntPref(context, "OpenTimes", PREFS, 0));
    AppUtils.putPref(context, "AutoHidden", PREFS, true);
    assertTrue(AppUtils.getPref(context, "AutoHidden", PREFS, false));
    assertTrue(AppUtils.getBoolean(context, "AutoHidden", PREFS, false));
    assertEquals(0L, AppUtils.getLongPref(context, "LastPostTime", PREFS));
    AppUtils.putLongPref(context, "LastPostTime", PREFS, 42L);
    assertEquals(42L, AppUtils.getLong(context, "LastPostTime", PREFS));
  }

  @Test
  public void encryptedFileAndPostedTextDecryptWithTheSameMembers() throws Exception {
    File file = File.createTempFile("backup", ".xml");
    String xml = "<Backup>短信</Backup>";
    assertTrue(AppUtils.writeFile(xml, file.getPath()));
    AppUtils.encryptFile(file.getPath(), AppUtils.getKey("seed"));
    assertFalse(new String(AppUtils.readFile(file), UTF_8).contains("Backup"));
    AppUtils.decryptFile(file.getPath(), AppUtils.getKey("seed"));
    assertEquals(xml, new String(AppUtils.readFile(file), UTF_8));
    file.delete();

    byte[] sent = AppUtils.encode(AppUtils.encrypt(AppUtils.createKey("K".getBytes()), "email=a;pwd=b".getBytes()));
    byte[] plain = AppUtils.decrypt(AppUtils.makeKey("K".getBytes()), AppUtils.decodeBytes(new String(sent, UTF_8)));
    assertEquals("email=a;pwd=b", new String(plain, UTF_8));
  }

  @Test
  public void cloudClientPostsTheBodyAndReportsFailures() throws Exception {
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/echo", exchange -> {
      byte[] reply = ("got:" + new String(exchange.getRequestBody().readAllBytes(), UTF_8)).getBytes(UTF_8);
      exchange.sendResponseHeaders(200, reply.length);
      exchange.getResponseBody().write(reply);
      exchange.close();
    });
    server.start();
    try {
      String base = "http://127.0.0.1:" + server.getAddress().getPort();
      assertEquals("got:a=1", NetUtils.post(base + "/echo", "a=1"));
      assertEquals("got:xyz", CloudClient.post(base + "/echo", "xyz".getBytes()));
      assertNull(CloudClient.httpGet(base + "/missing"));
      try {
        CloudClient.postString(base + "/missing", "x");
        fail();
      } catch (IOException expected) {
      }
    } finally {
      server.stop(0);
    }
  }
}
