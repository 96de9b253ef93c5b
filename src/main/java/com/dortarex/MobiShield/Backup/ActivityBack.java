/*
 * Shows the backup menu as a list backed by BackupMenuAdapter15 under a custom title bar, with
 * item clicks handled by BackupWayClickListener.
 */
package com.dortarex.MobiShield.Backup;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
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

	/**
	 * Built when the activity is constructed, so the listener exists before onCreate attaches it.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new BackupWayClickListener(this);

	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// requestWindowFeature must run before setContentView, which is why setFeatureInt for the
		// title layout comes after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.listrss);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.customtitlebar);
		getWindow().setBackgroundDrawableResource(R.color.white);

		((ImageView) findViewById(R.id.imgLogo)).setVisibility(View.GONE);
		((TextView) findViewById(R.id.txtMobiShield)).setVisibility(View.GONE);
		((ImageButton) findViewById(R.id.btnTitlebar)).setVisibility(View.GONE);
		((Button) findViewById(R.id.btnModifyPwd)).setVisibility(View.GONE);

		// The other title bar controls are hidden above, so this title text is the only one left
		// visible.
		TextView titleText = (TextView) findViewById(R.id.txtTitle);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(getString(R.string.BUCK_UP_DATA));
		this.listView = ((ListView) findViewById(R.id.listview_main));
		this.adapter = new BackupMenuAdapter15(this);
		this.listView.setAdapter(this.adapter);
		this.listView.setOnItemClickListener(this.itemClickListener);
	}

	protected void onResume() {
		// Refreshes the menu rows each time the screen comes back to the foreground.
		this.adapter.notifyDataSetChanged();
		super.onResume();
	}
}
