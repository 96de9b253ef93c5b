/*
 * Home tab summary screen. onCreate binds the views and sends four clickable views to
 * HomeButtonClickListener, and onCreateDialog builds the about box for dialog id 0. onResume
 * refreshes three status lines: days since the last quick scan, whether the gyroscope alarm
 * preference is on, and whether free memory is under a quarter of total.
 */
package com.dortarex.MobiShield.Main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortarex.MobiShield.R;
import com.dortarex.MobiShield.core.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ActivityHome extends Activity {

	private ImageView mainButtonImage;
	private ImageView infoImage1;
	private ImageView infoImage3;
	private ImageView aboutImage;
	private Button startButton;
	private Button clearButton;
	private TextView startTitleText;
	private TextView securityText;
	private TextView systemText;

	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.home);
		mainButtonImage = (ImageView) findViewById(R.id.mainbutton);
		infoImage1 = (ImageView) findViewById(R.id.item_info_image1);
		infoImage3 = (ImageView) findViewById(R.id.item_info_image3);
		aboutImage = (ImageView) findViewById(R.id.imgAbout);
		startButton = (Button) findViewById(R.id.but_start);
		clearButton = (Button) findViewById(R.id.but_clear);
		startTitleText = (TextView) findViewById(R.id.str_title_start);
		securityText = (TextView) findViewById(R.id.info_security);
		systemText = (TextView) findViewById(R.id.info_system);
		// Each clickable view gets its own HomeButtonClickListener bound to this activity.
		mainButtonImage.setOnClickListener(new HomeButtonClickListener(this));
		startButton.setOnClickListener(new HomeButtonClickListener(this));
		clearButton.setOnClickListener(new HomeButtonClickListener(this));
		aboutImage.setOnClickListener(new HomeButtonClickListener(this));
	}

	/**
	 * Only id 0 builds a dialog, and any other id returns null.
	 */
	protected Dialog onCreateDialog(int i) {
		AlertDialog alertdialog;
		alertdialog = null;
		switch (i) {
		case 0:
			View view = LayoutInflater.from(this)
					.inflate(R.layout.about, null);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.MobiShield);
			builder.setIcon(R.drawable.mobishield52);
			builder.setView(view);
			builder.setPositiveButton(R.string.OK,
					new HomeDialogClickListener(this));
			alertdialog = builder.create();
			break;
		}
		return alertdialog;
	}

	protected void onResume() {
		String lastScanTime = AppUtils.getPreference(this,
				"LastFastScanTime", "DortaRex_MobiShield", "");
		if (lastScanTime != null && !lastScanTime.equals(""))
			try {
				Date date = new Date();
				// Stored times must match the pattern yyyy-MM-dd H:mm. Text that does not parse
				// throws, and the catch leaves the title unchanged.
				Date date1 = (new SimpleDateFormat("yyyy-MM-dd H:mm",
						Locale.SIMPLIFIED_CHINESE)).parse(lastScanTime);
				long l = date.getTime() - date1.getTime();
				// Whole days elapsed, truncated. 3 days 5 hours gives 3, which is above 2 and
				// shows the LAST_EXAM day count. 2 days 23 hours gives 2, which shows the stored
				// time through LAST_EXAM1.
				int days = (int) (l / DateUtils.DAY_IN_MILLIS);
				if (days > 2) {
					String message = String.format(getString(R.string.LAST_EXAM),
							new Object[] { Integer.valueOf(days) });
					// LAST_EXAM is rendered as HTML, while LAST_EXAM1 below is set as plain text.
					startTitleText.setText(Html.fromHtml(message));
				} else {
					String message = String.format(getString(R.string.LAST_EXAM1),
							new Object[] { lastScanTime });
					startTitleText.setText(message);
				}
			} catch (Exception exception) {
			}
		else
			startTitleText.setText(R.string.YOUR_MOBILE_HAVENT_EXAM);
		// The preference key is read as spelled. A false or missing value shows the enable prompt
		// and the warning icon.
		boolean flag = AppUtils.getPreference(this,
				"GryoscopeAlarm", "DortaRex_MobiShield", false);
		if (!flag) {
			startButton.setText(R.string.ENABLE);
			securityText.setText(R.string.SECURITY_INFO);
			infoImage1.setImageDrawable(getResources().getDrawable(
					R.drawable.warning));
		} else {
			startButton.setText(R.string.DISABLE);
			securityText.setText(R.string.HAVE_ENABLED_SECURITY);
			infoImage1.setImageDrawable(getResources().getDrawable(
					R.drawable.normal));
		}
		String lastBackupTime = AppUtils.getPreference(this,
				"LastBackupTime", "DortaRex_MobiShield", "");
		if (lastBackupTime != null && !lastBackupTime.equals(""))
			try {
				Date date2 = new Date();
				Date date3 = (new SimpleDateFormat("yyyy-MM-dd H:mm",
						Locale.SIMPLIFIED_CHINESE)).parse(lastBackupTime);
				long l2 = date2.getTime() - date3.getTime();
				int backupDays = (int) (l2 / DateUtils.DAY_IN_MILLIS);

				if (backupDays <= 30) {
					String.format(getString(R.string.LAST_BACKUP),
							new Object[] { lastBackupTime });
                    // never referenced
				}

			} catch (Exception exception1) {
			}
		long availMemory = AppUtils.getAvailMemory();
		// Warns when available memory is below a quarter of total: with total 400 and available
		// 90, 90 is under 100, so TOO_MANY_PROCESS shows.
		if (availMemory < AppUtils.getTotalMemory() / 4L) {
			systemText.setText(R.string.TOO_MANY_PROCESS);
			infoImage3.setImageDrawable(getResources().getDrawable(
					R.drawable.warning));
		} else {
			systemText.setText(R.string.MOBILE_PHONE_GOOD);
			infoImage3.setImageDrawable(getResources().getDrawable(
					R.drawable.normal));
		}
		// The parent onResume is called last, after every status view has been set.
		super.onResume();
		return;
	}
}
