/*
 * Application subclass that installs an AppExceptionHandler as the default handler for uncaught
 * exceptions at startup. logException turns a throwable's stack trace into text and appends it to
 * a daily file under ERRORLOG/log on external storage.
 */
package com.dortarex.MobiShield.Main;

import android.app.Application;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import android.util.Log;

public class MyApplication extends Application {

	/**
	 * Resolved once, when the class loads.
	 */
	private static final String errorLogDir = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/ERRORLOG/log/";

	/**
	 * The date is fixed when the class loads, so every entry from one process goes into that day's
	 * file; for example, a crash after midnight still lands in the previous day's file.
	 */
	private static final String errorLogFileName = (new SimpleDateFormat(
			"yyyy-MM-dd", Locale.getDefault()).format(new Date()) + ".txt");

	Thread.UncaughtExceptionHandler exceptionHandler = new AppExceptionHandler(
			this);

	protected static void logException(Throwable e) {
		ByteArrayOutputStream stream = null;
		PrintStream ps = null;
		String log = null;
		try {
			// Printing the stack trace into a byte buffer captures the same text as the console
			// trace, including causes.
			stream = new ByteArrayOutputStream();
			ps = new PrintStream(stream);
			e.printStackTrace(ps);
			byte[] buffer = stream.toByteArray();
			log = new String(buffer);
		} catch (Exception ex) {
			Log.e("lulu", "logIO Failure");
			ex.printStackTrace();
		} finally {
			try {
				if (ps != null)
					ps.close();
				if (stream != null)
					stream.close();
			} catch (Exception ex) {
				Log.e("lulu", "IOclose Failure");
				ex.printStackTrace();
			}
		}

		try {
			Log.i("lulu", "writeErrorLogsystemcrash");
			File errorLog = new File(errorLogDir);
			// mkdirs also creates missing parent folders.
			if (!errorLog.exists())
				errorLog.mkdirs();
			File errorLogFile = new File(errorLog, errorLogFileName);
			// true opens the file in append mode, so several crashes on the same day build up in
			// one file.
			FileOutputStream fout = new FileOutputStream(errorLogFile, true);
			fout.write(log.getBytes());
			fout.close();
		} catch (Exception ex) {
			Log.e("lulu", "logIO Failure");
			ex.printStackTrace();
		}
	}

	public void onCreate() {
		super.onCreate();
		Thread.setDefaultUncaughtExceptionHandler(exceptionHandler);
	}
}
