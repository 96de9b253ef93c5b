/*
 * Handles the action button of ActivitySimpleAlert. openType 1 opens the virus log. openType 2
 * with two buttons calls openUpdatePage and shows BEING_DOWNLOADED when it returns 0, or
 * UPDATE_VIRUSDB_FALIED otherwise. The alert is finished in every case, including any other
 * openType.
 */
package com.dortarex.MobiShield.AntiVirus;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.dortarex.MobiShield.R;

final class AlertActionClickListener implements View.OnClickListener {
    final ActivitySimpleAlert alert;

    AlertActionClickListener(ActivitySimpleAlert theAlert) {
        alert = theAlert;
    }

    @Override
    public final void onClick(View v) {
        if (1 == alert.openType) {      // View virus log
            Intent intent = new Intent(alert, ActivityVirusLog.class);
            alert.startActivity(intent);
        } else if ((2 == alert.openType) && (2 == alert.buttonCount)) {//updatevirusDB
            if (AntiVirusUpdater.openUpdatePage(alert) == 0) {
                Toast.makeText(alert, R.string.BEING_DOWNLOADED, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(alert, R.string.UPDATE_VIRUSDB_FALIED, Toast.LENGTH_LONG).show();
            }
        }
        alert.finish();
    }
}
