/*
 * Loads the operation logs on its own thread, then sends message 0 so that OperateLogHandler
 * refreshes the screen.
 */
package com.dortarex.MobiShield.AntiVirus;

final class OperateLogLoadThread extends Thread
{
final ActivityOperateLog log;

OperateLogLoadThread(ActivityOperateLog log)
{
this.log = log;
}

public final void run()
{
ActivityOperateLog.loadOperateLogs(this.log);
this.log.handler.sendEmptyMessage(0);
}
}
