/*
 * Restores hidden contacts and messages on a background thread. It decrypts hiddentemp.dat, copies
 * it to hiddentemp.xml and encrypts the original again. It then imports contacts and messages from
 * the copy and clears the AutoHidden flag. The plain copy and smslist.xml are deleted in the
 * finally block whether or not the restore succeeded.
 */
package com.dortarex.MobiShield.Security;

import android.content.Context;

import com.dortarex.MobiShield.core.AppUtils;

import java.io.File;

final class RestoreThread extends Thread {
	final BackupManager backupManager;
	private final Context context;

	RestoreThread(BackupManager backupManager, Context context) {
		this.backupManager = backupManager;
		this.context = context;
	}

	@Override
	public final void run() {
		String prefix = context.getFilesDir().getParent() + File.separator
				+ context.getFilesDir().getName() + File.separator;
		String szCardFile_Path = prefix + "hiddentemp.dat";
		String szContactsFile_Path = prefix + "hiddentemp.xml";
		String smsListFile = prefix + "smslist.xml";
		try {
			AppUtils.decryptFile(
					szCardFile_Path,
					AppUtils.getKey("qz3.7w"));
			boolean bResult = true;
			bResult = AppUtils.copyFile(szCardFile_Path,
					szContactsFile_Path);
			// The backup is encrypted again at once, so only the temporary copy is ever plain and
			// a later restore decrypts it as before.
			AppUtils.encryptFile(szCardFile_Path, AppUtils.getKey("qz3.7w"));
			// If the copy fails, nothing is imported and AutoHidden stays set, so the data still
			// counts as hidden.
			if (bResult) {
				if (backupManager.sdkVersion < 5) {
					ContactsVCard.importVCard(context, szContactsFile_Path);
				} else {
					ContactBackup.importContacts(context, szContactsFile_Path);
				}
				BackupManager.restoreSms(context, szContactsFile_Path);
				AppUtils.putPref(context, "AutoHidden",
						"DortaRex_MobiShield", false);
			}
			return;
		} catch (Exception ex) {
		} finally {
			try {
				AppUtils.deleteFile(szContactsFile_Path);
				AppUtils.deleteFile(smsListFile);
			} catch (Exception ex) {
			}
		}
	}
}
