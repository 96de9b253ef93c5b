/*
 * Opens ActivityModifyPassword when an account is logged in, and otherwise shows a not-logged-in
 * warning; the activity's store is opened for the check and closed again in either case.
 */
package com.dortarex.MobiShield.Main;

import android.content.Intent;
import android.view.View;

import com.dortarex.MobiShield.R;
import com.dortarex.MobiShield.core.AppUtils;

final class ModifyPasswordClickListener implements View.OnClickListener{

	final ActivityAccountMng activity;
	
	ModifyPasswordClickListener( ActivityAccountMng activity){
		
		this.activity = activity;
	}
	
	public final void onClick(View v) {
		
		activity.accountStore.open();
		// Checks the logged-in account recorded in the store, not any email typed on screen.
		String email = activity.accountStore.getLoggedInEmail();
		if (email != null) {
			Intent intent = new Intent(activity,ActivityModifyPassword.class);
			activity.startActivity(intent);					
		} else {
			String warning = activity.getString(R.string.PWD_HINT);
			String content = activity.getString(R.string.MODIFY_PWD_NOT_LOGIN);
			AppUtils.showAlertDialog(activity, warning, content, 1,
					null);
		}
		activity.accountStore.close();
	}
}
