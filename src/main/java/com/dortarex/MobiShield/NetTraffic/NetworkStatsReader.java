/*
 * Reads cumulative byte counters from the kernel: per interface from /sys/class/net nodes and per
 * uid from /proc/uid_stat nodes. Interface names are found by probing fixed candidate lists for a
 * readable carrier node, and the first match is cached in a static field for the life of the
 * process. readCounter turns any open, read or parse failure into 0, while the uid readers return
 * 0 only when the node is missing. getRxBytes and getInterfaceRx read the same node, as do
 * getTxBytes and getInterfaceTx.
 */
package com.dortarex.MobiShield.NetTraffic;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class NetworkStatsReader
{

	// 移动网络接口列表
	private static String[] mobileInterfaces = { "rmnet0",
												 "pdp0",
												 "ppp0"  };  // PPP网络

	// WIFI网络接口列表
	private static String[] wifiInterfaces   = { "eth0",
												 "tiwlan0",
												 "wlan0",
												 "athwlan0",
												 "eth1"   };

	// 移动网络接口
	private static String mobileInterface    = null;
	
	// WIFI网络接口
	private static String wifiInterface      = null;  
	
	/**
	 * 判断网络接口的carrier节点是否可读
	 * @param netface 网络接口名
	 * @return 判断结果
	 */
	private static boolean isInterfaceUp(String netface)
	{
		StringBuilder builder = new StringBuilder();
		builder.append("/sys/class/net/").append(netface).append("/carrier");
		File nodefile = new File(builder.toString());
		// Checks only that the carrier file can be read; its contents are never inspected.
		return nodefile.canRead();
	}
	
	/**
	 *  获取移动网络接口名称
	 * @return 返回移动网络接口名称
	 */
	public static String getMobileInterface()
	{
		// The cache is set only once a candidate matches; while none does, every call probes the
		// list again and returns null.
		if (mobileInterface == null)
		{
			// List order sets priority: if rmnet0 and ppp0 are both readable, rmnet0 is chosen.
			for (String netface : mobileInterfaces)
			{
				if (isInterfaceUp(netface))
				{
					mobileInterface = netface;
					break;
				}
			}
		}
		return mobileInterface;
	}
	
	/**
	 * 获取WIFI网络接口名称
	 * @return 返回WIFI网络接口名称
	 */
	public static String getWifiInterface()
	{
		if (wifiInterface == null)
		{
			for (String netface : wifiInterfaces)
			{
				if (isInterfaceUp(netface))
				{
					wifiInterface = netface;
					break;
				}
			}
		}
		return wifiInterface;
	}
		
	private static long readCounter(String netface, String filename)
	{
		long bytes = 0;
		RandomAccessFile raf = null;
		try
		{
			StringBuilder builder = new StringBuilder();
			// filename must start with a slash: wlan0 and /statistics/rx_bytes give
			// /sys/class/net/wlan0/statistics/rx_bytes. A null netface is appended as the text
			// null.
			builder.append("/sys/class/net/").append(netface).append(filename);
			raf = new RandomAccessFile(new File(builder.toString()), "r");
			String counter = raf.readLine();
			// An empty file gives a null line and non-numeric text fails to parse; both throw
			// NumberFormatException, which the catch below turns into a result of 0.
			bytes = Long.valueOf(counter);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (raf != null)
			{
				try
				{
					raf.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		return bytes;
	}
	
	/**
	 * 获取接收的字节数
	 * @param netface 接口名
	 * @return 返回字节数
	 */
	public static long getRxBytes(String netface)
	{
		return readCounter(netface, "/statistics/rx_bytes");
	}

	/**
	 * 获取发送的字节数
	 * @param netface 接口名
	 * @return 返回字节数
	 */
	public static long getTxBytes(String netface)
	{
		return readCounter(netface, "/statistics/tx_bytes");
	}
	
	public static long getUidRx(int uid)
	{
		return readUidRx(uid);
	}
	
	public static long getUidTx(int uid)
	{
		return readUidTx(uid);
	}
	
	public static long getInterfaceRx(String netface)
	{
		// Same node as getRxBytes, so both return the same value.
		return readCounter(netface, "/statistics/rx_bytes");
	}
	
	public static long getInterfaceTx(String netface)
	{
		return readCounter(netface, "/statistics/tx_bytes");
	}
	
	/**
	 * 读取流的全部内容
	 * @param stream 输入流，读取后关闭
	 * @return 读取的文本，出错时返回null
	 */
	private static String readStream(FileInputStream stream) 
	{
		try
     	{				
        	ByteArrayOutputStream bo = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int length = -1;
            // Copies in 1 KB chunks until read returns -1 at end of file; the stream is closed
            // only when the whole read succeeds.
            while ((length = stream.read(buffer)) != -1)
            {
            	bo.write(buffer, 0, length);
            }
            bo.close();
            stream.close();
            return bo.toString();
		}
	    catch (IOException e) 
	    {
			e.printStackTrace();
		}
		return null;
	}

	private static long readUidRx(int uid) 
	{
	    long bytes = 0;
	    try 
	    {	    	
	    	// Per-uid count of TCP bytes received; if the node does not exist the result stays 0.
	    	String node = "/proc/uid_stat/" + uid + "/tcp_rcv";    
	    	File nodefile = new File(node);	    
	        if (nodefile.exists())
	        {
	        	// Only FileNotFoundException is caught here, so a null from readStream or
	        	// non-numeric text makes this line throw out to the caller instead of returning 0.
	        	bytes = Long.parseLong(readStream(new FileInputStream(nodefile)).trim());
	        }        
	    }
	    catch (FileNotFoundException e) 
	    {
			e.printStackTrace();
		}
	    return bytes;
	}

	private static long readUidTx(int uid) 
	{
		long bytes = 0;
		try 
		{
			// Same steps as readUidRx, reading the TCP bytes-sent node.
			String node = "/proc/uid_stat/" + uid + "/tcp_snd";
			File nodefile = new File(node);
	        if (nodefile.exists())
	        {
	        	bytes = Long.parseLong(readStream(new FileInputStream(nodefile)).trim());
	        }
		} 
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		return bytes;
	}
}
