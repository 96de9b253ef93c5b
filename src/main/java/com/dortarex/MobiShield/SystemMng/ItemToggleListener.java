/*
 * Lets a tap anywhere on a row flip that row's check box; the flip fires the check box's attached
 * change listener, which in InstalledAppAdapter rows updates the selection.
 */
package com.dortarex.MobiShield.SystemMng;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;

final class ItemToggleListener implements AdapterView.OnItemClickListener {
    final ActivityInstalledSoftwareMng activity;

    ItemToggleListener(ActivityInstalledSoftwareMng activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int position, long l) {
        // Depends on the row layout: a LinearLayout root whose third child is a LinearLayout
        // holding the check box first; changing that layout breaks these casts.
        CheckBox checkbox = (CheckBox) ((LinearLayout) ((LinearLayout) view)
                .getChildAt(2)).getChildAt(0);
        checkbox.setChecked(!checkbox.isChecked());
    }
}
