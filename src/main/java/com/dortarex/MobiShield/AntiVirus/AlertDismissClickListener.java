/*
 * Closes the ActivitySimpleAlert it holds on any click and does nothing else.
 */
package com.dortarex.MobiShield.AntiVirus;

import android.view.View;

final class AlertDismissClickListener implements View.OnClickListener {
    final ActivitySimpleAlert alert;

    AlertDismissClickListener(ActivitySimpleAlert theAlert) {
        alert = theAlert;
    }

    @Override
    public final void onClick(View v) {
        alert.finish();
    }
}
