package com.dortarex.MobiShield.SystemMng;

import android.text.format.Formatter;
import android.view.View;
import android.widget.Toast;

import com.dortarex.MobiShield.R;
import com.dortarex.MobiShield.core.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Kill button on the task list. It removes the checked rows and starts ProcessLoadThread.
 */
final class KillSelectedClickListener implements View.OnClickListener 
{
	/** ActivityTaskManager */
	final ActivityTaskManager manager;
	
	/**
	 * @param taskManager	ActivityTaskManager
	 */
	KillSelectedClickListener(ActivityTaskManager taskManager) 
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
		// While killInProgress is true, only a wait notice is shown and no new kill starts.
		if(manager.killInProgress)
		{
			Toast.makeText(manager.getApplicationContext(), "轻稍等，线程正在在结束 ……", Toast.LENGTH_LONG).show();
		}
		else if(ActivityTaskManager.killEnabled)
		{			
			// Iterates a copy of the selected indices, so the loop is unaffected if selected
			// changes during removal.
			List<Integer> list = new ArrayList<Integer>(manager.selected);
			for(Integer i : list){
				final AppItem item = (AppItem) manager.items.get(i);
				ActivityTaskManager.killProcess(manager, item.getPackageName());
				manager.killInProgress = true;
			}
			manager.showProgress();
			// The list is reloaded off the UI thread. ProcessLoadThread sends message 0 to
			// TaskManagerHandler when done.
			new ProcessLoadThread(manager).start();
			// Memory is read right after the thread starts, so the figures may not yet reflect the
			// kill.
			long availMemory = AppUtils.getAvailableMemory(manager);
			long totalMemory = AppUtils.getTotalMemory();
			String availMemoryFormatted = Formatter.formatFileSize(manager, availMemory);
			String totalMemoryFormatted = Formatter.formatFileSize(manager, totalMemory);
			String memoryInfo = String.format(manager.getString(R.string.MEMORY_INFO), totalMemoryFormatted, availMemoryFormatted);
			manager.memoryText.setText(memoryInfo);
			manager.selectAllButton.setText(R.string.SELECT_ALL);
			ActivityTaskManager.killEnabled = false;
			manager.killInProgress = false;
		}
		else
		{
			Toast.makeText(manager.getApplicationContext(), manager.getString(R.string.PROCESS_NEED_OVER), Toast.LENGTH_LONG).show();
		}
		
	}

}
