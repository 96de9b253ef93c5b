package com.dortarex.MobiShield.Security;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dortarex.MobiShield.R;
import com.dortarex.MobiShield.core.AppUtils;

/**
 * Started at boot once the SIM can be read. Compares the SIM with the registered slots imsi1-6
 * (the value the SIM list stores). An unregistered SIM sends the alert SMS and, in hidden mode,
 * hides contacts and SMS; a registered SIM brings hidden data back. With no SIM registered, or no
 * SIM readable, nothing is done.
 */
public class ServiceScanSIM extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		String current = AppUtils.getSubscriberId(this);
		boolean anyRegistered = false;
		boolean registered = false;
		for (int i = 1; i <= 6; i++) {
			String slot = AppUtils.getStringPref(this, "imsi" + i, "DortaRex_MobiShield", "");
			if (slot.equals(""))
				continue;
			anyRegistered = true;
			if (slot.equals(current))
				registered = true;
		}
		if (current != null && anyRegistered) {
			boolean hidden = AppUtils.getPref(this, "AutoHidden", "DortaRex_MobiShield", false);
			if (!registered) {
				String tel = AppUtils.getString(this, "ReceiveTel", "DortaRex_MobiShield", "");
				String content = AppUtils.getString(this, "ReceiveContent", "DortaRex_MobiShield",
						getString(R.string.SMSContent));
				if (!tel.equals(""))
					BackupManager.sendSms(tel, content, this);
				// Data already hidden stays in its backup; hiding again would overwrite it.
				if (!hidden && AppUtils.getBooleanPref(this, "HiddenPower", "DortaRex_MobiShield", false))
					new BackupManager().startClearData(this, true);
			} else if (hidden) {
				new BackupManager().startRestore(this);
			}
		}
		stopSelf();
	}
}
