/*
 * Carries out the SMS-triggered actions that SMSReceive forwards: sending the location to the
 * sender's number through a LocationSender thread, or clearing data through BackupManager.
 * updateLocation fills the shared latitude and longitude strings from the last known fix of the
 * best provider. It also registers this service for location updates, which onDestroy removes. The
 * LocationListener callbacks are empty, so the strings change only when updateLocation runs.
 */
package com.dortarex.MobiShield.Security;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

import java.text.DecimalFormat;

public class ServiceRemote extends Service implements LocationListener{
	
	private Location lastLocation;
	/**
	 * Both start as a single space and keep their previous value until a fix is formatted, because
	 * a failure before the assignments is caught and only printed.
	 */
	String latitude=" ";
	String longitude=" ";
	private LocationManager locMgr;
	//位置信息提供者
	private String provider;
	BackupManager backupManager=new BackupManager();
	
	/**
	*更新GPS坐标
	*/
	public final void updateLocation(){
		try {
				//获得当前位置信息locMgr
				locMgr = (LocationManager)getBaseContext().getSystemService(Context.LOCATION_SERVICE);
				//配置位置信息获得标准
				Criteria criteria=new Criteria();
				//获取最好的位置提供者
				provider = locMgr.getBestProvider(criteria, false);
				Looper.prepare();
				// Each request asks for updates again and reads the newest known fix.
				//请求位置更新（最小间隔1500毫秒、1米）
				locMgr.requestLocationUpdates(provider,1500, 1, this);
				//获取最后已知的位置信息（有个限制条件，就是必须是你调用这个方法之前的位置信息）
				lastLocation=locMgr.getLastKnownLocation(provider);		
				Thread.sleep(1000);

			    // Coordinates are written with one to four decimal places in the default locale's
			    // format. For example 31.230416 becomes 31.2304, while 121.5 stays 121.5.
			    DecimalFormat fmt = new DecimalFormat();  
			    fmt.setMinimumFractionDigits(1);  
			    fmt.setMaximumFractionDigits(4);  
			    latitude = fmt.format(lastLocation.getLatitude());
			    longitude = fmt.format(lastLocation.getLongitude());
			}
		 catch (Exception e) {
			 e.printStackTrace();
		 }
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
    public void onDestroy() {
		// locMgr is set only by updateLocation, so this check covers a service that ends before
		// any location was requested.
		if (locMgr != null)
			locMgr.removeUpdates(this);
		super.onDestroy();
    }

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		// The "smsReceive" extra selects the action. "phoneNo" is used only when it is
		// "getLngLat".
		// A restart with no intent, or an intent without extras, asks for nothing.
		Bundle bundle=intent==null?null:intent.getExtras();
		if(bundle==null)
			return;
		String command=bundle.getString("smsReceive");
		String strPhoneNo=bundle.getString("phoneNo");
		if("getLngLat".equals(command)){
			new LocationSender(ServiceRemote.this,strPhoneNo).start();
		}
		else if("deletePeople".equals(command)){
			backupManager.startClearData(this.getBaseContext(),false);
		}
	}

}
