/*
 * Settings screen for the shake alarm. It shows whether the alarm is on and which of three shake
 * levels is chosen, both read from saved preferences. On creation it scans the running services
 * and clears the saved on flag when the alarm service is not among them. It then draws both states
 * and hands clicks on the toggle area and on each level's button and label to
 * GryoscopeAlarmClickListener. refreshAlarmState and refreshShakeType redraw purely from
 * preferences, so they can be run again after a setting changes.
 */
package com.dortarex.MobiShield.Security;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortarex.MobiShield.R;
import com.dortarex.MobiShield.core.AppUtils;

import java.util.ArrayList;

public class ActivityGryoscopeAlarm extends Activity {
	TextView clickText;
	TextView alarmStateText;
	TextView slightText;
	TextView normalText;
	TextView crazyText;
	ImageButton slightButton;
	ImageButton normalButton;
	ImageButton crazyButton;
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.gyroscope_alarm_settings);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.customtitlebar);
        getWindow().setBackgroundDrawableResource(R.color.white);
        ((ImageView)findViewById(R.id.imgLogo)).setVisibility(View.GONE);
        ((TextView)findViewById(R.id.txtMobiShield)).setVisibility(View.GONE);
        ((ImageButton)findViewById(R.id.btnTitlebar)).setVisibility(View.GONE);
        ((Button)findViewById(R.id.btnModifyPwd)).setVisibility(View.GONE);
        TextView titleText = (TextView)findViewById(R.id.txtTitle);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(getString(R.string.FANFDIUSHI));
        clickText = (TextView)findViewById(R.id.txtClick);
        alarmStateText = (TextView)findViewById(R.id.txtAlarmState);
        slightButton = (ImageButton)findViewById(R.id.btnSlight);
        normalButton = (ImageButton)findViewById(R.id.btnNormal);
        crazyButton = (ImageButton)findViewById(R.id.btnCrazy);
        slightText = (TextView)findViewById(R.id.txtSlight);
        normalText = (TextView)findViewById(R.id.txtNormal);
        crazyText = (TextView)findViewById(R.id.txtCrazy);
        boolean isRunning = false;
        //获取当前服务，判断服务是否运行
        ActivityManager manager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first 100 running services are checked, so on a device running more, the alarm
        // service may be missed and treated as stopped.
        java.util.List<ActivityManager.RunningServiceInfo> serviceList = manager.getRunningServices(100);
        for(int i = 0; i < serviceList.size(); i++){
        	//获取当前服务的类名
        	String serviceClassName = serviceList.get(i).service.getClassName();
        	String packageName = getPackageName();
        	// The expected class name is the package name plus ".Security.ServiceShakeAlarm". For
        	// package com.dortarex.MobiShield, that gives
        	// com.dortarex.MobiShield.Security.ServiceShakeAlarm; a match ends the search.
        	if(serviceClassName.equals(new StringBuilder(String.valueOf(packageName)).append(".Security.").append("ServiceShakeAlarm").toString())){
        		isRunning = true;
        		break;
        	}    	
        }
        //系统被意外杀死的话，保存的状态就与实际状态不同了，就当作处于未启用状态吧
        if(!isRunning){
        	AppUtils.putBoolean(this, "GryoscopeAlarm", "DortaRex_MobiShield", false);
        }
        // Both refreshes run after the flag correction, so the view shows the corrected state.
        refreshAlarmState();
        refreshShakeType();
        ((LinearLayout)findViewById(R.id.layoutButton)).setOnClickListener(new GryoscopeAlarmClickListener(this));
        // Each clickable view gets its own GryoscopeAlarmClickListener instance holding this
        // activity.
        slightButton.setOnClickListener(new GryoscopeAlarmClickListener(this));
        normalButton.setOnClickListener(new GryoscopeAlarmClickListener(this));
        crazyButton.setOnClickListener(new GryoscopeAlarmClickListener(this));
        slightText.setOnClickListener(new GryoscopeAlarmClickListener(this));
        normalText.setOnClickListener(new GryoscopeAlarmClickListener(this));
        crazyText.setOnClickListener(new GryoscopeAlarmClickListener(this));
	}
	final void refreshAlarmState(){
		// The flag defaults to off, so an alarm that was never configured reads as disabled.
		boolean isStart = AppUtils.getBoolean(this, "GryoscopeAlarm", "DortaRex_MobiShield", false);
		if(isStart){
			clickText.setText(R.string.CLICK_TO_DISABLE);
			alarmStateText.setText(R.string.HAS_ENABLED);
    	}
    	else{
    		clickText.setText(R.string.CLICK_TO_ENABLE);
        	alarmStateText.setText(R.string.HAS_DISABLED);
    	}
	}
	final void refreshShakeType(){
		// Shake type 0 is slight, 1 normal and 2 crazy, defaulting to 1; exactly one radio image
		// is switched on. Any other stored value leaves the three images as they were.
		int shakeType = AppUtils.getInt(this, "GryoscopeAlarmShakeType", "DortaRex_MobiShield", 1);
		switch(shakeType){
		case 0:
	        slightButton.setImageDrawable(getResources().getDrawable(R.drawable.radio_on));
	        normalButton.setImageDrawable(getResources().getDrawable(R.drawable.radio_off));
	        crazyButton.setImageDrawable(getResources().getDrawable(R.drawable.radio_off));
	        break;
		case 1:
	        slightButton.setImageDrawable(getResources().getDrawable(R.drawable.radio_off));
	        normalButton.setImageDrawable(getResources().getDrawable(R.drawable.radio_on));
	        crazyButton.setImageDrawable(getResources().getDrawable(R.drawable.radio_off));
	        break;
		case 2:
	        slightButton.setImageDrawable(getResources().getDrawable(R.drawable.radio_off));
	        normalButton.setImageDrawable(getResources().getDrawable(R.drawable.radio_off));
	        crazyButton.setImageDrawable(getResources().getDrawable(R.drawable.radio_on));
	        break;
    	}
	}
}
