package com.dortarex.MobiShield.AntiVirus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.FileObserver;

import com.dortarex.MobiShield.core.AppUtils;
import com.dortarex.MobiShield.core.SecurityDatabase;

import java.io.File;

/**
 * Watches one folder for the real-time monitor: a file written or moved into it is scanned as the
 * full scan scans a file, and a virus opens the prompt for it.
 */
final class FileMonitorObserver extends FileObserver {
	private final Context context;
	private final String folder;

	FileMonitorObserver(Context context, String folder) {
		// CREATE as well, for hosts whose observer reports a new file only by its creation.
		super(folder, FileObserver.CLOSE_WRITE | FileObserver.MOVED_TO | FileObserver.CREATE);
		this.context = context;
		this.folder = folder;
	}

	@Override
	public void onEvent(int event, String name) {
		String path = new File(this.folder, name).getPath();
		// The engine must be loaded before IsInWhiteList and ScanFile are called.
		if (!ScanPermission.isGranted()) {
			AppUtils.loadVirusDatabase(this.context);
		}
		String parentApk = InstalledAppScanner.getArchivePackageName(this.context, path);
		if (ScanPermission.scanner.IsInWhiteList(parentApk + ".apk")) {
			return;
		}
		int virusIndex = ScanPermission.scanner.ScanFile(path, "", "", 0);
		if (virusIndex < 0) {
			return;
		}
		String virusDesc = ScanPermission.scanner.GetVirusDetails(virusIndex, 3);
		String fileName = AppUtils.getFileName(path);
		SecurityDatabase database = new SecurityDatabase(this.context).open();
		long virusid = database.saveVirusInfo(fileName, path, System.currentTimeMillis(),
				AppUtils.getFileExtension(path), virusDesc, parentApk, 0);
		database.recordVirus(ScanPermission.scanner.GetVirusDetails(virusIndex, 0));
		database.close();
		// An empty package name makes the prompt offer to delete the file.
		Bundle bundle = new Bundle();
		Intent intent = new Intent(this.context, ActivityMonitorPrompt.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		bundle.putLong("Mobi_VirusRowID", virusid);
		bundle.putString("Mobi_pakgname", "");
		bundle.putString("Mobi_filename", fileName);
		bundle.putString("Mobi_filepath", path);
		bundle.putString("Mobi_virusname", virusDesc);
		intent.putExtras(bundle);
		this.context.startActivity(intent);
	}
}
