/*
 * Builds task-list rows from AppItem entries and reuses recycled rows through a TaskItemHolder
 * kept in each row's tag. Each bound row shows the entry's icon, label and status text. Its check
 * box takes the row position as its id so the shared manager.checkChangeListener can find the
 * entry. The checked state is restored from manager.selected on every bind.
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

final class TaskListAdapter extends ArrayAdapter {

	/** ActivityTaskManager */
    final ActivityTaskManager manager;
    /** List */
    private List items;

    /**
     * @param taskManager	ActivityTaskManager
     * @param context		Context
     * @param items			List
     */
    TaskListAdapter(ActivityTaskManager taskManager, Context context, List items)
    {
        super(context, R.layout.taskmnglistitem, items);
        manager = taskManager;
        this.items = items;
    }

    /* (non-Javadoc)
     * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
    	View row = convertView;
		TaskItemHolder holder;
        if (convertView == null)
        {
            row = manager.getLayoutInflater().inflate(R.layout.taskmnglistitem, parent, false);
            holder = new TaskItemHolder();
            holder.iconView = (ImageView) row.findViewById(R.id.imgAppIcon);
            holder.nameView = (TextView) row.findViewById(R.id.txtAppName);
            holder.systemView = (TextView) row.findViewById(R.id.txtAppIsSystem);
            holder.checkBox = (CheckBox) row.findViewById(R.id.checkBox);
            row.setTag(holder);
        }
        else
        {
            holder = (TaskItemHolder) row.getTag();
        }
        // A position past the end, e.g. size 2 and position 2, returns the row unchanged.
        if(items.size() - 1 >= position){
        	AppItem appItem = (AppItem) items.get(position);
        	if (appItem == null) 
        	{
            	Toast.makeText(manager.getBaseContext(), "appItem is null", Toast.LENGTH_SHORT).show();
        	}
        	else
        	{
        		holder.iconView.setImageDrawable(appItem.getIcon());
        		holder.nameView.setText(appItem.getLabel());
        		holder.systemView.setText(appItem.getStatusText());
        		// The id is reassigned on every bind, so a recycled box always reports its current
        		// row.
        		holder.checkBox.setId(position);
        		// Attached before setChecked below, so that call fires the listener, with the new
        		// id, whenever a recycled box's state changes.
        		holder.checkBox.setOnCheckedChangeListener(manager.checkChangeListener);
        		
        		// This app's own row shows no box to tick.
        		if (appItem.getPackageName().equals("com.dortarex.MobiShield"))
        		{
        			holder.checkBox.setVisibility(View.INVISIBLE);	
        		}
        		else
        		{
        			holder.checkBox.setVisibility(View.VISIBLE);	
        		}
        		// Setting the box from selected on every bind keeps a recycled row from showing
        		// another row's tick.
        		if (manager.selected.contains(position))
        		{
        			holder.checkBox.setChecked(true);        			
        		}
        		else
        		{
        			holder.checkBox.setChecked(false);
        		}	
        	}
        }
        return row;
    }
}
