/*
 * On click, reads the megabyte figure typed into the input field, stores it as the month's mobile
 * byte total under MonthMobile and brings today's mobile total, TodayMobile, in line with it. An
 * empty field instead recomputes both from the database: today's from today's daily row, the
 * month's from getSettlementMobileTraffic. Parse and database errors are only printed, and the
 * activity is closed in every case.
 */
package com.dortarex.MobiShield.NetTraffic;

import android.database.SQLException;
import android.view.View;
import android.widget.EditText;

import com.dortarex.MobiShield.core.AppUtils;
import com.dortarex.MobiShield.core.SecurityDatabase;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

final class TrafficReviseSaveListener implements View.OnClickListener
{
	 final ActivityTrafficRevise activity;
	private final EditText input;
	
	TrafficReviseSaveListener(ActivityTrafficRevise activity, EditText input)
	{
		this.activity    = activity;
		this.input      = input;
	}
	
	public final void onClick(View v)
	{
		String month = input.getText().toString();
		if (month.length() > 0)
		{
			long monthbytes = 0;
			try
			{
				double val = Double.parseDouble(month);
				// Input is in megabytes: 1.5 gives 1.5 × 1024 × 1024 = 1572864 bytes, and the cast
				// drops any fraction of a byte.
				monthbytes = (long) (val * 1024 * 1024);
				long todaymobile = AppUtils.getLong(activity, "TodayMobile", "DortaRex_MobiShield");
				// A month total below today's stored total lowers today's total to the same value,
				// so today never exceeds the month; otherwise today's total is reset from the
				// database.
				if (monthbytes < todaymobile)
				{
					AppUtils.putLong(activity, "MonthMobile", "DortaRex_MobiShield", monthbytes);
					AppUtils.putLong(activity, "TodayMobile", "DortaRex_MobiShield", monthbytes);
				}
				else 
				{
					long currentdate = Calendar.getInstance().getTimeInMillis();
					SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd");
			        String countdate = formatter.format(currentdate);
					// Formatting and parsing back with yyyy-MM-dd drops the time of day, giving
					// local midnight, the same key TrafficUpdateThread uses for daily rows.
					long today = formatter.parse(countdate).getTime();
					SecurityDatabase database = new SecurityDatabase(activity);
					database.open();
					DailyTraffic container = database.getDayTrafficInfo(today);
					// No row for today means nothing has been counted yet, so today's total
					// becomes 0.
					long mobilebytes = container != null? container.getMobileRx() + container.getMobileTx() : 0;
					AppUtils.putLong(activity, "TodayMobile", "DortaRex_MobiShield", mobilebytes);
					AppUtils.putLong(activity, "MonthMobile", "DortaRex_MobiShield", monthbytes);
					database.close();
				}
			}
			catch (NumberFormatException e)
			{
				e.printStackTrace();
			}
			catch (SQLException e)
			{
				e.printStackTrace();
			}
			catch (ParseException e) 
			{
				e.printStackTrace();
			}
		}
		else
		{
			try
			{
				long currentdate = Calendar.getInstance().getTimeInMillis();
				SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd");
		        String countdate = formatter.format(currentdate);
				long today = formatter.parse(countdate).getTime();
				SecurityDatabase database = new SecurityDatabase(activity);
				database.open();
				DailyTraffic container = database.getDayTrafficInfo(today);
				long mobilebytes = container != null ? container.getMobileRx() + container.getMobileTx() : 0;
                AppUtils.putLong(activity, "TodayMobile", "DortaRex_MobiShield", mobilebytes);
				mobilebytes  = database.getSettlementMobileTraffic();
				AppUtils.putLong(activity, "MonthMobile", "DortaRex_MobiShield", mobilebytes);
				database.close();
			}
			catch (SQLException e)
			{
				e.printStackTrace();
			}
			catch (ParseException e) 
			{
				e.printStackTrace();
			}
		}
		activity.finish();
	}
}
