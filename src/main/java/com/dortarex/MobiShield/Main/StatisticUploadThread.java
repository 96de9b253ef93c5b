package com.dortarex.MobiShield.Main;

import com.dortarex.MobiShield.AntiVirus.AntiVirusUpdater;

final class StatisticUploadThread extends Thread {
  final ActivityMain main;
  
  private StatisticUploadThread(ActivityMain paramActivityMain) {
    this.main = paramActivityMain;
  }
  
  /**
   * The byte argument is ignored; it only selects this constructor.
   */
  StatisticUploadThread(ActivityMain paramActivityMain, byte paramByte) {
    this(paramActivityMain);
  }
  
  @Override
  public final void run() {
    AntiVirusUpdater.reportUsage("http://service.example/statistic/statistic.php", this.main);
  }
}
