/*
 * Orders AutoRunAppInfo records by label with the default-locale Collator, so names sort by
 * language rules rather than by raw character codes.
 */
package com.dortarex.MobiShield.SystemMng;

import java.text.Collator;
import java.util.Comparator;

final class AutoRunNameComparator implements Comparator {
    final ActivityAutoRunSoftwareMng activity;

    AutoRunNameComparator(ActivityAutoRunSoftwareMng activity) {
        this.activity = activity;
    }

    @Override
    public final int compare(Object first, Object second) {
        AutoRunAppInfo firstApp = (AutoRunAppInfo) first;
        AutoRunAppInfo secondApp = (AutoRunAppInfo) second;
        String firstLabel = firstApp.getLabel();

        String secondLabel = secondApp.getLabel();

        // A Collator is fetched on each comparison.
        return Collator.getInstance().compare(firstLabel, secondLabel);
    }
}
