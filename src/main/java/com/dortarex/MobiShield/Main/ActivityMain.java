/*
 * Top-level tabbed screen hosting five activities (home, antivirus, optimization, security,
 * backup), with a radio group wired to switch between them. onCreate counts app openings in
 * preferences and starts a statistics upload thread when the network is up and no antivirus log
 * post is running. A back press logs out the last logged-in account in both SecurityDatabase and
 * the HasLogin preference, and onResume clears notification 20000.
 */
package com.dortarex.MobiShield.Main;

import android.app.NotificationManager;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.dortarex.MobiShield.AntiVirus.ActivityMobiShield;
import com.dortarex.MobiShield.AntiVirus.AntiVirusUpdater;
import com.dortarex.MobiShield.Backup.ActivityBackup;
import com.dortarex.MobiShield.R;
import com.dortarex.MobiShield.Security.ActivitySecurity;
import com.dortarex.MobiShield.SystemMng.ActivitySystemMng;
import com.dortarex.MobiShield.core.AppUtils;
import com.dortarex.MobiShield.core.CloudClient;
import com.dortarex.MobiShield.core.SecurityDatabase;

public class ActivityMain extends TabActivity {

	private TabHost tabHost;

	public ActivityMain() {
		tabHost = null;
	}

	public boolean dispatchKeyEvent(KeyEvent keyevent) {
		// Only the first down event of a back press acts, while repeats and key-up events pass
		// straight through.
		if (keyevent.getKeyCode() == KeyEvent.KEYCODE_BACK && keyevent.getAction() == KeyEvent.ACTION_DOWN
				&& keyevent.getRepeatCount() == 0) {
			SecurityDatabase accountStore = new SecurityDatabase(this);
			accountStore.open();
			String lastLoginEmail = accountStore.getLastLoginEmail();
			// State 0 means logged in and is set to -1 only then, while HasLogin is cleared on
			// every qualifying back press.
			if (lastLoginEmail != null && accountStore.getLoginState(lastLoginEmail) == 0)
				accountStore.setLoginState(lastLoginEmail, -1);
			AppUtils.putBooleanPref(this, "HasLogin", "DortaRex_MobiShield", false);
			accountStore.close();
		}
		// Every event is still passed to the parent, so the back key keeps its normal handling
		// after the logout.
		return super.dispatchKeyEvent(keyevent);
	}

	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.main);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.customtitlebar);
		getWindow().setBackgroundDrawableResource(R.color.white);
		ImageButton imagebutton = (ImageButton) findViewById(R.id.btnTitlebar);
		imagebutton.setOnClickListener(new AccountMngClickListener(this));
		try {
			tabHost = getTabHost();
			int tabTitles[] = { R.string.HOME, R.string.ANTIVIRUS,
					R.string.OPTIMIZATION, R.string.SECURITY, R.string.BACKUP };

			// TAB_TAGS must hold at least five entries, matched to tabTitles by index.
			String tabTags[] = getResources().getStringArray(R.array.TAB_TAGS);
			TabHost.TabSpec atabspec[] = new TabHost.TabSpec[5];
			// Index i pairs tabTags[i], tabTitles[i] and the activity chosen below, so all three
			// must stay in the same order.
			for (int i = 0; i < 5; i++) {
				atabspec[i] = tabHost.newTabSpec(tabTags[i]);
				atabspec[i].setIndicator(getString(tabTitles[i]));
				if (i == 0)
					atabspec[0].setContent(new Intent(this, ActivityHome.class));
				if (i == 1)
					atabspec[1].setContent(new Intent(this,
							ActivityMobiShield.class));
				if (i == 2)
					atabspec[2].setContent(new Intent(this,
							ActivitySystemMng.class));
				if (i == 3)
					atabspec[3].setContent(new Intent(this,
							ActivitySecurity.class));
				if (i == 4)
					atabspec[4].setContent(new Intent(this, ActivityBackup.class));
				tabHost.addTab(atabspec[i]);
			}

			RadioGroup radiogroup = (RadioGroup) findViewById(R.id.tab_radio);
			radiogroup.setOnCheckedChangeListener(new HomeTabCheckListener(
					this));
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		// A missing OpenTimes value reads as 0, so the first launch stores 1.
		int openTimes = AppUtils.getPreference(this,
				"OpenTimes", "DortaRex_MobiShield", 0) + 1;
		AppUtils.setPreference(this,
				"OpenTimes", "DortaRex_MobiShield", openTimes);
		if (CloudClient.isNetworkAvailable(this)
				&& !AntiVirusUpdater.isPostingLog())
			(new StatisticUploadThread(this)).start();
	}

	protected void onResume() {
		super.onResume();
		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(20000);
	}
}
