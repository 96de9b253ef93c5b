/*
 * Finishes a task-list reload on message 0. It dismisses the progress dialog, redraws the adapter
 * with the reloaded items and shows the list. It then clears killInProgress so the kill button
 * accepts clicks again.
 */
package com.dortarex.MobiShield.SystemMng;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Receives ProcessLoadThread's completion message on the thread that owns this Handler's Looper.
 */
final class TaskManagerHandler extends Handler
{
	/** ActivityTaskManager */
    final ActivityTaskManager manager;

    TaskManagerHandler(ActivityTaskManager taskManager)
    {
        manager = taskManager;
    }

    /* (non-Javadoc)
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @Override
    public final void handleMessage(Message msg)
    {
        switch (msg.what)
        {
        case 0:
            // A failing dismiss is only printed so the list still refreshes.
            try
            {
                manager.progressDialog.dismiss();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            manager.adapter.notifyDataSetChanged();
        	manager.listView.setVisibility(View.VISIBLE);
            // KillSelectedClickListener only shows a wait toast while this is true.
            manager.killInProgress = false;
            break;
        default:
            break;
        }
    }
}
