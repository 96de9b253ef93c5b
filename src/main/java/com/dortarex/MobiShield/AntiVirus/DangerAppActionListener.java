/*
 * Handles the buttons on the danger-app details screen. Delete starts an uninstall and closes the
 * screen, and cancel only closes it. The safe button toggles the app between trusted and
 * untrusted. Each toggle updates the details activity's scan database, button label and trustMode
 * field, and logs the change as an operation record stamped with the current time.
 */
package com.dortarex.MobiShield.AntiVirus;

import android.view.View;
import android.widget.Toast;

import com.dortarex.MobiShield.R;
import com.dortarex.MobiShield.core.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class DangerAppActionListener implements View.OnClickListener {
	final ActivityDangerAppDetails details;

	DangerAppActionListener(final ActivityDangerAppDetails details) {
		this.details = details;
	}

	@Override
	public final void onClick(final View v) {
		switch (v.getId()) {
		// No break here: after the uninstall is requested, control falls into the cancel case and
		// finishes the screen.
		case R.id.btnDelete:
			AppUtils.uninstallPackage(this.details, this.details.pkgName);

		case R.id.btnCancel:
			this.details.finish();
			break;

		case R.id.btnSafe:
			// trustMode 0 means not yet trusted. Adding trust marks the virus row with state 2,
			// and removing it below resets the row to 0.
			if (this.details.trustMode == 0) {
				this.details.scanDb
						.addTrustedSoftware(this.details.pkgName);
				this.details.scanDb.setVirusDeleted(
						this.details.rowId, 2);
				final Date d = new Date();
				final SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd H:mm", Locale.SIMPLIFIED_CHINESE);
				final String time = sdf.format(d);
				// Operation log entry: the name holds the time string, the size is 7, the hash
				// holds the file name, and the flags are 1 for trust added (0 in the branch below
				// for trust removed).
				final ScanRecord rec = new ScanRecord();
				rec.setName(time);
				rec.setSize(7);
				rec.setHash(this.details.fileName);
				rec.setFlags(1);
				this.details.scanDb.saveOperateLog(rec);
				this.details.safeButton
						.setText(R.string.REMOVE_TRUST_SOFTWARE);
				this.details.trustMode = 1;
				Toast.makeText(this.details,
						R.string.ADD_TRUST_SOFTWARE_SUCCESS,
						Toast.LENGTH_SHORT).show();
			} else {
				this.details.scanDb
						.removeTrustedSoftware(this.details.pkgName);
				this.details.scanDb.setVirusDeleted(
						this.details.rowId, 0);
				final Date d = new Date();
				final SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd H:mm", Locale.SIMPLIFIED_CHINESE);
				final String time = sdf.format(d);
				final ScanRecord rec = new ScanRecord();
				rec.setName(time);
				rec.setSize(7);
				rec.setHash(this.details.fileName);
				rec.setFlags(0);
				this.details.scanDb.saveOperateLog(rec);
				this.details.safeButton.setText(R.string.TRUSTED);
				this.details.trustMode = 0;
				Toast.makeText(this.details,
						R.string.REMOVE_TRUST_SOFTWARE_SUCCESS,
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

}
