/*
 * Holds one day's traffic record: the day's date value, mobile and Wi‑Fi received and sent byte
 * counts, a row id and a status, all starting at zero. Each value has two accessor pairs on the
 * same field, so setDate and setDateTime, or setMobileRx and setMobileRxBytes, overwrite each
 * other. TrafficUpdateThread builds one when today has no row, adds its deltas to it and hands it
 * to SecurityDatabase to save or update.
 */
package com.dortarex.MobiShield.NetTraffic;

public final class DailyTraffic
{
	/**
	 * Stays 0 until setId is called, as in a record newly built by TrafficUpdateThread before
	 * saveDayTrafficInfo.
	 */
	private int  id         = 0;
	private int  status     = 0;
	private long date       = 0;
	private long mobileRx   = 0;
	private long mobileTx   = 0;
	private long wifiRx     = 0;
	private long wifiTx     = 0;
	
	public final int getStatus()
	{
		return status;
	}
	
	public final void setStatus(int status)
	{
		this.status = status;
	}
	
	public final void setDate(long date)
	{
		this.date = date;
	}
	
	public final long getDate() 
	{
		return date;
	}
	
	public final void setMobileRx(long mobileRx) 
	{
		this.mobileRx = mobileRx;
	}
	
	public final long getMobileRx()
	{
		return mobileRx;
	}
	
	public final void setMobileTx(long mobileTx) 
	{
		this.mobileTx = mobileTx; 	
	}
	
	public final long getMobileTx()
	{
		return mobileTx;
	}
	
	public final void setWifiRx(long wifiRx)
	{
		this.wifiRx = wifiRx;
	}
	
	public final long getWifiRx() 
	{
		return wifiRx;
	}
	
	public final void setWifiTx(long wifiTx) 
	{
		this.wifiTx = wifiTx; 	
	}
	
	public final long getWifiTx()
	{
		return wifiTx;
	}

	// The database's names for the same fields; the row id is the table's _id.
	public final int getId()
	{
		return id;
	}
	
	public final void setId(int id)
	{
		this.id = id;
	}
	
	public final long getDateTime()
	{
		return date;
	}
	
	public final void setDateTime(long date)
	{
		this.date = date;
	}
	
	public final long getMobileRxBytes()
	{
		return mobileRx;
	}
	
	public final void setMobileRxBytes(long mobileRx)
	{
		this.mobileRx = mobileRx;
	}
	
	public final long getMobileTxBytes()
	{
		return mobileTx;
	}
	
	public final void setMobileTxBytes(long mobileTx)
	{
		this.mobileTx = mobileTx;
	}
	
	public final long getWifiRxBytes()
	{
		return wifiRx;
	}
	
	public final void setWifiRxBytes(long wifiRx)
	{
		this.wifiRx = wifiRx;
	}
	
	public final long getWifiTxBytes()
	{
		return wifiTx;
	}
	
	public final void setWifiTxBytes(long wifiTx)
	{
		this.wifiTx = wifiTx;
	}
}
