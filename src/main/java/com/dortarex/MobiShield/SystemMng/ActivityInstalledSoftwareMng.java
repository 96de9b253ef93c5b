/*
 * Lists installed non-system packages with icon, label, size and version, and supports selecting
 * and uninstalling through listeners that each receive the activity. onResume shows a
 * non-cancelable wait dialog, hides the list and starts InstalledLoadThread. loadInstalledApps
 * rebuilds items, which is the list instance the adapter holds, and clears the selected set. Rows
 * reuse AutoRunAppInfo but never set its autorun flag.
 */
package com.dortarex.MobiShield.SystemMng;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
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

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

// 已安装应用管理
public class ActivityInstalledSoftwareMng extends Activity {
	ListView listView;
	List items;
	private Button uninstallButton;
	ProgressDialog progressDialog;
	InstalledAppAdapter adapter;
	/**
	 * Cleared on every reload along with items, so no selection from an earlier list survives.
	 */
	Set selected = new HashSet();

	private View.OnClickListener uninstallClickListener = new UninstallSelectedClickListener(
			this);
	private AdapterView.OnItemClickListener itemClickListener = new ItemToggleListener(
			this);

	private AdapterView.OnItemLongClickListener longClickListener = new ItemLongClickListener(
			this);
	Handler handler = new RefreshHandler(this);

	CompoundButton.OnCheckedChangeListener checkChangeListener = new CheckChangeListener(
			this);

	/**
	 * Takes one entry per installed package. Icons and labels are loaded for every package,
	 * including system ones that the flag check then drops. A 2,560-byte APK shows as 2K, and
	 * anything under 1,024 bytes shows as 1K.
	 */
	static void loadInstalledApps(ActivityInstalledSoftwareMng mng) {
		mng.items.clear();
		mng.selected.clear();
		PackageManager packageManager = mng.getPackageManager();
		List appList = new ArrayList();
		List<PackageInfo> installedPackages = packageManager.getInstalledPackages(0);
		for (int i = 0; i < installedPackages.size(); i++) {
			PackageInfo info = installedPackages.get(i);
			String appName = info.applicationInfo.loadLabel(packageManager).toString();
			String packageName = info.packageName;
			String versionName = info.versionName;
			Drawable icon = info.applicationInfo.loadIcon(packageManager);
			// 只列出非系统应用
			if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
				String sourceDir = info.applicationInfo.sourceDir;
				long length = new File(sourceDir).length();
				int sizeKb = length < 1024L ? 1 : (int) (length / 1024);
				AutoRunAppInfo item = new AutoRunAppInfo();
				item.setIcon(icon);
				item.setLabel(appName);
				item.setPackageName(packageName);
				item.setSize(sizeKb + "K");
				item.setVersion(mng.getString(R.string.VERSION) + versionName);
				appList.add(item);
			}
		}
		// The order comes from InstalledAppNameComparator, and items receives entries only after
		// sorting.
		Collections.sort(appList, new InstalledAppNameComparator(mng));
		mng.items.addAll(appList);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.packagelist);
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
		txtCaption.setText(this.getString(R.string.INSTALLED_APP_MNG));

		listView = (ListView) super.findViewById(R.id.ListInstalledPkg);
		uninstallButton = (Button) super.findViewById(R.id.btnUninstall);
		// Shared with the adapter; loadInstalledApps refills this same list.
		items = new ArrayList();
		adapter = new InstalledAppAdapter(this, getBaseContext(),
				items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		listView.setItemsCanFocus(true);
		listView.setOnItemLongClickListener(longClickListener);
		uninstallButton.setOnClickListener(uninstallClickListener);
	}

	/**
	 * Runs on every resume, so the list is rebuilt whenever this screen returns to the foreground.
	 */
	protected void onResume() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(this.getString(R.string.PLEASE_WAIT));
		progressDialog.setCancelable(false);
		progressDialog.show();
		listView.setVisibility(View.GONE);
		new InstalledLoadThread(this).start();
		super.onResume();
	}

}
