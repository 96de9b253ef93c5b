package com.dortarex.MobiShield.SystemMng;

/**
 * Runs loadRunningProcesses off the UI thread, then sends message 0 so TaskManagerHandler refreshes the
 * list.
 */
final class ProcessLoadThread extends Thread
{
 	/** ActivityTaskManager */
	final ActivityTaskManager manager;
	
	/**
	 * @param taskManager	ActivityTaskManager
	 */
	ProcessLoadThread(ActivityTaskManager taskManager)
	{
		super();
		manager = taskManager;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Thread#run()
	 */
	@Override
	public final void run(){

		ActivityTaskManager.loadRunningProcesses(manager);
		manager.handler.sendEmptyMessage(0);
	}	
}
