package com.dortarex.MobiShield.AntiVirus;

import android.content.Context;

/***
 * ReceiverScanThread 检测线程
 */
final class ReceiverScanThread extends Thread {
	// 上下文
    private Context context;
    private String packageName;
	final RealTimeMonitorReceiver receiver;

	// 构造函数
	public ReceiverScanThread(RealTimeMonitorReceiver monitorReceiver, Context context, String packageName) {
        super();
        this.receiver = monitorReceiver;
        this.context = context;
		this.packageName = packageName;
	}

    public final void run() {
    	// Scans the package on this thread instead of the caller's, using the context and package
    	// name given to the constructor.
    	this.receiver.scanPackage(this.context, this.packageName);
	}
}
