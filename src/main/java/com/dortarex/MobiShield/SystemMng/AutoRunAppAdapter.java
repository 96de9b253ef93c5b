/*
 * Binds a list of AutoRunAppInfo records to autorunapplistitem rows for
 * ActivityAutoRunSoftwareMng. Each row shows an icon, label, version, an auto-run status text and
 * one action button. The button's view id is set to the row position, and every button shares the
 * activity's clickListener, so that listener can recover the row from the id of the view it
 * receives. Rows are recycled, with their child views cached in an AutoRunViewHolder kept in the
 * row's tag.
 */
package com.dortarex.MobiShield.SystemMng;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dortarex.MobiShield.R;

import java.util.List;

final class AutoRunAppAdapter extends ArrayAdapter {
    /**
     * The same list handed to the superclass; getView reads records from it directly by position.
     */
    private List items;
    final ActivityAutoRunSoftwareMng activity;

    AutoRunAppAdapter(ActivityAutoRunSoftwareMng mng, Context context,
            List list) {
        super(context, R.layout.autorunapplistitem, list);
        activity = mng;
        items = list;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewgroup) {
        AutoRunViewHolder autorunviewholder;
        // A new row is inflated and its children looked up once; a recycled row reuses the holder
        // stored in its tag.
        if (view == null) {
            view = activity.getLayoutInflater().inflate(
                    R.layout.autorunapplistitem, viewgroup, false);
            autorunviewholder = new AutoRunViewHolder();
            autorunviewholder.icon = (ImageView) view.findViewById(R.id.imgAppIcon);
            autorunviewholder.nameView = (TextView) view.findViewById(R.id.txtAppName);
            autorunviewholder.versionView = (TextView) view.findViewById(R.id.txtAppVer);
            autorunviewholder.sizeView = (TextView) view.findViewById(R.id.txtAppSize);
            autorunviewholder.actionButton = (Button) view.findViewById(R.id.btnAutoRun);
            view.setTag(autorunviewholder);
        } else {
            autorunviewholder = (AutoRunViewHolder) view
                    .getTag();
        }
        // Positions past the end return the row untouched: with 5 items, position 5 gives 4 < 5,
        // so a recycled row keeps whatever it showed before.
        if (items.size() - 1 < position) {
            return view;
        }
        AutoRunAppInfo autorunappinfo = (AutoRunAppInfo) items.get(position);
        if (autorunappinfo == null) {
            Toast.makeText(activity.getBaseContext(), "appItem is null", Toast.LENGTH_SHORT)
                    .show();
            return view;
        }
        autorunviewholder.icon.setImageDrawable(autorunappinfo.getIcon());
        autorunviewholder.nameView.setText(autorunappinfo.getLabel());
        autorunviewholder.versionView.setText(autorunappinfo.getVersion());
        // Recycled buttons arrive with their previous row's id, so it is overwritten with the
        // current position on every bind.
        autorunviewholder.actionButton.setId(position);
        autorunviewholder.actionButton.setOnClickListener(activity.clickListener);
        // The button is hidden only for the one hard-coded package name; INVISIBLE still keeps its
        // space in the layout.
        if (autorunappinfo.getPackageName().equals("com.dortarex.MobiShield")) {
            autorunviewholder.actionButton.setVisibility(View.INVISIBLE);
        } else {
            autorunviewholder.actionButton.setVisibility(View.VISIBLE);
        }
        // Status text and button label are opposites: a disabled app offers the enable action, an
        // enabled app the disable action.
        if (!autorunappinfo.isAutoRun()) {
            autorunviewholder.sizeView.setText(R.string.HAVE_DISABLE_AUTORUN);
            autorunviewholder.actionButton.setText(R.string.ENABLE_AUTORUN);
            return view;
        }
        autorunviewholder.sizeView.setText(R.string.HAVE_ENABLE_AUTORUN);
        autorunviewholder.actionButton.setText(R.string.DISABLE_AUTORUN);
        return view;
    }
}
