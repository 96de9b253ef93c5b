package com.dortarex.MobiShield.NetTraffic;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    final NetTrafficSettingsItemListener panel;

    CancelClickListener(NetTrafficSettingsItemListener listener) {
        this.panel = listener;
    }

    @Override
	public final void onClick(DialogInterface dialog, int which) {
    }
}
