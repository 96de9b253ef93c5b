/*
 * List adapter for the traffic settings screen, with one row per label in labelResIds; each row's
 * position decides how its value text and switch button are filled from saved preferences. Rows 0
 * to 3 show a stored number or a not-set text, rows 4 and 5 show only the title, and rows 6 and 7
 * show a switch. That switch is wired to a toggle listener that updates the preference and redraws
 * this list. The order of the array must match the case numbers in getView.
 */
package com.dortarex.MobiShield.NetTraffic;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.dortarex.MobiShield.R;
import com.dortarex.MobiShield.core.AppUtils;

final class TrafficSettingsAdapter extends BaseAdapter {
    final ActivityNetTrafficSettings activity;

    private int[] labelResIds = new int[]{
		R.string.MONTH_TRAFFIC_LIMIT,
		R.string.MONTH_TRAFFIC_WARNING,
		R.string.SETTLEMENT_DAY,
		R.string.DAY_TRAFFIC_WARNING,
		R.string.TRAFFIC_REVISE, 
		R.string.CLEAR_TRAFFIC_DATA, 
		R.string.ENABLE_TRAFFIC_MONITOR,
		R.string.ENABLE_OVER_WARNING
	};

    TrafficSettingsAdapter(ActivityNetTrafficSettings activity) {
        this.activity = activity;
    }

    @Override
	public final int getCount() {
        // The row count comes from the label array, so a new label also needs its own case in
        // getView.
        return labelResIds.length;
    }

    @Override
	public final Object getItem(int position) {
        // The position itself serves as both the item and its id.
        return position;
    }

    @Override
	public final long getItemId(int position) {
        return position;
    }

    @Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder;
		// Rows are recycled: a view is inflated and its children cached in a holder tag only once,
		// and later binds reuse it. That is why each case sets both visibilities, since a reused
		// row may carry another row's settings.
		if(convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.nettrafficsettingslistitem, parent, false);
			holder = new ItemViewHolder();
			holder.titleView = (TextView)convertView.findViewById(R.id.txtFunc);
			holder.valueView = (TextView)convertView.findViewById(R.id.txtCaption);
			holder.switchButton = (Button)convertView.findViewById(R.id.btnSwitch);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder)convertView.getTag();
		}
		holder.titleView.setText(labelResIds[position]);
		String value;
		switch(position) {
		case 0: //每月流量上限
			holder.valueView.setVisibility(View.VISIBLE);
	        holder.switchButton.setVisibility(View.GONE);
			int limit = AppUtils.getInt(activity, "MonthTrafficLimit", "DortaRex_MobiShield", 0);
			if(limit == 0) {
				holder.valueView.setText(R.string.HAVNT_SETTING);
			} else {
				holder.valueView.setText(limit + "M");
			}
			break;
		case 1: //每月流量上限预警值
			holder.valueView.setVisibility(View.VISIBLE);
	        holder.switchButton.setVisibility(View.GONE);
			// The warning percent shows only when a monthly limit is also set; for example, ratio
			// 80 with limit 0 still reads as not set.
			int ratio = AppUtils.getInt(activity, "MonthTrafficWarning", "DortaRex_MobiShield", 0);
			if(ratio == 0) {
				holder.valueView.setText(R.string.HAVNT_SETTING);
			} else {
				int monthTrafficLimit = AppUtils.getInt(activity, "MonthTrafficLimit", "DortaRex_MobiShield", 0);
				if(monthTrafficLimit == 0) {
					holder.valueView.setText(R.string.HAVNT_SETTING);
				} else {
					holder.valueView.setText(ratio + "%");
				}
			}
			break;
		case 2: //流量结算日
			holder.valueView.setVisibility(View.VISIBLE);
	        holder.switchButton.setVisibility(View.GONE);
			int day = AppUtils.getInt(activity, "SettlementDay", "DortaRex_MobiShield", 0);
			// The stored day is zero-based, so 0 displays as day 1. Outside the Chinese locale,
			// days 0, 1 and 2 use the English ordinals "1st", "2nd" and "3rd" in place of the
			// formatted string.
			value = String.format(activity.getString(R.string.DAY), day + 1);
			if(!AppUtils.isChinese()) {
				if(day == 0) {
					value = "1st";
				}
				if(1 == day) {
					value = "2nd";
				}
				if(2 == day) {
					value = "3rd";
				}
			}
			holder.valueView.setText(value);
			break;
		case 3: //每日流量预警值
			holder.valueView.setVisibility(View.VISIBLE);
	        holder.switchButton.setVisibility(View.GONE);
			int dayTrafficWarning = AppUtils.getInt(activity, "DayTrafficWarning", "DortaRex_MobiShield", 0);
			if(dayTrafficWarning == 0) {
				holder.valueView.setText(R.string.HAVNT_SETTING);
			} else {
				holder.valueView.setText(dayTrafficWarning + "M");
			}
			break;
		case 4:
			holder.valueView.setVisibility(View.GONE);
	        holder.switchButton.setVisibility(View.GONE);
			break;
		case 5:
			holder.valueView.setVisibility(View.GONE);
	        holder.switchButton.setVisibility(View.GONE);
			break;
		case 6:
			holder.valueView.setVisibility(View.GONE);
			holder.switchButton.setVisibility(View.VISIBLE);
			// A fresh listener is attached on each bind, replacing any listener left on a reused
			// button.
			holder.switchButton.setOnClickListener(new MonitorToggleListener(this));
			// Monitoring counts as on when never set, which matches the default used in the toggle
			// listener.
			boolean isEnable = AppUtils.getBoolean(activity, "EnableTrafficMonitor", "DortaRex_MobiShield", true);
			if(isEnable) {
				holder.switchButton.setText(R.string.HAS_ENABLED);
			} else {
				holder.switchButton.setText(R.string.HAS_DISABLED);
			}
			break;
		case 7:
			holder.valueView.setVisibility(View.GONE);
			holder.switchButton.setVisibility(View.VISIBLE);
			holder.switchButton.setOnClickListener(new OverWarningToggleListener(this));
			boolean isEnableOverWarning = AppUtils.getBoolean(activity, "EnableOverWarning", "DortaRex_MobiShield", false);
			if(isEnableOverWarning) {
				holder.switchButton.setText(R.string.HAS_ENABLED);
			} else {
				holder.switchButton.setText(R.string.HAS_DISABLED);
			}
			break;
		default:
			break;
		}
		return convertView;
    }
}
