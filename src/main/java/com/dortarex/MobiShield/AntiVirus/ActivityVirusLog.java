/*
 * Shows the stored virus log as a list and lets the user remove one entry or all of them. Each
 * onResume shows a non-cancelable wait dialog, hides the list and starts VirusLogLoadThread, and
 * loadLogItems refills logItems from SecurityDatabase. removeVirus and removeAllViruses are static
 * helpers that take the activity and copy the chosen item into the shared current* and
 * selectedIndex fields. For "installpkg" entries they start an uninstall; for other entries they
 * delete the file and write the result to the database. A receiver for package removals is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.dortarex.MobiShield.AntiVirus;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortarex.MobiShield.R;
import com.dortarex.MobiShield.core.AppUtils;
import com.dortarex.MobiShield.core.SecurityDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ActivityVirusLog extends Activity {
	VirusLogAdapter logAdapter;
	/**
	 * Holds VirusLogItem objects. The same list object is handed to the adapter, so it is cleared
	 * and refilled in place rather than replaced.
	 */
	List logItems;
	ListView listView;
	TextView emptyView;

	int currentId;                  // Database row ID for the selected item
	int currentState;
	/**
	 * Index into logItems of the item being acted on, where -1 means none; removeVirus stores the
	 * updated item back at this index.
	 */
	int selectedIndex;
	String currentPackageName;
	String currentVirusName;
	SecurityDatabase database;

	ProgressDialog progressDialog;

	String currentFileName;
	/**
	 * Listener objects are created with the instance; clearAllListener shows a wait dialog and
	 * then starts ClearLogThread.
	 */
	DialogInterface.OnClickListener clearAllListener = new ClearLogClickListener(this);

	Handler uiHandler = new VirusLogHandler(this);
	View.OnClickListener deleteClickListener = new VirusLogDeleteClickListener(this);
	View.OnClickListener backClickListener = new BackClickListener(this);
	DialogInterface.OnClickListener confirmListener = new ConfirmClickListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, because Android rejects window features requested after
		// content has been added.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		setContentView(R.layout.viruslog);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.customtitlebar);
		getWindow().setBackgroundDrawableResource(R.color.white);

		ImageView logoImage = (ImageView) findViewById(R.id.imgLogo);
		logoImage.setVisibility(View.GONE);

		TextView appNameText = (TextView) findViewById(R.id.txtMobiShield);
		appNameText.setVisibility(View.GONE);

		ImageButton helpButton = (ImageButton) findViewById(R.id.btnTitlebar);
		helpButton.setVisibility(View.GONE);

		// The title bar's btnModifyPwd button is shown and relabeled as the remove-all button; its
		// click listener is attached at the end of onCreate.
		Button clearAllButton = (Button) findViewById(R.id.btnModifyPwd);
		clearAllButton.setVisibility(View.VISIBLE);
		clearAllButton.setText(R.string.REMOVE_ALL);

		TextView titleBar = (TextView) findViewById(R.id.txtTitle);
		titleBar.setVisibility(View.VISIBLE);
		titleBar.setText(getString(R.string.VIEW_LOG));
		titleBar.setTextSize(20);

		listView = (ListView) findViewById(R.id.listVirusLog);
		emptyView = (TextView) findViewById(R.id.txtLogListNull);
		logItems = new ArrayList();
		logAdapter = new VirusLogAdapter(this, this.getBaseContext(), logItems);
		listView.setAdapter(logAdapter);

		database = new SecurityDatabase(this);
		// -1 and empty strings mark that no item has been chosen yet.
		selectedIndex = -1;
		currentId = -1;
		currentState = -1;
		currentPackageName = "";
		currentVirusName = "";
		currentFileName = "";

		// PACKAGE_REMOVED intents carry a package: data URI, so without addDataScheme("package")
		// the filter would never match them.
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.PACKAGE_REMOVED");
		filter.addDataScheme("package");
		registerReceiver(packageRemovedReceiver, filter);

		clearAllButton.setOnClickListener(new ClearAllClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Pairs with registerReceiver in onCreate; a receiver left registered after destroy leaks
		// the activity.
		unregisterReceiver(packageRemovedReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every resume, including the return from an uninstall screen, so the log is
		// reloaded each time; the list stays hidden while the load thread runs.
		showWaitDialog();
		listView.setVisibility(View.GONE);
		new VirusLogLoadThread(this).start();
	}

	final void showWaitDialog() {
		// A new dialog is made on each call, so the field refers to the latest one;
		// setCancelable(false) keeps Back from closing it.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.PLEASE_WAIT));
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	// Uninstalls the selected package or deletes the selected file, and records the result
	static void removeVirus(ActivityVirusLog log, int position) {
		// Only SQLException is caught. It is printed and the method returns with the current*
		// fields already updated.
		try {
			// A position of -1 means no item is selected, and nothing happens.
			if (-1 != position) {
				VirusLogItem item = (VirusLogItem) log.logItems.get(position);
				int id = item.getId();
				String fileType = item.getFileType();
				String packageName = item.getPackageName();
				String filePath = item.getFilePath();
				String fileName = item.getFileName();
				log.currentId = id;
				log.currentPackageName = packageName;
				log.currentVirusName = item.getVirusName();
				log.currentFileName = fileName;
				log.currentState = item.getIntSave1();
				// Package entries are handed to the uninstaller; no result is written here and the
				// item is not marked deleted.
				if (fileType.equals("installpkg")) {
					AppUtils.uninstallPackage(log, packageName);
				} else {
					String message;
					// On success the row is marked deleted, an operate-log ScanRecord with flags 1
					// is saved, and the in-memory item is updated before the list is redrawn.
					if (AppUtils.deleteFile(filePath)) {
						message = String.format(log.getString(R.string.delete_success), fileName);
						log.database.open();
						log.database.setVirusDeleted(id, 1);
						Date date = new Date();
						// H gives the hour without padding, so the time reads 9:05 rather than
						// 09:05.
						String time = new SimpleDateFormat("yyyy-MM-dd H:mm", Locale.SIMPLIFIED_CHINESE).format(date);
						ScanRecord entry = new ScanRecord();
						entry.setName(time);
						entry.setSize(5);
						entry.setHash(fileName);
						entry.setPath(log.currentVirusName);
						entry.setFlags(1);
						log.database.saveOperateLog(entry);
						log.database.close();
						item.setIsDelete(1);
						log.logItems.set(log.selectedIndex, item);
						log.logAdapter.notifyDataSetChanged();
					} else {
						// On failure the same ScanRecord is saved but with flags 0, and the item
						// stays undeleted.
						message = String.format(log.getString(R.string.delete_fail), fileName);
						log.database.open();
						Date date = new Date();
						String time = new SimpleDateFormat("yyyy-MM-dd H:mm", Locale.SIMPLIFIED_CHINESE).format(date);
						ScanRecord entry = new ScanRecord();
						entry.setName(time);
						entry.setSize(5);
						entry.setHash(fileName);
						entry.setPath(log.currentVirusName);
						entry.setFlags(0);
						log.database.saveOperateLog(entry);
						log.database.close();
					}
					// Both file outcomes end with an information dialog that shows the formatted
					// message.
					AppUtils.showAlertDialog(log, log.getString(R.string.INFORMATION), message, 1, null);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	// Removes every item that is not deleted yet, then records the operation
	static void removeAllViruses(ActivityVirusLog log) {
		try {
			// Each pass sets selectedIndex and the current* fields, so after the loop they
			// describe the last item.
			for (int i = 0; i < log.logItems.size(); i++) {
				VirusLogItem item = (VirusLogItem) log.logItems.get(i);
				int id = item.getId();
				String fileType = item.getFileType();
				String packageName = item.getPackageName();
				String filePath = item.getFilePath();
				String fileName = item.getFileName();
				log.selectedIndex = i;
				log.currentId = id;
				log.currentPackageName = packageName;
				log.currentVirusName = item.getVirusName();
				log.currentFileName = fileName;
				log.currentState = item.getIntSave1();
				// Items already marked deleted are skipped, so a second run leaves them alone.
				if (item.getIsDelete() == 0) {
					if (fileType.equals("installpkg")) {
						AppUtils.uninstallPackage(log, packageName);
					} else if (AppUtils.deleteFile(filePath)) {
						log.database.open();
						log.database.setVirusDeleted(id, 1);
						log.database.close();
						item.setIsDelete(1);
						log.logItems.set(i, item);
					}
				}
			}
			// One summary record with size 8 and flags 1 is written after the loop whatever the
			// per-item results were, even when the list is empty.
			log.database.open();
			Date date = new Date();
			String time = new SimpleDateFormat("yyyy-MM-dd H:mm", Locale.SIMPLIFIED_CHINESE).format(date);
			ScanRecord entry = new ScanRecord();
			entry.setName(time);
			entry.setSize(8);
			entry.setFlags(1);
			log.database.saveOperateLog(entry);
			log.database.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	// Reloads the virus log records from the database into the list
	static void loadLogItems(ActivityVirusLog log) {
		try {
			log.database.open();
			// The list is cleared before the query, so it ends up empty if the cursor has no rows.
			log.logItems.clear();
			Cursor cursor = log.database.queryVirusInfoList();
			if (cursor != null) {
				// An empty cursor skips the loop but is still closed.
				if (cursor.getCount() > 0 && cursor.moveToFirst()) {
					do {
						VirusLogItem item = new VirusLogItem();
						int id = cursor.getInt(cursor.getColumnIndex("_id"));
						String filePath = cursor.getString(cursor.getColumnIndex("filepath"));
						String virusName = cursor.getString(cursor.getColumnIndex("virusname"));
						String fileName = cursor.getString(cursor.getColumnIndex("filename"));
						String fileType = cursor.getString(cursor.getColumnIndex("filetype"));
						// The strsave1 column is stored as the package name.
						String packageName = cursor.getString(cursor.getColumnIndex("strsave1"));
						int isDelete = cursor.getInt(cursor.getColumnIndex("isdelete"));
						int intSave1 = cursor.getInt(cursor.getColumnIndex("intsave1"));
						long scanTime = cursor.getLong(cursor.getColumnIndex("scantime"));
						item.setId(id);
						item.setFilePath(filePath);
						item.setVirusName(virusName);
						item.setFileName(fileName);
						item.setFileType(fileType);
						item.setPackageName(packageName);
						item.setIsDelete(isDelete);
						item.setIntSave1(intSave1);
						item.setScanTime(scanTime);
						log.logItems.add(item);
					} while (cursor.moveToNext());
				}
				cursor.close();
				log.database.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Created with the instance, so it already exists when onCreate registers it.
	 */
	private BroadcastReceiver packageRemovedReceiver = new VirusLogRemovedReceiver(this);
}
