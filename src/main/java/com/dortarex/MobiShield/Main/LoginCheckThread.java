/*
 * Background login check for ActivityAccountMng. It looks up activity.accountName in its own store
 * and reports through activity.handler: 4 for an unregistered email, 0 when the encrypted typed
 * password matches the stored one, and 2 when it does not.
 */
package com.dortarex.MobiShield.Main;

import com.dortarex.MobiShield.core.AppUtils;
import com.dortarex.MobiShield.core.SecurityDatabase;

final class LoginCheckThread extends Thread{

	final ActivityAccountMng activity;
	
	LoginCheckThread( ActivityAccountMng activity){
		
		this.activity = activity;
	}
	
	public final void run() {
		try {
			SecurityDatabase accountStore = new SecurityDatabase(activity).open(); // its own: the screen opens and closes its store on the main thread meanwhile
			boolean isAcctUnRegistered = accountStore
					.isEmailUnregistered(activity.accountName);
			if (isAcctUnRegistered) {
				activity.handler.sendEmptyMessage(4);
			} else {
				int loginState = accountStore
						.getLoginState(activity.accountName);
				if (loginState != 0) {
					String storedPassword = accountStore
							.getPassword(activity.accountName);
					// The typed text is run through the same AppUtils encryption before comparing,
					// because the comparison is against the stored form.
					String encryptPwd = AppUtils.encryptPassword(activity.passwordEdit
							.getText().toString());
					if (storedPassword.equals(encryptPwd))
						activity.handler.sendEmptyMessage(0);
					else {
						activity.handler.sendEmptyMessage(2);
					}
				}
			}
			accountStore.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
