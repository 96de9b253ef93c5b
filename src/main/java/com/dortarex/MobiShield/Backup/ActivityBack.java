package com.dortarex.MobiShield.Backup;

import android.app.Activity;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortarex.MobiShield.R;

public class ActivityBack extends Activity {
	private BackupMenuAdapter15 adapter;

	private ListView listView;

	private AdapterView.OnItemClickListener itemClickListener = new BackupWayClickListener(this);

	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Feature 7 is a custom title. It must be requested before setContentView, and its layout
		// set after.
		requestWindowFeature(7);
		setContentView(R.layout.listrss);
		getWindow().setFeatureInt(7, R.layout.customtitlebar);
		getWindow().setBackgroundDrawableResource(R.color.white);

		((ImageView) findViewById(R.id.imgLogo)).setVisibility(8);
		((TextView) findViewById(R.id.txtMobiShield)).setVisibility(8);
		((ImageButton) findViewById(R.id.btnTitlebar)).setVisibility(8);
		((Button) findViewById(R.id.btnModifyPwd)).setVisibility(8);

		// Only the title text stays visible on the shared title bar.
		TextView titleText = (TextView) findViewById(R.id.txtTitle);
		titleText.setVisibility(0);
		titleText.setText(getString(R.string.BUCK_UP_DATA));
		this.listView = ((ListView) findViewById(R.id.listview_main));
		this.adapter = new BackupMenuAdapter15(this);
		this.listView.setAdapter(this.adapter);
		this.listView.setOnItemClickListener(this.itemClickListener);
	}

	/**
	 * Redraws the menu rows each time this screen comes back to the front.
	 */
	protected void onResume() {
		this.adapter.notifyDataSetChanged();
		super.onResume();
	}
}
