/*
 * Opens the restore screen for a tapped backup entry. It picks ActivityRecoveryData_15 when the
 * device's SDK level is below Eclair and ActivityRecoveryData_20 otherwise. Both branches copy the
 * same five fields of activity.items at the tapped position into extras under the same keys, so
 * both target activities receive an identical bundle.
 */
package com.dortarex.MobiShield.Backup;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

final class RecoveryItemClickListener implements AdapterView.OnItemClickListener {

	final ActivityRecovery activity;

	RecoveryItemClickListener(ActivityRecovery activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Negative positions are ignored, and the position indexes activity.items directly, so it
		// must match the adapter's row order.
		if (position >= 0)
			if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.ECLAIR) {
				// Eclair is API level 5, so this branch serves levels 1 to 4. Build.VERSION.SDK
				// holds the level as a string, which is why it is parsed.
				String values[] = new String[5];
				String smsCount = activity.items.get(position).getSmsCount();
				String contactCount = activity.items.get(position).getContactCount();
				String attachmentName = activity.items.get(position).getAttachmentName();
				String backupId = activity.items.get(position).getId();
				String date = activity.items.get(position).getDate();
				values[0] = smsCount;
				values[1] = contactCount;
				values[2] = attachmentName;
				values[3] = backupId;
				values[4] = date;
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				intent.setClass(activity, ActivityRecoveryData_15.class);
				// CLEAR_TOP reuses an instance already in the task by removing the activities
				// above it, instead of stacking another restore screen.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				bundle.putString("ID", values[3]);
				bundle.putString("smscount", values[0]);
				bundle.putString("concount", values[1]);
				bundle.putString("attachmentname", values[2]);
				bundle.putString("date", values[4]);
				intent.putExtras(bundle);
				activity.startActivity(intent);
			} else {
				String values[] = new String[5];
				String smsCount = activity.items.get(position).getSmsCount();
				String contactCount = activity.items.get(position).getContactCount();
				String attachmentName = activity.items.get(position).getAttachmentName();
				String backupId = activity.items.get(position).getId();
				String date = activity.items.get(position).getDate();
				values[0] = smsCount;
				values[1] = contactCount;
				values[2] = attachmentName;
				values[3] = backupId;
				values[4] = date;
				Intent intent = new Intent();
				intent.setClass(activity, ActivityRecoveryData_20.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Bundle bundle = new Bundle();
				bundle.putString("ID", values[3]);
				bundle.putString("smscount", values[0]);
				bundle.putString("concount", values[1]);
				bundle.putString("attachmentname", values[2]);
				bundle.putString("date", values[4]);
				intent.putExtras(bundle);
				activity.startActivity(intent);
			}
	}
}
