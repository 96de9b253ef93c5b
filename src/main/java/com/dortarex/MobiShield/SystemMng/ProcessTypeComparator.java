/*
 * Orders AppItem rows by comparing their status texts, so rows with the same status sort together;
 * both arguments must be AppItem or the casts fail.
 */
package com.dortarex.MobiShield.SystemMng;

import java.text.Collator;
import java.util.Comparator;

final class ProcessTypeComparator implements Comparator {
	
	/** ActivityTaskManager */
	final ActivityTaskManager manager;
	
	/**
	 * @param taskManager	ActivityTaskManager
	 */
	ProcessTypeComparator(ActivityTaskManager taskManager){
	
		manager = taskManager;
	}
	
	/* (non-Javadoc)
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	@Override
	public final int compare(Object object, Object object1) 
	{	       
		AppItem appItem= (AppItem) object;
		AppItem appItem1= (AppItem) object1;
		String first = appItem.getStatusText();
		String second = appItem1.getStatusText();
		// The default locale's Collator follows that locale's sorting rules rather than raw
		// character codes.
		Collator collator = Collator.getInstance();

		return collator.compare(first, second);
		
	}
		
}
