/*
 * Supplies the three fixed rows of the network traffic menu from parallel arrays of icon, title
 * and caption resource IDs, with the row position used as the array index. getView inflates
 * nettrafficlistitem only for a new row and caches its views in a NetTrafficMenuViewHolder tag for
 * reuse.
 */
package com.dortarex.MobiShield.NetTraffic;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortarex.MobiShield.R;

/**
 * 
 * 类描述：网络流量选项监测表适配器类
 * 功能详细描述：继承自BaseAdapter基类的方法
 *
 */
final class NetTrafficMenuAdapter extends BaseAdapter {
	/**
	 * Used only for its layout inflater.
	 */
	final ActivityNetTraffic activity;
	
	//存放网络流量监测每个选项的图标
	private int[] iconIds = {
			R.drawable.nettraffic_monitor,
			R.drawable.nettraffic_app,
			R.drawable.nettraffic_settings
		};
	
	//存放网络流量监测每个选项的标题
	private int[] titleIds = {
			R.string.TRAFFIC_MONITOR,
			R.string.TRAFFIC_APP,
			R.string.TRAFFIC_SETTINGS
		};
	
	//存放网络流量监测每个选项的说明
	private int[] captionIds = {
			R.string.TRAFFIC_MONITOR_CAPTION,
			R.string.TRAFFIC_APP_CAPTION,
			R.string.TRAFFIC_SETTINGS_CAPTION
		};
	
	NetTrafficMenuAdapter(ActivityNetTraffic activity) {
		this.activity = activity;
	}

	//得到个数
	@Override
	public final int getCount() {
		// The row count comes from iconIds, so titleIds and captionIds need at least as many
		// entries, or getView indexes past their end.
		return iconIds.length;
	}

	//得到选项
	@Override
	public final Object getItem(int position) {
		// The item is just the position; click handling works from positions rather than items.
		return position;
	}

	//得到选项id
	@Override
	public final long getItemId(int position) {
		return position;
	}

	//得到表每项的视图
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;			//目前缓存项的视图对象
		NetTrafficMenuViewHolder holder = null;
		if (rowView == null) { 				//不存在，创建一个
			LayoutInflater inflater = activity.getLayoutInflater();
			rowView = inflater.inflate(R.layout.nettrafficlistitem, parent, false);
			holder = new NetTrafficMenuViewHolder();
			holder.title = (TextView) rowView.findViewById(R.id.txtFunc);
			holder.caption = (TextView) rowView.findViewById(R.id.txtCaption);
			holder.icon = (ImageView) rowView.findViewById(R.id.imgFunc);
			rowView.setTag(holder);
		} else {						 	// 缓存中存在convertView，获取视图的缓存信息
			holder = (NetTrafficMenuViewHolder) rowView.getTag();
		}
		//显示每个选项的内容
		holder.icon.setImageResource(iconIds[position]);
		// Title and caption are passed as string resource IDs, which setText resolves.
		holder.title.setText(titleIds[position]);
		holder.caption.setText(captionIds[position]);
		return rowView;
	}

}
