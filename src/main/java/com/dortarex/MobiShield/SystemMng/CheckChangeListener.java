/*
 * Keeps the activity's selected collection in step with row check boxes, reading each check box's
 * view id as the row position that InstalledAppAdapter assigned to it.
 */
package com.dortarex.MobiShield.SystemMng;

import android.widget.CompoundButton;

final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final ActivityInstalledSoftwareMng activity;

    CheckChangeListener(ActivityInstalledSoftwareMng activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
        if (isChecked) {
            int position = checkBox.getId();
            activity.selected.add(Integer.valueOf(position));
            return;
        }
        // Boxing to Integer selects remove(Object), so the position value is removed rather than
        // an element at that index.
        activity.selected.remove(Integer.valueOf(checkBox.getId()));
    }
}
