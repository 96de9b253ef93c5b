package com.dortarex.MobiShield.SystemMng;

import android.widget.CompoundButton;

/**
 * Keeps manager.selected in step with the row checkboxes. Each checkbox id is its row position.
 */
final class TaskCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

	/** ActivityTaskManager */
	final ActivityTaskManager manager;
	
	/**
	 * @param taskManager	ActivityTaskManager
	 */
	TaskCheckedChangeListener(ActivityTaskManager taskManager)
	{
		super();
		manager = taskManager;
	}
	
	/* (non-Javadoc)
	 * @see android.widget.CompoundButton.OnCheckedChangeListener#onCheckedChanged(android.widget.CompoundButton, boolean)
	 */
	@Override
	public final void onCheckedChanged(CompoundButton view, boolean isChecked) 
	{
		if (isChecked) 
		{			
			final int position = view.getId();
			manager.selected.add(position);
			// Any checked box enables the kill button through killEnabled.
			ActivityTaskManager.killEnabled = true;
		} 
		else 
		{
			final int position = view.getId();
			manager.selected.remove(position);
		}
	}
	
}
