/*
 * Static helpers used across the app: preference access, dialogs and notifications, dates and
 * validation, file I/O, MD5 digests with AES encryption and Base64 or hex encoding, device
 * queries, memory figures read from /proc/meminfo, and the glue between the virus engine, its
 * database file and the remote commands. Each group has one method that holds the body, and its
 * aliases forward to it, so a change in behaviour belongs in that body method. Every preference
 * accessor opens the file the caller names through prefs, in private mode, and every write ends in
 * commit. The antivirus and security helpers read and write flags in the app's own preferences
 * file, so they share state with any screen or service that checks the same keys.
 */
package com.dortarex.MobiShield.core;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Static helpers shared by the whole app. Where callers use several names for one purpose, one name
 * holds the body and the others call it.
 */
public final class AppUtils {

  /**
   * The class has only static members and no instances.
   */
  private AppUtils() {
  }

  // ---- Preferences: every name goes through the one file the callers name ----

  private static SharedPreferences prefs(Context context, String prefsName) {
    // MODE_PRIVATE limits the file to this app. The same name always reaches the same file, so a
    // value written under one alias can be read back through any other alias.
    return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
  }

  public static String getPreference(Context context, String key, String prefsName, String defValue) {
    // A missing key yields defValue. A key stored as another type makes getString throw
    // ClassCastException.
    return prefs(context, prefsName).getString(key, defValue);
  }

  public static String getString(Context context, String key, String prefsName, String defValue) {
    // This and the next five String getters only forward to getPreference.
    return getPreference(context, key, prefsName, defValue);
  }

  public static String getPref(Context context, String key, String prefsName, String defValue) {
    return getPreference(context, key, prefsName, defValue);
  }

  public static String getStringPref(Context context, String key, String prefsName, String defValue) {
    return getPreference(context, key, prefsName, defValue);
  }

  public static String getPrefString(Context context, String key, String prefsName, String defValue) {
    return getPreference(context, key, prefsName, defValue);
  }

  public static String getPreferenceString(Context context, String key, String prefsName, String defValue) {
    return getPreference(context, key, prefsName, defValue);
  }

  public static String getSetting(Context context, String key, String prefsName, String defValue) {
    return getPreference(context, key, prefsName, defValue);
  }

  public static void putPref(Context context, String key, String prefsName, String value) {
    // commit writes synchronously before returning, so a read made right after this call sees the
    // new value. Its boolean result is ignored.
    prefs(context, prefsName).edit().putString(key, value).commit();
  }

  public static void putStringPref(Context context, String key, String prefsName, String value) {
    putPref(context, key, prefsName, value);
  }

  public static void savePreference(Context context, String key, String prefsName, String value) {
    putPref(context, key, prefsName, value);
  }

  public static void putSetting(Context context, String key, String prefsName, String value) {
    putPref(context, key, prefsName, value);
  }

  public static boolean getBoolean(Context context, String key, String prefsName, boolean defValue) {
    return prefs(context, prefsName).getBoolean(key, defValue);
  }

  /**
   * Java picks this overload by the type of defValue: getPreference(c, k, f, false) reads a
   * boolean, while getPreference(c, k, f, "") reads a String.
   */
  public static boolean getPreference(Context context, String key, String prefsName, boolean defValue) {
    return getBoolean(context, key, prefsName, defValue);
  }

  public static boolean getPref(Context context, String key, String prefsName, boolean defValue) {
    return getBoolean(context, key, prefsName, defValue);
  }

  public static boolean getBooleanPref(Context context, String key, String prefsName, boolean defValue) {
    return getBoolean(context, key, prefsName, defValue);
  }

  public static boolean getPrefBoolean(Context context, String key, String prefsName, boolean defValue) {
    return getBoolean(context, key, prefsName, defValue);
  }

  public static void saveBoolean(Context context, String key, String prefsName, boolean value) {
    prefs(context, prefsName).edit().putBoolean(key, value).commit();
  }

  public static void putBoolean(Context context, String key, String prefsName, boolean value) {
    saveBoolean(context, key, prefsName, value);
  }

  /**
   * This overload shares its name with the String putPref, and a boolean argument selects it.
   * Storing one key under two types makes the later typed read throw.
   */
  public static void putPref(Context context, String key, String prefsName, boolean value) {
    saveBoolean(context, key, prefsName, value);
  }

  public static void putBooleanPref(Context context, String key, String prefsName, boolean value) {
    saveBoolean(context, key, prefsName, value);
  }

  public static int getInt(Context context, String key, String prefsName, int defValue) {
    return prefs(context, prefsName).getInt(key, defValue);
  }

  /**
   * Chosen when defValue is an int, so a literal 0 reads an int and not a String or a boolean.
   */
  public static int getPreference(Context context, String key, String prefsName, int defValue) {
    return getInt(context, key, prefsName, defValue);
  }

  public static int getIntPref(Context context, String key, String prefsName, int defValue) {
    return getInt(context, key, prefsName, defValue);
  }

  public static int getIntPreference(Context context, String key, String prefsName, int defValue) {
    return getInt(context, key, prefsName, defValue);
  }

  public static void saveInt(Context context, String key, String prefsName, int value) {
    prefs(context, prefsName).edit().putInt(key, value).commit();
  }

  public static void putInt(Context context, String key, String prefsName, int value) {
    saveInt(context, key, prefsName, value);
  }

  public static void setPreference(Context context, String key, String prefsName, int value) {
    saveInt(context, key, prefsName, value);
  }

  public static void putIntPref(Context context, String key, String prefsName, int value) {
    saveInt(context, key, prefsName, value);
  }

  /** A missing key reads as 0. */
  public static long getLong(Context context, String key, String prefsName) {
    return prefs(context, prefsName).getLong(key, 0L);
  }

  public static long getLongPref(Context context, String key, String prefsName) {
    return getLong(context, key, prefsName);
  }

  public static void putLong(Context context, String key, String prefsName, long value) {
    prefs(context, prefsName).edit().putLong(key, value).commit();
  }

  public static void putLongPref(Context context, String key, String prefsName, long value) {
    putLong(context, key, prefsName, value);
  }

  // ---- Dialogs and notifications ----

  /** An alert with OK, plus Cancel when buttons is 2; the listener answers OK. */
  public static void showMessageDialog(Context context, String title, String message, int buttons,
          DialogInterface.OnClickListener listener) {
    // With any buttons value other than 2 the dialog shows OK only.
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, listener);
    if (buttons == 2) {
      // Cancel has no listener, so it only dismisses the dialog.
      builder.setNegativeButton(android.R.string.cancel, null);
    }
    builder.show();
  }

  public static void showAlertDialog(Context context, String title, String message, int buttons,
          DialogInterface.OnClickListener listener) {
    showMessageDialog(context, title, message, buttons, listener);
  }

  public static void showDialog(Context context, String title, String message, int buttons,
          DialogInterface.OnClickListener listener) {
    showMessageDialog(context, title, message, buttons, listener);
  }

  public static void showAlert(Context context, String title, String message, int buttons,
          DialogInterface.OnClickListener listener) {
    showMessageDialog(context, title, message, buttons, listener);
  }

  public static void showConfirmDialog(Context context, String title, String message, int buttons,
          DialogInterface.OnClickListener listener) {
    showMessageDialog(context, title, message, buttons, listener);
  }

  /** A status-bar notification that opens the given intent. */
  public static void showNotification(Context context, String title, String text, int id, Intent intent) {
    // The id is both the PendingIntent request code and the notification id. Calling again with
    // the same id therefore replaces the shown notification, and FLAG_UPDATE_CURRENT updates the
    // extras of the intent.
    PendingIntent pending = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    // Auto cancel removes the notification when it is tapped. getNotification builds the
    // Notification object from the builder.
    Notification notification = new Notification.Builder(context)
            .setSmallIcon(android.R.drawable.stat_sys_warning).setContentTitle(title).setContentText(text)
            .setTicker(text).setContentIntent(pending).setAutoCancel(true).getNotification();
    ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
  }

  // ---- Dates, validation, locale ----

  /** Milliseconds (as text) to text in the pattern. */
  public static String formatDate(String millis, String pattern) {
    // millis must be a decimal long, otherwise NumberFormatException is thrown. The default locale
    // and time zone apply, so "0" with the pattern "yyyy" gives 1970 at UTC and east of it.
    return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(millis)));
  }

  /** Text in the pattern back to milliseconds (as text). */
  public static String parseDate(String text, String pattern) throws ParseException {
    // This is the inverse of formatDate: the text is parsed in the default time zone, and its
    // epoch milliseconds are returned as text.
    return String.valueOf(new SimpleDateFormat(pattern).parse(text).getTime());
  }

  public static String getCurrentTime() {
    // Gives local time to the second, on a 24-hour clock.
    return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
  }

  public static boolean isValidEmail(String email) {
    return email != null && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
  }

  public static boolean isValidAccountName(String name) {
    // An account name must be an email address, so the same pattern applies.
    return isValidEmail(name);
  }

  public static boolean isValidPhoneNumber(String number) {
    return PhoneNumberUtils.isGlobalPhoneNumber(number);
  }

  public static boolean isChinese() {
    // Only the language code is compared, so zh_CN and zh_TW both count as Chinese.
    return "zh".equals(Locale.getDefault().getLanguage());
  }

  // ---- Files ----

  /** The name after the last / or \ of the path. */
  public static String getFileName(String path) {
    // When neither separator occurs, max gives -1 and the whole path comes back. For example,
    // "a/b\\c.txt" gives "c.txt", and a path ending in a separator gives "".
    return path.substring(Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) + 1);
  }

  /** The file's suffix, or "" when it has none. */
  public static String getFileExtension(String path) {
    String name = getFileName(path);
    // The dot is searched only in the name, so a dot in a folder is ignored: "/x.y/readme" gives
    // "", and "a.tar.gz" gives "gz".
    int dot = name.lastIndexOf('.');
    return dot < 0 ? "" : name.substring(dot + 1);
  }

  public static boolean isSdCardMounted() {
    // Only the mounted read-write state counts. A read-only mount returns false.
    return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
  }

  public static boolean deleteFile(String path) {
    // Returns false when nothing exists at the path or when it is a non-empty directory.
    return new File(path).delete();
  }

  public static boolean writeFile(String content, String path) {
    try {
      // Writes the text as UTF-8 and replaces any existing file.
      writeBytes(path, content.getBytes(StandardCharsets.UTF_8));
      return true;
    } catch (IOException e) {
      e.printStackTrace();
      return false;
    }
  }

  private static void writeBytes(String path, byte[] data) throws IOException {
    // FileOutputStream truncates an existing file. The finally block closes the stream even when
    // the write throws.
    OutputStream out = new FileOutputStream(path);
    try {
      out.write(data);
    } finally {
      out.close();
    }
  }

  private static void copy(InputStream in, OutputStream out) throws IOException {
    byte[] buffer = new byte[8192];
    int n;
    // read blocks until at least one byte is available or the stream ends with -1, so the buffer
    // of 8192 bytes makes > 0 stop only at the end of the stream.
    while ((n = in.read(buffer)) > 0) {
      out.write(buffer, 0, n);
    }
  }

  /**
   * The whole file is held in memory. An IOException reaches the caller, and the stream is closed
   * on every path.
   */
  public static byte[] readFile(File file) throws IOException {
    InputStream in = new FileInputStream(file);
    try {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      copy(in, out);
      return out.toByteArray();
    } finally {
      in.close();
    }
  }

  /** The file's bytes, or null when it can't be read. */
  public static byte[] readFileBytes(String path) {
    try {
      return readFile(new File(path));
    } catch (IOException e) {
      e.printStackTrace();
      return null;
    }
  }

  public static boolean copyFile(String from, String to) {
    try {
      // The source is read in full before the target is opened, so copying a file onto itself
      // leaves its content intact.
      writeBytes(to, readFile(new File(from)));
      return true;
    } catch (IOException e) {
      e.printStackTrace();
      return false;
    }
  }

  /** Writes the APK's classes.dex to outDir/classes.dex. */
  public static void extractDex(String outDir, String apk) throws IOException {
    ZipFile zip = new ZipFile(apk);
    try {
      // Only the entry named classes.dex is copied. Any further dex entries in the APK are not
      // copied.
      ZipEntry entry = zip.getEntry("classes.dex");
      InputStream in = zip.getInputStream(entry);
      // An existing classes.dex in outDir is overwritten.
      OutputStream out = new FileOutputStream(new File(outDir, "classes.dex"));
      try {
        copy(in, out);
      } finally {
        out.close();
        in.close();
      }
    } finally {
      zip.close();
    }
  }

  /** Encrypts the file in place with the key made from the text. */
  public static boolean encryptFile(String path, String key) {
    try {
      // The key is the MD5 of the key text, which is 16 bytes, so AES-128 is used. PKCS5 padding
      // makes the output 1 to 16 bytes longer: 100 bytes become 112, and 96 bytes become 112.
      writeBytes(path, encrypt(digest(key), readFile(new File(path))));
      return true;
    } catch (IOException e) {
      e.printStackTrace();
      return false;
    }
  }

  /** Decrypts in place a file that encryptFile wrote with the same key. */
  public static boolean decryptFile(String path, String key) {
    try {
      // A wrong key usually fails the padding check. The IllegalStateException that crypt throws
      // is not an IOException, so it reaches the caller instead of turning into false.
      writeBytes(path, decrypt(digest(key), readFile(new File(path))));
      return true;
    } catch (IOException e) {
      e.printStackTrace();
      return false;
    }
  }

  public static String getKey(String seed) {
    // Returns 32 lower-case hex characters: the MD5 of the seed's UTF-8 bytes.
    return toHex(digest(seed));
  }

  // ---- Crypto and encodings (standard JCE) ----

  /** MD5 of the bytes. */
  public static byte[] digest(byte[] data) {
    try {
      // Java platforms must provide MD5, so the catch is not expected to run. It rethrows as an
      // unchecked exception.
      return MessageDigest.getInstance("MD5").digest(data);
    } catch (GeneralSecurityException e) {
      throw new IllegalStateException(e);
    }
  }

  public static byte[] digest(String text) {
    // UTF-8 fixes the bytes, so the same text gives the same digest on any device, whatever its
    // default charset.
    return digest(text.getBytes(StandardCharsets.UTF_8));
  }

  /** Key derivation: a 16-byte AES key from any bytes. */
  public static byte[] transform(byte[] seed) {
    // The 16 bytes come from MD5's 128-bit output, which AES accepts directly as a key.
    return digest(seed);
  }

  public static byte[] makeKey(byte[] seed) {
    return transform(seed);
  }

  public static byte[] buildKey(byte[] seed) {
    return transform(seed);
  }

  public static byte[] createKey(byte[] seed) {
    return transform(seed);
  }

  public static byte[] encrypt(byte[] key, byte[] data) {
    return crypt(Cipher.ENCRYPT_MODE, key, data);
  }

  public static byte[] decrypt(byte[] key, byte[] data) {
    return crypt(Cipher.DECRYPT_MODE, key, data);
  }

  private static byte[] crypt(int mode, byte[] key, byte[] data) {
    try {
      // ECB takes no IV, so encrypt and decrypt need nothing beyond the key.
      Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
      // A 16-byte key is used as it is, and any other length is first hashed down to 16 bytes. A
      // 32-byte key therefore becomes its MD5 and does not give AES-256.
      cipher.init(mode, new SecretKeySpec(key.length == 16 ? key : digest(key), "AES"));
      return cipher.doFinal(data);
    } catch (GeneralSecurityException e) {
      throw new IllegalStateException(e);
    }
  }

  public static String encodeBytes(byte[] data) {
    // Uses the standard alphabet with padding and no line breaks. On Android, java.util.Base64
    // needs API level 26.
    return Base64.getEncoder().encodeToString(data);
  }

  public static String encodeToString(byte[] data) {
    return encodeBytes(data);
  }

  /** The Base64 text as ASCII bytes. */
  public static byte[] encode(byte[] data) {
    // Base64 output is pure ASCII, so US_ASCII gives exactly one byte per character.
    return encodeBytes(data).getBytes(StandardCharsets.US_ASCII);
  }

  public static byte[] decodeBytes(String text) {
    // Throws IllegalArgumentException for characters outside the alphabet, line breaks included.
    return Base64.getDecoder().decode(text);
  }

  /** Lower-case hex. */
  public static String formatDigest(byte[] data) {
    StringBuilder builder = new StringBuilder();
    for (byte b : data) {
      // b & 0xff gives the unsigned value 0..255, and %02x pads it to two digits: byte 10 gives
      // 0a, and byte -1 gives ff.
      builder.append(String.format("%02x", b & 0xff));
    }
    return builder.toString();
  }

  public static String toHex(byte[] data) {
    return formatDigest(data);
  }

  public static String md5Hex(byte[] data) {
    return formatDigest(digest(data));
  }

  /** The one password hash that registration stores and every check compares. */
  public static String hashPassword(String password) {
    // A null password stays null rather than throwing. Any other password yields 32 hex
    // characters, so a stored value and a checked value compare as plain equal strings.
    return password == null ? null : toHex(digest(password));
  }

  public static String encodePassword(String password) {
    return hashPassword(password);
  }

  public static String encryptPassword(String password) {
    return hashPassword(password);
  }

  // ---- Device and system ----

  private static TelephonyManager telephony(Context context) {
    return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
  }

  /** The device id, or null when there is none or it may not be read. */
  public static String getImei(Context context) {
    try {
      // getDeviceId needs the phone-state permission. Without it the platform throws
      // SecurityException, which is returned here as null.
      return telephony(context).getDeviceId();
    } catch (SecurityException e) {
      return null;
    }
  }

  public static String getDeviceId(Context context) {
    return getImei(context);
  }

  /** Sent as the user id of app ratings: the device id. */
  public static String getUserId(Context context) {
    return getImei(context);
  }

  /** The SIM's subscriber id (IMSI), which the SIM list stores under imsi<n>; may be null. */
  public static String getSubscriberId(Context context) {
    try {
      return telephony(context).getSubscriberId();
    } catch (SecurityException e) {
      return null;
    }
  }

  /** The SIM serial, null until the SIM is ready. */
  public static String getSimSerial(Context context) {
    try {
      return telephony(context).getSimSerialNumber();
    } catch (SecurityException e) {
      return null;
    }
  }

  /** The SIM's operator name, shown beside the IMSI in the SIM list. */
  public static String getSimOperatorName(Context context) {
    return telephony(context).getSimOperatorName();
  }

  public static String getAppVersion(Context context) {
    try {
      // Reads this app's own versionName. NameNotFoundException and any other error are logged,
      // and "" comes back.
      return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    } catch (Exception e) {
      e.printStackTrace();
      return "";
    }
  }

  public static String getVersionName(Context context) {
    return getAppVersion(context);
  }

  public static String getRegion() {
    // Returns the country code of the default locale, such as US. It is empty when the locale has
    // none.
    return Locale.getDefault().getCountry();
  }

  public static int getSdkVersion() {
    return Build.VERSION.SDK_INT;
  }

  public static boolean isTrafficUnsupported(Context context) {
    // UNSUPPORTED is -1, which the platform returns when the device has no traffic counters. The
    // context is not used.
    return TrafficStats.getTotalRxBytes() == TrafficStats.UNSUPPORTED;
  }

  /** Whether the phone keeps its SMS in a content://message_summary provider. */
  public static boolean isSummarySupported(Context context) {
    // resolveContentProvider returns null when no installed provider holds that authority.
    return context.getPackageManager().resolveContentProvider("message_summary", 0) != null;
  }

  /** Starts the system uninstaller for the package. */
  public static void uninstallPackage(Context context, String packageName) {
    // The system uninstaller asks the user to confirm. Nothing is removed until the user accepts.
    context.startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName)));
  }

  // ---- Memory, in bytes, from /proc/meminfo ----

  private static long readMemInfo(String field) {
    // Returns bytes, or 0 when the field is missing or the file can't be read. For example,
    // "MemTotal:   2048 kB" gives 2048 * 1024 = 2097152.
    try {
      BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"));
      try {
        String line;
        while ((line = reader.readLine()) != null) {
          // startsWith matches at the start of the line, so "Cached:" does not match the
          // "SwapCached:" line. The first matching line wins.
          if (line.startsWith(field)) {
            // Removing every non-digit strips the spaces and the kB unit. The factor of 1024
            // converts kB to bytes.
            return 1024L * Long.parseLong(line.substring(field.length()).replaceAll("\\D", ""));
          }
        }
      } finally {
        reader.close();
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
    return 0L;
  }

  public static long getTotalMemory() {
    return readMemInfo("MemTotal:");
  }

  public static long getTotalMemory(Context context) {
    // The context is ignored.
    return getTotalMemory();
  }

  /** Free plus cached memory, the memory the system can hand out. */
  public static long getAvailMemory() {
    // Each term is a separate pass over /proc/meminfo. For example, 300000 kB free plus 500000 kB
    // cached give 800000 * 1024 = 819200000 bytes.
    return readMemInfo("MemFree:") + readMemInfo("Cached:");
  }

  public static long getAvailableMemory(Context context) {
    return getAvailMemory();
  }

  // ---- AntiVirus ----

  /**
   * Loads the virus database files/virusdb.dat (the one shipped in the assets until an update
   * writes it) into the engine, which ScanPermission holds, and stores its version (DBVersion).
   * Returns false when the file can't be loaded; an engine loaded before stays.
   */
  public static boolean loadVirusDatabase(Context context) {
    File db = new File(context.getFilesDir(), "virusdb.dat");
    try {
      // The asset is copied only when no file exists yet. After that the stored file is loaded, so
      // a file that an update writes there is used on the next load.
      if (!db.exists()) {
        InputStream in = context.getAssets().open("virusdb.dat");
        FileOutputStream out = new FileOutputStream(db);
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0;) {
          out.write(buffer, 0, n);
        }
        in.close();
        out.close();
      }
    } catch (IOException e) {
      e.printStackTrace();
      return false;
    }
    // When ScanPermission grants an engine, the new database is loaded into that same instance.
    // Otherwise a fresh engine is built, and it is published to ScanPermission.scanner only after
    // its load succeeds.
    com.dortarex.MobiShield.AntiVirus.AntiVirusFunction engine = com.dortarex.MobiShield.AntiVirus.ScanPermission.isGranted()
            ? com.dortarex.MobiShield.AntiVirus.ScanPermission.scanner : new com.dortarex.MobiShield.AntiVirus.AntiVirusFunction();
    // LoadVirusDB returns 0 on success. Any other code returns before the scanner, DBVersion or
    // ReloadVirusDB are touched.
    if (engine.LoadVirusDB(db.getPath()) != 0) {
      return false;
    }
    com.dortarex.MobiShield.AntiVirus.ScanPermission.scanner = engine;
    // The version is stored so screens can show it without asking the engine. ReloadVirusDB is
    // cleared only after a successful load.
    putStringPref(context, "DBVersion", "DortaRex_MobiShield", engine.GetDBVersion());
    putBooleanPref(context, "ReloadVirusDB", "DortaRex_MobiShield", false);
    return true;
  }

  /** Frees the engine's virus database. */
  public static void releaseVirusDatabase() {
    if (com.dortarex.MobiShield.AntiVirus.ScanPermission.isGranted()) {
      com.dortarex.MobiShield.AntiVirus.ScanPermission.scanner.ReleaseVirusDB();
      // The field is cleared after release, so nothing keeps a reference to an engine whose
      // database is freed.
      com.dortarex.MobiShield.AntiVirus.ScanPermission.scanner = null;
    }
  }

  /** Shows ActivitySimpleAlert; its OK opens the virus log (openType 1) or the update page (2, two buttons). */
  public static void showMessage(Context context, String title, String content, int buttonCount, int openType) {
    Intent intent = new Intent(context, com.dortarex.MobiShield.AntiVirus.ActivitySimpleAlert.class);
    intent.putExtra("Title", title);
    intent.putExtra("Content", content);
    intent.putExtra("BtnCnt", buttonCount);
    intent.putExtra("opentype", openType);
    // NEW_TASK lets a service or a receiver context start the activity.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  /** Reads the update server's XML (an Item with lastver, URL, ..., ismustup); null when it can't. */
  public static com.dortarex.MobiShield.AntiVirus.UpdateInfo parseUpdateInfo(String xml) {
    try {
      javax.xml.parsers.SAXParserFactory factory = javax.xml.parsers.SAXParserFactory.newInstance();
      // The parser is namespace-aware. UpdateXmlHandler collects the SAX events into the
      // UpdateInfo that getInfo returns.
      factory.setNamespaceAware(true);
      com.dortarex.MobiShield.AntiVirus.UpdateXmlHandler handler = new com.dortarex.MobiShield.AntiVirus.UpdateXmlHandler();
      factory.newSAXParser().parse(new org.xml.sax.InputSource(new java.io.StringReader(xml)), handler);
      return handler.getInfo();
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  // ---- Security ----

  /**
   * The remote SMS commands 4-6: 12 hides contacts and SMS (as on a strange SIM), 13 brings hidden
   * data back, 14 unlocks a phone locked by command 3. arg is not used.
   */
  public static void runRemoteCommand(int code, Context context, String arg) {
    switch (code) {
      case 12:
        // Data already hidden stays in its backup; hiding again would overwrite it.
        if (!getPref(context, "AutoHidden", "DortaRex_MobiShield", false))
          new com.dortarex.MobiShield.Security.BackupManager().startClearData(context, true);
        break;
      case 13:
        new com.dortarex.MobiShield.Security.BackupManager().startRestore(context);
        break;
      case 14:
        // Writes the unlocked state before stopping ServiceLock.
        putStringPref(context, "isLock", "DortaRex_MobiShield", "unlock");
        context.stopService(new Intent(context, com.dortarex.MobiShield.Security.ServiceLock.class));
        break;
      // Any code other than 12, 13 and 14 does nothing.
      default:
        break;
    }
  }
}
