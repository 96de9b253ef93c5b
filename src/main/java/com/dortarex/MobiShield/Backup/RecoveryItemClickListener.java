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

	public final void onItemClick(AdapterView adapterview, View view, int i,
			long l) {
		if (i >= 0)
			if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.ECLAIR) {
				String as[] = new String[5];
				String s = activity.items.get(i).getSmsCount();
				String s1 = activity.items.get(i).getContactCount();
				String s2 = activity.items.get(i).getAttachmentName();
				String s3 = activity.items.get(i).getId();
				String s4 = activity.items.get(i).getDate();
				as[0] = s;
				as[1] = s1;
				as[2] = s2;
				as[3] = s3;
				as[4] = s4;
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				intent.setClass(activity, ActivityRecoveryData_15.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				bundle.putString("ID", as[3]);
				bundle.putString("smscount", as[0]);
				bundle.putString("concount", as[1]);
				bundle.putString("attachmentname", as[2]);
				bundle.putString("date", as[4]);
				intent.putExtras(bundle);
				activity.startActivity(intent);
			} else {
				String as1[] = new String[5];
				String s5 = activity.items.get(i).getSmsCount();
				String s6 = activity.items.get(i).getContactCount();
				String s7 = activity.items.get(i).getAttachmentName();
				String s8 = activity.items.get(i).getId();
				String s9 = activity.items.get(i).getDate();
				as1[0] = s5;
				as1[1] = s6;
				as1[2] = s7;
				as1[3] = s8;
				as1[4] = s9;
				Intent intent = new Intent();
				intent.setClass(activity, ActivityRecoveryData_20.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Bundle bundle = new Bundle();
				bundle.putString("ID", as1[3]);
				bundle.putString("smscount", as1[0]);
				bundle.putString("concount", as1[1]);
				bundle.putString("attachmentname", as1[2]);
				bundle.putString("date", as1[4]);
				intent.putExtras(bundle);
				activity.startActivity(intent);
			}
	}
}
