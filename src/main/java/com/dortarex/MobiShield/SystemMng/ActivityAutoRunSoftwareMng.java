/*
 * Lists third-party apps that register a receiver for the boot-completed broadcast and lets each
 * be blocked or allowed from starting at boot. Blocked packages are rows in SecurityDatabase: a
 * row shows the app's autorun as off, blockAutoRun inserts a row and allowAutoRun deletes it. Each
 * onResume shows a wait dialog, hides the list and starts AutoRunLoadThread with the activity.
 * loadAutoRunApps refills the items list held by the adapter and opens and closes the database
 * around its work.
 */
package com.dortarex.MobiShield.SystemMng;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortarex.MobiShield.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// 开机自启动应用管理
public class ActivityAutoRunSoftwareMng extends Activity {
	ListView listView;
	/**
	 * The same list instance is given to the adapter in onCreate, so loads refill it in place
	 * instead of replacing it.
	 */
	List items;
	ProgressDialog progressDialog;
	AutoRunAppAdapter adapter;
	TextView emptyView;
	/**
	 * Created at the end of onCreate and set to null in onDestroy; each method opens and closes it
	 * around its own work.
	 */
	com.dortarex.MobiShield.core.SecurityDatabase database;
	private AdapterView.OnItemClickListener itemClickListener = new AutoRunItemClickListener(
			this);

	Handler handler = new AutoRunHandler(this);
	View.OnClickListener clickListener = new AutoRunToggleListener(this);

	/**
	 * Skips any receiver whose label equals this app's name and any app flagged as a system app.
	 * Size has a 1K floor: 800 bytes shows 1K and 5,000 bytes shows 4K. An app is added only when
	 * the database query returns a cursor.
	 */
	static void loadAutoRunApps(ActivityAutoRunSoftwareMng mng) {
		mng.database.open();
		mng.items.clear();
		PackageManager packageManager = mng.getPackageManager();
		// 查询所有接收开机广播的应用
		List<ResolveInfo> receivers = packageManager.queryBroadcastReceivers(
				new Intent("android.intent.action.BOOT_COMPLETED", null), 0);
		List appList = new ArrayList();
		int size = receivers.size();
		for (int i = 0; i < size; i++) {
			ResolveInfo info = receivers.get(i);
			String appName = info.activityInfo.applicationInfo.loadLabel(
					packageManager).toString();
			String packageName = info.activityInfo.packageName;
			String version = "";
			boolean enabled = true;
			if (!appName.equals(mng.getString(R.string.MobiShield))) {
				try {
					// A failed lookup leaves version empty, so the row shows only the version
					// prefix.
					version = packageManager.getPackageInfo(packageName, 32768).versionName;
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				Drawable icon = info.activityInfo.applicationInfo
						.loadIcon(packageManager);
				// 只处理非系统应用
				if ((info.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
					String sourceDir = info.activityInfo.applicationInfo.sourceDir;
					long length = new File(sourceDir).length();
					int sizeKb = length < 1024L ? 1 : (int) (length / 1024);
					Cursor cursor = mng.database.queryAutoRunApp(packageName);
					if (cursor != null) {
						// Any stored row for the package means it is blocked, so the entry is
						// shown with autorun off.
						if (cursor.getCount() > 0) {
							enabled = false;
						}
						cursor.close();
						AutoRunAppInfo item = new AutoRunAppInfo();
						item.setIcon(icon);
						item.setLabel(appName);
						item.setPackageName(packageName);
						item.setSize(sizeKb + "K");
						item.setVersion(mng.getString(R.string.VERSION) + version);
						item.setAutoRun(enabled);
						appList.add(item);
					}
				}
			}
		}
		// 去除同一应用的重复项
		for (int i = 0; i < appList.size() - 1; i++) {
			for (int j = appList.size() - 1; j > i; j--) {
				if (((AutoRunAppInfo) appList.get(j)).getPackageName().equals(
						((AutoRunAppInfo) appList.get(i)).getPackageName())) {
					appList.remove(j);
				}
			}
		}
		Collections.sort(appList, new AutoRunNameComparator(mng));
		mng.items.addAll(appList);
		mng.database.close();
	}

	/**
	 * Returns true only when the insert yields a positive row id; a thrown exception is logged and
	 * gives false.
	 */
	public final boolean blockAutoRun(String packageName) {
		try {
			database.open();
			long rowId = database.insertAutoRunApp(packageName);
			database.close();
			if (rowId > 0)
				return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Returns SecurityDatabase's delete result unchanged.
	 */
	public final boolean allowAutoRun(String packageName) {
		database.open();
		boolean deleted = database.deleteAutoRunApp(packageName);
		database.close();
		return deleted;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.autorunapplist);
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
		txtCaption.setText(this.getString(R.string.AUTORUN_APP_MNG));


		listView = (ListView) super.findViewById(R.id.ListInstalledPkg);
		emptyView = (TextView) super.findViewById(R.id.txtHaveNoAutoRun);
		items = new ArrayList();
		adapter = new AutoRunAppAdapter(this, getBaseContext(), items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		listView.setItemsCanFocus(true);
		database = new com.dortarex.MobiShield.core.SecurityDatabase(this);
	}

	protected void onDestroy() {
		super.onDestroy();
		database = null;
	}

	/**
	 * Runs on every resume, so the list is rebuilt whenever the screen returns to the foreground.
	 */
	protected void onResume() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(this.getString(R.string.PLEASE_WAIT));
		progressDialog.setCancelable(false);
		progressDialog.show();
		listView.setVisibility(View.GONE);
		new AutoRunLoadThread(this).start();
		super.onResume();
	}

}
