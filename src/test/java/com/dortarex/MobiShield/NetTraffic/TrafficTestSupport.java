package com.dortarex.MobiShield.NetTraffic;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.net.TrafficStats;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTrafficStats;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Test helpers: the app's preferences, waiting for a worker thread, today's row key, per-uid counters. */
final class TrafficTestSupport {

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("DortaRex_MobiShield", 0);
    }

    /** Lets worker threads run and delivers what they post to the main looper until done holds (up to 10 s). */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static long today() throws Exception {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        return f.parse(f.format(new Date())).getTime();
    }

    /** ShadowTrafficStats gives -1 for every uid; this one answers from UIDS ({rx, tx}). */
    @Implements(TrafficStats.class)
    public static class UidTrafficShadow extends ShadowTrafficStats {
        static final Map<Integer, long[]> UIDS = new HashMap<Integer, long[]>();

        @Implementation
        protected static long getUidRxBytes(int uid) {
            return UIDS.containsKey(uid) ? UIDS.get(uid)[0] : TrafficStats.UNSUPPORTED;
        }

        @Implementation
        protected static long getUidTxBytes(int uid) {
            return UIDS.containsKey(uid) ? UIDS.get(uid)[1] : TrafficStats.UNSUPPORTED;
        }
    }
}
