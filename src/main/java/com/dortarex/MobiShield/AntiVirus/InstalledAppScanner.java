/*
 * Runs a malware scan on its own thread. Each installed app, and outside mode 0 also each file
 * gathered from external storage and from the SettingsManager storage path, goes to the native
 * engine in ScanPermission.scanner. Hits go into the caller's SecurityDatabase. Each item checked
 * without an exception gets a result call and a progress call on the ScanListener, then a 50 ms
 * pause. run() clears old virus records through a second database helper and picks the pass by
 * scanMode, and stopScan() clears the volatile running flag, which a loop meeting it answers by
 * broadcasting "action.SCANFINISH" and leaving.
 */
package com.dortarex.MobiShield.AntiVirus;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;

import com.dortarex.MobiShield.core.AppUtils;
import com.dortarex.MobiShield.core.ScanState;
import com.dortarex.MobiShield.core.SecurityDatabase;
import com.dortarex.MobiShield.core.SettingsManager;

import java.util.List;
import java.util.Vector;

/***
 * InstalledAppScanner 提供已安装程序的安全扫描处理。
 */
@SuppressWarnings("deprecation")
public final class InstalledAppScanner extends Thread {
	// 父级上下文
	private Context context;
	// 运行状态
	public volatile boolean running;
	// 安全扫描监听器
	private ScanListener listener;
	// 程序管理器
	private PackageManager packageManager;
	// 安全信息器
	private SecurityDatabase resultStore;
	// 扫描时间
	private long lastScanTime;
	// 对象路径
	private String currentPath;
	// 对象名字
	private String currentName;
	// 使用的扫描类型
	private String currentScanType;
	//应用程序扫描模式
    int scanMode;
	//数据库的一个操作类
	private SecurityDatabase storeHelper;

	// 构造函数
	public InstalledAppScanner(Context context, ScanListener listener,
			PackageManager packageManager, SecurityDatabase store, int scanMode) {
		super();
		this.currentPath = "";
		this.lastScanTime = 0;
		this.currentName = "";
		this.currentScanType = "";
		this.context = context;
		// running starts false and only run() sets it true, so a stopScan() call made before the
		// thread starts is overwritten.
		this.running = false;
		this.listener = listener;
		this.packageManager = packageManager;
		this.resultStore = store;
		this.scanMode = scanMode;
		// A second SecurityDatabase built from the context; run() opens it only to clear old virus
		// records and closes it after the pass, while every hit is written through resultStore.
		this.storeHelper = new SecurityDatabase(this.context);
	}

	/***
	 * getArchivePackageName 获取 APK 文件的包名
	 * @param  packageArchivePath APK 文件路径
	 * @return 返回包名packageName
	 */
	static String getArchivePackageName(Context context,
			String packageArchivePath) {
		// 初始化
		String packageName = null;
		// 获取 APK 信息
		PackageManager pm = context.getPackageManager();
		// Only packageName is read from the result; getPackageArchiveInfo gives null for a file it
		// cannot parse as a package archive, and the method then returns null.
		PackageInfo pi = pm.getPackageArchiveInfo(packageArchivePath,
				PackageManager.GET_ACTIVITIES);
		// 获取包名
		if (pi != null) {
			packageName = pi.packageName;
		}
		// 返回结果
		return packageName;
	}

	/***
	 * 扫描已安装的程序和存储卡
	 * 返回值0
	 * */
	@SuppressWarnings("unused")
	private int scanStorageAndApps() {
		//全局变量代表正在扫描
		ScanState.scanning = true;
		//存储卡是否存在
		boolean sdMounted = AppUtils.isSdCardMounted();
		Vector sdFiles;
		int intSdFiles = 0;
		Vector userFiles;
		int intUserFiles = 0;
		//文件扫描类
		FileCollector collector;

		//首先判断存储卡在不在
		if(sdMounted) {
	        collector = new FileCollector();
	        collector.reset();
	        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
	        if ((root != null) && (!root.equals(""))) {
		        sdFiles = collector.collect(root);
		        intSdFiles = collector.getCount();
	        } else {
	        	sdFiles = null;
	        }
		}else {
	        sdFiles = null;
		}

		// The second file source; with no storage path userFiles stays null, intUserFiles stays 0
		// and its loop below is skipped.
		String storePath = SettingsManager.getInstance().getStoragePath();
        if (storePath != null) {
	        collector = new FileCollector();
	        collector.reset();
	        userFiles = collector.collect(storePath);
	        intUserFiles = collector.getCount();
        }else {
        	userFiles = null;
        }

        //获取已安装应用信息
        List<ApplicationInfo> packages = this.packageManager.getInstalledApplications(0);
        //intProgress当前完成进度
		int intProgress = 0;
        //intApps程序应用包个数
        int intApps = packages.size();
		//intTotal程序应用包个数 + sd卡扫描的个数 + 数据存储路径扫描的个数
        int intTotal = intApps + intSdFiles + intUserFiles;
		ScanState.scanning = false;

		//开始轮询已经安装的程序应用列表
		for (intProgress = 0; intProgress < intApps; intProgress++) {
			// running is checked once per item, so stopScan() takes effect at the next item.
			if (this.running) {
				// publicSourceDir is the installed APK path handed to the engine and stored with
				// any hit, and the loaded label is the name given to the listener and the
				// database.
				String packageName = packages.get(intProgress).packageName;
				String packagePath = packages.get(intProgress).publicSourceDir;
				//获取每个应用包的应用名字.一般名字应该是一样的
				this.currentName = packages.get(intProgress).loadLabel(this.packageManager).toString();
				// The first call reports the item as clean before any check, so the listener sees
				// it before its result; the second call after the checks carries the real flags.
				listener.onItemScanned(this.currentName, false, false);//扫描新的文件就设置初始状态
				// 扫描结果:是否病毒,是否风险
				boolean infected = false;
				// Both flags stay false for system apps, since a set FLAG_SYSTEM bit skips every
				// check below.
				boolean risky = false;
				//ApplicationInfo.flags 是否为系统应用 1系统安装 0非系统
				if (((packages.get(intProgress).flags) & ApplicationInfo.FLAG_SYSTEM) == 0) {
					// Whitelist and engine are keyed by packageName plus ".apk"; an exception
					// anywhere in the checks is printed, and continue skips this app's result
					// call, progress call and pause.
					try {
						//检查是否在白名单内
						if (ScanPermission.scanner.IsInWhiteList(packageName + ".apk") == false) {
							//获取病毒库记录号
							int virusIndex = ScanPermission.scanner.ScanFile(packagePath, packageName + ".apk", "", 0);
							//大于等于0是病毒,小于0是非病毒
							if (virusIndex >= 0) {
								//获取病毒发现的名称,连描述以及类型
								String virusDesc     = ScanPermission.scanner.GetVirusDetails(virusIndex, 3);
								String virusName     = ScanPermission.scanner.GetVirusDetails(virusIndex, 0);
								//保存病毒信息
								this.lastScanTime = System.currentTimeMillis();
								// A non-negative index from ScanFile marks a virus: the hit is
								// stored with type "installpkg", the engine's description and last
								// argument 0, and the virus name is counted separately.
								this.resultStore.saveVirusInfo(this.currentName, packagePath, this.lastScanTime, "installpkg", virusDesc, packageName, 0);
								this.resultStore.recordVirus(virusName); //病毒统计信息
								infected = true;
							} else if (this.resultStore.isTrustedSoftware(packageName) == false) {//其他非病毒的情况,去权限库检测
								//安全扫描获取记录
								AppReportLoader loader = new AppReportLoader(this.context, packageName);
								// Apps that are neither viruses nor trusted get a report from
								// AppReportLoader whose total decides the risk: 141 or more stores
								// last argument 2, 131 to 140 stores 1, and 130 or less, or a null
								// report, records nothing and leaves risky false.
								ScanReport appData = loader.load();
								if (appData != null) {
									//提取 存储到数据库
									if (appData.getTotal() > 140) {
										// 记录恶意行为信息
										this.lastScanTime = System.currentTimeMillis();
										this.resultStore.saveVirusInfo(this.currentName, packagePath, this.lastScanTime, "installpkg", "", packageName, 2);
										this.resultStore.saveDangerousAppInfo(appData); //保存应用权限信息
										risky = true;
									}else if (appData.getTotal() > 130) {
										// 记录恶意行为信息
										this.lastScanTime = System.currentTimeMillis();
										this.resultStore.saveVirusInfo(this.currentName, packagePath, this.lastScanTime, "installpkg", "", packageName, 1);
										this.resultStore.saveDangerousAppInfo(appData); //保存应用权限信息
										risky = true;
									}
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						continue;
					}
				}

				// 通知监听器扫描结果
				listener.onItemScanned(this.currentName, infected, risky);
				//计数器向主程序发送当前进度
				listener.onProgress(intTotal, intProgress + 1);
				//程序暂时停止先睡觉------ 防止阻塞
				try {
					// An interrupt during the pause is printed and the scan carries on, so only
					// running stops it.
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}else {
				//把快速扫描完成的结果发广播给主程序，在通知栏显示结果
				Intent intent = new Intent();
				// Reached only after stopScan(): the broadcast goes out and the app loop ends, and
				// each file loop below that has items meets running false on its first item and
				// sends the broadcast again; a pass that runs to the end sends none.
				intent.setAction("action.SCANFINISH");
				intent.putExtra("type", "SCANFINISH");
				context.sendBroadcast(intent);
				break;
			}
		}

		//扫描完安全应用既然开始扫描安全卡以及存储
		if(sdMounted) {
			//设置非0说明有病毒,发现病毒要弹出窗口进行风险提醒
			int virusIndex;
			//循环存储卡 sdFiles存储路径的对象
			for (int i = 0; i < sdFiles.size(); i++) {
				// sdFiles holds ScanTarget entries from the collector; each file gets the same
				// reset call, check and result call as an app, with its name and extension taken
				// from the path.
				if (this.running == true){
					//循环的到每个文件的现对路径,得到文件名,类型
					this.currentPath = ((ScanTarget) sdFiles.get(i)).getPath();
					this.currentName = AppUtils.getFileName(this.currentPath);
					//获取后缀--Unix用/分开,windows用\分开
					this.currentScanType = AppUtils.getFileExtension(this.currentPath);
					/* 开始扫描文件 */
					// 初始化扫描结果,默认没有病毒
					boolean infected = false;
					// 通知监听器
					listener.onItemScanned(this.currentName, false, false);
					//父应用程序名
					String parentApk = getArchivePackageName(this.context, this.currentPath);
					//安全类
					try {
						//检查是否在白名单内
						if (ScanPermission.scanner.IsInWhiteList(parentApk + ".apk") == false) {
							// parentApk is the package name inside the file, or null for a file
							// that does not parse as a package, in which case the whitelist key is
							// the string "null.apk"; the file is then scanned by path with empty
							// name arguments.
							virusIndex = ScanPermission.scanner.ScanFile(this.currentPath, "", "", 0);
		                    // 如果感染病毒，则修改标记位，并保持记录
		                    if (virusIndex >= 0) {
								String virusDesc = ScanPermission.scanner.GetVirusDetails(virusIndex, 3);
								String virusName = ScanPermission.scanner.GetVirusDetails(virusIndex, 0);
								//保存病毒信息
								this.lastScanTime = System.currentTimeMillis();
								// File hits store the file name and path, the extension as type,
								// the parent package and last argument 0, and files are never
								// checked for risk.
								this.resultStore.saveVirusInfo(this.currentName, this.currentPath, this.lastScanTime, this.currentScanType, virusDesc, parentApk, 0);
								this.resultStore.recordVirus(virusName); //病毒统计信息
		                        // 修改标记
		                        infected = true;
		                    }
						}
					} catch (Exception e) {
						e.printStackTrace();
						continue;
					}
					// 通知监听器
					listener.onItemScanned(this.currentName, infected, false);
					// SD progress follows the apps: with 40 apps, 100 SD files and 10 user files
					// the total is 150, and SD file index 2 reports 40 + 2 + 1 = 43.
					listener.onProgress(intTotal, intApps + i + 1);
					//程序暂时停止先睡觉------ 防止阻塞
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}else{
					Intent intent = new Intent();
					intent.setAction("action.SCANFINISH");
					intent.putExtra("type", "SCANFINISH");
					context.sendBroadcast(intent);
					break;
				}
			}
		}

        // 如果存在数据存储目录，则进行扫描
        if (userFiles != null) {
			//设置非0说明有病毒,发现病毒要弹出窗口进行风险提醒
			int virusIndex;
            // 扫描指定的列表文件
            for (int i = 0; i < userFiles.size(); i++) {
    			if (this.running == true){
    				//循环的到每个文件的现对路径,得到文件名,类型
    				this.currentPath = ((ScanTarget) userFiles.get(i)).getPath();
    				this.currentName = AppUtils.getFileName(this.currentPath);
    				//获取后缀--Unix用/分开,windows用\分开
    				this.currentScanType = AppUtils.getFileExtension(this.currentPath);
    				/* 开始扫描文件 */
    				// 初始化扫描结果,默认没有病毒
    				boolean infected = false;
    				// 通知监听器
    				listener.onItemScanned(this.currentName, false, false);
    				//父应用程序名
    				String parentApk = getArchivePackageName(this.context, this.currentPath);
    				//安全类
    				try {
    					//检查是否在白名单内
    					if (ScanPermission.scanner.IsInWhiteList(parentApk + ".apk") == false) {
    						virusIndex = ScanPermission.scanner.ScanFile(this.currentPath, "", "", 0);
    	                    // 如果感染病毒，则修改标记位，并保持记录
    	                    if (virusIndex >= 0) {
    							String virusDesc = ScanPermission.scanner.GetVirusDetails(virusIndex, 3);
    							String virusName = ScanPermission.scanner.GetVirusDetails(virusIndex, 0);
    							//保存病毒信息
    							this.lastScanTime = System.currentTimeMillis();
    							this.resultStore.saveVirusInfo(this.currentName, this.currentPath, this.lastScanTime, this.currentScanType, virusDesc, parentApk, 0);
    							this.resultStore.recordVirus(virusName); //病毒统计信息
    	                        // 修改标记
    	                        infected = true;
    	                    }
    					}
    				} catch (Exception e) {
    					e.printStackTrace();
    					continue;
    				}
    				// 通知监听器
    				listener.onItemScanned(this.currentName, infected, false);
    				// User files follow both groups, so in the same example index 0 reports 40 +
    				// 100 + 0 + 1 = 141 and index 9 reports 150.
    				listener.onProgress(intTotal, intApps + intSdFiles + i + 1);
    				//程序暂时停止先睡觉------ 防止阻塞
    				try {
    					Thread.sleep(50);
    				} catch (InterruptedException e) {
    					e.printStackTrace();
    				}
    				
    				
    			} else {
    				Intent intent = new Intent();
    				intent.setAction("action.SCANFINISH");
    				intent.putExtra("type", "SCANFINISH");
    				context.sendBroadcast(intent);
    				return 0;
    			}
            }
        }
		// Every path returns 0, and run() ignores the result.
		return 0;
	}

	/***
	 * 扫描已安装的程序
	 * @param  none
	 * @return 返回int
	 */
	private int  scanInstalledApps() {
		// 初始化计数器
        int virusIndex = 0;
		//获取安装的应用
        List<ApplicationInfo> packages = this.packageManager.getInstalledApplications(0);
        //intTotal  当期安装应用数
        int intTotal  = packages.size();

        /* 开始遍历安装的应用 */
        for (int i = 0; i < packages.size(); i++) {
			// Progress here counts installed apps only, so the fourth of 25 apps reports
			// onProgress(25, 4); unlike scanStorageAndApps, no clean-state call comes before the
			// checks.
			if (this.running) {
				String packageName = packages.get(i).packageName;
				String packagePath = packages.get(i).publicSourceDir;

				//获取每个应用包的应用名字.
				this.currentName = packages.get(i).loadLabel(this.packageManager).toString();
				// 扫描结果:是否病毒,是否风险
				boolean infected = false;
				boolean risky = false;
				//ApplicationInfo.flags 是否为系统应用 1系统安装 0非系统
				if (((packages.get(i).flags) & ApplicationInfo.FLAG_SYSTEM) == 0) {
					try {
						//检查是否在白名单内
						if (ScanPermission.scanner.IsInWhiteList(packageName + ".apk") == false) {
							//获取病毒库记录号
							//大于等于0是病毒,小于0是非病毒
							virusIndex = ScanPermission.scanner.ScanFile("", packageName + ".apk", "", 1);
							// The engine is asked by package name alone, with an empty path and
							// final argument 1, and a hit also needs a non-empty packageName; the
							// stored path is still publicSourceDir.
							if ((virusIndex >= 0) && (packageName.equals("") == false)) {
								//获取病毒发现的名称,连描述以及类型
								String virusDesc     = ScanPermission.scanner.GetVirusDetails(virusIndex, 3);
								String virusName     = ScanPermission.scanner.GetVirusDetails(virusIndex, 0);
								//保存病毒信息
								this.lastScanTime = System.currentTimeMillis();
								resultStore.saveVirusInfo(currentName, packagePath, this.lastScanTime, "installpkg", virusDesc, packageName, 0);
								resultStore.recordVirus(virusName);
								infected = true;
							}else if (((packages.get(i).flags) & ApplicationInfo.FLAG_SYSTEM) == 0) {//非系统应用安装黑白名单检测
								//是否在安全白名单里
								if(resultStore.isTrustedSoftware(packageName) == false) {
									//安全扫描获取记录
									AppReportLoader loader = new AppReportLoader(this.context, packageName);
									// Same thresholds as the combined pass: above 140 stores last
									// argument 2, 131 to 140 stores 1, and the report itself is
									// saved too.
									ScanReport appData = loader.load();
									if (appData != null) {
										//提取 存储到数据库
										if (appData.getTotal() >140) {
											// 记录恶意行为信息
											this.lastScanTime = System.currentTimeMillis();
											this.resultStore.saveVirusInfo(this.currentName, packagePath, this.lastScanTime, "installpkg", "", packageName, 2);
											this.resultStore.saveDangerousAppInfo(appData); //保存应用权限信息
											risky = true;
										}else if (appData.getTotal() > 130) {
											// 记录恶意行为信息
											this.lastScanTime = System.currentTimeMillis();
											this.resultStore.saveVirusInfo(this.currentName, packagePath, this.lastScanTime, "installpkg", "", packageName, 1);
											this.resultStore.saveDangerousAppInfo(appData); //保存应用权限信息
											risky = true;
										}
									}
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						continue;
					}
				}

				// 通知监听器扫描结果
				listener.onItemScanned(this.currentName, infected, risky);
				//每轮询完一个应用通知一次进度
				listener.onProgress(intTotal, i + 1);

				/*程序暂时停止先睡觉 防止阻塞 */
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else {
				//扫描完发个信号
				Intent intent = new Intent();
				// Only a stop leads here; a pass that reaches the last app returns without
				// broadcasting.
				intent.setAction("action.SCANFINISH");
				intent.putExtra("type", "SCANFINISH");
				context.sendBroadcast(intent);
				break;
			}
		}

		return 0;
	}

	/***
	 * 停止扫描
	 * */
	public final void stopScan() {
		// The thread is neither interrupted nor joined; run() returns once its loop sees the flag,
		// and onScanEnd is then skipped because running is false.
		this.running = false;
	}

	// 运行扫描
	public final void run() {
		// Gives this worker thread a Looper; Looper.prepare throws if called twice on one thread,
		// which a Thread started once cannot do.
		Looper.prepare(); /* Init Looper */
		this.running = true;

 		// scanMode 2 runs the same combined pass as any other non-zero mode but without
 		// onScanStart or onScanEnd; mode 0 scans installed apps only.
 		if(2!=this.scanMode){
 			// 通知监听器，扫描开始
 			listener.onScanStart();
 		}
 		// Old virus records are cleared through storeHelper before either pass writes new hits
 		// through resultStore.
 		this.storeHelper.open();
 		// 清空已发现的病毒列表
 		this.storeHelper.clearVirusInfo();
        if(this.scanMode == 0){
        	this.scanInstalledApps();
        }
        else{
        	this.scanStorageAndApps();
        }
        this.storeHelper.close();
        // onScanEnd fires only when the pass was not stopped; a scan stopped with items left ends
        // with the SCANFINISH broadcast instead.
        if ((this.running == true)&&(2!=this.scanMode)) {
            // 通知监听器，扫描结束
			listener.onScanEnd();
        }
	}
}
