/*
 * Dialog click handler with an empty body, for a dialog button whose click needs no action of its
 * own.
 */
package com.dortarex.MobiShield.NetTraffic;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    final NetTrafficSettingsItemListener itemListener;

    CancelClickListener(NetTrafficSettingsItemListener listener) {
        this.itemListener = listener;
    }

    @Override
	public final void onClick(DialogInterface dialog, int which) {
    }
}
