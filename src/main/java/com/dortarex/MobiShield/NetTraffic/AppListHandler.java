/*
 * Receives the end-of-loading message for ActivityAppNetTraffic and updates that activity's
 * dialog, adapter and views directly.
 */
package com.dortarex.MobiShield.NetTraffic;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class AppListHandler extends Handler{  
    final ActivityAppNetTraffic activity;  
   
    AppListHandler(ActivityAppNetTraffic activity){
        this.activity = activity;  
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            // Message 0 means loading has finished. Any exception from dismissing the dialog is
            // printed and ignored, so the list or empty view is still updated.
            case 0:{
            	try{
            		activity.loadingDialog.dismiss();
            	}catch(Exception e){
            		e.printStackTrace();
            	}
            	
				if(activity.apps.size() > 0){
					activity.adapter.notifyDataSetChanged();
					activity.appListView.setVisibility(View.VISIBLE);
				}else{
					// An empty result reuses the not-supported text view as the empty view.
					activity.emptyView.setVisibility(View.VISIBLE);
					activity.appListView.setVisibility(View.GONE);
				}
					
                break;
            }
            default:
                break;
        }
    }
}
