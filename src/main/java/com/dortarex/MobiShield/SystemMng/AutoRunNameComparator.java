package com.dortarex.MobiShield.SystemMng;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders AutoRunAppInfo items by label with the default locale's Collator, so names sort by
 * language rules rather than raw char codes.
 */
final class AutoRunNameComparator implements Comparator {
    final ActivityAutoRunSoftwareMng activity;

    private AutoRunNameComparator(ActivityAutoRunSoftwareMng activity1) {
        activity = activity1;
    }

    AutoRunNameComparator(ActivityAutoRunSoftwareMng activity1, byte b) {
        this(activity1);
    }

    @Override
    public final int compare(Object obj, Object obj1) {
        AutoRunAppInfo autorunappinfo = (AutoRunAppInfo) obj;
        AutoRunAppInfo autorunappinfo1 = (AutoRunAppInfo) obj1;
        String s = autorunappinfo.getLabel();

        String s1 = autorunappinfo1.getLabel();

        return Collator.getInstance().compare(s, s1);
    }
}
