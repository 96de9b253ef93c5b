/*
 * Wraps one SQLite database that holds the app's security data: cached cloud scan results, per-app
 * risk reports, detected virus files, a per-virus hit counter, an operation log, daily mobile and
 * Wi-Fi byte counts, account rows, auto-run package names and a trusted-package list. open() must
 * run first, because it builds the helper and stores the writable SQLiteDatabase that the query
 * and write methods use; close() releases it. Most methods catch any exception, print its stack
 * trace and return a sentinel such as null, false, 0, -1 or -2 instead of throwing. Several
 * readers map columns by position, so they depend on the column order fixed in
 * DatabaseHelper.onCreate. Save methods that must not duplicate a row first count matching rows,
 * then update or insert.
 */
package com.dortarex.MobiShield.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dortarex.MobiShield.AntiVirus.CloudScanResult;
import com.dortarex.MobiShield.AntiVirus.ScanRecord;
import com.dortarex.MobiShield.AntiVirus.ScanReport;
import com.dortarex.MobiShield.NetTraffic.DailyTraffic;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class SecurityDatabase {
  /**
   * File name the helper opens; static so the nested static helper class can read it.
   */
  private static String databaseName = "MobiShieldDB";
  /**
   * Used both to build the helper in open() and to read the settlement-day preference for the
   * traffic totals.
   */
  private final Context context;
  /**
   * Both handles stay null until open() runs, so methods called earlier find no database.
   */
  private DatabaseHelper dbHelper;
  private SQLiteDatabase database;

  public SecurityDatabase(Context context) {
    this.context = context;
  }

  /**
   * Refreshes only the scan time and last result of rows matching the id, version and MD5 triple
   * that saveCloudScanRecord counted; returns the number of rows changed, or -1 if the update
   * throws.
   */
  private int updateCloudScanRecord(CloudScanResult result) {
    int count = -1;
    try {
      ContentValues values = new ContentValues();
      values.put("scantime", result.getScanTime());
      values.put("lastscanresult", result.getLastScanResult());
      String where = "softid = ? and softver = ? and softmd5 = ?";
      // String.valueOf turns a null field into the text "null", so no bind argument is ever null.
      String[] args = new String[] { String.valueOf(result.getSoftId()), String.valueOf(result.getSoftVer()),
              String.valueOf(result.getSoftMd5()) };
      count = this.database.update("CloudScanRecord", values, where, args);
      return count;
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return count;
  }
  
  /**
   * Overwrites every risk column of the row keyed by package name, leaving pkgname unchanged;
   * returns rows updated, or 0 if the update throws.
   */
  private int updateDangerousAppInfo(ScanReport report) {
    int count = 0;
    
    try {
      ContentValues values = new ContentValues();
      values.put("dangervalues", Integer.valueOf(report.getDangerValues()));
      values.put("appname", report.getAppName());
      values.put("isnamelegal", Integer.valueOf(report.getIsNameLegal()));
      values.put("downtraffic", Long.valueOf(report.getDownTraffic()));
      values.put("uptraffic", Long.valueOf(report.getUpTraffic()));
      values.put("istrafficabnormal", Integer.valueOf(report.getIsTrafficAbnormal()));
      values.put("hasshortcut", Integer.valueOf(report.getHasShortcut()));
      values.put("hasactivity", Integer.valueOf(report.getHasActivity()));
      values.put("isautorun", Integer.valueOf(report.getIsAutorun()));
      values.put("isbluetooth", Integer.valueOf(report.getIsBluetooth()));
      values.put("issdcard", Integer.valueOf(report.getIsSdcard()));
      values.put("isinternet", Integer.valueOf(report.getIsInternet()));
      values.put("isgps", Integer.valueOf(report.getIsGps()));
      values.put("issms", Integer.valueOf(report.getIsSms()));
      values.put("iscontacts", Integer.valueOf(report.getIsContacts()));
      values.put("iscalllog", Integer.valueOf(report.getIsCallLog()));
      values.put("ismicrophone", Integer.valueOf(report.getIsMicrophone()));
      values.put("iscamera", Integer.valueOf(report.getIsCamera()));
      count = this.database.update("Dangersinfo", values, "pkgname=?",
              new String[] { String.valueOf(report.getPkgName()) });
      return count;
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return count;
  }
  
  /**
   * Sets the absolute hit count of one ScanRecord row, with recordVirus passing the old count plus
   * one; true only when at least one row changed.
   */
  private boolean updateScanRecordCount(long id, int virusCount) {
    boolean flag = true;
    
    try {
      ContentValues values = new ContentValues();
      values.put("viruscnt", Integer.valueOf(virusCount));
      // The id is appended to the clause as a number rather than bound as an argument.
      if (this.database.update("ScanRecord", values, "_id=" + id, null) > 0) {
        return flag;
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * DatabaseHelper.onCreate does not create ScanRecord, so it is created on demand here; IF NOT
   * EXISTS makes a repeated call harmless.
   */
  private void createScanRecordTable() {
    this.database.execSQL("CREATE TABLE IF NOT EXISTS ScanRecord (_id INTEGER PRIMARY KEY autoincrement,virusid varchar(16),viruscnt integer default 0);");
  }

  /**
   * Counts sqlite_master entries with the given name, so an index or view of that name also
   * counts; false when the count is zero or the query throws.
   */
  private boolean tableExists(String tableName) {
    boolean flag = false;

    try {
      Cursor cursor = this.database.rawQuery("Select count(*) from sqlite_master where name='" + tableName + "'", null);
      // count(*) always yields exactly one row, so moveToFirst's result is not checked here.
      cursor.moveToFirst();
      if (cursor.getInt(0) > 0) flag = true;
      cursor.close();
      return flag;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return flag;
    }
  }

  /**
   * Returns an open cursor of distinct ScanRecord rows for one virus id, with columns in the order
   * _id, virusid, viruscnt that recordVirus reads by index; the caller must close it, and null
   * means the query threw.
   */
  private Cursor queryScanRecordByVirus(String virusId)
  {
    Cursor cursor = null;

    try {
      cursor = this.database.query(true, "ScanRecord", new String[] { "_id", "virusid", "viruscnt" }, "virusid=?", new String[] { String.valueOf(virusId) }, null, null, null, null);

      return cursor;
    }catch (Exception e) { e.printStackTrace(); }

    return cursor;
  }
  
  /**
   * Upserts a cloud scan result keyed on the id, version and MD5 triple. For an existing key the
   * result is the row count from updateCloudScanRecord (or -1); for a new key it is the inserted
   * row id, which SQLiteDatabase.insert gives as -1 on failure; 0 means the count query threw.
   */
  public final long saveCloudScanRecord(CloudScanResult result) {
    long saved = 0L;
    
    try {
      String sql = "Select count(*) from CloudScanRecord where softid = ? and softver = ? and softmd5 = ?";
      
      Cursor cursor = this.database.rawQuery(sql, new String[] { String.valueOf(result.getSoftId()),
              String.valueOf(result.getSoftVer()), String.valueOf(result.getSoftMd5()) });
      int count = 0;
      if (cursor.moveToFirst()) {
        count = cursor.getInt(0);
      }
      cursor.close();

      // Example: a second scan of the same package build lands here and refreshes only scantime
      // and lastscanresult, so the descriptive columns keep their first stored values.
      if (count > 0) {
        saved = updateCloudScanRecord(result);
      } else {
        ContentValues values = new ContentValues();
        values.put("softid", result.getSoftId());
        values.put("softver", result.getSoftVer());
        values.put("softprocess", result.getSoftProcess());
        values.put("softname", result.getSoftName());
        values.put("softdir", result.getSoftDir());
        values.put("softsize", Long.valueOf(result.getSoftSize()));
        values.put("softpermission", result.getSoftPermission());
        values.put("softmd5", result.getSoftMd5());
        
        // getCloudScanRecord compares scantime with a cutoff built from Calendar.getTimeInMillis,
        // so the value is read as epoch milliseconds.
        values.put("scantime", Long.valueOf(result.getScanTime()));
        values.put("lastscanresult", result.getLastScanResult());
        values.put("lastscanvirusindex", Integer.valueOf(result.getLastScanVirusIndex()));
        values.put("reserved1", Integer.valueOf(result.getReserved1()));
        values.put("reserved2", Integer.valueOf(result.getReserved2()));
        
        values.put("reservedstr1", result.getReservedStr1());
        values.put("reservedstr2", result.getReservedStr2());
        saved = this.database.insert("CloudScanRecord", null, values);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return saved;
  }
  
  /**
   * Appends one log row with no duplicate check; returns the new row id, -1 from a failed insert,
   * or 0 if building the values or inserting throws.
   */
  public final long saveOperateLog(ScanRecord record) {
    long rowId = 0L;
    
    try {
      ContentValues values = new ContentValues();
      values.put("operatetime", record.getOperateTime());
      values.put("operatetype", Integer.valueOf(record.getOperateType()));
      values.put("viruscount", Integer.valueOf(record.getVirusCount()));
      values.put("dangerscount", Integer.valueOf(record.getDangersCount()));
      values.put("virusname", record.getVirusName());
      values.put("filename", record.getFileName());
      values.put("operatestatus", Integer.valueOf(record.getOperateStatus()));
      values.put("intsave1", Integer.valueOf(record.getIntSave1()));
      values.put("strsave1", record.getStrSave1());
      values.put("intsave2", Integer.valueOf(record.getIntSave2()));
      values.put("strsave2", record.getStrSave2());
      rowId = this.database.insert("OperateLog", null, values);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return rowId;
  }
  
  /**
   * Upserts the risk report for one package: an existing pkgname row is rewritten by
   * updateDangerousAppInfo and the row count returned, otherwise a full row is inserted and its
   * row id returned; 0 means the lookup threw.
   */
  public final long saveDangerousAppInfo(ScanReport report) {
	  long result = 0L;

	  try {
		  String sql = "Select count(*) from Dangersinfo where pkgname = ?";

		  Cursor cursor = this.database.rawQuery(sql, new String[] { String.valueOf(report.getPkgName()) });
		  int count = 0;
		  if (cursor.moveToFirst()) {
			  count = cursor.getInt(0);
		  }
		  cursor.close();

		  if (count > 0) {
			  result = updateDangerousAppInfo(report);
		  } else {
			  ContentValues values = new ContentValues();
			  values.put("dangervalues", Integer.valueOf(report.getDangerValues()));
			  values.put("appname", report.getAppName());
			  values.put("pkgname", report.getPkgName());
			  values.put("isnamelegal", Integer.valueOf(report.getIsNameLegal()));
			  values.put("downtraffic", Long.valueOf(report.getDownTraffic()));
			  values.put("uptraffic", Long.valueOf(report.getUpTraffic()));
			  values.put("istrafficabnormal", Integer.valueOf(report.getIsTrafficAbnormal()));
			  values.put("hasshortcut", Integer.valueOf(report.getHasShortcut()));
			  values.put("hasactivity", Integer.valueOf(report.getHasActivity()));
			  values.put("isautorun", Integer.valueOf(report.getIsAutorun()));
			  values.put("isbluetooth", Integer.valueOf(report.getIsBluetooth()));
			  values.put("issdcard", Integer.valueOf(report.getIsSdcard()));
			  values.put("isinternet", Integer.valueOf(report.getIsInternet()));
			  values.put("isgps", Integer.valueOf(report.getIsGps()));
			  values.put("issms", Integer.valueOf(report.getIsSms()));
			  values.put("iscontacts", Integer.valueOf(report.getIsContacts()));
			  values.put("iscalllog", Integer.valueOf(report.getIsCallLog()));
			  values.put("ismicrophone", Integer.valueOf(report.getIsMicrophone()));
			  values.put("iscamera", Integer.valueOf(report.getIsCamera()));
			  result = this.database.insert("Dangersinfo", null, values);
		  }
	  } catch (Exception e) {
		  e.printStackTrace();
	  }
	  return result;
  }
  
  /**
   * Inserts one day's byte totals with no duplicate check, so a second call for the same datetime
   * adds a second row that the settlement sums also include.
   */
  public final long saveDayTrafficInfo(DailyTraffic traffic) {
	  long rowId = 0L;

	  try {
		  ContentValues values = new ContentValues();
		  values.put("datetime", Long.valueOf(traffic.getDateTime()));
		  values.put("mobiletxbytes", Long.valueOf(traffic.getMobileTxBytes()));
		  values.put("mobilerxbytes", Long.valueOf(traffic.getMobileRxBytes()));
		  values.put("wifitxbytes", Long.valueOf(traffic.getWifiTxBytes()));
		  values.put("wifirxbytes", Long.valueOf(traffic.getWifiRxBytes()));
		  rowId = this.database.insert("DayNetTraffic", null, values);
	  } catch (Exception e) {
		  e.printStackTrace();
	  }
	  return rowId;
  }

  /**
   * Records a detected virus file once. Returns the new row id, 0 when a matching row already
   * exists or the lookup throws, or -1 from a failed insert.
   */
  public final long saveVirusInfo(String fileName, String filePath, long scanTime, String fileType, String virusName, String strSave1, int intSave1)
  {
    Cursor cursor = null;
    long rowId = 0L;

    try {
      String sql = "Select count(*) from Virtusinfo where strsave1 = ? and filetype= ?";
      String[] args = new String[] { String.valueOf(strSave1), String.valueOf(fileType) };

      // Install packages are deduplicated by strsave1 plus file type, every other type by path.
      // Example: the same path saved twice as an ordinary file finds count 1 on the second call
      // and inserts nothing.
      if (!fileType.equals("installpkg")) {
        sql = "Select count(*) from Virtusinfo where filepath = ?";
        args = new String[] { String.valueOf(filePath) };
      }

      cursor = this.database.rawQuery(sql, args);
      // Starts at -1 so the insert runs only on a real count of zero.
      int count = -1;
      if (cursor.moveToFirst())
        count = cursor.getInt(0);

      ContentValues values = new ContentValues();

      if (count == 0) {
        values.put("filename", fileName);
        values.put("filepath", filePath);
        values.put("scantime", Long.valueOf(scanTime));
        values.put("filetype", fileType);
        // New rows start with isdelete 0; setVirusDeleted and restoreVirusByPath change this flag
        // later.
        values.put("isdelete", Integer.valueOf(0));
        values.put("virusname", virusName);
        values.put("strsave1", strSave1);
        values.put("intsave1", Integer.valueOf(intSave1));
        rowId = this.database.insert("Virtusinfo", null, values);
      }
    }
    catch (Exception e) {
      e.printStackTrace();
      return rowId;
    }
    finally {
      cursor.close();
    }
    return rowId;
  }

  /**
   * Adds an account row with all four state columns at 0, the value the readers in this class
   * match as set (getLoggedInEmail, getLastLoginEmail, isAutoLogin, hasPendingRegistration).
   * Returns the row id, -1 from a failed insert, or -2 if an exception is thrown.
   */
  public final long saveRegistLoginInfo(String email, String pwd, String hintPwd, String imei, String region) {
    long l = -2;

    try {
      ContentValues values = new ContentValues();
      values.put("email", email);
      values.put("pwd", pwd);
      values.put("hintpwd", hintPwd);
      values.put("imei", imei);
      values.put("region", region);
      values.put("autologintstate", Integer.valueOf(0));
      values.put("registstate", Integer.valueOf(0));
      values.put("loginstate", Integer.valueOf(0));
      values.put("lastloginstate", Integer.valueOf(0));
      l = this.database.insert("registlogininfo", null, values);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return l;
  }
  
  /**
   * Matches datetime exactly, so the caller must pass the same timestamp that was stored. Columns
   * are read by position in the DayNetTraffic create order: _id, datetime, mobilerxbytes,
   * mobiletxbytes, wifirxbytes, wifitxbytes. Returns null when nothing matches or the query
   * throws.
   */
  public final DailyTraffic getDayTrafficInfo(long dateTime) {
	  Cursor cursor = null;
	  DailyTraffic traffic = null;
	  
	  try {
		  cursor = this.database.query("DayNetTraffic", null, "datetime=" + dateTime, null, null, null, null, null);
		  if ((cursor.getCount() > 0) && (cursor.moveToFirst())) {
			  traffic = new DailyTraffic();
			  traffic.setId(cursor.getInt(0));
			  traffic.setDateTime(cursor.getLong(1));
			  traffic.setMobileRxBytes(cursor.getLong(2));
			  traffic.setMobileTxBytes(cursor.getLong(3));
			  traffic.setWifiRxBytes(cursor.getLong(4));
			  traffic.setWifiTxBytes(cursor.getLong(5));
		  } else {
			  traffic = null;
		  }
		  cursor.close();
	  }
	  catch (Exception e) {
		  e.printStackTrace();
		  cursor.close();
	  }
	  return traffic;
  }
  
  /**
   * Opening a writable database creates the file and runs DatabaseHelper.onCreate on first use; if
   * that throws, the exception is printed and the database handle keeps its earlier value. Returns
   * this so the call can be chained after the constructor.
   */
  public final SecurityDatabase open() {
    try {
      this.dbHelper = new DatabaseHelper(this.context);
      this.database = this.dbHelper.getWritableDatabase();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return this;
  }

  /**
   * Returns the path of the first row matching strsave1 and file type, or null; with no try block,
   * a query failure reaches the caller.
   */
  public final String getVirusFilePath(String strSave1, String fileType) {
    String sql = "Select filepath from Virtusinfo where strsave1 = ? and filetype = ?";

    Cursor cursor = this.database.rawQuery(sql, new String[] { String.valueOf(strSave1), String.valueOf(fileType) });

    String filePath = null;
    if (cursor.moveToFirst())
      filePath = cursor.getString(0);
    return filePath;
  }

  /**
   * Sets the isdelete flag of one row by _id; true only when a row changed, false for an unknown
   * id or an exception.
   */
  public final boolean setVirusDeleted(long id, int isDelete) {
    boolean flag = true;

    try {
      ContentValues values = new ContentValues();
      values.put("isdelete", Integer.valueOf(isDelete));

      if (this.database.update("Virtusinfo", values, "_id=" + id, null) > 0)
        return flag;
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * Clears isdelete on every row with this path and reports whether any changed; exceptions
   * propagate to the caller.
   */
  public final boolean restoreVirusByPath(String filePath) {
    ContentValues values = new ContentValues();
    values.put("isdelete", Integer.valueOf(0));
    String where = "filepath = ?";
    return this.database.update("Virtusinfo", values, where, new String[] { String.valueOf(filePath) }) > 0;
  }

  /**
   * Writes loginstate on every row with this email; registlogininfo has no key, so every row
   * sharing the email is updated. True when at least one row changed.
   */
  public final boolean setLoginState(String email, int loginState) {
    boolean flag = true;

    try {
      ContentValues values = new ContentValues();
      values.put("loginstate", Integer.valueOf(loginState));
      String where = "email = ?";
      if (this.database.update("registlogininfo", values, where, new String[] { String.valueOf(email) }) > 0) {
        return flag;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * Besides the two given states, forces registstate and lastloginstate to 0, so this row then
   * matches the queries of getLastLoginEmail, getLastLoginPassword and hasPendingRegistration.
   */
  public final boolean setLoginAndAutoLoginState(String email, int loginState, int autoLoginState) {
    boolean flag = true;

    try {
      ContentValues values = new ContentValues();
      values.put("loginstate", Integer.valueOf(loginState));
      values.put("autologintstate", Integer.valueOf(autoLoginState));
      values.put("registstate", Integer.valueOf(0));
      values.put("lastloginstate", Integer.valueOf(0));
      String where = "email = ?";
      if (this.database.update("registlogininfo", values, where, new String[] { String.valueOf(email) }) > 0) {
        return flag;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * Replaces the password and hint for the email, which comes last among the parameters; true only
   * when a row changed.
   */
  public final boolean updatePassword(String pwd, String hintPwd, String email) {
    boolean flag = true;

    try {
      ContentValues values = new ContentValues();
      values.put("pwd", pwd);
      values.put("hintpwd", hintPwd);
      String where = "email = ?";
      if (this.database.update("registlogininfo", values, where, new String[] { String.valueOf(email) }) > 0) {
        return flag;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * Rewrites the row whose _id is traffic.getId(), so the object must carry the id read back by
   * getDayTrafficInfo; an id of 0 matches nothing because SQLite row ids start at 1, and 0 is
   * returned.
   */
  public final int updateDayTrafficInfo(DailyTraffic traffic) {
	  int count = 0;

	  try {
		  ContentValues values = new ContentValues();
		  values.put("datetime", Long.valueOf(traffic.getDateTime()));
		  values.put("mobiletxbytes", Long.valueOf(traffic.getMobileTxBytes()));
		  values.put("mobilerxbytes", Long.valueOf(traffic.getMobileRxBytes()));
		  values.put("wifitxbytes", Long.valueOf(traffic.getWifiTxBytes()));
		  values.put("wifirxbytes", Long.valueOf(traffic.getWifiRxBytes()));
		  count = this.database.update("DayNetTraffic", values, "_id=" + traffic.getId(), null);
	  } catch (Exception e) {
		  e.printStackTrace();
	  }
	  return count;
  }
  
  /**
   * Returns the _id of the first row matching strsave1 and file type, or -1; this is the id
   * setVirusDeleted takes.
   */
  public final int getVirusId(String strSave1, String fileType) {
    int id = -1;
    Cursor cursor = null;

    try {
      String sql = "Select _id from Virtusinfo where strsave1 =? and filetype = ?";

      cursor = this.database.rawQuery(sql, new String[] { String.valueOf(strSave1), String.valueOf(fileType) });
      if (cursor.moveToFirst()) {
        id = cursor.getInt(0);
      }
    }
    catch (Exception e) {
      e.printStackTrace();
      return id;
    }
    finally {
      cursor.close();
    }
    return id;
  }

  /**
   * Returns a cached result only if recent: the cutoff is now minus 2,592,000,000 ms, which is 30
   * × 86,400,000 ms, thirty days. Example: a row scanned 31 days ago has scantime below the cutoff
   * and yields null. Columns are read by position in the CloudScanRecord create order, skipping
   * _id at index 0.
   */
  public final CloudScanResult getCloudScanRecord(String softId, String softVer, String softMd5) {
    long since = Calendar.getInstance().getTimeInMillis() - 2592000000L;
    CloudScanResult result = null;
    try {
      // The cutoff is appended as a number while the three identity values are bound.
      String selection = "softid = ? and softver = ? and softmd5 = ? and scantime > " + since;
      String[] args = new String[] { String.valueOf(softId), String.valueOf(softVer), String.valueOf(softMd5) };
      
      Cursor cursor = this.database.query("CloudScanRecord", null, selection, args, null, null, null, null);
      if ((cursor != null) && (cursor.moveToFirst())) {
        result = new CloudScanResult();
        result.setSoftId(cursor.getString(1));
        result.setSoftVer(cursor.getString(2));
        result.setSoftProcess(cursor.getString(3));
        result.setSoftName(cursor.getString(4));
        result.setSoftDir(cursor.getString(5));
        result.setSoftSize(cursor.getInt(6));
        result.setSoftPermission(cursor.getString(7));
        result.setSoftMd5(cursor.getString(8));
        
        result.setScanTime(cursor.getLong(9));
        result.setLastScanResult(cursor.getString( 10));
        result.setLastScanVirusIndex(cursor.getInt(11));
        result.setReserved1(cursor.getInt(12));
        result.setReserved2(cursor.getInt(13));
        
        result.setReservedStr1(cursor.getString(14));
        result.setReservedStr2(cursor.getString(15));
      } else {
        result = null;
      }
      cursor.close();
    }
    catch (Exception e){
      e.printStackTrace();
    }
    return result;
  }

  /**
   * Closing the helper closes the database it opened; another open() is needed before further use.
   */
  public final void close() {
    try {
      this.dbHelper.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * True only when the count for the email is zero; an exception leaves false, so a failed lookup
   * reads as already registered.
   */
  public final boolean isEmailUnregistered(String email) {
    int i = -1;
    boolean flag = false;
    Cursor cursor = null;

    try {
      String sql = "Select count(*) from registlogininfo where email =?";

      cursor = this.database.rawQuery(sql, new String[] { String.valueOf(email) });

      if (cursor.moveToFirst())
        i = cursor.getInt(0);
      if (i == 0)
        flag = true;
    }
    catch (Exception e) {
      e.printStackTrace();
      return flag;
    }
    finally {
      cursor.close();
    }
    return flag;
  }

  /**
   * True when any account row has registstate 0, the value saveRegistLoginInfo writes and
   * setLoginAndAutoLoginState resets to.
   */
  public final boolean hasPendingRegistration() {
    boolean flag = false;

    Cursor cursor = null;

    try {
      // The state is compared with the text '0'; SQLite applies the INTEGER column's numeric
      // affinity to the literal, so rows holding 0 match.
      String sql = "Select count(*) from registlogininfo where registstate ='0'";
      cursor = this.database.rawQuery(sql, null);
      int i = -1;
      if (cursor.moveToFirst()) {
        i = cursor.getInt(0);
      }
      if (i != 0)
        flag = true;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return flag;
    }
    finally {
      cursor.close();
    }
    return flag;
  }

  /**
   * Sets lastloginstate and autologintstate to -1, which no reader here matches, so
   * getLastLoginEmail stops returning this email and isAutoLogin turns false for it; loginstate is
   * left unchanged.
   */
  public final boolean resetLoginState(String email) {
    boolean flag = false;
    try {
      ContentValues values = new ContentValues();
      values.put("lastloginstate", Integer.valueOf(-1));
      values.put("autologintstate", Integer.valueOf(-1));
      String where = "email = ?";
      if (this.database.update("registlogininfo", values, where, new String[] { String.valueOf(email) }) > 0)
        flag = true;
    }
    catch (Exception e) {
      e.printStackTrace();
      return flag;
    }
    return flag;
  }

  /**
   * Returns the email of the first row whose loginstate is 0, or null; with several such rows the
   * one returned follows SQLite's scan order.
   */
  public final String getLoggedInEmail() {
    String email = null;
    Cursor cursor = null;

    try {
      String sql = "Select email from registlogininfo where loginstate ='0'";
      cursor = this.database.rawQuery(sql, null);
      if (cursor.moveToFirst())
        email = cursor.getString(0);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return email;
    }
    finally {
      cursor.close();
    }
    return email;
  }

  /**
   * Returns the stored pwd column for the email, or null when no row matches or the query throws.
   */
  public final String getPassword(String email) {
    String pwd = null;
    Cursor cursor = null;

    try {
      String sql = "Select pwd from registlogininfo where email =?";
      cursor = this.database.rawQuery(sql, new String[] { String.valueOf(email) });
      if (cursor.moveToFirst())
        pwd = cursor.getString(0);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return pwd;
    }
    finally {
      cursor.close();
    }
    return pwd;
  }

  /**
   * Unlike the other string lookups, returns an empty string rather than null when no row has
   * lastloginstate 0.
   */
  public final String getLastLoginEmail() {
    Cursor cursor = null;
    String email = "";

    try {
      cursor = this.database.rawQuery("Select email from registlogininfo where lastloginstate ='0'", null);

      if (cursor.moveToFirst())
        email = cursor.getString(0);
    } catch (Exception e) {
      e.printStackTrace();
      return email;
    } finally {
      cursor.close();
    }
    return email;
  }

  /**
   * Returns the stored hint for the email, or null when no row matches.
   */
  public final String getHintPassword(String email) {
    String hintPwd = null;
    Cursor cursor = null;

    try {
      String sql = "Select hintpwd from registlogininfo where email =?";
      cursor = this.database.rawQuery(sql, new String[] { String.valueOf(email) });
      if (cursor.moveToFirst())
        hintPwd = cursor.getString(0);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return hintPwd;
    }
    finally {
      cursor.close();
    }
    return hintPwd;
  }

  /**
   * -2 means no row for the email or a failed query; otherwise the stored loginstate, where 0 is
   * the value getLoggedInEmail matches.
   */
  public final int getLoginState(String email) {
    int i = -2;
    Cursor cursor = null;

    try {
      String sql = "Select loginstate from registlogininfo where email =?";

      cursor = this.database.rawQuery(sql, new String[] { String.valueOf(email) });
      if (cursor.moveToFirst())
        i = cursor.getInt(0);
    }
    catch (Exception e) {
      e.printStackTrace();
      return i;
    }
    finally {
      cursor.close();
    }
    return i;
  }

  /**
   * Uses the same condition as getLastLoginEmail, so both describe the same account when only one
   * row has lastloginstate 0.
   */
  public final String getLastLoginPassword() {
    String pwd = null;
    Cursor cursor = null;

    try {
      String sql = "Select pwd from registlogininfo where lastloginstate ='0'";
      cursor = this.database.rawQuery(sql, null);
      if (cursor.moveToFirst())
        pwd = cursor.getString(0);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return pwd;
    }
    finally {
      cursor.close();
    }
    return pwd;
  }

  /**
   * Returns the stored registstate, or -2 when no row matches or the query throws.
   */
  public final int getRegistState(String email) {
    int i = -2;
    Cursor cursor = null;

    try {
      String sql = "Select registstate from registlogininfo where email =?";

      cursor = this.database.rawQuery(sql, new String[] { String.valueOf(email) });
      if (cursor.moveToFirst())
        i = cursor.getInt(0);
    }
    catch (Exception e) {
      e.printStackTrace();
      return i;
    }
    finally {
      cursor.close();
    }
    return i;
  }  
  
  /**
   * Returns every virus row, newest scantime first, with columns in the listed order; the caller
   * owns and must close the cursor, and null means the query threw.
   */
  public final Cursor queryVirusInfoList() {
    Cursor cursor = null;
    try {
      cursor = this.database.query("Virtusinfo", new String[] { "_id", "filename", "filepath", "scantime", "filetype", "isdelete", "virusname", "strsave1", "intsave1" }, null, null, null, null, "scantime DESC");
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return cursor;
  }

  /**
   * A null where clause makes SQLiteDatabase.delete remove every row.
   */
  public final void clearVirusInfo() {
    try {
      this.database.delete("Virtusinfo", null, null);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * True only when the stored value is 0; a missing row leaves the -2 default and gives false, as
   * does the -1 written by resetLoginState.
   */
  public final boolean isAutoLogin(String email) {
    boolean flag = false;
    Cursor cursor = null;
    int i = -2;

    try {
      String sql = "Select autologintstate from registlogininfo where email =?";

      cursor = this.database.rawQuery(sql, new String[] { String.valueOf(email) });

      if (cursor.moveToFirst())
        i = cursor.getInt(0);
      if (i == 0)
        flag = true;
    }
    catch (Exception e) {
      e.printStackTrace();
      return flag;
    }
    finally {
      cursor.close();
    }

    return flag;
  }

  /**
   * Counts rows with this strsave1 across all file types; -1 means the query threw.
   */
  public final int countVirusByName(String strSave1) {
    int count = -1;
    Cursor cursor = null;

    try {
      String sql = "Select count(*) from Virtusinfo where strsave1 =?";

      cursor = this.database.rawQuery(sql, new String[] { String.valueOf(strSave1) });

      if (cursor.moveToFirst())
        count = cursor.getInt(0);
    }
    catch (Exception e) {
      e.printStackTrace();
      return count;
    }
    finally {
      cursor.close();
    }
    return count;
  }

  /**
   * Creates ScanRecord first if needed, so first use returns an empty cursor instead of failing;
   * rows come newest _id first and the caller must close the cursor.
   */
  public final Cursor queryScanRecords() {
    Cursor cursor = null;
    try {
      if (!tableExists("ScanRecord")) {
        createScanRecordTable();
      }

      cursor = this.database.query("ScanRecord", new String[] { "_id", "virusid", "viruscnt" }, null, null, null, null, "_id DESC");
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return cursor;
  }

  /**
   * Like getVirusId but ignores file type; returns the first matching _id or -1.
   */
  public final int getVirusRecordId(String strSave1) {
    int id = -1;
    Cursor cursor = null;
    try {
      String sql = "Select _id from Virtusinfo where strsave1 =?";

      cursor = this.database.rawQuery(sql, new String[] { String.valueOf(strSave1) });
      if (cursor.moveToFirst())
        id = cursor.getInt(0);
    }
    catch (Exception e) {
      e.printStackTrace();
      return id;
    }
    finally {
      cursor.close();
    }
    return id;
  }


  /**
   * Returns false both when the table was already empty and when the delete throws, for example
   * before ScanRecord has been created.
   */
  public final boolean clearScanRecords() {
    boolean flag = false;

    try {
      if (this.database.delete("ScanRecord", null, null) > 0)
        flag = true;
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return flag;
  }

  /**
   * Returns all auto-run rows as packgename and restart columns; the caller closes the cursor, and
   * null means the query threw.
   */
  public final Cursor queryAutoRunApps() {
	  Cursor cursor = null;
	  
	  try {
		  cursor = this.database.query("autorunapps", new String[]{"packgename", "restart"}, null, null, null, null, null);
	  }
	  catch (Exception e) {
		  e.printStackTrace();
	  }
	  return cursor;
  }

  /**
   * Returns the file name of the first row with this strsave1, or null.
   */
  public final String getVirusFileName(String strSave1) {
    Cursor cursor = null;
    String fileName = null;

    try
    {
      String sql = "Select filename from Virtusinfo where strsave1 =?";

      cursor = this.database.rawQuery(sql, new String[] { String.valueOf(strSave1) });

      if (cursor.moveToFirst())
        fileName = cursor.getString(0);
    }
    catch (Exception e) {
      e.printStackTrace();
      return fileName;
    }
    finally {
      cursor.close();
    }
    return fileName;
  }

  /**
   * Deletes all daily traffic rows and returns how many went, 0 on an exception; the settlement
   * totals then read 0 until new rows are saved.
   */
  public final int clearDayTrafficInfo() {
	  int count = 0;

	  try {
		  count = this.database.delete("DayNetTraffic", null, null);
	  }
	  catch (Exception e) {
		  e.printStackTrace();
	  }
	  return count;
  }
  
  /**
   * Returns the virus name of the first row with this strsave1, or null.
   */
  public final String getVirusName(String strSave1) {
    Cursor cursor = null;
    String virusName = null;

    try
    {
      String sql = "Select virusname from Virtusinfo where strsave1 =?";

      cursor = this.database.rawQuery(sql, new String[] { String.valueOf(strSave1) });

      if (cursor.moveToFirst())
        virusName = cursor.getString(0);
    }
    catch (Exception e) {
      e.printStackTrace();
      return virusName;
    }
    finally {
      cursor.close();
    }
    return virusName;
  }
  
  /**
   * Sums mobile received and sent bytes over the current billing period, from the latest
   * settlement day up to today. Example: a stored preference of 14 gives day 15; on 10 March the
   * period starts 15 February, on 20 March it starts 15 March, and on 10 January it wraps to 15
   * December of the previous year. Any exception gives 0.
   */
  public final long getSettlementMobileTraffic() {
	  long total = 0L;
	  
	  Cursor cursor = null;
	  try {
		  // The stored preference is zero-based, so 1 is added to get a calendar day.
		  int settlementDay = 1 + AppUtils.getIntPreference( this.context, "SettlementDay", "DortaRex_MobiShield", 0);
		  
		  Calendar calendar = Calendar.getInstance();
		  int year = calendar.get(Calendar.YEAR);
		  // Calendar.MONTH counts from 0, so 1 is added to match the yyyy-MM-dd text below.
		  int month = 1 + calendar.get(Calendar.MONTH);
		  int day = calendar.get(Calendar.DAY_OF_MONTH);
		  int startMonth = month;
		  int startYear = year;

		  // Before this month's settlement day the period started in the previous month
		  if (settlementDay > day) {
			  startMonth = month - 1;
			  startYear = year;
			  if (startMonth == 0) {
				  startMonth = 12;
				  startYear = year - 1;
			  }
		  }
		  // Built without zero padding; when parsing, SimpleDateFormat accepts single-digit month
		  // and day fields for MM and dd.
		  String startDate = new StringBuilder(String.valueOf(startYear)).append("-").append(startMonth).append("-").append(settlementDay).toString();

		  String endDate = new StringBuilder(String.valueOf(year)).append("-").append(month).append("-").append(day).toString();

		  SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		  // Both bounds parse to local midnight, so the range covers rows whose datetime lies from
		  // midnight of the start day to midnight today, inclusive.
		  long startTime = format.parse(startDate).getTime();
		  long endTime = format.parse(endDate).getTime();
		  String[] columns = new String[2];
		  columns[0] = "sum(mobilerxbytes)";
		  columns[1] = "sum(mobiletxbytes)";
		  cursor = this.database.query("DayNetTraffic", columns, "datetime>=" + startTime + " and datetime<=" + endTime, null, null, null, null, null);

		  // An aggregate query returns a single row even when no traffic row matches.
		  if ((cursor.getCount() > 0) && (cursor.moveToFirst())) {
			  // Received plus sent, e.g. 300 and 200 bytes give 500.
			  total = cursor.getLong(0) + cursor.getLong(1);
		  } else {
			  total = 0L;
		  }
	  }
	  catch (Exception e) {
		  e.printStackTrace();
		  total = 0L;
	  }
	  // Closed after the try so the cursor is released whether the sum succeeded or a later step
	  // threw.
	  if (cursor != null) { cursor.close(); }
	  return total;
  }
  
  /**
   * Increments the hit counter for a virus id, creating the table and row as needed. Returns the
   * new row id on a first sighting, 0 after incrementing an existing row or on an exception, and
   * -1 when the lookup cursor is null. Example: three calls with one id leave a single row with
   * viruscnt 3.
   */
  public final long recordVirus(String virusId)
  {
    long result = -1L;

    try {
      if (!tableExists("ScanRecord")) {
        createScanRecordTable();
      }

      Cursor cursor = queryScanRecordByVirus(virusId);
      if (cursor == null) {
        return result;
      }

      if (cursor.getCount() == 0) {
        cursor.close();

        ContentValues values = new ContentValues();
        values.put("virusid", virusId);
        values.put("viruscnt", Integer.valueOf(1));
        result = this.database.insert("ScanRecord", null, values);

      }
      else
      {
        // Indexes 0 and 2 are _id and viruscnt in the column order queryScanRecordByVirus
        // requests.
        cursor.moveToFirst();
        int id = cursor.getInt(0);
        int count = cursor.getInt(2);
        cursor.close();

        updateScanRecordCount(id, count + 1);
        result = 0L;
      }
    }
    catch (Exception e) {
      e.printStackTrace();
      result = 0L;
    }
    return result;
  }
  
/**
 * Uses the same billing-period window as getSettlementMobileTraffic but sums the Wi-Fi columns;
 * the period calculation is repeated here, so a change to one needs the same change in the other
 * for both totals to cover the same days.
 */
public final long getSettlementWifiTraffic() {
	  long total = 0L;
	  Cursor cursor = null;
	  
	  try {
		  int settlementDay = 1 + AppUtils.getIntPreference( this.context, "SettlementDay", "DortaRex_MobiShield", 0);
		  
		  Calendar calendar = Calendar.getInstance();
		  int year = calendar.get(Calendar.YEAR);
		  int month = 1 + calendar.get(Calendar.MONTH);
		  int day = calendar.get(Calendar.DAY_OF_MONTH);
		  int startMonth = month;
		  int startYear = year;

		  // Before this month's settlement day the period started in the previous month
		  if (settlementDay > day) {
			  startMonth = month - 1;
			  startYear = year;
			  if (startMonth == 0) {
				  startMonth = 12;
				  startYear = year - 1;
			  }
		  }
		  String startDate = new StringBuilder(String.valueOf(startYear)).append("-").append(startMonth).append("-").append(settlementDay).toString();

		  String endDate = new StringBuilder(String.valueOf(year)).append("-").append(month).append("-").append(day).toString();

		  SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		  long startTime = format.parse(startDate).getTime();
		  long endTime = format.parse(endDate).getTime();
		  String[] columns = new String[2];
		  columns[0] = "sum(wifirxbytes)";
		  columns[1] = "sum(wifitxbytes)";
		  cursor = this.database.query("DayNetTraffic", columns, "datetime>=" + startTime + " and datetime<=" + endTime, null, null, null, null, null);

		  if ((cursor.getCount() > 0) && (cursor.moveToFirst())) {
			  total = cursor.getLong(0) + cursor.getLong(1);
		  } else {
			  total = 0L;
		  }
	  }
	  catch (Exception e) {
		  e.printStackTrace();
		  total = 0L;
	  }
	  
	  if (cursor != null) { cursor.close(); }
	  return total;
  }

  /**
   * Inserts the package with restart 0 without checking for an existing row, so two calls leave
   * two rows; deleteAutoRunApp removes all rows for a package.
   */
  public final long insertAutoRunApp(String packageName) {
    long rowId = 0L;
    try {
      ContentValues values = new ContentValues();
      values.put("packgename", packageName);
      values.put("restart", Integer.valueOf(0));

      rowId = this.database.insert("autorunapps", null, values);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return rowId;
  }

  /**
   * Returns every OperateLog column, newest _id first; the caller closes the cursor.
   */
  public final Cursor queryOperateLogs() {
    Cursor cursor = null;
    try {
      cursor = this.database.query("OperateLog", null, null, null, null, null, "_id DESC");
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return cursor;
  }

  /**
   * Cursor over the rows for one package; a count of zero means the package is not listed.
   */
  public final Cursor queryAutoRunApp(String packageName) {
	  Cursor cursor = null;
	  
	  try {
		  cursor = this.database.query("autorunapps", new String[]{"packgename", "restart"}, "packgename=?", new String[] { String.valueOf(packageName) }, null, null, null, null);
	  }
	  catch (Exception e) {
		  e.printStackTrace();
	  }
	  return cursor;
  }

  /**
   * True when at least one row for the package was removed.
   */
  public final boolean deleteAutoRunApp(String packageName) {
	  boolean flag = false;
	  
	  try {
		  if (this.database.delete("autorunapps", "packgename=?", new String[] { String.valueOf(packageName) }) > 0) {
			  flag = true;
		  }
	  }
	  catch (Exception e) {
		  e.printStackTrace();
	  }
	  return flag;
  }

  /**
   * Reads positions 1 to 19 in the Dangersinfo create order, skipping _id; pkgname sits at index
   * 3, between appname and isnamelegal. Returns null when the package has no row or the query
   * throws.
   */
  public final ScanReport getDangerousAppInfo(String packageName) {
	  Cursor cursor = null;
	  ScanReport report = null;
	  
	  try {
		  cursor = this.database.query("Dangersinfo", null, "pkgname=?", new String[] { String.valueOf(packageName) }, null, null, null, null);
		  if ((cursor.getCount() > 0) && (cursor.moveToFirst())) {
			  report = new ScanReport();
			  report.setDangerValues(cursor.getInt(1));
			  report.setAppName(cursor.getString(2));
			  report.setPkgName(cursor.getString(3));
			  report.setIsNameLegal(cursor.getInt(4));
			  report.setDownTraffic(cursor.getLong(5));
			  report.setUpTraffic(cursor.getLong(6));
			  report.setIsTrafficAbnormal(cursor.getInt(7));
			  report.setHasShortcut(cursor.getInt(8));
			  report.setHasActivity(cursor.getInt(9));
			  report.setIsAutorun(cursor.getInt(10));
			  report.setIsBluetooth(cursor.getInt(11));
			  report.setIsSdcard(cursor.getInt(12));
			  report.setIsInternet(cursor.getInt(13));
			  report.setIsGps(cursor.getInt(14));
			  report.setIsSms(cursor.getInt(15));
			  report.setIsContacts(cursor.getInt(16));
			  report.setIsCallLog(cursor.getInt(17));
			  report.setIsMicrophone(cursor.getInt(18));
			  report.setIsCamera(cursor.getInt(19));
		  } else {
			  report = null;
		  }
		  cursor.close();
	  }
	  catch (Exception e) {
		  e.printStackTrace();
		  cursor.close();
	  }
	  return report;
  }
  
  /**
   * Adds a package unless isTrustedSoftware already finds it. Returns 1 when already present,
   * otherwise the inserted row id or -1 from a failed insert, and 0 on an exception.
   */
  public final long addTrustedSoftware(String packageName) {
    long result = 0L;

    try {
      if (isTrustedSoftware(packageName)) {
        result = 1L;
      } else {
        ContentValues values = new ContentValues();
        values.put("packgename", packageName);
        // Version and reserved columns get empty strings and zeros; lookups use packgename alone.
        values.put("packgever", "");
        values.put("intsave1", Integer.valueOf(0));
        values.put("strsave1", "");
        values.put("intsave2", Integer.valueOf(0));
        values.put("strsave2", "");
        result = this.database.insert("TrustedSoftware", null, values);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return result;
  }

  /**
   * Deletes every row for the package and returns how many went, 0 when none matched or on an
   * exception.
   */
  public final int removeTrustedSoftware(String packageName) {
    int count = 0;

    try {
      String where = "packgename = ?";
      count = this.database.delete("TrustedSoftware", where, new String[] { String.valueOf(packageName) });
    } catch (Exception e) {
      e.printStackTrace();
    }

    return count;
  }

  /**
   * True when at least one row has this package name; a failed query gives false.
   */
  public final boolean isTrustedSoftware(String packageName) {
    Cursor cursor = null;

    boolean flag = false;
    try {
      String sql = "Select count(*) from TrustedSoftware where packgename = ?";

      cursor = this.database.rawQuery(sql, new String[] { String.valueOf(packageName) });
      int count = 0;
      if (cursor.moveToFirst()) count = cursor.getInt(0);
      cursor.close();
      if (count > 0) flag = true;
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    return flag;
  }

  /** Creates every table this class reads; the tables read by index keep their column order. */
  private static final class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Opens the file named by databaseName at schema version 1.
     */
    DatabaseHelper(Context context) {
      super(context, databaseName, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
      // getDayTrafficInfo reads this table by index, so a column added anywhere but the end shifts
      // its reads.
      db.execSQL("CREATE TABLE DayNetTraffic (_id INTEGER PRIMARY KEY AUTOINCREMENT, datetime INTEGER, mobilerxbytes INTEGER, mobiletxbytes INTEGER, wifirxbytes INTEGER, wifitxbytes INTEGER)");
      // getDangerousAppInfo reads indexes 1 to 19 in exactly this order.
      db.execSQL("CREATE TABLE Dangersinfo (_id INTEGER PRIMARY KEY AUTOINCREMENT, dangervalues INTEGER, appname TEXT, pkgname TEXT, isnamelegal INTEGER, downtraffic INTEGER, uptraffic INTEGER, istrafficabnormal INTEGER, hasshortcut INTEGER, hasactivity INTEGER, isautorun INTEGER, isbluetooth INTEGER, issdcard INTEGER, isinternet INTEGER, isgps INTEGER, issms INTEGER, iscontacts INTEGER, iscalllog INTEGER, ismicrophone INTEGER, iscamera INTEGER)");
      // getCloudScanRecord reads indexes 1 to 15 in exactly this order.
      db.execSQL("CREATE TABLE CloudScanRecord (_id INTEGER PRIMARY KEY AUTOINCREMENT, softid TEXT, softver TEXT, softprocess TEXT, softname TEXT, softdir TEXT, softsize INTEGER, softpermission TEXT, softmd5 TEXT, scantime INTEGER, lastscanresult TEXT, lastscanvirusindex INTEGER, reserved1 INTEGER, reserved2 INTEGER, reservedstr1 TEXT, reservedstr2 TEXT)");
      // No unique constraint; duplicate checks are done in saveVirusInfo, by strsave1 and filetype
      // or by filepath.
      db.execSQL("CREATE TABLE Virtusinfo (_id INTEGER PRIMARY KEY AUTOINCREMENT, filename TEXT, filepath TEXT, scantime INTEGER, filetype TEXT, isdelete INTEGER, virusname TEXT, strsave1 TEXT, intsave1 INTEGER)");
      // No _id or key: rows are addressed by email, and the state columns use 0 for set and -1 for
      // cleared, as the readers above interpret them.
      db.execSQL("CREATE TABLE registlogininfo (email TEXT, pwd TEXT, hintpwd TEXT, imei TEXT, region TEXT, autologintstate INTEGER, registstate INTEGER, loginstate INTEGER, lastloginstate INTEGER)");
      db.execSQL("CREATE TABLE OperateLog (_id INTEGER PRIMARY KEY AUTOINCREMENT, operatetime TEXT, operatetype INTEGER, viruscount INTEGER, dangerscount INTEGER, virusname TEXT, filename TEXT, operatestatus INTEGER, intsave1 INTEGER, strsave1 TEXT, intsave2 INTEGER, strsave2 TEXT)");
      // No key; insertAutoRunApp always writes restart as 0 and the query methods read it back.
      db.execSQL("CREATE TABLE autorunapps (packgename TEXT, restart INTEGER)");
      // No unique constraint; addTrustedSoftware checks with isTrustedSoftware before inserting.
      db.execSQL("CREATE TABLE TrustedSoftware (packgename TEXT, packgever TEXT, intsave1 INTEGER, strsave1 TEXT, intsave2 INTEGER, strsave2 TEXT)");
    }

    /**
     * With the version fixed at 1 and this body empty, onCreate runs only for a fresh file, so a
     * schema change in onCreate never reaches an existing database.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
  }
}
