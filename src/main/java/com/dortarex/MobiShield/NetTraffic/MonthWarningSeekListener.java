package com.dortarex.MobiShield.NetTraffic;

import android.widget.SeekBar;

import com.dortarex.MobiShield.R;

/**
 * 
 * 类描述：月流量警告拖动条监听器类
 *
 */
final class MonthWarningSeekListener implements SeekBar.OnSeekBarChangeListener {
	final ActivityMonthTrafficWarning activity;
	
	MonthWarningSeekListener(ActivityMonthTrafficWarning activity) {
		this.activity = activity;
	}
	 
	//当拖动条的值发生改变时调用该方法
	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// The progress is read as a percent of the limit. Integer division truncates: a limit of
		// 500 with progress 33 gives 165.
		activity.warningValue = activity.monthLimit * progress / 100;	//计算及时的流量超标警告阀值					
		// This percentage, not the computed value, is what gets saved.
		activity.warningPercent = progress;	//表示超标警告阀值时最大流量的progress%	
		//下面是显示当前警告阀值
		String warningValueText = String.format(activity.getString(R.string.MONTH_TRAFFIC_WARNING_VALUE), progress, activity.warningValue);
		activity.warningValueView.setText(warningValueText);
	}
 
	//当用户开始拖动的时候回调，对本处无意义，这里不对其进行实现
	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}
	 
	//当拖动停止后，执行此方法	
	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
}
