/*
 * Builds the permission-list rows on the app-details screen from PermissionInfo entries. Each row
 * gets the same permission icon plus the entry's group and description. Recycled rows are reused
 * through a PermissionItemHolder stored in the row's tag.
 */
package com.dortarex.MobiShield.SystemMng;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dortarex.MobiShield.R;

import java.util.List;

final class PermissionListAdapter extends ArrayAdapter {
	
	/** ActivityAppDetails */
    final ActivityAppDetails activity;
    /** List */
    private List items;

    /**
     * @param activityAppDetails 	ActivityAppDetails
     * @param context				Context
     * @param list					List
     */
    PermissionListAdapter(ActivityAppDetails activityAppDetails, Context context, List list)
    {
        super(context, R.layout.permissionlistitem, list);
        activity = activityAppDetails;
        // The same list backs ArrayAdapter and is kept here, so getView reads the adapter's data
        // directly.
        items = list;
    }

    /* (non-Javadoc)
     * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
    	View row = convertView;
    	PermissionItemHolder holder;
        // A fresh row is inflated and its child views looked up once. A recycled row takes the
        // cached holder from its tag, which works only because every row came from this adapter.
        if (convertView == null)
        {
            row = activity.getLayoutInflater().inflate(R.layout.permissionlistitem, parent, false);
            holder = new PermissionItemHolder();
            holder.iconView = (ImageView) row.findViewById(R.id.imgPermission);
            holder.groupView = (TextView) row.findViewById(R.id.txtPermissionGroup);
            holder.infoView = (TextView) row.findViewById(R.id.txtPermissionInfo);
            row.setTag(holder);
        }
        else
        {
            holder = (PermissionItemHolder) row.getTag();
        }
        // Guards a position past the end, e.g. size 3 and position 3. Such a row is returned still
        // showing whatever a recycled view held.
        if(items.size() -1 >= position){
        	PermissionInfo permissionInfo = (PermissionInfo) items.get(position);
        	if (permissionInfo == null) 
        	{
        		// A null entry only shows a short toast and leaves the row's earlier contents.
        		Toast.makeText(activity.getBaseContext(), "appItem is null", Toast.LENGTH_SHORT).show();
        	}
        	else
        	{
        		holder.iconView.setBackgroundResource(R.drawable.permission);
        		holder.groupView.setText(permissionInfo.getGroup());
        		holder.infoView.setText(permissionInfo.getInfo());
        	}
        }
        return row;
    }
}
