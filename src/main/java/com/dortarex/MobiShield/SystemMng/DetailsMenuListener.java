/*
 * Handles a choice in the long-press dialog built by ItemLongClickListener. The first entry opens
 * ActivityAppDetails for the record at the pressed position, passing its package name in a Bundle
 * under "pkgname"; any other entry does nothing.
 */
package com.dortarex.MobiShield.SystemMng;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

final class DetailsMenuListener implements DialogInterface.OnClickListener {
    final ItemLongClickListener owner;
    /**
     * Row position captured when the dialog was built; the record is read from the activity's
     * items only when an entry is chosen.
     */
    private final int position;

    DetailsMenuListener(ItemLongClickListener longClickListener, int position) {
        owner = longClickListener;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int which) {
        switch (which) {
        default:
            return;
        case 0:
            String packageName = ((AutoRunAppInfo) owner.activity.items
                    .get(position)).getPackageName();
            Intent intent = new Intent(owner.activity, ActivityAppDetails.class);
            Bundle bundle = new Bundle();
            bundle.putString("pkgname", packageName);
            intent.putExtras(bundle);
            owner.activity.startActivity(intent);
            return;
        }
    }
}
