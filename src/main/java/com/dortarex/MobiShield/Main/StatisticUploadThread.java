/*
 * Reports usage statistics to a fixed statistics endpoint on its own thread, passing ActivityMain
 * as the context.
 */
package com.dortarex.MobiShield.Main;

import com.dortarex.MobiShield.AntiVirus.AntiVirusUpdater;

final class StatisticUploadThread extends Thread {
  final ActivityMain main;
  
  StatisticUploadThread(ActivityMain main) {
    this.main = main;
  }
  
  @Override
  public final void run() {
    AntiVirusUpdater.reportUsage("http://service.example/statistic/statistic.php", this.main);
  }
}
