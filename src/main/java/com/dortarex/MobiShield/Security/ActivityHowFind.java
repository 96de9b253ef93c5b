/*
 * Displays a local help page about recovering the phone in a WebView, under the same custom title
 * bar setup as the other security screens. JavaScript is enabled and a HowFindHolder built with
 * this activity is exposed to the page under the name "demo", so the page's script can call into
 * it. The asset loaded depends on AppUtils.isChinese: howfind.html when it returns true,
 * howfind_en.html otherwise.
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
import android.widget.TextView;

import com.dortarex.MobiShield.R;
import com.dortarex.MobiShield.core.AppUtils;

/**
 * 如何找回
 */
public class ActivityHowFind extends Activity {

	private WebView webView;
    private Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.howfind);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.customtitlebar);
        getWindow().setBackgroundDrawableResource(R.color.white);
        //showhide
        ((ImageView)(findViewById(R.id.imgLogo))).setVisibility(View.GONE);
        ((TextView)(findViewById(R.id.txtMobiShield))).setVisibility(View.GONE);
        ((ImageButton)(findViewById(R.id.btnTitlebar))).setVisibility(View.GONE);
        ((Button)(findViewById(R.id.btnModifyPwd))).setVisibility(View.GONE);
        ((TextView)(findViewById(R.id.txtTitle))).setVisibility(View.VISIBLE);
        ((TextView)(findViewById(R.id.txtTitle))).setText(getString(R.string.RECOVER_PHONE));
        webView = (WebView)findViewById(R.id.wv_push_ntf);        
        webView.getSettings().setJavaScriptEnabled(true);  
        // The interface is added before loadUrl, so the "demo" object already exists when the
        // page's scripts first run.
        webView.addJavascriptInterface(new HowFindHolder(this), "demo");
        if(AppUtils.isChinese()){
        	webView.loadUrl("file:///android_asset/howfind.html");
        }
        else{
        	webView.loadUrl("file:///android_asset/howfind_en.html");
        }
    }
    
    
}
