/*
 * Robolectric tests of the network-traffic screens, driven by the traffic preferences and the
 * daily-traffic table. The menu test checks that three list rows start three screens and that the
 * monitor service starts only when it is enabled. The monitor tests check stored totals, limit
 * status and the refresh broadcast. The app test uses a shadowed per-UID reading to check that
 * only apps with traffic are listed, or that a not-supported text appears. The settings tests open
 * each list row, enter values and check what the preferences and database then hold.
 */
package com.dortarex.MobiShield.NetTraffic;

import static com.dortarex.MobiShield.NetTraffic.TrafficTestSupport.prefs;
import static com.dortarex.MobiShield.NetTraffic.TrafficTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dortarex.MobiShield.R;
import com.dortarex.MobiShield.core.SecurityDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTrafficStats;

@RunWith(RobolectricTestRunner.class)
public class NetTrafficScreensTest {
    /**
     * The Robolectric application, shared by all tests for services, notifications and the package
     * manager.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String rowText(ListView list, int row, int id) {
        // Gets a fresh row from the adapter with no recycled view, so the text reflects the
        // adapter's current data.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    /** Clicks a row and starts the screen it asks for. */
    private static <T extends Activity> T open(Activity from, ListView list, int row, Class<T> screen) {
        // The view is null, and the position and id are both the row index.
        list.performItemClick(null, row, row);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The screen is built from the captured intent because Robolectric only records the start.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void menuOpensTheThreeScreensAndStartsTheMonitorService() {
        ActivityNetTraffic menu = Robolectric.buildActivity(ActivityNetTraffic.class).setup().get();
        // Opening the menu starts ServiceNetTraffic when the monitor is enabled by default.
        assertEquals(ServiceNetTraffic.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        ListView list = menu.findViewById(R.id.listNetTraffic);
        assertEquals(menu.getString(R.string.TRAFFIC_APP), rowText(list, 1, R.id.txtFunc));
        Class<?>[] screens = {ActivityNetTrafficMonitor.class, ActivityAppNetTraffic.class, ActivityNetTrafficSettings.class};
        // Rows 0 to 2 open the monitor, the per-app list and the settings, in that order.
        for (int row = 0; row < 3; row++) {
            list.performItemClick(null, row, row);
            assertEquals(screens[row].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
        prefs().edit().putBoolean("EnableTrafficMonitor", false).commit();
        Robolectric.buildActivity(ActivityNetTraffic.class).setup();
        // With EnableTrafficMonitor false, a new menu starts no service.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void monitorShowsStoredTotalsAndRefreshesOnTheUpdateBroadcast() throws Exception {
        // The limit is 100 MB with a warning at 90 percent, and 95 MiB are used this month, which
        // is over 90 MB. So the status is "running out" and 100 − 95 = 5 MiB remain, which the
        // assertion gives as 5L << 20.
        prefs().edit().putLong("TodayMobile", 3000000).putLong("TodayWifi", 1000).putLong("MonthMobile", 95L << 20)
                .putLong("MonthWifi", 7000000).putInt("MonthTrafficLimit", 100).putInt("MonthTrafficWarning", 90).commit();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification 20001 is posted first. The manager holds none once the monitor is open, so
        // opening the screen clears it.
        nm.notify(20001, new Notification());
        ActivityNetTrafficMonitor m = Robolectric.buildActivity(ActivityNetTrafficMonitor.class).setup().get();
        TextView status = m.findViewById(R.id.textLimitStatus);
        // The status is filled in off the main thread, so the test polls until it has text.
        waitFor(() -> status.getText().length() > 0);
        assertEquals(0, shadowOf(nm).size());
        String day = m.getString(R.string.DAY_TRAFFIC), month = m.getString(R.string.MONTH_TRAFFIC);
        assertEquals(day + Formatter.formatFileSize(m, 3000000), text(m, R.id.textTodayMobile));
        assertEquals(month + Formatter.formatFileSize(m, 95L << 20), text(m, R.id.textMonthMobile));
        assertEquals(day + Formatter.formatFileSize(m, 1000), text(m, R.id.textTodayWIFI));
        assertEquals(month + Formatter.formatFileSize(m, 7000000), text(m, R.id.textMonthWIFI));
        assertEquals("Monthly limit: 100.00 MB", text(m, R.id.textLimitMonth)); // the label keeps its space
        assertEquals(m.getString(R.string.REMAIN_MONTH_TRAFFIC) + Formatter.formatFileSize(m, 5L << 20), text(m, R.id.textRemainMonth));
        assertEquals(m.getString(R.string.TRAFFIC_LIMIT_RUNNING_OUT), status.getText().toString());

        // 101 MiB is over the 100 MB limit, so the status becomes "run out" and the remaining
        // amount stops at 0 instead of going negative.
        prefs().edit().putLong("MonthMobile", 101L << 20).commit();
        // This broadcast makes the open monitor reread its values; idling the looper delivers it.
        app.sendBroadcast(new Intent("com.dortarex.MobiShield.NetTraffic.Update_NetTrafficData"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(m.getString(R.string.TRAFFIC_LIMIT_RUN_OUT), status.getText().toString());
        assertEquals(m.getString(R.string.REMAIN_MONTH_TRAFFIC) + Formatter.formatFileSize(m, 0), text(m, R.id.textRemainMonth));
    }

    @Test
    public void monitorWithoutALimitAsksForOneAndShowsLargeLimitsInGb() throws Exception {
        ActivityNetTrafficMonitor m = Robolectric.buildActivity(ActivityNetTrafficMonitor.class).setup().get();
        TextView status = m.findViewById(R.id.textLimitStatus);
        waitFor(() -> status.getText().length() > 0);
        assertEquals(m.getString(R.string.PLEASE_SET_TRAFFIC_LIMIT), status.getText().toString());
        assertEquals(m.getString(R.string.LIMIT_MONTH_TRAFFIC) + m.getString(R.string.HAVNT_SETTING), text(m, R.id.textLimitMonth));
        // With no limit set, the screen asks for one, and the remaining amount shows "-".
        assertEquals(m.getString(R.string.REMAIN_MONTH_TRAFFIC) + "-", text(m, R.id.textRemainMonth));

        // 1536 MB is 1536 / 1024 = 1.5 GB, so the limit is shown in GB. With nothing used, the
        // status is "enough".
        prefs().edit().putInt("MonthTrafficLimit", 1536).putInt("MonthTrafficWarning", 90).commit();
        app.sendBroadcast(new Intent("com.dortarex.MobiShield.NetTraffic.Update_NetTrafficData"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(m.getString(R.string.LIMIT_MONTH_TRAFFIC) + "1.5 GB", text(m, R.id.textLimitMonth));
        assertEquals(m.getString(R.string.TRAFFIC_LIMIT_ENOUGH), status.getText().toString());
    }

    @Test
    @Config(shadows = TrafficTestSupport.UidTrafficShadow.class)
    public void appTrafficListsAppsWithTrafficOrSaysNotSupported() throws Exception {
        // Installs two apps, UIDs 10123 and 10124, with readable labels.
        for (int uid = 10123; uid <= 10124; uid++) {
            PackageInfo pi = new PackageInfo();
            pi.packageName = "com.example.app" + uid;
            pi.applicationInfo = new ApplicationInfo();
            pi.applicationInfo.packageName = pi.packageName;
            pi.applicationInfo.uid = uid;
            pi.applicationInfo.nonLocalizedLabel = "App " + uid;
            shadowOf(app.getPackageManager()).installPackage(pi);
        }
        // Any total other than -1 counts as supported; -1 below means not supported.
        ShadowTrafficStats.setTotalRxBytes(5000);
        // By the assertions below, 10123 has 3000 downloaded and 1000 uploaded, 4000 in all. 10124
        // has none and is left out, so the list has one row.
        TrafficTestSupport.UidTrafficShadow.UIDS.put(10123, new long[] {3000, 1000});
        TrafficTestSupport.UidTrafficShadow.UIDS.put(10124, new long[] {0, 0});
        ActivityAppNetTraffic a = Robolectric.buildActivity(ActivityAppNetTraffic.class).setup().get();
        ListView list = a.findViewById(R.id.listApp);
        // The list becomes visible once loading ends, and by then the loading dialog is closed.
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        assertFalse(a.loadingDialog.isShowing());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("App 10123", rowText(list, 0, R.id.textAppName));
        assertEquals(Formatter.formatFileSize(a, 4000), rowText(list, 0, R.id.textAppTotal));
        assertEquals(Formatter.formatFileSize(a, 1000), rowText(list, 0, R.id.textAppUpload));
        assertEquals(Formatter.formatFileSize(a, 3000), rowText(list, 0, R.id.textAppDownload));
        assertEquals(View.GONE, a.findViewById(R.id.textNotSupport).getVisibility());

        ShadowTrafficStats.setTotalRxBytes(-1);
        a = Robolectric.buildActivity(ActivityAppNetTraffic.class).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.textNotSupport).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.listApp).getVisibility());
        // When traffic is not supported, no loading dialog is ever created.
        assertNull(a.loadingDialog);
    }

    @Test
    public void settingsScreensStoreLimitWarningsAndRevisedTraffic() {
        ActivityNetTrafficSettings s = Robolectric.buildActivity(ActivityNetTrafficSettings.class).setup().get();
        ListView list = s.findViewById(R.id.listNetTraffic);
        ActivityMonthTrafficLimit limit = open(s, list, 0, ActivityMonthTrafficLimit.class);
        ((EditText) limit.findViewById(R.id.editMonthLimit)).setText("500");
        limit.findViewById(R.id.btnOK).performClick();
        assertTrue(limit.isFinishing());
        // Saving a limit of 500 also stores a 90 percent warning and turns the over-limit warning
        // on. The limit row then shows "500M".
        assertEquals(500, prefs().getInt("MonthTrafficLimit", 0));
        assertEquals(90, prefs().getInt("MonthTrafficWarning", 0));
        assertTrue(prefs().getBoolean("EnableOverWarning", false));
        assertEquals("500M", rowText(list, 0, R.id.txtCaption));

        ActivityMonthTrafficWarning warning = open(s, list, 1, ActivityMonthTrafficWarning.class);
        ((SeekBar) warning.findViewById(R.id.seekBarWarining)).setProgress(80);
        assertEquals(String.format(s.getString(R.string.MONTH_TRAFFIC_WARNING_VALUE), 80, 400), text(warning, R.id.txtWarningValue));
        warning.findViewById(R.id.btnOK).performClick();
        assertEquals(80, prefs().getInt("MonthTrafficWarning", 0));

        // Row 3 opens the daily warning. It reuses the month-limit layout ids with a different
        // label.
        ActivityDayTrafficWarning dayWarning = open(s, list, 3, ActivityDayTrafficWarning.class);
        assertEquals(s.getString(R.string.DAY_TRAFFIC_WARNING), text(dayWarning, R.id.txtMonthLimit));
        ((EditText) dayWarning.findViewById(R.id.editMonthLimit)).setText("20");
        dayWarning.findViewById(R.id.btnOK).performClick();
        assertEquals(20, prefs().getInt("DayTrafficWarning", 0));

        prefs().edit().putLong("MonthMobile", 3L << 20).putLong("TodayMobile", 1000).commit();
        // 3 MiB used this month is shown as "3", in MB.
        ActivityTrafficRevise revise = open(s, list, 4, ActivityTrafficRevise.class);
        EditText edit = revise.findViewById(R.id.editTrafficRevise);
        assertEquals("3", edit.getText().toString());
        // Input is cut to two decimals as it is typed, so "1.567" becomes "1.56".
        edit.setText("1.567");
        assertEquals("1.56", edit.getText().toString());
        revise.findViewById(R.id.btnOK).performClick();
        // The saved value is 1.56 × 1048576 = 1635778.56, cast down to 1635778 bytes.
        assertEquals((long) (1.56 * 1024 * 1024), prefs().getLong("MonthMobile", 0));
        assertTrue(revise.isFinishing());
    }

    @Test
    public void settingsDialogsAndSwitchesStoreWhatTheCountReads() throws Exception {
        SecurityDatabase db = new SecurityDatabase(app);
        db.open();
        // One stored day row for today, with 5000 mobile and 700 Wi-Fi bytes received.
        DailyTraffic row = new DailyTraffic();
        row.setDate(TrafficTestSupport.today());
        row.setMobileRx(5000);
        row.setWifiRx(700);
        db.saveDayTrafficInfo(row);
        db.close();
        ActivityNetTrafficSettings s = Robolectric.buildActivity(ActivityNetTrafficSettings.class).setup().get();
        ListView list = s.findViewById(R.id.listNetTraffic);

        list.performItemClick(null, 2, 2);
        ShadowAlertDialog days = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // The settlement-day dialog lists 31 days, starting at "1st".
        assertEquals(31, days.getItems().length);
        assertEquals("1st", days.getItems()[0].toString());
        int todayIndex = java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH) - 1;
        // Choosing today's day of the month stores its zero-based index. The month totals are then
        // recomputed from the stored day row: 5000 mobile and 700 Wi-Fi.
        days.clickOnItem(todayIndex);
        assertEquals(todayIndex, prefs().getInt("SettlementDay", -1));
        assertEquals(5000, prefs().getLong("MonthMobile", 0));
        assertEquals(700, prefs().getLong("MonthWifi", 0));

        // Today's totals are set to 9 so the check below shows the clear resets them too.
        prefs().edit().putLong("TodayMobile", 9).putLong("TodayWifi", 9).commit();
        list.performItemClick(null, 5, 5);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(s.getString(R.string.CLEAR_TRAFFIC_DATA_ASK), shadowOf(confirm).getMessage().toString());
        // Confirming deletes today's day row and zeroes the four totals.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        db.open();
        assertNull(db.getDayTrafficInfo(TrafficTestSupport.today()));
        db.close();
        for (String key : new String[] {"MonthMobile", "MonthWifi", "TodayMobile", "TodayWifi"}) {
            assertEquals(key, 0, prefs().getLong(key, -1));
        }

        // Clicking row 6 turns the monitor off and stops ServiceNetTraffic. The row's switch then
        // reads HAS_DISABLED, and clicking it turns the monitor back on and restarts the service.
        list.performItemClick(null, 6, 6);
        assertFalse(prefs().getBoolean("EnableTrafficMonitor", true));
        assertEquals(ServiceNetTraffic.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        View monitorSwitch = list.getAdapter().getView(6, null, list).findViewById(R.id.btnSwitch);
        assertEquals(s.getString(R.string.HAS_DISABLED), ((TextView) monitorSwitch).getText().toString());
        monitorSwitch.performClick();
        assertTrue(prefs().getBoolean("EnableTrafficMonitor", false));
        assertEquals(ServiceNetTraffic.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Clicking row 7 leaves EnableOverWarning true, and its switch then turns it off.
        list.performItemClick(null, 7, 7);
        assertTrue(prefs().getBoolean("EnableOverWarning", false));
        list.getAdapter().getView(7, null, list).findViewById(R.id.btnSwitch).performClick();
        assertFalse(prefs().getBoolean("EnableOverWarning", true));
    }

    @Test
    public void warningNeedsALimitAndClearingTheLimitTurnsWarningsOff() {
        ActivityNetTrafficSettings s = Robolectric.buildActivity(ActivityNetTrafficSettings.class).setup().get();
        ListView list = s.findViewById(R.id.listNetTraffic);
        // Without a limit, the warning row opens no screen and shows a toast instead.
        list.performItemClick(null, 1, 1);
        assertNull(shadowOf(s).getNextStartedActivity());
        assertEquals(s.getString(R.string.MONTH_TRAFFIC_LIMIT_FIRST), ShadowToast.getTextOfLatestToast());

        prefs().edit().putInt("MonthTrafficLimit", 300).putInt("MonthTrafficWarning", 90).putBoolean("EnableOverWarning", true).commit();
        ActivityMonthTrafficLimit limit = open(s, list, 0, ActivityMonthTrafficLimit.class);
        EditText edit = limit.findViewById(R.id.editMonthLimit);
        assertEquals("300", edit.getText().toString());
        // Saving an empty limit stores 0 for both limit and warning, turns the over-limit warning
        // off and shows "not set" on the warning row.
        edit.setText("");
        limit.findViewById(R.id.btnOK).performClick();
        assertEquals(0, prefs().getInt("MonthTrafficLimit", -1));
        assertEquals(0, prefs().getInt("MonthTrafficWarning", -1));
        assertFalse(prefs().getBoolean("EnableOverWarning", true));
        assertEquals(s.getString(R.string.HAVNT_SETTING), rowText(list, 1, R.id.txtCaption));
    }
}
