/*
 * On a long press of a list row, shows a dialog titled R.string.OPERATE whose entries come from
 * R.array.SYS_LONG_CLICK_LIST, and hands the pressed position to DetailsMenuListener, which acts
 * on the chosen entry.
 */
package com.dortarex.MobiShield.SystemMng;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.dortarex.MobiShield.R;

final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final ActivityInstalledSoftwareMng activity;

    ItemLongClickListener(ActivityInstalledSoftwareMng activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView adapterview, View view, int position, long l) {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                activity);
        builder.setTitle(R.string.OPERATE);
        builder.setItems(R.array.SYS_LONG_CLICK_LIST, new DetailsMenuListener(
                this, position));
        builder.show();
        // Returning true marks the long press as consumed, so the list does not also deliver a
        // normal item click.
        return true;
    }
}
