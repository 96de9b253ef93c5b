/*
 * Runs ServiceProcessScan.scanInstalledApps on a separate thread, for the service given to the
 * constructor.
 */
package com.dortarex.MobiShield.AntiVirus;

final class ProcessScanThread extends Thread {
	final ServiceProcessScan service;

    ProcessScanThread(ServiceProcessScan processScan) {
        super();
        this.service = processScan;
    }

    public final void run() {
        //开始检测
		this.service.scanInstalledApps();//进程检测
	}
}
