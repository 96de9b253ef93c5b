/*
 * Kills the running processes of packages returned by the security database's auto-run query, as a
 * started service that nothing can bind to. onStart opens the database and starts
 * AutoRunCheckThread. That thread calls killAutoRunApps once per pass, reads and resets killCount
 * and checkCount, and at the end closes the database and stops this service through context.
 */
package com.dortarex.MobiShield.SystemMng;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.IBinder;

import com.dortarex.MobiShield.core.SecurityDatabase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ServiceAutoRun extends Service {

    SecurityDatabase database;
    Context context;
    private List installedApps;
    List packageNames = new ArrayList();
    /**
     * killCount is the number of kills in the current pass and checkCount the number of passes so
     * far. AutoRunCheckThread sets and reads both to decide when to stop.
     */
    int killCount = 0;
    int checkCount = 0;

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public void onDestroy()
    {
    	super.onDestroy();
    }
    
    @Override
    public void onStart(Intent intent, int startId) 
    {
        super.onStart(intent, startId);
        // Kept for AutoRunCheckThread, which builds the stop Intent from it.
        context = this;
        try
    	{
        	database = new SecurityDatabase(this);
        	database.open();
        	// A failure opening the database is only printed, and then no check thread is started.
        	new AutoRunCheckThread(this).start();
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
    }
    
    /**
     * For each cursor row, it matches every running process to the first installed app with the
     * same process name. When that app's package equals the row's package name, it increments
     * killCount and kills the package.
     */
    public final void killAutoRunApps() 
    {
    	Cursor cursor = database.queryAutoRunApps();
    	if (cursor != null) 
    	{
			if (cursor.getCount() > 0) 
			{
			    // moveToNext at the end of the body decides whether to go on, so the count check
			    // above keeps an empty cursor out of this loop.
			    cursor.moveToFirst();	
			    while (true) 
		    	{
			        String pkgname = cursor.getString(cursor.getColumnIndex("packgename"));
			        packageNames.add(pkgname);

			        ActivityManager manager = (ActivityManager)this.getSystemService(ACTIVITY_SERVICE);
			        List appProcesses = manager.getRunningAppProcesses();

			        ApplicationInfo app;
			        PackageManager pm = this.getApplicationContext().getPackageManager();
			        // Installed apps are fetched again for every row and searched linearly per
			        // process, so one pass costs about rows times processes times installed apps.
			        installedApps = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
			        for (int i = 0; i < appProcesses.size(); i++) 
			        {
			        	app = null;
			        	String processName = ((ActivityManager.RunningAppProcessInfo)appProcesses.get(i)).processName;
			        	if (null != processName) 
			        	{
			        		Iterator it = installedApps.iterator();
				            while (it.hasNext()) 
					        {
				                ApplicationInfo appInfo = (ApplicationInfo) it.next();
				                if (processName.equals(appInfo.processName)) 
				                {
				                    app = appInfo;
				                    break;
				                }
				            }
			        	}
			        	PackageManager packageManager = getPackageManager();
			        	if (null != app) 
			        	{
			        		try 
			        		{
								PackageInfo packageInfo = packageManager.getPackageInfo(app.packageName, PackageManager.GET_UNINSTALLED_PACKAGES | PackageManager.GET_PERMISSIONS | PackageManager.GET_SERVICES | PackageManager.GET_ACTIVITIES);
								String name = packageInfo.packageName;
			    	    	    if (name.equals(pkgname)) 
			    	    	    {	    	    	    
					    	    	int sdkVersion = new Integer(android.os.Build.VERSION.SDK).intValue();
					    	    	killCount++;
					    	    	ActivityManager systemService = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
					    	    	// killBackgroundProcesses is only available from API level 8
				    	            if (sdkVersion < android.os.Build.VERSION_CODES.FROYO) 
				    	            {
				    	                systemService.restartPackage(pkgname);
				    	            } 
				    	            else 
				    	            {
				    	                systemService.killBackgroundProcesses(name);
				    	            }
			    	    	    }
			        			
			        		} 
			        		catch (PackageManager.NameNotFoundException e) 
			        		{
			        			// A package that cannot be found is printed and skipped, and the
			        			// loop goes on with the next process.
			        			e.printStackTrace();
			        		}
			        	}

			        }
		    	
			        if (!cursor.moveToNext()) 
			        {
			            break;
			        }
			    }
			}
			// The cursor is closed after all rows; a null cursor makes the pass do nothing.
			cursor.close();
    	}
    }
}
