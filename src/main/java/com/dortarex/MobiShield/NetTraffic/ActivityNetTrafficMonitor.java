/*
 * Shows today's and this month's mobile and Wi-Fi traffic, plus the monthly limit, the remaining
 * amount and a status line. Each resume cancels notifications 20001 and 20002, registers a
 * MonitorDataReceiver for the update broadcast and starts a MonitorDataThread; onPause unregisters
 * the receiver. updateTrafficViews appends the string fields to their labels and then reads the
 * limit, warning percentage and MonthMobile preferences to choose the status text and colour.
 */
package com.dortarex.MobiShield.NetTraffic;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortarex.MobiShield.R;
import com.dortarex.MobiShield.core.AppUtils;

import java.text.DecimalFormat;

public class ActivityNetTrafficMonitor extends Activity {
    
    TextView todayMobileView;
    TextView monthMobileView;
    TextView limitMonthView;
    TextView remainMonthView;
    TextView todayWifiView;
    TextView monthWifiView;
    TextView limitStatusView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.nettrafficmonitor);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.customtitlebar);
        getWindow().setBackgroundDrawableResource(R.color.white);
        ImageView imgLogo = (ImageView) this.findViewById(R.id.imgLogo);
        imgLogo.setVisibility(View.GONE);
        TextView txtMobiShield = (TextView) this.findViewById(R.id.txtMobiShield);
        txtMobiShield.setVisibility(View.GONE);
        ImageButton btnTitlebar = (ImageButton) this.findViewById(R.id.btnTitlebar);
        btnTitlebar.setVisibility(View.GONE);
        Button btnModifyPwd = (Button) this.findViewById(R.id.btnModifyPwd);
        btnModifyPwd.setVisibility(View.GONE);
        TextView txtTitle = (TextView) this.findViewById(R.id.txtTitle);
        txtTitle.setVisibility(View.VISIBLE);
        txtTitle.setText(this.getString(R.string.TRAFFIC_MONITOR));

    	todayMobileView = (TextView) findViewById(R.id.textTodayMobile);
    	monthMobileView = (TextView) findViewById(R.id.textMonthMobile);
    	limitMonthView = (TextView) findViewById(R.id.textLimitMonth);
    	remainMonthView = (TextView) findViewById(R.id.textRemainMonth);
    	todayWifiView = (TextView) findViewById(R.id.textTodayWIFI);
    	monthWifiView = (TextView) findViewById(R.id.textMonthWIFI);
    	limitStatusView = (TextView) findViewById(R.id.textLimitStatus);
    }

    @Override
    protected void onPause() {
    	// Pairs with the registration in onResume; each resume registers once, so each pause must
    	// unregister once.
    	unregisterReceiver(updateReceiver);
    	super.onPause();
    }
    
    /**
     * These are appended to their captions as they stand, so a field still null when
     * updateTrafficViews runs shows up as the text "null".
     */
    String todayMobileText;
    String todayWifiText;
    String monthMobileText;
    String monthWifiText;
    String remainMonthText;
    String limitMonthText;
    
    Handler handler = new MonitorUpdateHandler(this);

    private BroadcastReceiver updateReceiver = new MonitorDataReceiver(this);
    
    @Override
    protected void onResume(){
        NotificationManager nm = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);  
		// Opening this screen clears both traffic notifications by id.
		nm.cancel(20001);
        nm.cancel(20002);
		
        IntentFilter filter = new IntentFilter("com.dortarex.MobiShield.NetTraffic.Update_NetTrafficData");
        
        registerReceiver(updateReceiver, filter);
		
        new MonitorDataThread(this).start();
    	// super.onResume runs after the receiver and thread are started; Android requires the call
    	// but not its position.
    	super.onResume();
    }

    /** Shows the current traffic texts and the state of the monthly limit (limit stored in MB). */
    void updateTrafficViews() {
        // Limit in MB; 0 or below means no limit is set.
        long monthLimit = AppUtils.getIntPref(this, "MonthTrafficLimit", "DortaRex_MobiShield", 0);
        todayMobileView.setText(getString(R.string.DAY_TRAFFIC) + todayMobileText);
        monthMobileView.setText(getString(R.string.MONTH_TRAFFIC) + monthMobileText);
        todayWifiView.setText(getString(R.string.DAY_TRAFFIC) + todayWifiText);
        monthWifiView.setText(getString(R.string.MONTH_TRAFFIC) + monthWifiText);
        limitMonthView.setText(getString(R.string.LIMIT_MONTH_TRAFFIC) + limitMonthText);
        remainMonthView.setText(getString(R.string.REMAIN_MONTH_TRAFFIC) + remainMonthText);
        // Any set limit rates usage against it; over 1024 MB the limit text is shown in GB below.
        if (monthLimit > 0L) {
            // Shown in MB only up to 1024, for example 500 gives "500.00 MB". Larger limits are
            // written in GB by the block at the end.
            if (monthLimit <= 1024L) limitMonthView.setText(getString(R.string.LIMIT_MONTH_TRAFFIC) + monthLimit + ".00 MB");
            int warningPercent = AppUtils.getIntPref(this, "MonthTrafficWarning", "DortaRex_MobiShield", 0);
            long limitMb = AppUtils.getIntPref(this, "MonthTrafficLimit", "DortaRex_MobiShield", 0);
            long monthMobile = AppUtils.getLongPref(this, "MonthMobile", "DortaRex_MobiShield");
            if (warningPercent > 0) {
                // Dividing by 100 before multiplying keeps the product small but truncates. A 1000
                // MB limit at 80 percent gives 1048576000 / 100 = 10485760, times 80 = 838860800
                // bytes; a 1 MB limit gives 10485 times 80 = 838800 bytes.
                long warningBytes = limitMb * 1024L * 1024L / 100L * warningPercent;
                // The full limit is tested before the warning threshold, so usage past the limit
                // always reports run-out rather than running-out.
                if (monthMobile >= limitMb * 1024L * 1024L) {
                    limitStatusView.setTextColor(getResources().getColor(R.color.textred));
                    limitStatusView.setText(R.string.TRAFFIC_LIMIT_RUN_OUT);
                } else if (monthMobile >= warningBytes) {
                    limitStatusView.setTextColor(getResources().getColor(R.color.textred));
                    limitStatusView.setText(R.string.TRAFFIC_LIMIT_RUNNING_OUT);
                } else {
                    limitStatusView.setTextColor(getResources().getColor(R.color.textblue));
                    limitStatusView.setText(R.string.TRAFFIC_LIMIT_ENOUGH);
                }
            } else {
                // Without a warning percentage the status text is left unchanged and the remaining
                // amount shows "-".
                remainMonthView.setText(getString(R.string.REMAIN_MONTH_TRAFFIC) + "-");
            }
        } else if (monthLimit <= 0L) {
            limitStatusView.setTextColor(getResources().getColor(R.color.textred));
            limitStatusView.setText(R.string.PLEASE_SET_TRAFFIC_LIMIT);
            limitMonthView.setText(getString(R.string.LIMIT_MONTH_TRAFFIC) + getString(R.string.HAVNT_SETTING));
            remainMonthView.setText(getString(R.string.REMAIN_MONTH_TRAFFIC) + "-");
        }
        if (monthLimit > 1024L) {
            // "#.##" drops trailing zeros and uses the locale's decimal separator, which is why
            // both '.' and ',' are checked. 1536 MB gives "1.5 GB", and 2048 MB gives "2" and so
            // "2.00 GB".
            String limitGb = new DecimalFormat("#.##").format(monthLimit / 1024.0);
            if (limitGb.contains(".") || limitGb.contains(",")) {
                limitMonthView.setText(getString(R.string.LIMIT_MONTH_TRAFFIC) + limitGb + " GB");
            } else {
                limitMonthView.setText(getString(R.string.LIMIT_MONTH_TRAFFIC) + limitGb + ".00 GB");
            }
        }
    }
    
    
}
