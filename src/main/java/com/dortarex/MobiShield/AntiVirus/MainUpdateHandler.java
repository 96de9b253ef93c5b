/*
 * Receives message codes from UpdateCheckThread and shows the user a message for each one. The
 * database outcomes, codes 0 and 4, also write an operation log entry. Unknown codes do nothing.
 */
package com.dortarex.MobiShield.AntiVirus;

import android.os.Handler;
import android.os.Message;

import com.dortarex.MobiShield.R;
import com.dortarex.MobiShield.core.AppUtils;
import com.dortarex.MobiShield.core.SecurityDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class MainUpdateHandler extends Handler {
	final ActivityMobiShield activity;

	/**
	 * The no-argument super() binds the handler to the looper of the creating thread, so it must
	 * be built on the UI thread for handleMessage to touch views.
	 */
	MainUpdateHandler(final ActivityMobiShield activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(final Message msg) {
		switch (msg.what) {
		case 0: // 病毒库更新成功
		{
			final Date d = new Date();
			final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd H:mm",
					Locale.SIMPLIFIED_CHINESE);
			final String time = sdf.format(d);
			final SecurityDatabase db = new SecurityDatabase(this.activity);
			db.open();
			// Records the update outcome: the time string as the name, size 4, and flags 1 here or
			// 0 in case 4 for a failure.
			final ScanRecord record = new ScanRecord();
			record.setName(time);
			record.setSize(4);
			record.setFlags(1);
			db.saveOperateLog(record);
			db.close();
			// Redraws the menu so its captions reread their preferences.
			this.activity.adapter.notifyDataSetChanged();
			AppUtils.showMessage(
					this.activity.getBaseContext(),
					this.activity.getString(R.string.INFORMATION),
					this.activity.getString(R.string.UPDATE_FINISHED),
					1, 2);
		}
			break;

		case 1: // 网络存在问题，更新失败
			AppUtils.showMessage(this.activity.getBaseContext(),
					this.activity.getString(R.string.WARNING), this.activity
							.getString(R.string.NETWORK_ERROR),
					1, 2);
			break;

		case 2: // 杀毒库已是最新版本
			AppUtils.showMessage(this.activity.getBaseContext(),
					this.activity.getString(R.string.INFORMATION), this.activity
							.getString(R.string.NOT_NEED_UPDATE),
					1, 2);
			break;

		case 3: // 无法获得服务器IP地址，杀毒库升级失败
			AppUtils.showMessage(
					this.activity.getBaseContext(),
					this.activity.getString(R.string.WARNING),
					this.activity.getString(R.string.GET_SERVERIP_FAILED),
					1, 2);
			break;

		case 4: // 升级杀毒库失败。
		{
			final Date d = new Date();
			final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd H:mm",
					Locale.SIMPLIFIED_CHINESE);
			final String time = sdf.format(d);
			final SecurityDatabase db = new SecurityDatabase(this.activity);
			db.open();
			final ScanRecord record = new ScanRecord();
			record.setName(time);
			record.setSize(4);
			record.setFlags(0);
			db.saveOperateLog(record);
			db.close();
			AppUtils.showMessage(
					this.activity.getBaseContext(),
					this.activity.getString(R.string.WARNING),
					this.activity.getString(R.string.UPDATE_VIRUSDB_FALIED),
					1, 2);
		}
			break;

		case 5: // 有最新版本，并且必须升级
			// Cases 5 and 6 pass 2 instead of 1 as the first of the two trailing showMessage
			// arguments.
			AppUtils.showMessage(
					this.activity.getBaseContext(),
					this.activity.getString(R.string.INFORMATION),
					this.activity.getString(R.string.MUST_UPDATE),
					2,
					2);
			break;

		case 6: // 有最新版本，非强制升级
			AppUtils.showMessage(
					this.activity.getBaseContext(),
					this.activity.getString(R.string.INFORMATION),
					this.activity.getString(R.string.FIND_NEW_VERSION),
					2,
					2);
			break;

		default:
			break;
		}
	}
}
