/*
 * Polls for the SIM serial in the background, storing each attempt in the receiver's simSerial
 * field, then starts ServiceScanSIM.
 */
package com.dortarex.MobiShield.Main;

import android.content.Context;
import android.content.Intent;

import com.dortarex.MobiShield.Security.ServiceScanSIM;
import com.dortarex.MobiShield.core.AppUtils;

final class SimScanThread extends Thread {
  final BootReceiver receiver;
  
  private final Context context;
  
  SimScanThread(BootReceiver receiver, Context context) {
    this.receiver = receiver;
    this.context = context;
  }
  
  @Override
  public final void run() {
    try {
      // Poll up to 18 times, 3 seconds apart, until the SIM data is available.
      for (byte b = 0; b < 18; b++) {
    	  this.receiver.simSerial = AppUtils.getSimSerial(this.context);
        if (this.receiver.simSerial != null)
          break; 
        // The sleep follows every failed read, including the 18th, so the longest wait is 18 ×
        // 3000 ms = 54 seconds. The service starts even if the serial is still null.
        sleep(3000L);
      } 
      Intent intent = new Intent(this.context, ServiceScanSIM.class);
      this.context.startService(intent);
      return;
    } catch (InterruptedException interruptedException) {
      interruptedException.printStackTrace();
    } 
  }
}
