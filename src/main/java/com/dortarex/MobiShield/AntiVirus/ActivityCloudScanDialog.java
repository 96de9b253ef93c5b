/*
 * Runs a cloud malware scan of installed apps on a background thread and reports progress in the
 * dialog layout. onCreate binds views, opens the database and starts ScanStartRunnable, which sets
 * scanning and calls runScan. runScan calls collectInstalledApps, requestCloudScan,
 * parseCloudResult, reportVirusResults and uploadDexSamples in that order and posts a message to
 * progressHandler after each step. The worker and the stop button share the volatile scanning
 * flag, and clearing it skips the remaining steps and loop passes. requestBuilder, scanItems and
 * dexItems are filled by earlier steps and read by later ones.
 */
package com.dortarex.MobiShield.AntiVirus;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dortarex.MobiShield.R;
import com.dortarex.MobiShield.core.AppUtils;
import com.dortarex.MobiShield.core.CloudClient;
import com.dortarex.MobiShield.core.SecurityDatabase;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ActivityCloudScanDialog extends Activity {
	/**
	 * Plain-text request body: the "os=android;" and "imei=...;" headers from runScan, then one
	 * record per new package from collectInstalledApps, with records joined by "|";
	 * requestCloudScan encrypts and posts it.
	 */
	private StringBuilder requestBuilder;
	/**
	 * One CloudScanResult per user app on internal storage with a non-empty readable APK; records
	 * found in the database are marked stored, and only the rest are added to the request.
	 */
	private List scanItems;
	/**
	 * New items the cloud answered with "dex"; filled by parseCloudResult and read by
	 * uploadDexSamples.
	 */
	private List dexItems;

	private TextView scanTypeView;
	TextView scanningFileView;
	private TextView scanningFileNameView, virusFoundView, virusCountView;
	TextView scanFilesView;
	private TextView filesCountView;
	private Button stopButton;
	ProgressBar progressBar;
	SecurityDatabase scanDb;

	Thread scanThread = null;
	/**
	 * Volatile because the UI thread (stop button, onDestroy) clears it while the worker thread
	 * polls it between steps and loop passes.
	 */
	volatile boolean scanning = false;
	/**
	 * Message.what codes posted by the worker; progressHandler maps each to a progress increment
	 * and a status text.
	 */
	private final int msgOs = 0;
	private final int msgImei = 1;
	private final int msgScanPackages = 2;
	private final int msgPackagesDone = 3;
	private final int msgCloud = 4;
	private final int msgParse = 5;
	private final int msgVirus = 6;
	private final int msgUpload = 7;
	private final int msgError = 8;
	private final int msgDone = 9;

	int fileIndex = 0;
	int progressStep = 0;
	/**
	 * Count of "v" results, shown on msgDone and by the stop button.
	 */
	int virusCount = 0;
	int dexCount = 0;
	/**
	 * Label of the package being examined; written by the worker, read by progressHandler on the
	 * UI thread.
	 */
	String currentAppName = "";
	String scanTime = "";

	/**
	 * Counts items whose isNewRecord is false first, so their stored "b" and "v" results are
	 * included even when the response is empty. The response holds records split by "&", each with
	 * fields split by ";": field 0 is the package name matched against new items, field 2 the
	 * result, and field 3 the virus id when the result is "v".
	 */
	private void parseCloudResult(String strResult) {
		try {
			// Items already stored locally keep their stored risk level
			for (int j = 0; j < scanItems.size(); j++) {
				String strRiskLevel = ((CloudScanResult) scanItems.get(j)).getLastScanResult();
				if (((CloudScanResult) scanItems.get(j)).isNewRecord())
					continue;
				if (strRiskLevel.equals("b"))
					dexCount++;
				else if (strRiskLevel.equals("v"))
					virusCount++;
			}

			if (strResult == null || strResult.equals(""))
				return;

			// Split by & to get app records
			String[] strArrayAppList = strResult.split("&");

			if (strArrayAppList == null || strArrayAppList.length <= 0)
				return;

			for (int i = 0; i < strArrayAppList.length && scanning; i++) {
				String[] arrAppInfo = strArrayAppList[i].split(";");

				if (arrAppInfo == null || arrAppInfo.length < 3)
					continue;

				// Process each application scanned by cloud service
				for (int j = 0; j < scanItems.size() && scanning; j++) {
					CloudScanResult item = (CloudScanResult) scanItems.get(j);

					// Items already stored locally were counted above
					if (!item.isNewRecord())
						continue;

					// Process new item matching the cloud record
					if (item.getSoftId().equals(arrAppInfo[0])) {
						// Only new items are matched, and the break below stops at the first
						// match, so one record updates at most one item.
						item.setLastScanResult(arrAppInfo[2]);

						// The cloud asks for the dex file: queue it for upload
						// and store the risk level as "b" (untrusted)
						if (arrAppInfo[2].equals("dex")) {
							dexItems.add(item);

							item.setLastScanResult("b");
						}

						scanItems.set(j, item);

						// Untrusted application
						String strRiskLevel = item.getLastScanResult();

						if (strRiskLevel.equals("b"))
							dexCount++;
						else if (strRiskLevel.equals("v")) {
							// Virus or Malware applications
							// get the virus id
							int intVirusID = -1;
							String id = arrAppInfo[3];
							// An id of "A" plus a number becomes a zero-based index: "A5" gives 4;
							// any other form leaves -1.
							if (id.startsWith("A")) {
								intVirusID = Integer.parseInt(id.substring(1)) - 1;
							}
							item.setLastScanVirusIndex(intVirusID);
							virusCount++;
						}

						// break inner loop
						break;
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * Upload untrusted dex files to remote server
	 */
	private void uploadDexSamples(String strScanSource, String strImei) {
		// Enumerate all untrusted application
		for (int i = 0; i < dexItems.size() && scanning; i++) {
			// Upload header for one item, such as "os=android;imei=X;id=pkg;ver=1.0;dex=",
			// followed in the payload by the raw classes.dex bytes.
			CloudScanResult item = (CloudScanResult) dexItems.get(i);

			String strFileInfo = strScanSource + "imei=" + strImei + ";id="
					+ item.getSoftId() + ";ver=" + item.getSoftVer() + ";dex=";
			// Each item has its own try, so a package that is gone or fails to extract is skipped
			// and the loop moves on.
			try {
				PackageManager pm = getPackageManager();
				PackageInfo packageInfo = pm.getPackageInfo(item.getSoftId(), 0);

				// Get the APK file path
				String strApk = packageInfo.applicationInfo.publicSourceDir;
				String strOutPath = getFilesDir().toString();

				// Extract classes.dex
				AppUtils.extractDex(strOutPath, strApk);

				// Check the source size
				String strDex = strOutPath + File.separator + "classes.dex";
				File fDex = new File(strDex);
				byte[] aryInfo = strFileInfo.getBytes();
				int intInfoLen = aryInfo.length;
				int intDexLen = (int) fDex.length();
				// The payload is the header plus the dex: a 60-byte header and a 1000-byte dex
				// give a 1060-byte array.
				int intDataLen = intInfoLen + intDexLen;
				byte[] aryData = new byte[intDataLen];

				int count;
				FileInputStream fi = new FileInputStream(strDex);
				byte[] aryFile = new byte[intDexLen];
				count = fi.read(aryFile);
				fi.close();

				System.arraycopy(aryInfo, 0, aryData, 0, intInfoLen);
				System.arraycopy(aryFile, 0, aryData, intInfoLen, count);

				// Encrypt user’s information when uploading
				String strUrlDex = "http://cloud.scanvendor.example/antivirus/vir_dex.php";
				String strKey = "CLOUD_KEY_PLACEHOLDER";
				CloudClient.post(strUrlDex,
						AppUtils.encodeToString(AppUtils.encrypt(AppUtils.makeKey(strKey.getBytes()),
								aryData)).getBytes());

				// Delete the temp dex file
				fDex.delete();
			} catch (IOException ex) {
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Walks every installed package, posting msgScanPackages for each, and turns user apps on
	 * internal storage into scanItems; only those with no matching database record are appended to
	 * requestBuilder.
	 */
	private void collectInstalledApps() {
		// Get system package manager
		PackageManager pm = getPackageManager();

		// Get all the installed packages
		List<PackageInfo> packages = pm.getInstalledPackages(0);

		// Calculate the progress step for displaying
		if (packages.size() > 50)
			progressStep = 50 / packages.size() + 1;
		else
			progressStep = 50 / packages.size();

		// Enumerate all installed packages in the device
		int nVirusScanCount = 0;
		// progressStep keeps this phase near 50 units when there are at most 50 packages: 25
		// packages add 2 each, for 50 in total. Above 50 packages the integer quotient is 0, so
		// each adds 1, and 200 packages add 200.
		for (int i = 0; i < packages.size() && scanning; i++) {

			try {
				// The pause paces the display; an interrupt from the stop button or onDestroy ends
				// it early, and the loop condition then sees scanning cleared.
				Thread.sleep(50);
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}
			// Posted before the filters below, so skipped packages also advance the bar.
			progressHandler.sendEmptyMessage(msgScanPackages);

			PackageInfo packageInfo = packages.get(i);

			// Get the name of the application
			currentAppName = packageInfo.applicationInfo.loadLabel(pm)
					.toString();

			// Scan user installed application
			if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
				continue;
			}

			// Get application pkg name, process name, version name, source dir
			String strPkgName = packageInfo.applicationInfo.packageName;
			String strProcessName = packageInfo.applicationInfo.processName;
			String strVersionName = packageInfo.versionName;
			String strSourceDir = packageInfo.applicationInfo.publicSourceDir;

			// Get APK file path, to make sure the apk is installed in the phone, not on the SD card
			String strAppPath = packageInfo.applicationInfo.sourceDir;

			if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
				continue;
			}

			// Calculate the file size of the APK
			File fInfo = new File(strAppPath);
			long fileSize = fInfo.length();

			if (fileSize < 1)
				continue;

			// Calculate MD5
			byte[] fileBytes = AppUtils.readFileBytes(strAppPath);
			// The whole APK is read into memory to hash it; a null read skips the package.
			if (fileBytes == null)
				continue;

			String strMd5 = AppUtils.md5Hex(fileBytes);
			// The digest is upper-cased before the database lookup and before it goes into the
			// item and the request.
			strMd5 = strMd5.toUpperCase();

			// Get current time
			Calendar now = Calendar.getInstance();
			// This local long shadows the scanTime field, which keeps the formatted string.
			long scanTime = now.getTimeInMillis();

			// A database hit for the same package, version and digest is reused and marked stored
			// instead of being sent to the cloud.
			CloudScanResult curCloudScanResult = scanDb.getCloudScanRecord(strPkgName,
					strVersionName, strMd5);
			if (curCloudScanResult != null) {
				curCloudScanResult.markStored();
				scanItems.add(curCloudScanResult);
			} else {
				CloudScanResult item = new CloudScanResult();
				item.setSoftId(strPkgName);
				item.setSoftVer(strVersionName);
				item.setSoftProcess(strProcessName);
				item.setSoftName(currentAppName);
				item.setSoftDir(strSourceDir);
				item.setSoftSize(fileSize);
				item.setSoftPermission("1-2-3");
				item.setSoftMd5(strMd5);
				item.setScanTime(scanTime);

				scanItems.add(item);
				// Add request for each package
				if (nVirusScanCount > 0)
					requestBuilder.append("|");

				// Records after the first get a "|" separator: two new packages give
				// "id=a&proc=...&md5=...|id=b&...".
				requestBuilder.append("id=").append(strPkgName);
				requestBuilder.append("&proc=").append(strProcessName);
				requestBuilder.append("&name=").append(currentAppName);
				requestBuilder.append("&ver=").append(strVersionName);
				requestBuilder.append("&size=").append(fileSize);
				requestBuilder.append("&per=1-2-3");
				requestBuilder.append("&md5=").append(strMd5);
				nVirusScanCount++;
			}

		}
	}

	/*
	 * Request cloud scan results
	 */
	private String requestCloudScan() {
		// Encrypts the whole request text, encodes it, posts it and returns the server's text. On
		// IOException it posts msgError and clears scanning, so each later step in runScan is
		// skipped, msgDone is not posted, and "" is returned.
		try {
			// Encrypt user information
			String strCloudUrl = "http://cloud.scanvendor.example/antivirus/vir_cloud.php";
			String strKey = "CLOUD_KEY_PLACEHOLDER";

			// Send the request to the cloud service
			String strResult = CloudClient.postString(strCloudUrl,
					AppUtils.encodeToString(AppUtils.encrypt(AppUtils.makeKey(strKey.getBytes()),
							requestBuilder.toString().getBytes())));
			return strResult;
		} catch (IOException ex) {
			progressHandler.sendEmptyMessage(msgError);
			scanning = false;
			ex.printStackTrace();
		}

		return "";
	}

	private void reportVirusResults() {
		// Runs after parseCloudResult, so new items carry their cloud result and stored items keep
		// their saved one.
		for (int i = 0; i < scanItems.size() && scanning; i++) {
			CloudScanResult item = (CloudScanResult) scanItems.get(i);

			// Each "v" item, stored or new, gets a virus row named by the scanner's details for
			// its index.
			if (item.getLastScanResult().equals("v")) {
				// Save virus information to database
				int intVirusID = item.getLastScanVirusIndex();
				String virusName = ScanPermission.scanner.GetVirusDetails(
						intVirusID, 3);
				long now = System.currentTimeMillis();
				String pkgName = item.getSoftId();
				String source = item.getSoftDir();
				String name = item.getSoftName();
				
				scanDb.saveVirusInfo(name, source, now, "installpkg",
						virusName, pkgName, 0);
			}

			// Save the cloud scan information to database if the package have
			// been scanned also by cloud engine
			if (item.isNewRecord()) {
				// Each new item is saved, whether or not the cloud answered for it, so the next
				// scan finds it by package, version and digest.
				scanDb.saveCloudScanRecord(item);
			}
		}
	}

	/*
	 * Start scan.
	 */
	protected final void runScan() {
		// Runs on scanThread. Each step runs only while scanning is set and is followed by a
		// progress message and a 50 ms pause.
		Date dtNow;
		SimpleDateFormat scanFormatter;
		String strImei;
		String strUrlHead;
		try {

			dtNow = new Date();
			scanFormatter = new java.text.SimpleDateFormat("yyyy-MM-dd H:mm",
					Locale.SIMPLIFIED_CHINESE);
			// The start time, formatted as "yyyy-MM-dd H:mm", is stored under LastCloudScanTime
			// before any step runs, so a stopped scan still records it.
			scanTime = scanFormatter.format(dtNow);
			// Save current time as last cloud scan time
			AppUtils.savePreference(ActivityCloudScanDialog.this,
					"LastCloudScanTime", "DortaRex_MobiShield", scanTime);
			// Stays empty if the scan stops before the first step; otherwise it prefixes each
			// upload header.
			strUrlHead = "";

			String strImei1 = "";
			if (scanning) {
				strUrlHead = "os=android;";
				requestBuilder.append("os=android;");
				progressHandler.sendEmptyMessage(msgOs);
				// An interrupt during any of these pauses throws InterruptedException, which the
				// outer catch absorbs, ending runScan.
				Thread.sleep(50);
			}

			if (scanning) {
				// Append imei of user devices
				strImei = AppUtils.getImei(ActivityCloudScanDialog.this);
				strImei1 = strImei;

				requestBuilder.append("imei=").append(strImei).append(";");
				progressHandler.sendEmptyMessage(msgImei);
				Thread.sleep(50);
			}

			if (scanning) {
				collectInstalledApps();
				Thread.sleep(50);
				progressHandler.sendEmptyMessage(msgPackagesDone);
			}

			String scan_result = "";

			if (scanning) {
				scan_result = requestCloudScan();
				progressHandler.sendEmptyMessage(msgCloud);
				Thread.sleep(50);
			}

			// Parse the results from cloud service
			if (scanning) {
				parseCloudResult(scan_result);
				progressHandler.sendEmptyMessage(msgParse);
				Thread.sleep(50);
			}

			if (scanning) {
				reportVirusResults();
				progressHandler.sendEmptyMessage(msgVirus);
				Thread.sleep(50);
			}

			// Upload untrusted dex files to remote server
			if (scanning) {
				uploadDexSamples(strUrlHead, strImei1);
				progressHandler.sendEmptyMessage(msgUpload);
				Thread.sleep(50);
			}

			if (scanning) {
				progressHandler.sendEmptyMessage(msgDone);
			}

			// Clearing the flag makes the stop button close the dialog instead of stopping.
			scanning = false;
		} catch (Exception e) {
		}
	}

	/*
	 * Refresh UI according to progressBar
	 */
	private Handler progressHandler = new Handler() {
		// Runs on the UI thread, because the field initializer creates the handler there. A scan
		// of 25 packages adds 3+3+50+4+15+5+5+10+3 = 98 units.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case msgOs:
				progressBar.incrementProgressBy(3);
				scanningFileView
						.setText(R.string.CLOUD_SCAN_OS_DETAILS);
				break;
			case msgImei:
				progressBar.incrementProgressBy(3);
				scanningFileView
						.setText(R.string.CLOUD_SCAN_IMEI_DETAILS);
				break;
			case msgScanPackages:
				progressBar.incrementProgressBy(progressStep);
				scanningFileNameView.setText(currentAppName);
				scanningFileView
						.setText(R.string.CLOUD_SCAN_PACKAGES_DETAILS);
				break;
			case msgPackagesDone:
				progressBar.incrementProgressBy(4);
				scanningFileView
						.setText(R.string.CLOUD_SCAN_PACKAGES_DONE_DETAILS);
				break;
			case msgCloud:
				progressBar.incrementProgressBy(15);
				scanningFileView.setText(R.string.CLOUD_SCAN_CLOUD_DETAILS);
				break;
			case msgParse:
				progressBar.incrementProgressBy(5);
				scanningFileView.setText(R.string.CLOUD_SCAN_PARSE_DETAILS);
				break;
			case msgVirus:
				progressBar.incrementProgressBy(5);
				scanningFileView
						.setText(R.string.CLOUD_SCAN_VIRUS_PARSE_DETAILS);
				break;
			case msgUpload:
				progressBar.incrementProgressBy(10);
				scanningFileView.setText(R.string.CLOUD_SCAN_UPLOAD_DETAILS);
				break;
			case msgError:
				scanningFileView.setText(R.string.CLOUD_SCAN_ERROR_DETAILS);
				scanningFileNameView.setVisibility(View.GONE);
				virusFoundView.setVisibility(View.GONE);
				virusCountView.setVisibility(View.GONE);
				scanFilesView.setText(R.string.NETWORK_ERROR);
				filesCountView.setVisibility(View.GONE);
				break;
			case msgDone:
				progressBar.incrementProgressBy(3);
				scanningFileView
						.setText(R.string.CLOUD_SCAN_CLOUD_SUCCESS_DETAILS);
				scanningFileNameView.setVisibility(View.GONE);
				virusFoundView.setVisibility(View.VISIBLE);
				virusCountView.setVisibility(View.VISIBLE);
				virusCountView.setText(String.valueOf(virusCount));
				scanFilesView.setText(R.string.SCAN_LAST_TIME_TEXT);
				filesCountView.setVisibility(View.VISIBLE);
				filesCountView.setText(scanTime);
			}
		}
	};

	/*
	 * Close scan dialog by clicking "OK"
	 */
	DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {

		public void onClick(DialogInterface dialog, int which) {
			ActivityCloudScanDialog.this.finish();
		}

	};

	DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
		}
	};

	private View.OnClickListener stopClickListener = new View.OnClickListener() {
		/*
		 * Stop scan by clicking, if scan is finished, close it, or else, stop
		 * scanThread and display results.
		 */
		public void onClick(View v) {
			// While the worker runs, the first press stops it and shows the virus count so far;
			// any later press, or a press after the scan ends, finishes the activity. A press
			// before ScanStartRunnable sets scanning also finishes it.
			if (ActivityCloudScanDialog.this.scanning) {
				ActivityCloudScanDialog.this.scanning = false;

				// The thread ends at its next check of scanning; the UI thread does not wait for it
				// (a network call may hold it for long).
				ActivityCloudScanDialog.this.scanThread.interrupt();

				ActivityCloudScanDialog.this.scanningFileView
						.setText(R.string.SCAN_STOPPED_HITS);
				ActivityCloudScanDialog.this.scanningFileNameView
						.setVisibility(View.GONE);
				ActivityCloudScanDialog.this.virusFoundView
						.setVisibility(View.VISIBLE);
				ActivityCloudScanDialog.this.virusCountView
						.setVisibility(View.VISIBLE);
				ActivityCloudScanDialog.this.virusCountView.setText(String
						.valueOf(ActivityCloudScanDialog.this.virusCount));
				ActivityCloudScanDialog.this.scanFilesView
						.setText(R.string.SCAN_LAST_TIME_TEXT);
				ActivityCloudScanDialog.this.filesCountView
						.setVisibility(View.VISIBLE);

			} else {
				ActivityCloudScanDialog.this.finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.scandialog);

		progressBar = (ProgressBar) findViewById(R.id.progbarScan);
		scanTypeView = (TextView) findViewById(R.id.txtScanType);
		scanningFileView = (TextView) findViewById(R.id.txtScanningFile);
		scanningFileNameView = (TextView) findViewById(R.id.txtScanningFileName);
		virusFoundView = (TextView) findViewById(R.id.txtFindVirus);
		virusCountView = (TextView) findViewById(R.id.txtVirusCount);
		scanFilesView = (TextView) findViewById(R.id.txtScanFiles);
		filesCountView = (TextView) findViewById(R.id.txtFilesCount);
		stopButton = (Button) findViewById(R.id.btnStopScan);
		
		scanTypeView.setText(R.string.CLOUD_SCAN);
		scanningFileView.setText(R.string.PREPARING_DATA);

		scanningFileNameView.setVisibility(View.GONE);
		virusFoundView.setVisibility(View.GONE);
		virusCountView.setVisibility(View.GONE);
		filesCountView.setVisibility(View.GONE);
		scanFilesView.setText(currentAppName);

		stopButton.setOnClickListener(stopClickListener);

		// Created before the thread starts, because the worker appends to them from its first
		// steps.
		requestBuilder = new StringBuilder();
		scanItems = new ArrayList();
		dexItems = new ArrayList();

		scanDb = new SecurityDatabase(this);
		scanDb.open();

		scanThread = new Thread(new ScanStartRunnable());
		scanThread.start();
	}

	private class ScanStartRunnable implements Runnable {
		public void run() {
			ActivityCloudScanDialog.this.scanning = true;
			ActivityCloudScanDialog.this.runScan();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the flag and interrupts the worker so its loops and steps end at their next
		// check, then closes the database and drops the collections.
		scanning = false;
		scanThread.interrupt();
		scanDb.close();

		scanItems.clear();
		scanItems = null;

		dexItems.clear();
		dexItems = null;

		requestBuilder = null;

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Do nothing here
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
