/*
 * Lets a tap anywhere on a task-list row toggle its check box. The row must be a LinearLayout
 * whose third child holds the CheckBox as its first child.
 */
package com.dortarex.MobiShield.SystemMng;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;

final class TaskItemClickListener implements AdapterView.OnItemClickListener 
{
	/** ActivityTaskManager */
	final ActivityTaskManager manager;
	
	/**
	 * @param taskManager	ActivityTaskManager
	 */
	TaskItemClickListener(ActivityTaskManager taskManager) 
	{
		manager = taskManager;
	}

	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public final void onItemClick(AdapterView adapterView, View view, int position, long id) 
	{
		LinearLayout row = (LinearLayout)view;
		LinearLayout checkBoxContainer = (LinearLayout) row.getChildAt(2);
		CheckBox box = (CheckBox) checkBoxContainer.getChildAt(0);

		// Changing the state fires whatever listener TaskListAdapter attached to the box, so the
		// selection set is updated there, not here.
		box.setChecked(!box.isChecked());
		if(box.isChecked()){
			ActivityTaskManager.killEnabled = true;
		}		
	}

}
