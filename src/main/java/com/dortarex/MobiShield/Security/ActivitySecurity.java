/*
 * Main menu of the security features: a ListView filled by SecurityMenuAdapter, with taps handled
 * by a SecurityItemClickListener built with this activity. An ad request is built and loaded into
 * adView only inside a branch guarded by a comparison of two string literals.
 */
package com.dortarex.MobiShield.Security;

import android.app.Activity;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.dortarex.MobiShield.R;

/**
 * 安全功能主列表
 */
public class ActivitySecurity extends Activity {
    private ListView listView;
    /**
     * Created during field initialisation, before onCreate, and holds this activity.
     */
    private AdapterView.OnItemClickListener itemClickListener = new SecurityItemClickListener(this);
    private SecurityMenuAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainlist);
        this.listView = (ListView) this.findViewById(R.id.listMobiShield);
        this.adapter = new SecurityMenuAdapter(this);
        this.listView.setAdapter(adapter);
        this.listView.setOnItemClickListener(this.itemClickListener);
        // 加载广告
        if(" MobiShield_professional".equals("MobiShield_free")){
	        AdView adView = (AdView)this.findViewById(R.id.adView);
			AdRequest request = new AdRequest();
			adView.loadAd(request);
        }
    }
}
