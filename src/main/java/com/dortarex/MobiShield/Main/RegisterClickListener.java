/*
 * Sends the user to ActivityRegisterPage2 in register mode when no account is logged in, and
 * otherwise shows the register-option warning.
 */
package com.dortarex.MobiShield.Main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dortarex.MobiShield.R;
import com.dortarex.MobiShield.core.AppUtils;

final class RegisterClickListener implements View.OnClickListener{

	final ActivityAccountMng activity;
	
	RegisterClickListener( ActivityAccountMng activity){
		
		this.activity = activity;
	}
	
	public final void onClick(View v) {
		activity.accountStore.open();
		// The store is closed right after the check, before any navigation.
		String lastLoginEmail = activity.accountStore.getLoggedInEmail();
		activity.accountStore.close();
		if(lastLoginEmail == null){
			Intent intent = new Intent(activity,ActivityRegisterPage2.class);
			Bundle bundle = new Bundle();
			bundle.putInt("opentype", 0);//0:register,1:login
			// parent 1 stops the register page's back key from opening page 1, and this screen
			// finishes once the page is started.
			bundle.putInt("parent", 1);
			intent.putExtras(bundle);
			activity.startActivity(intent);
			activity.finish();
		}else {
			String warning = activity.getString( R.string.WARNING);
			String registerOption = activity.getString( R.string.REGISTEROPTION);
			AppUtils.showAlertDialog(activity, warning, registerOption, 1,
					null);
		}
	}
}
