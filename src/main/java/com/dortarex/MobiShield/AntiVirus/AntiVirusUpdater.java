/*
 * Checks a vendor server for newer virus database and app versions, downloads the database file,
 * and uploads scan and usage logs, keeping results in static fields shared across calls.
 * checkUpdate stores the trimmed server database version and the parsed update info. updateVirusDb
 * later saves that stored version to preferences, so it must follow a successful checkUpdate.
 * postLog and reportUsage each build a text record, encrypt and encode it through AppUtils, and
 * post it. The updating and postingLog flags only record progress for callers to poll.
 */
package com.dortarex.MobiShield.AntiVirus;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import com.dortarex.MobiShield.R;
import com.dortarex.MobiShield.core.AppUtils;
import com.dortarex.MobiShield.core.CloudClient;
import com.dortarex.MobiShield.core.SecurityDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

public final class AntiVirusUpdater
{
  /**
   * Set by callers through setUpdating; within this class only isUpdating reads it.
   */
  private static boolean updating = false;
  private static String serverVersion = null;              // 服务器提供的病毒库最新版本号
  private static String newVersionInfo = null;             // 服务器返回的关于新版本的信息。如果本地版本已经是最新的，那么这个字符串的值将与"it is new."相同。
  public static UpdateInfo updateInfo = null;              // 如果有新版本时，保存服务器信息
  private static boolean postingLog = false;               // 是否正在提交日志

  /**
   * Returns -1 on any network or parse failure, 0 when nothing is new, 1 when only the virus
   * database is newer, 2 when only the app is newer, and 3 when both are. For example, server
   * version "105" against local "104", with an app reply of "it is new.", yields 1.
   */
  public static int checkUpdate(Context ctx)
  {
    // Reset first so a failed check leaves no stale version or update info for updateVirusDb or
    // openUpdatePage.
    serverVersion = null;                                  // 清空服务器提供的病毒库最新版本号
    newVersionInfo = null;                                 // 清空服务器返回的关于新版本的信息
    updateInfo = null;                                     // 清空保存服务器信息的变量


    // 首先检查反病毒数据库
    serverVersion = CloudClient.httpGet("http://service.vendor.example/antivirus/getver.php?sys=android");
    if (serverVersion == null || serverVersion.equals("error:Unknown system!"))
                                                           // 获取病毒库版本发生异常
    {
      return -1;
    }

    String localVersion = AppUtils.getStringPref(ctx, "DBVersionToCmp", "DortaRex_MobiShield", ctx.getString(R.string.DEFAULT_VIRUSDB_VERSION_TO_CMP));
                                                           // 读取上次升级中获取的版本号来进行更新检查

    boolean needUpdateVirusDB;
    try
    {
      // Trimming lets a reply with surrounding whitespace or a newline still parse; a non-numeric
      // value on either side throws NumberFormatException and yields -1.
      serverVersion = serverVersion.trim();
      needUpdateVirusDB = Integer.valueOf(serverVersion) > Integer.valueOf(localVersion);
                                                           // 病毒库需要更新时为真，否则为假
    }
    catch (NumberFormatException e)                        // The reply is no version number
    {
      return -1;
    }

    
    // 然后检查软件更新
    newVersionInfo = CloudClient.httpGet(String.format("http://s.vendor.example/sfupd/getnewver.php?appname=%1$s&ver=%2$s&apilevel=3",
                                                          "MobiShield", AppUtils.getAppVersion(ctx)));
    if (newVersionInfo == null)                            // 获取版本号发生异常
    {
      return -1;
    }
    else if (newVersionInfo.equals("it is new.") || newVersionInfo.contains("error:")) // 本地版本已是最新时，或获取新版本时发生错误
    {
      if (needUpdateVirusDB == false)
      {
        return 0;
      }
      else
      {
        return 1;
      }
    }
    else                                                   // 有新版本。
    {
      // Kept in the static field so UpdateCheckThread can read getMustUpdate and openUpdatePage
      // can read the URL after this returns 2 or 3.
      updateInfo = AppUtils.parseUpdateInfo(newVersionInfo);
      if (updateInfo == null)                              // 解析新版本信息时发生错误
      {
        return -1;
      }

      if (needUpdateVirusDB == false)
      {
        return 2;
      }
      else
      {
        return 3;
      }
    }
  }

  /**
   * Sends all scan records as one string "imei&appVersion&dbVersion&name=count#name=count#...".
   * The records are cleared only when the post does not throw, so a failed upload keeps them for
   * the next call. Returns without posting when there are no records.
   */
  public static void postLog(String postServer, Context ctx)
  {
    String imei = null;

    //
    // 打开数据库，查出日志记录
    SecurityDatabase db = new SecurityDatabase(ctx);
    db.open();
    Cursor cursor = db.queryScanRecords();
    if (cursor == null)
    {
      return;
    }

    if (cursor.getCount() <= 0)
    {
      cursor.close();
      db.close();
      return;
    }

    //
    // 生成待提交的日志字符串。
    imei = AppUtils.getImei(ctx);
    String appversion = ctx.getString(R.string.MOBISHIELD_SW_VERSION);
    String dbversion = AppUtils.getStringPref(ctx, "DBVersion", "DortaRex_MobiShield", ctx.getString(R.string.DEFAULT_VIRUSDB_VERSION));
    String strLog = imei + "&" + appversion + "&" + dbversion + "&";
    if (cursor.moveToFirst() == false)
    {
      cursor.close();
      db.close();
      return;
    }

    // Stops once moveToNext has stepped past the last row, where the position equals the row
    // count; column 1 holds the name and column 2 the count.
    while (true)
    {
      if (cursor.getPosition() == cursor.getCount())
        break;

      String name = cursor.getString(1);
      int count = cursor.getInt(2);
      strLog += name + "=" + count + "#";
      cursor.moveToNext();
    }


    try
    {
      CloudClient.post(postServer, AppUtils.encode(AppUtils.encrypt(AppUtils.createKey("<LOG_ENCRYPTION_KEY>".getBytes()), strLog.getBytes())));
      db.clearScanRecords();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }

    cursor.close();
    db.close();
  }

  public static void setUpdating(boolean updating)
  {
    AntiVirusUpdater.updating = updating;
  }

  public static boolean isUpdating()
  {
    return updating;
  }

  /**
   * Downloads the database text and replaces virusdb.dat in the app's files directory. Returns 0
   * on success and -1 for a missing or empty reply or a write failure. On success it stores
   * serverVersion from the last checkUpdate as DBVersionToCmp, so the next check compares against
   * it.
   */
  public static int updateVirusDb(Context ctx)
  {
    int retval = 0;

    String serverVirusDb = CloudClient.httpGet("http://service.vendor.example/antivirus/getavdb.php?sys=android");
    if (serverVirusDb == null || serverVirusDb.equals(""))
    {
      retval = -1;
    }
    else
    {
      String virusDbPath = ctx.getFilesDir().toString() + "/virusdb.dat";
      File f = new File(virusDbPath);
      if (f.exists())
      {
        f.delete();
      }

      try
      {
        f.createNewFile();
        FileOutputStream fos = new FileOutputStream(f);
        fos.write(serverVirusDb.getBytes());
        fos.close();
      }
      catch (IOException e)
      {
        e.printStackTrace();
        return -1;
      }

      // 标记需要重新加载病毒库
      AppUtils.putBooleanPref(ctx, "ReloadVirusDB", "DortaRex_MobiShield", true);

      // 修改需要进行升级的病毒库版本
      AppUtils.putStringPref(ctx, "DBVersionToCmp", "DortaRex_MobiShield", serverVersion);
    }

    return retval;
  }

  /**
   * 向服务器提交使用情况。
   * 只有在规定的日志提交周期后才提交。
   */
  public static void reportUsage(String postServer, Context ctx)
  {
    // Set at entry and cleared on both return paths, so isPostingLog reports true while a report
    // is being prepared or sent.
    postingLog = true;
    String os = Build.VERSION.RELEASE;
    String imei = AppUtils.getImei(ctx);
    String appversion = AppUtils.getAppVersion(ctx);
    String region = AppUtils.getRegion();
    long systemTime = Calendar.getInstance().getTimeInMillis();
    int openTimes = 0;
    int averageTimes = -1;
    boolean postLog = false;

    // An unregistered install posts once with avrg_times -1. A registered one posts when no
    // LastPostTime is stored, or when more than 7 whole days have passed and the scaled open count
    // is above zero.
    boolean regged = AppUtils.getBooleanPref(ctx, "IsFreeRegistered", "DortaRex_MobiShield", false);
    if (regged == false)                                   // 如果未向服务器注册，直接提交一次使用情况
    {
      postLog = true;
    }
    else
    {
      openTimes = AppUtils.getIntPref(ctx, "OpenTimes", "DortaRex_MobiShield", 0);
      long lastPostTime = AppUtils.getLongPref(ctx, "LastPostTime", "DortaRex_MobiShield");
      if (0 == lastPostTime)
      {
        postLog = true;
      }
      else
      {
        // Whole days since the last post, at 86400000 ms per day. Requiring more than 7 also keeps
        // the divisor nonzero. For example, 14 opens over 14 days gives 14*30/14 = 30 opens per 30
        // days, while 0 opens gives 0 and skips the post.
        int interval = (int)((Calendar.getInstance().getTimeInMillis() - lastPostTime) / 86400000);
        if (interval > 7)
        {
          averageTimes = openTimes * 30 / interval;
          if (averageTimes > 0)
          {
            postLog = true;
          }
        }
      }
    }

    if (postLog == false)
    {
      postingLog = false;
      return;
    }

    //
    // 生成待提交的日志字符串。
    String strLog = String.format("os=Android;os_ver=%1$s;app_name=MobiShield;app_ver=%2$s;imei=%3$s;region=%4$s;avrg_times=%5$d;",
                                  os, appversion, imei, region, averageTimes);

    try
    {
      String result = CloudClient.postForResult(postServer, AppUtils.encode(AppUtils.encrypt(AppUtils.createKey("<LOG_ENCRYPTION_KEY>".getBytes()), strLog.getBytes())));
      // Only an exact "ok" reply updates the stored state; any other reply leaves the preferences
      // unchanged, so a later call tries again.
      if (result.equals("ok"))
      {
        if (regged == false)                                 // 如果是免费用户注册，就在本地记录已注册标志，以后就不再提交注册信息了。
        {
          AppUtils.putBooleanPref(ctx, "IsFreeRegistered", "DortaRex_MobiShield", true);
          AppUtils.putLongPref(ctx, "LastPostTime", "DortaRex_MobiShield", Calendar.getInstance().getTimeInMillis());
        }
        else                                                 // 检查这次使用情况是否提交成功时，如果提交成功，就将使用次数清零。
        {
          AppUtils.putIntPref(ctx, "OpenTimes", "DortaRex_MobiShield", 0);
          AppUtils.putLongPref(ctx, "LastPostTime", "DortaRex_MobiShield", Calendar.getInstance().getTimeInMillis());
        }
      }
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }

    postingLog = false;
  }

  public static boolean isPostingLog()
  {
    return postingLog;
  }

  /***
   * 打开更新页面
   * @return 成功：0，失败：-1
   */
  public static int openUpdatePage(Context ctx)
  {
    // Needs a prior checkUpdate that found and parsed a new app version; otherwise updateInfo is
    // null.
    if (AntiVirusUpdater.updateInfo == null)
    {
      return -1;
    }

    final Uri uri = Uri.parse(AntiVirusUpdater.updateInfo.getUrl());
    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    // NEW_TASK lets a context that is not an Activity start the view activity.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    ctx.startActivity(intent);
    return 0;
  }
}
