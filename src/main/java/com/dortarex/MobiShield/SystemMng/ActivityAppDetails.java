/*
 * Shows one installed package's details. onCreate reads the package name from the launching
 * intent's "pkgname" extra and fills in the name, version, icon and on-disk size from the package
 * manager. It fills the permission list from AppInfoLoader, then fetches an average rating from a
 * remote service on a worker thread. loadAppRate and submitAppRate both post URL-encoded form
 * parameters through NetUtils and report their outcome as small integer codes instead of throwing.
 * Both requests reuse appLabel and appVersion, which onCreate sets, so those must be filled before
 * either request runs.
 */
package com.dortarex.MobiShield.SystemMng;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dortarex.MobiShield.R;
import com.dortarex.MobiShield.core.AppInfoLoader;
import com.dortarex.MobiShield.core.AppUtils;
import com.dortarex.MobiShield.core.NetUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * 软件详情界面
 */
public class ActivityAppDetails extends Activity {
	private ListView permissionList;
	/**
	 * Filled once in onCreate from AppInfoLoader and handed to the adapter; stays null when the
	 * activity starts without extras.
	 */
	private List permissions;
	private PermissionListAdapter permissionAdapter;
	private Button uninstallButton;
	private TextView appNameView, appVersionView, appSizeView;
	private ImageView appIconView;
	RatingBar averageRatingBar, userRatingBar;
	/**
	 * Set only by loadAppRate on its worker thread, to half the numeric value the service returns.
	 */
	float averageRating;
	private PackageManager packageManager;
	String packageName = "";
	/**
	 * Both start as empty strings, so a failed package lookup still yields request parameters,
	 * though empty ones.
	 */
	private String appLabel = "", appVersion = "";
	private View.OnClickListener uninstallClickListener = new UninstallClickListener(this),
			ratingClickListener = new RateClickListener(this);
	/**
	 * Receives the result code of loadAppRate as the message's what value.
	 */
	Handler handler = new AppDetailsHandler(this);
	ProgressDialog progressDialog;

	/**
	 * Builds a new non-cancelable wait dialog, stores it in progressDialog and shows it; any
	 * earlier dialog reference is dropped without being dismissed.
	 */
	static void showProgressDialog(ActivityAppDetails details) {
		details.progressDialog = new ProgressDialog(details);
		details.progressDialog.setMessage(details.getString(R.string.PLEASE_WAIT));
		details.progressDialog.setCancelable(false);
		details.progressDialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature must come before setContentView and setFeatureInt after it, or the
		// custom title bar layout is not applied.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.appdetails);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.customtitlebar);
		getWindow().setBackgroundDrawableResource(R.color.white);
		// 界面标题设置
		((ImageView) this.findViewById(R.id.imgLogo)).setVisibility(View.GONE);
		((TextView) this.findViewById(R.id.txtMobiShield)).setVisibility(View.GONE);
		((ImageButton) this.findViewById(R.id.btnTitlebar)).setVisibility(View.GONE);
		((Button) this.findViewById(R.id.btnModifyPwd)).setVisibility(View.GONE);
		TextView txtCaption = (TextView) this.findViewById(R.id.txtTitle);
		txtCaption.setVisibility(View.VISIBLE);
		txtCaption.setText(this.getString(R.string.SOFTWARE_DETAILS));

		appNameView = (TextView) this.findViewById(R.id.txtAppName);
		appVersionView = (TextView) this.findViewById(R.id.txtAppVer);
		appSizeView = (TextView) this.findViewById(R.id.txtAppSize);
		appIconView = (ImageView) this.findViewById(R.id.imgAppIcon);
		permissionList = (ListView) this.findViewById(R.id.listPermissions);
		uninstallButton = (Button) this.findViewById(R.id.btnUninstall);
		uninstallButton.setOnClickListener(uninstallClickListener);
		averageRatingBar = (RatingBar) this.findViewById(R.id.rtbAverageRate);
		this.findViewById(R.id.btnRate).setOnClickListener(ratingClickListener);
		packageManager = this.getPackageManager();

		Bundle bundle = this.getIntent().getExtras();
		// Without extras nothing is loaded and no rating request starts; only the divider setting
		// below still runs.
		if (bundle != null) {
			// 待查看软件的包名
			packageName = bundle.getString("pkgname");
			if (packageName != null) {
				packageName.equals("");
			}

			// 载入软件权限的内容
			AppInfoLoader loader = new AppInfoLoader(this, packageName);
			permissions = loader.getPermissions();

			permissionAdapter = new PermissionListAdapter(this, this
					.getBaseContext(), permissions);

			// A missing package throws NameNotFoundException, which is only logged. The views keep
			// their layout defaults, appLabel and appVersion stay empty, and the rating request
			// below still starts.
			try {
				PackageInfo packageInfo = packageManager.getPackageInfo(
						packageName, PackageManager.GET_META_DATA);
				// 应用名称
				String appName = packageInfo.applicationInfo
						.loadLabel(packageManager).toString();
				// 应用版本
				String appVer = packageInfo.versionName;
				// 应用图标
				Drawable appIcon = packageInfo.applicationInfo
						.loadIcon(packageManager);

				appVersion = appVer;
				appLabel = appName;
				// 应用大小
				String dir = packageInfo.applicationInfo.sourceDir;
				// This is the directory part of the APK path, up to and including the last slash;
				// for example "/data/app/x.apk" gives "/data/app/". A path with no slash gives
				// lastIndexOf -1 and so an empty string, and the else branch then shows an error
				// and closes the screen.
				String dirName = dir.substring(0, dir.lastIndexOf("/") + 1)
						.toLowerCase();
				if (dirName != null && !dirName.equals("")) {
					File file = new File(dir);
					// File.length returns 0 for a file that does not exist, and the 1024 floor
					// below turns that into 1K.
					long fileSize = file.length();
					// 不满一千字节,显示为1K
					if (fileSize < 1024) {
						fileSize = 1024L;
					}
					// The division truncates. For example, 5,000,000 bytes shows as 4882K.
					appSizeView.setText(this.getString(R.string.APP_SIZE)
							+ (int) (fileSize / 1024) + "K");

					appNameView.setText(appName);
					appVersionView.setText(this.getString(R.string.VERSION)
							+ appVer);
					appIconView.setImageDrawable(appIcon);

				} else {
					Toast.makeText(this.getApplicationContext(),
							this.getString(R.string.APP_READ_ERROR),
							Toast.LENGTH_SHORT).show();
					// finish only schedules the close; onCreate keeps running, so the adapter is
					// still set and the rating thread still starts.
					this.finish();
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			permissionList.setAdapter(permissionAdapter);
			// The average rating is loaded off the UI thread; the handler takes loadAppRate's result code.
			showProgressDialog(this);
			// The worker calls loadAppRate off the UI thread, and sendEmptyMessage posts the
			// returned code to the handler, which was created with the activity on the main
			// thread.
			new Thread() { public void run() { handler.sendEmptyMessage(loadAppRate()); } }.start();
			// Hides the uninstall button when the shown package is this app's own package.
			if (packageName.equals("com.dortarex.MobiShield")) {
				uninstallButton.setVisibility(View.GONE);
			}
		}

		// Runs even without extras, so the list always draws without separators.
		permissionList.setDivider(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Returns 0 after storing averageRating, or 5 when there is no network or when the request or
	 * the parsing throws. Everything after "rate" plus one separator character is parsed, so a
	 * response ending in "rate=8" gives "8" and averageRating becomes 4.0.
	 */
	final int loadAppRate() {
		if (!NetUtils.isNetworkAvailable(this)) {
			return 5;
		}

		// encodeParam turns a null value into the text "null" before encoding.
		String params = "package=" + encodeParam(packageName) + "&appver="
				+ encodeParam(appVersion);
		try {
			String response = NetUtils.post("http://api.vendor.example/anti_shield/get_app_info.php", params);
			String rate = response.substring(response.indexOf("rate") + 5);
			averageRating = Float.valueOf(rate) / 2;
			// Loaded successfully
			return 0;
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} catch (Exception e) {
			// Other error
			e.printStackTrace();
		}

		// Error
		return 5;
	}

	/**
	 * Returns 1 when the response contains "ok", 2 when it contains "false" or none of the known
	 * words, 3 for "duplicate", and 4 when offline or when the request throws. The checks run in
	 * that order, so a response holding both "ok" and "duplicate" counts as 1.
	 */
	final int submitAppRate(String pkgName, String rate) {
		if (!NetUtils.isNetworkAvailable(this)) {
			// No network
			return 4;
		}

		String userId = AppUtils.getUserId(this);

		// appLabel and appVersion come from onCreate; if the package lookup failed they are sent
		// as empty values.
		String params = "package=" + encodeParam(pkgName) + "&rate="
				+ encodeParam(rate) + "&appname=" + encodeParam(appLabel)
				+ "&appver=" + encodeParam(appVersion) + "&userid="
				+ encodeParam(userId);

		try {
			String response = NetUtils.post("http://api.vendor.example/anti_shield/req_app_rate.php", params);
			if (response.contains("ok")) {
				// Submitted successfully
				return 1;
			} else if (response.contains("false")) {
				return 2;
			} else if (response.contains("duplicate")) {
				return 3;
			}
			return 2;
		} catch (Exception e) {
			// Other error
			e.printStackTrace();
		}

		// Error
		return 4;
	}

	/**
	 * URL-encodes a form value as UTF-8, with String.valueOf mapping null to "null". Every Java
	 * platform must support UTF-8, so the wrapped exception does not occur in practice.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
