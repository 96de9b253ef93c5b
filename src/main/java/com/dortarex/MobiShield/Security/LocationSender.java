package com.dortarex.MobiShield.Security;

import com.dortarex.MobiShield.R;

/**
 * Looks up the location on its own thread (updateLocation prepares a Looper) and sends the
 * latitude and longitude by SMS to the number that asked for them.
 */
final class LocationSender extends Thread {
	final ServiceRemote service;
	private final String phoneNo;

	LocationSender(ServiceRemote service, String phoneNo) {
		this.service = service;
		this.phoneNo = phoneNo;
	}

	@Override
	public final void run() {
		service.updateLocation();
		BackupManager.sendSms(phoneNo, service.getString(R.string.LOCATION_SMS,
				service.latitude, service.longitude), service);
	}
}
