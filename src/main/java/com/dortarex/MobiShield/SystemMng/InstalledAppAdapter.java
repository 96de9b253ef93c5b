/*
 * Binds AutoRunAppInfo records to packagelistitem rows for ActivityInstalledSoftwareMng, showing
 * icon, label, version, size and a selection check box. Each check box's view id is set to its row
 * position, and the shared checkChangeListener uses that id to add or remove the position in the
 * activity's selected collection. When a row is rebound, getView reads that collection back to
 * restore the box's checked state, so selection lives in the activity, not in the recycled views.
 */
package com.dortarex.MobiShield.SystemMng;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dortarex.MobiShield.R;

import java.util.List;

final class InstalledAppAdapter extends ArrayAdapter {
    private List items;
    final ActivityInstalledSoftwareMng activity;

    InstalledAppAdapter(
            ActivityInstalledSoftwareMng mng,
            Context context, List list) {
        super(context, R.layout.packagelistitem, list);
        activity = mng;
        items = list;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewgroup) {
        InstalledAppViewHolder installedappviewholder;
        // A new row is inflated and its children looked up once; a recycled row reuses the
        // InstalledAppViewHolder stored in its tag.
        if (view == null) {
            view = activity.getLayoutInflater().inflate(
                    R.layout.packagelistitem, viewgroup, false);
            installedappviewholder = new InstalledAppViewHolder();
            installedappviewholder.icon = (ImageView) view
                    .findViewById(R.id.imgAppIcon);
            installedappviewholder.nameView = (TextView) view
                    .findViewById(R.id.txtAppName);
            installedappviewholder.versionView = (TextView) view
                    .findViewById(R.id.txtAppVer);
            installedappviewholder.sizeView = (TextView) view
                    .findViewById(R.id.txtAppSize);
            installedappviewholder.checkBox = (CheckBox) view
                    .findViewById(R.id.checkBox);
            view.setTag(installedappviewholder);
        } else {
            installedappviewholder = (InstalledAppViewHolder) view
                    .getTag();
        }
        // Positions past the end return the row untouched: with 3 items, position 3 gives 2 < 3,
        // so nothing is rebound.
        if (items.size() - 1 < position) {
            return view;
        }
        AutoRunAppInfo autorunappinfo = (AutoRunAppInfo) items.get(position);
        if (autorunappinfo == null) {
            Toast.makeText(activity.getBaseContext(), "appItem is null", Toast.LENGTH_SHORT)
                    .show();
            return view;
        }
        installedappviewholder.icon.setImageDrawable(autorunappinfo.getIcon());
        installedappviewholder.nameView.setText(autorunappinfo.getLabel());
        installedappviewholder.versionView.setText(autorunappinfo.getVersion());
        installedappviewholder.sizeView.setText(autorunappinfo.getSize());
        // Recycled check boxes arrive with their previous row's id; overwriting it ties later
        // checked changes to this row's position.
        installedappviewholder.checkBox.setId(position);
        // The listener is attached before setChecked below, so any state change there is reported
        // under the new position.
        installedappviewholder.checkBox.setOnCheckedChangeListener(activity.checkChangeListener);
        // The check box is hidden only for the one hard-coded package name; INVISIBLE keeps its
        // space so rows stay aligned.
        if (autorunappinfo.getPackageName().equals("com.dortarex.MobiShield")) {
            installedappviewholder.checkBox.setVisibility(View.INVISIBLE);
        } else {
            installedappviewholder.checkBox.setVisibility(View.VISIBLE);
        }
        // Checked state comes from the selected collection: if it holds 3, the box bound to row 3
        // is checked, and a box moved to any row not in it is cleared.
        if (activity.selected.contains(Integer.valueOf(position))) {
            installedappviewholder.checkBox.setChecked(true);
            return view;
        }
        installedappviewholder.checkBox.setChecked(false);
        return view;
    }
}
