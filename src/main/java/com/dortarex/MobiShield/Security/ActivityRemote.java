/*
 * Lets the user see and toggle remote control by SMS, stored as the "RemotePower" preference, with
 * a help page in a WebView beneath. updateState turns the preference into the two labels.
 * "RemotePower" counts as on when it was never set, the same default SMSReceive uses when deciding
 * whether to act on commands. The toggle layout is given to a RemoteClickListener built with this
 * activity, and a RemoteHolder is exposed to the page as "demo".
 */
package com.dortarex.MobiShield.Security;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortarex.MobiShield.R;
import com.dortarex.MobiShield.core.AppUtils;

/**
 * 远程锁机
 */
public class ActivityRemote extends Activity{
	TextView clickText;
    TextView alarmStateText;
    private WebView webView;
    private Handler handler = new Handler();
    
    final void updateState(){
        if(AppUtils.getBooleanPref(this,"RemotePower","DortaRex_MobiShield",true)){
        	clickText.setText(R.string.CLICK_TO_DISABLE);
        	alarmStateText.setText(R.string.HAS_ENABLED);
        }else{
        	clickText.setText(R.string.CLICK_TO_ENABLE);
        	alarmStateText.setText(R.string.HAS_DISABLED);
        }
    }
    
    @Override
    public void onCreate(Bundle _savedInstanceState) {
        super.onCreate(_savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.remote);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.customtitlebar);
        getWindow().setBackgroundDrawableResource(R.color.white);
        //showhide
        ((ImageView)(findViewById(R.id.imgLogo))).setVisibility(View.GONE);
        ((TextView)(findViewById(R.id.txtMobiShield))).setVisibility(View.GONE);
        ((ImageButton)(findViewById(R.id.btnTitlebar))).setVisibility(View.GONE);
        ((Button)(findViewById(R.id.btnModifyPwd))).setVisibility(View.GONE);
        ((TextView)(findViewById(R.id.txtTitle))).setVisibility(View.VISIBLE);
        ((TextView)(findViewById(R.id.txtTitle))).setText(getString(R.string.REMOTE));
        clickText = (TextView)findViewById(R.id.txtClick);
        alarmStateText = ((TextView)findViewById(R.id.txtAlarmState));
        // This is the only call to updateState in this class, made after both label fields are
        // assigned. Any later label change depends on outside code calling this final method.
        updateState();
        ((LinearLayout)(findViewById(R.id.layoutButton))).setOnClickListener(new RemoteClickListener(this));
        webView = (WebView)findViewById(R.id.wv_push_ntf);        
        webView.getSettings().setJavaScriptEnabled(true);  
        webView.addJavascriptInterface(new RemoteHolder(this), "demo");
        // AppUtils.isChinese picks the language of the asset page: remote.html when it returns
        // true, remote_en.html otherwise.
        if(AppUtils.isChinese()){
        	webView.loadUrl("file:///android_asset/remote.html");
        }
        else{
        	webView.loadUrl("file:///android_asset/remote_en.html");
        }
    }
}
