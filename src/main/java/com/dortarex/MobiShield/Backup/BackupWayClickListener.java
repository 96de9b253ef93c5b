/*
 * On a list item click, starts the backup screen if the "HasRegistered" and "HasLogin" preferences
 * are both true. Below the Eclair SDK level it starts ActivityBackData_15, otherwise
 * ActivityBackData_20. Without both flags it opens account management with showmsg 1 and does not
 * finish the current activity.
 */
package com.dortarex.MobiShield.Backup;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dortarex.MobiShield.Main.ActivityAccountMng;
import com.dortarex.MobiShield.core.AppUtils;

final class BackupWayClickListener implements AdapterView.OnItemClickListener {
	final ActivityBack backActivity;

	BackupWayClickListener(ActivityBack activityback) {
		backActivity = activityback;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		
		boolean has_username = AppUtils.getPrefBoolean(backActivity, "HasRegistered", "DortaRex_MobiShield", false);
		boolean has_login = AppUtils.getPrefBoolean(backActivity, "HasLogin", "DortaRex_MobiShield", false);
		
		if(has_username&&has_login)
		{
			Intent it;

			// Build.VERSION.SDK is the SDK level as a string, so it is parsed before the
			// comparison.
			if(Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.ECLAIR)	
			{
				it = new Intent(backActivity, ActivityBackData_15.class);  
				
				// position+1 maps list rows 0, 1 and 2 to BACKUPWAY 1, 2 and 3, which
				// ActivityBackData_20 reads as contacts, SMS or both.
				it.putExtra("BACKUPWAY", position+1);					
				
				backActivity.startActivity(it);
			}
			else                        
			{		              
				it = new Intent(backActivity, ActivityBackData_20.class);  
				
				it.putExtra("BACKUPWAY", position+1);
				
 				backActivity.startActivity(it);
			}
		}
		else
		{
			Intent intent = new Intent(backActivity,ActivityAccountMng.class);
			Bundle bundle = new Bundle();
			bundle.putInt("showmsg",1);
			intent.putExtras(bundle);
			backActivity.startActivity(intent);				
		}
	}
}
