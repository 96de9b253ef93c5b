/*
 * Supplies a fixed four-row menu to ActivitySystemMng. Each position indexes three parallel arrays
 * holding an icon, a title and a caption resource, and the item for a row is just its position.
 * SystemMenuItemListener maps those same positions to the screen each row opens, so the array
 * order and the listener's cases must agree.
 */
package com.dortarex.MobiShield.SystemMng;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortarex.MobiShield.R;

final class SystemMenuAdapter extends BaseAdapter {
    /**
     * The three arrays are parallel and must keep the same length and order; getCount reads only
     * iconIds, so a shorter title or caption array would throw when that row is bound.
     */
    private int captionIds[] = {
            R.string.RUNNING_PROCESS_MNG_CAPTION,
            R.string.INSTALLED_APP_MNG_CAPTION,
            R.string.AUTORUN_APP_MNG_CAPTION, R.string.TRAFFIC_MONITOR_CAPTION
    };
    private int iconIds[] = {
            R.drawable.taskmng, R.drawable.appmng,
            R.drawable.autorunappmng, R.drawable.nettraffic_monitor
    };
    final ActivitySystemMng activity;
    private int titleIds[] = {
            R.string.RUNNING_PROCESS_MNG, R.string.INSTALLED_APP_MNG, R.string.AUTORUN_APP_MNG,
            R.string.TRAFFIC_MONITOR
    };

    SystemMenuAdapter(ActivitySystemMng systemMng) {
        super();
        activity = systemMng;
    }

    @Override
    public final int getCount() {
        return iconIds.length;
    }

    @Override
    public final Object getItem(int position) {
        // Rows carry no data object, so the item and its id are the position itself.
        return Integer.valueOf(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewgroup) {
        ListRowHolder listrowholder;
        // A new row is inflated and its three children looked up once; a recycled row reuses the
        // ListRowHolder kept in its tag.
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.mainlistitem, viewgroup, false);
            listrowholder = new ListRowHolder();
            listrowholder.titleView = (TextView) view.findViewById(R.id.txtFunc);
            listrowholder.subtitleView = (TextView) view.findViewById(R.id.txtCaption);
            listrowholder.iconView = (ImageView) view.findViewById(R.id.imgFunc);
            view.setTag(listrowholder);
        } else {
            listrowholder = (ListRowHolder) view
                    .getTag();
        }
        listrowholder.iconView.setImageResource(iconIds[position]);
        listrowholder.titleView.setText(titleIds[position]);
        listrowholder.subtitleView.setText(captionIds[position]);
        return view;
    }
}
