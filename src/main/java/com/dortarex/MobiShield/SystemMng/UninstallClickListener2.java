package com.dortarex.MobiShield.SystemMng;

import android.view.View;
import android.widget.Toast;

import com.dortarex.MobiShield.R;
import com.dortarex.MobiShield.core.AppUtils;
import com.dortarex.MobiShield.core.SecurityDatabase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class UninstallClickListener2 implements View.OnClickListener {
    final ActivityInstalledSoftwareMng activity;

    UninstallClickListener2(ActivityInstalledSoftwareMng activity1) {
        activity = activity1;
    }

    @Override
    public final void onClick(View view) {
        // Works on a copy of the selection, so checkbox changes during the loop cannot alter the
        // collection being iterated.
        List list = new ArrayList(activity.selected);
        if (list.size() == 0) {
            // Duration 1 is Toast.LENGTH_LONG. With nothing selected only this message is shown.
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.NOAPPISSELECTED), 1)
                    .show();
            return;
        }
        Iterator iterator = list.iterator();
        do {
            if (!iterator.hasNext()) {
                break;
            }
            int i = ((Integer) iterator.next()).intValue();
            // Selected entries are row positions into activity.items, not package names.
            String s = ((AutoRunAppInfo) activity.items.get(i)).getPackageName();
            // The app's own package is always skipped, even if selected.
            if (!s.equals("com.dortarex.MobiShield")) {
                AppUtils.uninstallPackage(activity, s);
                SecurityDatabase securitydatabase = new SecurityDatabase(activity);
                securitydatabase.open();
                // The virus record is marked deleted and the package dropped from the trusted list
                // only when both lookups return something other than -1.
                if (securitydatabase.countVirusByName(s) != -1) {
                    int mId = securitydatabase.getVirusRecordId(s);
                    if (mId != -1) {
                        securitydatabase.setVirusDeleted(mId, 1);
                        securitydatabase.removeTrustedSoftware(s);
                    }
                }
                securitydatabase.close();
            }
        } while (true);
    }
}
