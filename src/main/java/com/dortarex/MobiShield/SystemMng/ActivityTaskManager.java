/*
 * Lists running app processes with icon, label and a user or system status, and lets selected ones
 * be ended. onCreate shows total and available memory once, and each onResume shows a wait dialog,
 * hides the list and starts ProcessLoadThread. loadRunningProcesses fills installedApps first,
 * because findAppInfo searches it to map each running process name to an application; it then
 * rebuilds items, the list the adapter holds. killProcess does nothing for this app's own package.
 */
package com.dortarex.MobiShield.SystemMng;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Formatter;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortarex.MobiShield.R;
import com.dortarex.MobiShield.core.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ActivityTaskManager extends Activity {
	static boolean killEnabled = false;
	ListView listView;
	/**
	 * items backs the adapter; installedApps is replaced on every load and must be set before
	 * findAppInfo is called.
	 */
	List items, installedApps;
	private Button killButton;
	Button selectAllButton;
	boolean killInProgress;
	/**
	 * Scratch value that is overwritten for each process while loading, so it ends up holding the
	 * status text of the last entry processed.
	 */
	String processType;
	/**
	 * Cleared on every reload along with items.
	 */
	Set selected = new HashSet();
	private View.OnClickListener killClickListener = new KillSelectedClickListener(this),
			selectAllClickListener = new SelectAllClickListener(this);
	private AdapterView.OnItemClickListener itemClickListener = new TaskItemClickListener(this);

	Handler handler = new TaskManagerHandler(this);
	TaskListAdapter adapter;
	CompoundButton.OnCheckedChangeListener checkChangeListener = new TaskCheckedChangeListener(this);

	TextView memoryText;

	ProgressDialog progressDialog;

	/**
	 * Searches installedApps linearly for an exact processName match and returns null for a null
	 * name or no match. A process whose name differs from every app's processName is therefore
	 * left out of the list.
	 */
	final ApplicationInfo findAppInfo(String processName) {
		if (processName != null) {
			Iterator iterator = installedApps.iterator();
			ApplicationInfo appInfo;
			while (iterator.hasNext()) {
				appInfo = (ApplicationInfo) iterator.next();
				if (processName.equals(appInfo.processName)) {
					return appInfo;
				}
			}
		}

		return null;
	}

	/**
	 * Build.VERSION.SDK is a string, hence parseInt; below API level 8 restartPackage is used, and
	 * from then on killBackgroundProcesses.
	 */
	static void killProcess(ActivityTaskManager manager, String packageName) {
		if (!packageName.equals("com.dortarex.MobiShield")) {
			ActivityManager activityManager = (ActivityManager) manager.getSystemService(Context.ACTIVITY_SERVICE);
			// API 8 以下只能用 restartPackage
			if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.FROYO) {
				activityManager.restartPackage(packageName);
			} else {
				activityManager.killBackgroundProcesses(packageName);
			}
		}
	}

	/**
	 * Stores a new non-cancelable dialog in progressDialog, replacing any earlier reference
	 * without dismissing it.
	 */
	final void showProgress() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(this.getString(R.string.PLEASE_WAIT));
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	static void loadRunningProcesses(ActivityTaskManager manager) {
		manager.items.clear();
		manager.selected.clear();
		PackageManager packageManager = manager.getApplicationContext().getPackageManager();
		// Must run before the loop below, which calls findAppInfo on this list.
		manager.installedApps = packageManager.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
		packageManager.getInstalledPackages(0);
		List processList = new ArrayList();
		List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) manager
				.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
		// Each process is matched to its application by process name and unmatched processes are
		// skipped. A NameNotFoundException is only logged, so one missing package does not stop
		// the rest.
		for (int i = 0; i < runningAppProcesses.size(); i++) {
			ApplicationInfo appInfo = manager.findAppInfo(runningAppProcesses.get(i).processName);
			PackageManager pm = manager.getPackageManager();
			try {
				if (appInfo != null) {
					PackageInfo packageInfo = pm.getPackageInfo(appInfo.packageName, PackageManager.GET_UNINSTALLED_PACKAGES | PackageManager.GET_PERMISSIONS | PackageManager.GET_SERVICES | PackageManager.GET_ACTIVITIES);
					String appName = packageInfo.applicationInfo.loadLabel(pm).toString();
					String packageName = packageInfo.packageName;
					Drawable icon = packageInfo.applicationInfo.loadIcon(pm);
					// Apps without the system flag get the user-process text; all others get the
					// system-process text.
					if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
						manager.processType = (String) manager.getText(R.string.USER_PROCESS);
					} else {
						manager.processType = (String) manager.getText(R.string.SYSTEM_PROCESS);
					}
					AppItem item = new AppItem();
					item.setIcon(icon);
					item.setLabel(appName);
					item.setPackageName(packageName);
					item.setStatusText(manager.processType);
					if (!packageName.equals("com.dortarex.MobiShield")) {
						processList.add(item);
					}
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		// 去除同一应用的重复项
		for (int i = 0; i < processList.size() - 1; i++) {
			for (int j = processList.size() - 1; j > i; j--) {
				if (((AppItem) processList.get(j)).getPackageName().equals(
						((AppItem) processList.get(i)).getPackageName())) {
					processList.remove(j);
				}
			}
		}
		// items receives the list only after it is sorted; the order comes from
		// ProcessTypeComparator.
		Collections.sort(processList, new ProcessTypeComparator(manager));
		manager.items.addAll(processList);
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.taskmnglist);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.customtitlebar);
		getWindow().setBackgroundDrawableResource(R.color.white);
		// 界面标题设置
		((ImageView) this.findViewById(R.id.imgLogo)).setVisibility(View.GONE);
		((TextView) this.findViewById(R.id.txtMobiShield))
				.setVisibility(View.GONE);
		((ImageButton) this.findViewById(R.id.btnTitlebar))
				.setVisibility(View.GONE);
		((Button) this.findViewById(R.id.btnModifyPwd))
				.setVisibility(View.GONE);
		TextView txtCaption = (TextView) this.findViewById(R.id.txtTitle);
		txtCaption.setVisibility(View.VISIBLE);
		txtCaption.setText(this.getString(R.string.RUNNING_PROCESS_MNG));

		memoryText = (TextView) super.findViewById(R.id.ListMemoryText);
		// 显示内存信息
		long totalMemory = AppUtils.getTotalMemory(this),
		availMemory = AppUtils.getAvailMemory();
		String totalMemoryFormatted = Formatter.formatFileSize(this, totalMemory),
		availMemoryFormatted = Formatter.formatFileSize(this, availMemory);
		// MEMORY_INFO must take two string arguments, total then available, each already formatted
		// as a readable size.
		String memoryInfo = String.format(this.getString(R.string.MEMORY_INFO),
		totalMemoryFormatted, availMemoryFormatted);
		
		memoryText.setText(memoryInfo);
		listView = (ListView) super.findViewById(R.id.ListInstalledPkg);
		// The end-process button uses the btnUninstall id from the layout.
		killButton = (Button) super.findViewById(R.id.btnUninstall);
		selectAllButton = (Button) super.findViewById(R.id.btnSelectAll);
		items = new ArrayList();
		adapter = new TaskListAdapter(this, getBaseContext(), items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		listView.setItemsCanFocus(true);
		killButton.setOnClickListener(killClickListener);
		selectAllButton.setOnClickListener(selectAllClickListener);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// After super.onResume, every resume shows the dialog, hides the list and starts a fresh
		// load.
		showProgress();
		listView.setVisibility(View.GONE);
		new ProcessLoadThread(this).start();
	}
}
