package com.dortarex.MobiShield.AntiVirus;

final class LogLoadThread extends Thread
{
final ActivityOperateLog log;

private LogLoadThread(ActivityOperateLog log)
{
this.log = log;
}

LogLoadThread(ActivityOperateLog log, byte unused)
{
this(log);
}

/**
 * Loads logs off the UI thread, then posts message 0 to the handler.
 */
public final void run()
{
ActivityOperateLog.loadOperateLogs(this.log);
this.log.handler.sendEmptyMessage(0);
}
}
