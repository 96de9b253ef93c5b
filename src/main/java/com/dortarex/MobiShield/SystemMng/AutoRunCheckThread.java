/*
 * Drives ServiceAutoRun by calling killAutoRunApps every five seconds, then closes the service's
 * database and stops the service.
 */
package com.dortarex.MobiShield.SystemMng;

import android.content.Intent;

final class AutoRunCheckThread extends Thread
{
	/** ServiceAutoRun */
	final ServiceAutoRun service;
	
	/**
	 * @param serviceAutoRun
	 */
	AutoRunCheckThread(ServiceAutoRun serviceAutoRun)
	{
		super();
		service = serviceAutoRun;
	}

	/* (non-Javadoc)
	 * @see java.lang.Thread#run()
	 */
	@Override
	public final void run()
	{
		try
		{
			// Makes at least 3 and at most 10 passes, and goes on past 3 only while the last pass
			// killed something; e.g. kills on passes 1 to 4 and none on 5 stop it after pass 5.
			while ((service.checkCount < 3 || service.killCount > 0) && service.checkCount < 10)
			{
				Thread.sleep(5000);
				service.killCount = 0;
				service.checkCount++;
				service.killAutoRunApps();
			}
			service.database.close();
			Intent serviceIntent = new Intent(service.context, ServiceAutoRun.class);
			service.context.stopService(serviceIntent);
		} 
		catch (InterruptedException e) 
		{
			e.printStackTrace();
		}
		
	}
}
