/*
 * Checks SecurityDatabase under Robolectric: accounts and login state, daily traffic and
 * settlement totals, operation logs, per-package danger reports and cached cloud scan results. A
 * database is opened before each test and closed after it. Each test writes rows through the
 * public save methods, then reads them back through the matching getters or cursors.
 */
package com.dortarex.MobiShield.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.dortarex.MobiShield.AntiVirus.CloudScanResult;
import com.dortarex.MobiShield.AntiVirus.ScanRecord;
import com.dortarex.MobiShield.AntiVirus.ScanReport;
import com.dortarex.MobiShield.NetTraffic.DailyTraffic;

import java.lang.reflect.Constructor;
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
  private Context context;
  private SecurityDatabase db;

  @Before
  public void openDatabase() {
    context = RuntimeEnvironment.getApplication();
    // open() returns the database itself, so the field holds an opened instance that closeDatabase
    // must close.
    db = new SecurityDatabase(context).open();
  }

  @After
  public void closeDatabase() {
    db.close();
  }

  @Test
  public void accountIsSavedLoggedInAndFoundAsLastLogin() {
    db.saveRegistLoginInfo("old@example.com", AppUtils.hashPassword("old"), "", "imei", "region");
    // The first account is logged out before the second signs in, so the last-login lookups must
    // pick the newer account.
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
    // Changing one letter's case gives a different encoding, so the comparison is case-sensitive.
    assertNotEquals(AppUtils.encodePassword("Secret"), db.getLastLoginPassword());
  }

  @Test
  public void dayTrafficRowIsStoredUpdatedAndReadBack() throws Exception {
    SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
    // Formatting to yyyy-MM-dd and parsing back drops the time of day, giving local midnight, the
    // same value every lookup here uses for the day.
    long today = day.parse(day.format(new Date())).getTime();
    // No row exists yet for today, so the getter returns null rather than an empty record.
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
    // One row matches today's date, so the update reports 1 changed row.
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
    // ScanRecord's no-argument constructor is not public, so reflection makes it accessible.
    Constructor<ScanRecord> create = ScanRecord.class.getDeclaredConstructor();
    create.setAccessible(true);
    ScanRecord scan = create.newInstance();
    scan.setName("2024-01-02 3:04");
    scan.setSize(1);
    scan.setCount(2);
    scan.setDangersCount(5);
    // Each setter lands in a log column: name in operatetime, size in operatetype, count and
    // dangersCount in viruscount and dangerscount, and for the second record hash in filename,
    // path in virusname and flags in operatestatus.
    db.saveOperateLog(scan);
    ScanRecord delete = create.newInstance();
    delete.setName("2024-01-02 3:05");
    delete.setSize(5);
    delete.setHash("app.apk");
    delete.setPath("Trojan.X");
    delete.setFlags(1);
    db.saveOperateLog(delete);

    Cursor cursor = db.queryOperateLogs();
    assertEquals(2, cursor.getCount());
    // The record saved second, which also has the later time, is listed first.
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
  public void dangerReportIsKeptPerPackageAndUpdatedOnTheNextScan() {
    db.saveDangerousAppInfo(report("Notes", "a.notes", 10));
    db.saveDangerousAppInfo(report("Notes", "b.notes", 20));
    // Saving a.notes again replaces its value, while b.notes, under the same app name, keeps its
    // own; rows are kept per package, not per app name.
    db.saveDangerousAppInfo(report("Notes", "a.notes", 30));
    assertEquals(30, db.getDangerousAppInfo("a.notes").getDangerValues());
    assertEquals(20, db.getDangerousAppInfo("b.notes").getDangerValues());
  }

  private static ScanReport report(String name, String pkg, int danger) {
    ScanReport report = new ScanReport();
    report.setAppName(name);
    report.setPkgName(pkg);
    report.setDangerValues(danger);
    return report;
  }

  @Test
  public void cloudResultIsCachedForThirtyDays() {
    long now = System.currentTimeMillis();
    // 86400000 ms is one day; a result 31 days old is past the limit and one 29 days old is within
    // it.
    db.saveCloudScanRecord(cloudResult("old.app", now - 31L * 86400000L));
    db.saveCloudScanRecord(cloudResult("new.app", now - 29L * 86400000L));
    assertNull(db.getCloudScanRecord("old.app", "1.0", "md5"));
    assertEquals("new.app", db.getCloudScanRecord("new.app", "1.0", "md5").getSoftId());
  }

  private static CloudScanResult cloudResult(String id, long scanTime) {
    CloudScanResult result = new CloudScanResult();
    result.setSoftId(id);
    result.setSoftVer("1.0");
    result.setSoftMd5("md5");
    result.setScanTime(scanTime);
    return result;
  }
}
