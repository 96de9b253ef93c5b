/*
 * Drives the mobile-data count under Robolectric. Each test seeds preferences or a database row,
 * then calls tick, which starts ServiceNetTraffic once, sets the shadow mobile byte counters,
 * fires the service's next scheduled alarm and polls until the update broadcast appears.
 * Assertions then read the broadcast extras, the preference totals, today's database row and the
 * posted notifications. NetTrafficAlarmReceiver keeps its baseline, current counts and day in
 * static fields that outlive a test, so they are zeroed before each test. JUnit builds a fresh
 * instance per test, so the service field starts null every time.
 */
package com.dortarex.MobiShield.NetTraffic;

import static com.dortarex.MobiShield.NetTraffic.TrafficTestSupport.prefs;
import static com.dortarex.MobiShield.NetTraffic.TrafficTestSupport.today;
import static com.dortarex.MobiShield.NetTraffic.TrafficTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dortarex.MobiShield.core.SecurityDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowTrafficStats;

import java.util.Arrays;
import java.util.Calendar;

/** The background count: alarm, receiver, update pass, warnings and broadcast. Wi-Fi (host counters) is not checked. */
@RunWith(RobolectricTestRunner.class)
public class TrafficCountTest {
    /**
     * Action that tick waits for. tick keeps the last matching intent it sees, so the extras come
     * from the newest update.
     */
    private static final String UPDATE = "com.dortarex.MobiShield.NetTraffic.Update_NetTrafficData";
    private final Application app = RuntimeEnvironment.getApplication();
    private ShadowAlarmManager alarms;
    private ServiceController<ServiceNetTraffic> service;

    @Before
    public void startService() {
        // The receiver's static arrays and day survive between tests in one JVM. Without zeroing
        // them, growth in one test would be measured from the previous test's counters.
        Arrays.fill(NetTrafficAlarmReceiver.todayBaseline, 0);
        Arrays.fill(NetTrafficAlarmReceiver.currentTraffic, 0);
        NetTrafficAlarmReceiver.currentDay = 0;
        // Shadow used to fetch the alarm the service schedules, whose PendingIntent tick fires by
        // hand.
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /** Sets the mobile counters, fires the service's alarm and waits for the update broadcast. */
    private Intent tick(int rx, int tx) throws Exception {
        // The service starts lazily on the first tick, so a test can write preferences before it
        // is created. Later ticks reuse it, keeping its alarm and the receiver's state.
        if (service == null) {
            service = Robolectric.buildService(ServiceNetTraffic.class).create().startCommand(0, 1);
        }
        ShadowTrafficStats.setMobileRxBytes(rx);
        ShadowTrafficStats.setMobileTxBytes(tx);
        // Clearing older broadcasts ensures the loop below can only match the update caused by
        // this alarm.
        shadowOf(app).clearBroadcastIntents();
        // Sending the PendingIntent makes the alarm go off at once. If the service scheduled no
        // alarm, peekNextScheduledAlarm gives null and this throws.
        alarms.peekNextScheduledAlarm().operation.send();
        // A one-element array lets the lambda hand the found intent back out.
        Intent[] sent = new Intent[1];
        // waitFor sleeps and drains the main looper until the update broadcast shows up, failing
        // after its bound.
        waitFor(() -> {
            for (Intent i : shadowOf(app).getBroadcastIntents()) {
                if (UPDATE.equals(i.getAction())) sent[0] = i;
            }
            return sent[0] != null;
        });
        return sent[0];
    }

    /**
     * Opens a fresh SecurityDatabase, reads today's row and sums its mobile receive and transmit
     * bytes. A missing row would throw on the null.
     */
    private static long mobileRowTotal() throws Exception {
        SecurityDatabase db = new SecurityDatabase(RuntimeEnvironment.getApplication());
        db.open();
        DailyTraffic row = db.getDayTrafficInfo(today());
        db.close();
        return row.getMobileRx() + row.getMobileTx();
    }

    @Test
    public void alarmAddsCounterGrowthToTodayAndMonthAndWarnsOverLimits() throws Exception {
        prefs().edit().putBoolean("EnableOverWarning", true).putInt("MonthTrafficLimit", 1)
                .putInt("MonthTrafficWarning", 90).putInt("DayTrafficWarning", 1).commit();
        // With the baselines zeroed, this first tick counts its whole 100000 + 20000 = 120000
        // bytes. That is not enough to trip either warning, hence no notification.
        tick(100000, 20000);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME, alarm.type);
        assertEquals(30000, alarm.interval);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(nm).size());

        // Growth is 1000000 rx plus 100000 tx. Added to the 120000 from the first tick, today and
        // the month both reach 1220000, which crosses the warnings set above.
        Intent update = tick(1100000, 120000);
        assertEquals(1220000, update.getLongExtra("todaymobile", 0));
        assertEquals(1220000, update.getLongExtra("monthmobile", 0));
        assertEquals(1220000, mobileRowTotal());
        assertEquals(1220000, prefs().getLong("TodayMobile", 0));
        assertEquals(1220000, prefs().getLong("MonthMobile", 0));
        // The raw system rx counter is stored as the baseline for the next growth.
        assertEquals(1100000, prefs().getLong("SysTodayMobileRx", 0));
        // 20001 is the id the month-warning test checks; both ids are posted here, and only
        // 20002's tap target is inspected.
        assertNotNull(shadowOf(nm).getNotification(20001));
        assertNotNull(shadowOf(nm).getNotification(20002));
        assertEquals(ActivityNetTrafficMonitor.class.getName(),
                shadowOf(shadowOf(nm).getNotification(20002).contentIntent).getSavedIntent().getComponent().getClassName());

        // Destroying the service must cancel its repeating alarm.
        service.destroy();
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void monthWarningWithoutALimitNeverWarns() throws Exception {
        // A 90 percent warning is set but MonthTrafficLimit is not, so there is no limit to take a
        // share of.
        prefs().edit().putBoolean("EnableOverWarning", true).putInt("MonthTrafficWarning", 90).commit();
        tick(1000, 0);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(nm).getNotification(20001));
    }

    @Test
    public void settlementDayClearsTheMonthOnceAndACounterResetCountsFromZero() throws Exception {
        // SettlementDay is read as a zero-based day of month, so today's index makes today the
        // settlement day; for example, the 15th gives 14.
        int dayIndex = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1;
        prefs().edit().putInt("SettlementDay", dayIndex).putLong("MonthMobile", 5000000).commit();
        // The preset 5000000 is dropped and only this tick's 10000 counts. CurrentMonthClear
        // records that the month was cleared.
        tick(10000, 0);
        assertEquals(10000, prefs().getLong("MonthMobile", 0));
        assertTrue(prefs().getBoolean("CurrentMonthClear", false));
        // The counter falls from 10000 to 4000, so the 4000 is counted whole: 10000 + 4000 =
        // 14000. The month is not cleared a second time.
        tick(4000, 0);
        assertEquals(14000, prefs().getLong("MonthMobile", 0));
        assertEquals(14000, prefs().getLong("TodayMobile", 0));
        assertEquals(14000, mobileRowTotal());
    }

    @Test
    public void newDayWithAnExistingRowCountsTheLatestGrowthOnce() throws Exception {
        // Today's row already holds 10000 rx bytes while CurrentDay still names yesterday.
        SecurityDatabase db = new SecurityDatabase(app);
        db.open();
        DailyTraffic row = new DailyTraffic();
        row.setDate(today());
        row.setMobileRx(10000);
        db.saveDayTrafficInfo(row);
        db.close();
        // Baseline 50000 and a stale TodayMobile of 777 go in; the 777 must not carry into the new
        // day.
        prefs().edit().putLong("CurrentDay", today() - 86400000L).putLong("SysTodayMobileRx", 50000)
                .putLong("TodayMobile", 777).commit();
        // Growth 52000 - 50000 = 2000 is added once to the row's 10000, giving 12000. Today and
        // the month then both read 12000 instead of 777.
        tick(52000, 0);
        assertEquals(12000, mobileRowTotal());
        assertEquals(12000, prefs().getLong("TodayMobile", 0));
        assertEquals(12000, prefs().getLong("MonthMobile", 0));
        // CurrentDay moves to today's midnight key.
        assertEquals(today(), prefs().getLong("CurrentDay", 0));
    }
}
