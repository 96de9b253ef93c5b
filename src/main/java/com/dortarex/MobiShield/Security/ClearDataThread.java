/*
 * Wipes contacts and text messages on a background thread. With hide false it deletes them
 * directly. With hide true it first writes an encrypted backup to hiddentemp.dat in the app's
 * files directory and wipes only if that succeeded; it then sets the AutoHidden preference, which
 * RestoreThread later clears. Contacts are deleted by a bulk delete on the legacy People URI and
 * then by one delete per id read from the ContactsContract provider.
 */
package com.dortarex.MobiShield.Security;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Contacts;

import com.dortarex.MobiShield.core.AppUtils;

import java.io.File;

final class ClearDataThread extends Thread {
	final BackupManager backupManager;
	private final Context context;
	/**
	 * False means delete outright; true means back up, then delete and mark the data as hidden.
	 */
	private final boolean hide;

	ClearDataThread(BackupManager backupManager, boolean hide,
			Context context) {
		this.backupManager = backupManager;
		this.hide = hide;
		this.context = context;
	}

	@Override
	public final void run() {
		try {
			ContentResolver resolver = null;
			Cursor cur = null;
			String contactId = "";
			Uri personUri = null;
			if (!hide) {
				resolver = context.getContentResolver();
				resolver.delete(Contacts.People.CONTENT_URI, null, null);
				cur = resolver.query(
						android.provider.ContactsContract.Contacts.CONTENT_URI,
						null, null, null, null);
				if (cur != null) {
					while (true) {
						// Each id from the ContactsContract query is appended to the legacy People
						// URI and deleted one at a time.
						if (!cur.moveToNext())
							break;
						contactId = cur.getString(cur
								.getColumnIndex("_id"));
						personUri = ContentUris.withAppendedId(
								Contacts.People.CONTENT_URI,
								Long.parseLong(contactId));
						resolver.delete(personUri, null, null);
					}
				}
				resolver.delete(Uri.parse("content://sms"), null, null);
			} else {
				String szFile_Apps_Path = context.getFilesDir().getParent()
						+ File.separator + context.getFilesDir().getName()
						+ File.separator;
				String szCardFile_Path = szFile_Apps_Path + "hiddentemp.dat";
				// Any earlier backup at this path is removed before the new one is written, so
				// only the latest wipe can be restored.
				if (new File(szCardFile_Path).exists())
					new File(szCardFile_Path).delete();

				// back up contacts and messages before wiping them; without a backup nothing is wiped
				if (!backupManager.writeBackup(context, szCardFile_Path))
					return;
				resolver = context.getContentResolver();
				resolver.delete(Contacts.People.CONTENT_URI, null, null);
				cur = resolver.query(
						android.provider.ContactsContract.Contacts.CONTENT_URI,
						null, null, null, null);
				if (cur != null) {
					while (true) {
						if (!cur.moveToNext())
							break;
						contactId = cur.getString(cur
								.getColumnIndex("_id"));
						personUri = ContentUris.withAppendedId(
								Contacts.People.CONTENT_URI,
								Long.parseLong(contactId));
						resolver.delete(personUri, null, null);
					}
				}
				resolver.delete(Uri.parse("content://sms"), null, null);
				AppUtils.putPref(context, "AutoHidden",
						"DortaRex_MobiShield", true);
			}
			// An exception stops the wipe part way and is swallowed; AutoHidden is set only after
			// every delete has finished.
			return;
		} catch (Exception e) {
		}
	}
}
