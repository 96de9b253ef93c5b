/*
 * Uninstalls the package of each selected row except the one hard-coded name, then updates the
 * security database for it. The selected positions are copied, each is looked up in the activity's
 * items, and AppUtils.uninstallPackage is called with its package name. When the database lookups
 * find a record for that package, the record is flagged with setVirusDeleted(id, 1) and the
 * package is passed to removeTrustedSoftware.
 */
package com.dortarex.MobiShield.SystemMng;

import android.view.View;
import android.widget.Toast;

import com.dortarex.MobiShield.R;
import com.dortarex.MobiShield.core.AppUtils;
import com.dortarex.MobiShield.core.SecurityDatabase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class UninstallSelectedClickListener implements View.OnClickListener {
    final ActivityInstalledSoftwareMng activity;

    UninstallSelectedClickListener(ActivityInstalledSoftwareMng activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Iterating a copy means changes to selected while this loop runs do not disturb the
        // iteration.
        List list = new ArrayList(activity.selected);
        if (list.size() == 0) {
            // With nothing selected only this message is shown.
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.NOAPPISSELECTED), Toast.LENGTH_LONG)
                    .show();
            return;
        }
        Iterator iterator = list.iterator();
        do {
            if (!iterator.hasNext()) {
                break;
            }
            // Each position must still index into items; the list and the selected positions are
            // expected to match.
            int position = ((Integer) iterator.next()).intValue();
            String packageName = ((AutoRunAppInfo) activity.items.get(position)).getPackageName();
            if (!packageName.equals("com.dortarex.MobiShield")) {
                AppUtils.uninstallPackage(activity, packageName);
                // A separate database connection is opened and closed for each package.
                SecurityDatabase securitydatabase = new SecurityDatabase(activity);
                securitydatabase.open();
                // The record changes only when both lookups return something other than -1; a
                // count of 0, for example, passes this first check and then getVirusRecordId
                // decides.
                if (securitydatabase.countVirusByName(packageName) != -1) {
                    int recordId = securitydatabase.getVirusRecordId(packageName);
                    if (recordId != -1) {
                        securitydatabase.setVirusDeleted(recordId, 1);
                        securitydatabase.removeTrustedSoftware(packageName);
                    }
                }
                securitydatabase.close();
            }
        } while (true);
    }
}
