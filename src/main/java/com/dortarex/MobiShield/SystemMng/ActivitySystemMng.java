/*
 * Shows the system-management menu: SystemMenuAdapter supplies the list rows and
 * SystemMenuItemListener handles taps on them.
 */
package com.dortarex.MobiShield.SystemMng;

import android.app.Activity;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.ads.AdView;
import com.dortarex.MobiShield.R;

public class ActivitySystemMng extends Activity {

	private ListView listView;
	private SystemMenuAdapter adapter;
	private AdapterView.OnItemClickListener itemClickListener = new SystemMenuItemListener(this);
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.mainlist);
		listView = (ListView) this.findViewById(R.id.listMobiShield);
		adapter = new SystemMenuAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);

		// 仅免费版加载广告
		if (" MobiShield_professional".equals("MobiShield_free")) {
			AdView adView = (AdView) this.findViewById(R.id.adView);
            adView.loadAd(new com.google.ads.AdRequest());
		}
	}

	@Override
	protected void onResume() {
		// Makes the list redraw its rows from the adapter on every resume, so they are current
		// after returning to this screen.
		adapter.notifyDataSetChanged();
		super.onResume();
	}
}
