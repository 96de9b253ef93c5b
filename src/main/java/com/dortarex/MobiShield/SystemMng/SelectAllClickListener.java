/*
 * Toggles select-all on the task list. The mode is chosen from the button's current text, not from
 * a stored flag.
 */
package com.dortarex.MobiShield.SystemMng;

import android.view.View;

import com.dortarex.MobiShield.R;

final class SelectAllClickListener implements View.OnClickListener {

	/** ActivityTaskManager */
	final ActivityTaskManager manager;
	
	/**
	 * @param taskManager	ActivityTaskManager
	 */
	SelectAllClickListener(ActivityTaskManager taskManager) 
	{
		super();
		manager = taskManager;
	}	
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View view) 
	{
		String allSelectedStr = manager.selectAllButton.getText().toString();
		// Cleared in both branches, so the deselect branch only has to redraw and disable killing.
		manager.selected.clear();
		if(allSelectedStr.equals(manager.getString(R.string.SELECT_ALL)))
		{		
			// Selects each index from 0 to size-1, e.g. 4 items give 0, 1, 2 and 3. The label then
			// switches to SELECT_NOT_ALL so the next click deselects.
			for(int i = 0; i < manager.items.size(); i++)
			{
				manager.selected.add(i);
			}
			manager.adapter.notifyDataSetChanged();
			manager.listView.setSelection(0);
			manager.selectAllButton.setText(manager.getString(R.string.SELECT_NOT_ALL));	
			ActivityTaskManager.killEnabled = true;
		}
		else
		{
			manager.adapter.notifyDataSetChanged();		
			manager.selectAllButton.setText(manager.getString(R.string.SELECT_ALL));
			ActivityTaskManager.killEnabled = false;
		}
	}
	
}
