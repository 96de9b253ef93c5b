/*
 * Messages come from the alarm's update thread and are handled on the thread that created this
 * handler. The context is AlarmReceiver's static appContext, and the receiver field is not read.
 * The three checks are independent of one another, so a single message can both log and reload.
 */
package com.dortarex.MobiShield.AntiVirus;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.dortarex.MobiShield.R;
import com.dortarex.MobiShield.core.AppUtils;
import com.dortarex.MobiShield.core.SecurityDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Ends the alarm's update: logs a database update (0 done, 4 failed), loads a new database and
 * tells the menu (UPDATE_VIRUSDB), and offers a new version of the program (5, 6).
 */
final class UpdateHandler extends Handler {
	final AlarmReceiver receiver;

	UpdateHandler(final AlarmReceiver receiver) {
		super();
		this.receiver = receiver;
	}

	@Override
	public final void handleMessage(final Message msg) {
		final Context context = AlarmReceiver.appContext;
		if (msg.what == 0 || msg.what == 4) {
			final SecurityDatabase db = new SecurityDatabase(context);
			db.open();
			final ScanRecord record = new ScanRecord();
			record.setName(new SimpleDateFormat("yyyy-MM-dd H:mm", Locale.SIMPLIFIED_CHINESE).format(new Date()));
			// The row's size is 4 for both outcomes, and flags is 1 only for message 0 and 0 for
			// message 4.
			record.setSize(4);
			record.setFlags(msg.what == 0 ? 1 : 0);
			db.saveOperateLog(record);
			db.close();
		}
		// The && skips the database load while the preference is false, and the broadcast goes out
		// only when the load also returns true.
		if (AppUtils.getPref(context, "ReloadVirusDB", "DortaRex_MobiShield", false)
				&& AppUtils.loadVirusDatabase(context)) {
			context.sendBroadcast(new Intent("com.dortarex.MobileShield.UPDATE_VIRUSDB"));
		}
		if (msg.what == 5 || msg.what == 6) {
			AppUtils.showMessage(context, context.getString(R.string.INFORMATION),
					context.getString(msg.what == 5 ? R.string.MUST_UPDATE : R.string.FIND_NEW_VERSION), 2, 2);
		}
	}
}
