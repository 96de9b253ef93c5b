/*
 * Restore screen. onCreate installs a custom title bar showing only the title text. Each onResume
 * checks the "HasRegistered" and "HasLogin" preferences. With both true it shows a prompt and then
 * either a no-network message, or progress dialog 1 while RecoveryFetchThread runs. Otherwise it
 * opens ActivityAccountMng with showmsg 1 and finishes. showRecoveryList attaches a fresh
 * RecoveryListAdapter to the list.
 */
package com.dortarex.MobiShield.Backup;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortarex.MobiShield.Main.ActivityAccountMng;
import com.dortarex.MobiShield.R;
import com.dortarex.MobiShield.core.AppUtils;

import java.util.List;

public class ActivityRecovery extends Activity {
	
	TextView listTextView;
	
	/* ListView */
	ListView recoveryList;
	RecoveryListAdapter recoveryAdapter;	
	
 	List<BackupEntry> items;
 	String listUrl = "", listXml;
 	
	Handler downloadHandler = new RecoveryHandler(this);
	
	/**
	 * Returns true when any network the ConnectivityManager reports is CONNECTED. A null manager
	 * or a null network array yields false.
	 */
	private boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager)getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if(connectivityManager != null)
        {
            NetworkInfo networkInfos[] = connectivityManager.getAllNetworkInfo();
            if(networkInfos != null)
            {
                for(int i = 0; i < networkInfos.length; i++)
                {
                    if(networkInfos[i].getState() == android.net.NetworkInfo.State.CONNECTED)
                        return true;
                }
            }
        }
        return false;
    }

	/**
	 * Builds a new adapter on each call. recoveryList must already be set, which onResume does
	 * before it starts the fetch.
	 */
	static void showRecoveryList(ActivityRecovery recovery) {
		recovery.recoveryAdapter = new RecoveryListAdapter(recovery);
		recovery.recoveryList.setAdapter(recovery.recoveryAdapter);
	}
	
	@Override
	public void onCreate(Bundle bundle) {
		
		super.onCreate(bundle);

        // The custom title feature must be requested before setContentView, and its layout set
        // with setFeatureInt after it.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        
        setContentView(R.layout.listrss);
        
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.customtitlebar);
        getWindow().setBackgroundDrawableResource(R.color.white);
          
        ((ImageView)findViewById(R.id.imgLogo)).setVisibility(View.GONE);
        ((TextView)findViewById(R.id.txtMobiShield)).setVisibility(View.GONE);
        ((ImageButton)findViewById(R.id.btnTitlebar)).setVisibility(View.GONE);
        ((Button)findViewById(R.id.btnModifyPwd)).setVisibility(View.GONE);
        
        TextView tv = (TextView) findViewById(R.id.txtTitle);
        tv.setVisibility(View.VISIBLE);
        tv.setText(getString(R.string.RESTORE_DATA));
	}
	
	/**
	 * Only id 1 creates a dialog, the progress dialog shown during the fetch; any other id gets
	 * null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		ProgressDialog dialog = null;		
		switch(id) {
		/* 下载遮罩 */
		case 1:
			dialog = new ProgressDialog(this);
			
			dialog.setMessage(getText(R.string.THE_DATA_IS_DL));
			
			break;			
		}
		
		return dialog;
	}
	
	@Override
	protected void  onResume(){
				
		// Both flags default to false, so a missing preference sends the user to account
		// management.
		boolean has_username = AppUtils.getPrefBoolean(ActivityRecovery.this, "HasRegistered", "DortaRex_MobiShield", false);
		boolean has_login = AppUtils.getPrefBoolean(ActivityRecovery.this, "HasLogin", "DortaRex_MobiShield", false);
		
		if(has_username&&has_login)
		{

	   		 listTextView = (TextView) findViewById(R.id.listview_text);
		     listTextView.setVisibility(View.VISIBLE);
	   		 listTextView.setText(R.string.PLEASE_CHOOSE_RESTORE_DATA);
	  
	   		 recoveryList = (ListView) findViewById(R.id.listview_main);
	
	   		 /* 判断网络连接状况 */
	   		 if (!isNetworkConnected()) {           	         	   
	   			listTextView.setText(R.string.PROMPT_RECEIVE_NULL);
	         }else{  // 连接网络
	        	 // The dialog is shown again on every resume that has a network, because this
	        	 // check runs in onResume.
	        	 showDialog(1);
	        	 // Assigned before start(), so by Java's thread-start ordering the fetch thread
	        	 // sees this value.
	        	 listUrl = "http://backup-service.example/backup/bk_baklist.php";		  	  
	        	 new RecoveryFetchThread(ActivityRecovery.this).start();  
	         }
	   		 
	   		// Registered in both branches, whether or not a fetch was started.
	   		recoveryList.setOnItemClickListener(new RecoveryItemClickListener(ActivityRecovery.this));
		}
		else
		{
			// Without both flags, account management opens with showmsg 1 and this activity
			// finishes; super.onResume still runs afterwards.
			Intent intent = new Intent(ActivityRecovery.this,ActivityAccountMng.class);
			Bundle bundle = new Bundle();
			bundle.putInt("showmsg",1);
			intent.putExtras(bundle);
			ActivityRecovery.this.startActivity(intent);		
			ActivityRecovery.this.finish();
		}
		super.onResume();
	}	
}
