/*
 * Shows the risk details of one package named in the launching intent. onCreate sets up a custom
 * title bar, binds views, wires the details toggle and the three action buttons to listeners,
 * opens SecurityDatabase and loads the ScanReport for PkgName. IsDelete from the extras disables
 * the delete and safe buttons when 1, and when 2 it relabels the safe button to remove trust and
 * sets trustMode. The report's total picks one of four risk levels, and its per-feature flags show
 * or hide each warning line, with the database kept open until onDestroy.
 */
package com.dortarex.MobiShield.AntiVirus;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortarex.MobiShield.R;
import com.dortarex.MobiShield.core.SecurityDatabase;

public class ActivityDangerAppDetails extends Activity {
	private TextView appNameView;
	private TextView levelView;
	TextView detailsView;
	private TextView fakeSystemView;
	private TextView autoRunView;
	private TextView runBackgroundView;
	private TextView abnormalTrafficView;
	private TextView bluetoothView;
	private TextView sdCardView;
	private TextView internetView;
	private TextView gpsView;
	private TextView smsView;
	private TextView contactsView;
	private TextView callLogView;
	private TextView cameraView;
	private TextView microphoneView;
	private ImageView riskLevelImage;

	LinearLayout actionLayout;
	private Button deleteButton;
	Button safeButton;
	private Button cancelButton;
	
	/**
	 * 0 means collapsed; onCreate starts at 0, so the first display hides actionLayout.
	 */
	int detailsExpanded;
	SecurityDatabase scanDb;
	String pkgName;
	private int isDelete;
	int rowId;
	/**
	 * Becomes 1 when IsDelete is 2, meaning the safe button removes trust instead of granting it.
	 */
	int trustMode;
	String fileName;

	/**
	 * Stays null unless loaded from the database; then the name, level and warning views keep
	 * their layout defaults.
	 */
	private ScanReport dangerApp = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A custom title must be requested before setContentView, and its layout set with
		// setFeatureInt after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		setContentView(R.layout.log_danger_detail);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.customtitlebar);
		getWindow().setBackgroundDrawableResource(R.color.white);

		// The shared title bar's logo, app name and buttons are hidden, and only the text title is
		// shown.
		findViewById(R.id.imgLogo).setVisibility(View.GONE);
		findViewById(R.id.txtMobiShield).setVisibility(View.GONE);
		findViewById(R.id.btnTitlebar).setVisibility(View.GONE);
		findViewById(R.id.btnModifyPwd).setVisibility(View.GONE);

		TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
		txtTitle.setVisibility(View.VISIBLE);
		txtTitle.setText(getString(R.string.DANGER_APP_DETAILS));

		appNameView = (TextView) findViewById(R.id.textDangerAppName);
		levelView = (TextView) findViewById(R.id.textDangerAppLevel);
		detailsView = (TextView) findViewById(R.id.textViewDetails);
		fakeSystemView = (TextView) findViewById(R.id.textFakeSystem);
		autoRunView = (TextView) findViewById(R.id.textAutoRun);
		runBackgroundView = (TextView) findViewById(R.id.textRunBackground);
		abnormalTrafficView = (TextView) findViewById(R.id.textAbnormalTraffic);
		bluetoothView = (TextView) findViewById(R.id.textUseBluetooth);
		sdCardView = (TextView) findViewById(R.id.textUseSDCard);
		internetView = (TextView) findViewById(R.id.textUseInternet);
		gpsView = (TextView) findViewById(R.id.textUseGPS);
		smsView = (TextView) findViewById(R.id.textReadSMS);
		contactsView = (TextView) findViewById(R.id.textReadContacts);
		callLogView = (TextView) findViewById(R.id.textReadCalllog);
		cameraView = (TextView) findViewById(R.id.textUseCamera);
		microphoneView = (TextView) findViewById(R.id.textUseMicrophone);
		riskLevelImage = (ImageView) findViewById(R.id.imgRiskLevel);
		actionLayout = (LinearLayout) findViewById(R.id.layoutAppAction);
		deleteButton = (Button) findViewById(R.id.btnDelete);
		safeButton = (Button) findViewById(R.id.btnSafe);
		cancelButton = (Button) findViewById(R.id.btnCancel);

		// Initialize the boolean value of user’s shown risk details
		detailsExpanded = 0;
		trustMode = 0;
		detailsView.setOnClickListener(new DetailsToggleListener(this));

		// All three buttons use the same listener class, each with its own instance holding this
		// activity.
		deleteButton.setOnClickListener(new DangerAppActionListener(this));
		safeButton.setOnClickListener(new DangerAppActionListener(this));
		cancelButton.setOnClickListener(new DangerAppActionListener(this));

		this.scanDb = new SecurityDatabase(this);
		this.scanDb.open();

		// Without extras nothing is loaded. A missing IsDelete reads as 0, which leaves both
		// buttons enabled and trustMode at 0.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			pkgName = bundle.getString("PkgName");
			isDelete = bundle.getInt("IsDelete");
			rowId = bundle.getInt("RowID");
			fileName = bundle.getString("FileName");

			// An empty or missing package name also leaves dangerApp null.
			if (pkgName != null && !pkgName.equals(""))
				this.dangerApp = this.scanDb.getDangerousAppInfo(pkgName);
			
			if (1 == isDelete) {
				deleteButton.setEnabled(false);
				safeButton.setEnabled(false);
			}

			// If the application is already trusted, the safe button removes the trust
			if (2 == isDelete) {
				safeButton.setText(R.string.REMOVE_TRUST_SOFTWARE);
				this.trustMode = 1;
			}

		}

		if (null != this.dangerApp) {
			this.appNameView.setText(this.dangerApp.getAppName());
			// Thresholds on the total: above 110 is serious, 81 to 110 high, 61 to 80 middle, and
			// anything else low; 95 gives high and 60 gives low.
			int level = this.dangerApp.getTotal();
			// Set the image and description of maliciousness level
			if (level > 110) {
				levelView.setText(R.string.DANGER_APP_LEVEL_SERIOUS);
				riskLevelImage.setImageResource(R.drawable.risklevel4);
			} else if (level > 80) {
				levelView.setText(R.string.DANGER_APP_LEVEL_HIGH);
				riskLevelImage.setImageResource(R.drawable.risklevel3);
			} else if (level > 60) {
				levelView.setText(R.string.DANGER_APP_LEVEL_MIDDLE);
				riskLevelImage.setImageResource(R.drawable.risklevel2);
			} else {
				levelView.setText(R.string.DANGER_APP_LEVEL_LOW);
				riskLevelImage.setImageResource(R.drawable.risklevel1);
			}
			
			// detailsExpanded was set to 0 above, so the first display takes this branch with the
			// actions hidden.
			if (detailsExpanded == 0) {
				detailsView.setText(R.string.DANGER_APP_CLICK_TO_VIEW_DETAILS);
				actionLayout.setVisibility(View.GONE);
			} else {
				detailsView.setText(R.string.DANGER_APP_CLICK_TO_HIDE);
				actionLayout.setVisibility(View.VISIBLE);
			}

			// Show details of applications’ information according to the number
			// of every section
			if (this.dangerApp.getIsNameLegal() == 0)
				fakeSystemView.setVisibility(View.VISIBLE);
			else
				fakeSystemView.setVisibility(View.GONE);

			// Apart from the name check above and the activity check below, a nonzero flag shows
			// its warning and 0 hides it.
			if (this.dangerApp.getIsAutorun() == 0)
				autoRunView.setVisibility(View.GONE);
			else
				autoRunView.setVisibility(View.VISIBLE);

			// Inverted like the name check: an app with no activity (0) gets the
			// background-running warning.
			if (this.dangerApp.getHasActivity() == 0)
				runBackgroundView.setVisibility(View.VISIBLE);
			else
				runBackgroundView.setVisibility(View.GONE);

			if (this.dangerApp.getIsTrafficAbnormal() == 0)
				abnormalTrafficView.setVisibility(View.GONE);
			else
				abnormalTrafficView.setVisibility(View.VISIBLE);

			if (this.dangerApp.getIsBluetooth() == 0)
				bluetoothView.setVisibility(View.GONE);
			else
				bluetoothView.setVisibility(View.VISIBLE);

			if (this.dangerApp.getIsSdcard() == 0)
				sdCardView.setVisibility(View.GONE);
			else
				sdCardView.setVisibility(View.VISIBLE);

			if (this.dangerApp.getIsInternet() == 0)
				internetView.setVisibility(View.GONE);
			else
				internetView.setVisibility(View.VISIBLE);

			if (this.dangerApp.getIsGps() == 0)
				gpsView.setVisibility(View.GONE);
			else
				gpsView.setVisibility(View.VISIBLE);

			if (this.dangerApp.getIsSms() == 0)
				smsView.setVisibility(View.GONE);
			else
				smsView.setVisibility(View.VISIBLE);

			if (this.dangerApp.getIsContacts() == 0)
				contactsView.setVisibility(View.GONE);
			else
				contactsView.setVisibility(View.VISIBLE);

			if (this.dangerApp.getIsCallLog() == 0)
				callLogView.setVisibility(View.GONE);
			else
				callLogView.setVisibility(View.VISIBLE);

			if (this.dangerApp.getIsCamera() == 0)
				cameraView.setVisibility(View.GONE);
			else
				cameraView.setVisibility(View.VISIBLE);

			if (this.dangerApp.getIsMicrophone() == 0)
				microphoneView.setVisibility(View.GONE);
			else
				microphoneView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the database opened in onCreate, which stays open for the activity's whole life.
		this.scanDb.close();
	}	
}
