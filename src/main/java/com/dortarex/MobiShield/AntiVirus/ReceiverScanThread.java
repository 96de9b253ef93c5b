package com.dortarex.MobiShield.AntiVirus;

import android.content.Context;

/***
 * ReceiverScanThread 检测线程
 */
final class ReceiverScanThread extends Thread {
	// 上下文
    private Context context;
    private String path;
	final RealTimeMonitorReceiver receiver;

	// 构造函数
	public ReceiverScanThread(RealTimeMonitorReceiver monitorReceiver, Context cont, String cPath) {
        super();
        this.receiver = monitorReceiver;
        this.context = cont;
		this.path = cPath;
	}

    public final void run() {
    	// Scans the package on this thread instead of the caller's, using the context and path
    	// given to the constructor.
    	this.receiver.scanPackage(this.context, this.path);
	}
}
