/*
 * Handles the delete button on ActivityMonitorPrompt. For an installed package it only starts an
 * uninstall through AppUtils, and PackageRemovedReceiver does the logging later. For a file it
 * deletes the file, records the outcome in logDatabase and shows the result in a dialog.
 */
package com.dortarex.MobiShield.AntiVirus;

import android.app.AlertDialog;
import android.view.View;

import com.dortarex.MobiShield.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class DeleteClickListener implements View.OnClickListener {
	final ActivityMonitorPrompt prompt;

	DeleteClickListener(ActivityMonitorPrompt prompt) {
		this.prompt = prompt;
	}

	public final void onClick(View view) {
		String logDescribe;
		// This branch makes no dialog and no log entry; the result comes later as a
		// package-removed broadcast.
		if (prompt.hasPackage) {
			com.dortarex.MobiShield.core.AppUtils.uninstallPackage(prompt, prompt.packageName);
		} else {
			if (com.dortarex.MobiShield.core.AppUtils
					.deleteFile(prompt.filePath)) {

				logDescribe = String.format(prompt.getString(R.string.delete_success), 
						prompt.fileName);
				// Only a successful delete marks the virus row as deleted.
				prompt.logDatabase.setVirusDeleted(prompt.virusRowId, 1);
				Date tmpDate = new Date();
				// The H pattern gives an unpadded hour, so nine minutes past five in the morning
				// reads as 5:09.
				SimpleDateFormat tempDateFormat = new SimpleDateFormat(
						"yyyy-MM-dd H:mm", Locale.SIMPLIFIED_CHINESE);
				String nowTime = tempDateFormat.format(tmpDate);
				ScanRecord scanRecord = new ScanRecord();
				// The record's fields are reused: name holds the timestamp, hash holds the file
				// name and path holds the virus name. Size 5 selects the format that
				// OperateLogAdapter uses for these rows.
				scanRecord.setName(nowTime);
				scanRecord.setSize(5);
				scanRecord.setHash(prompt.fileName);// 显示的应用程序名
				scanRecord.setPath(prompt.virusName);
				scanRecord.setFlags(1);// 1是删除成功,0是删除失败
				prompt.logDatabase.saveOperateLog(scanRecord);
			} else {
				logDescribe = String.format(prompt.getString(R.string.delete_fail), 
						prompt.fileName);

				Date tmpDate = new Date();
				SimpleDateFormat tempDateFormat = new SimpleDateFormat(
						"yyyy-MM-dd H:mm", Locale.SIMPLIFIED_CHINESE);
				String nowTime = tempDateFormat.format(tmpDate);
				ScanRecord record = new ScanRecord();
				record.setName(nowTime);
				record.setSize(5);
				record.setHash(prompt.fileName);// 显示的应用程序名
				record.setPath(prompt.virusName);
				record.setFlags(0);// 1是删除成功,0是删除失败
				prompt.logDatabase.saveOperateLog(record);
			}
			AlertDialog.Builder dialog = new AlertDialog.Builder(prompt);
			dialog.setTitle(prompt.getString(R.string.INFORMATION))
					.setMessage(logDescribe)
					.setPositiveButton(R.string.OK, new NoopDialogClickListener(this))
					.create().show();
		}
	}
}
