package com.dortarex.MobiShield.SystemMng;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * View cache for a task row. TaskListAdapter fills it once and keeps it in the row's tag.
 */
final class TaskItemHolder 
{
	/** ListView icon */
	ImageView iconView;
	/** ListView title */
	TextView nameView;
	/** isSystemApp TextView*/
	TextView systemView;
	/** Check Box */	
	CheckBox checkBox;
}
