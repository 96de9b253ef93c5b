/*
 * Walks a folder tree depth-first and gathers one ScanTarget for each regular file, with its
 * absolute path and last-modified time. The list and the count keep growing across collect calls
 * until reset replaces them.
 */
package com.dortarex.MobiShield.AntiVirus;

import java.io.File;
import java.util.Vector;

/**
 * Collects the files under a folder and its subfolders as ScanTargets.
 */
public final class FileCollector {
	private Vector files = new Vector();
	private int count = 0;

	public final void reset() {
		this.files = new Vector();
		this.count = 0;
	}

	public final Vector collect(String root) {
		walk(new File(root));
		return this.files;
	}

	private void walk(File dir) {
		File[] list = dir.listFiles();
		// listFiles gives null for a path that is not a folder or cannot be read, so such a folder
		// adds nothing.
		if (list == null) {
			return;
		}
		for (File file : list) {
			if (file.isDirectory()) {
				walk(file);
			} else {
				ScanTarget target = new ScanTarget();
				target.setPath(file.getAbsolutePath());
				target.setTimestamp(file.lastModified());
				this.files.add(target);
				this.count++;
			}
		}
	}

	public final int getCount() {
		return this.count;
	}
}
