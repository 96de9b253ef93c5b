/*
 * Binds a list of AppTrafficInfo entries to rows of the appnettrafficlistitem layout for
 * ActivityAppNetTraffic. getView inflates a row only when none is offered for reuse, stores its
 * views in an AppItemViewHolder tag, and on reuse reads the tag back instead of looking the views
 * up again. Each bound row shows the app's icon, label and formatted total, sent and received byte
 * counts.
 */
package com.dortarex.MobiShield.NetTraffic;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dortarex.MobiShield.R;

import java.util.List;

/**
 * 
 * 类描述：应用流量适配器类
 *
 */
final class AppTrafficAdapter extends ArrayAdapter {
	/**
	 * Supplies the layout inflater and the context used for formatting and toasts.
	 */
	final ActivityAppNetTraffic activity;
	/**
	 * Same list that was passed to the superclass; getView reads entries from it by position.
	 */
	private List apps = null;	//List<AppTrafficInfo>
	
	@SuppressWarnings("unchecked")
	AppTrafficAdapter(ActivityAppNetTraffic activity, Context context, List list) {
		super(context, R.layout.appnettrafficlistitem, list);
		this.activity = activity;
		this.apps = list;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		AppItemViewHolder holder = null;
		if (rowView == null) { //不存在，创建一个
			LayoutInflater inflater = activity.getLayoutInflater();
			rowView = inflater.inflate(R.layout.appnettrafficlistitem, parent, false);
			holder = new AppItemViewHolder();
			holder.icon = (ImageView) rowView.findViewById(R.id.imgAppIcon);
			holder.nameText = (TextView) rowView.findViewById(R.id.textAppName);
			holder.totalText = (TextView) rowView.findViewById(R.id.textAppTotal);
			holder.uploadText = (TextView) rowView.findViewById(R.id.textAppUpload);
			holder.downloadText = (TextView) rowView.findViewById(R.id.textAppDownload);
			rowView.setTag(holder);
		} else { // 缓存中存在convertView，获取视图的缓存信息
			holder = (AppItemViewHolder) convertView.getTag();
		}
        // Equivalent to position < apps.size(); for a position outside the list the row is
        // returned without binding, so a reused row keeps what it last showed.
        if (apps.size() - 1 >= position) { // 位置不超出列表长度
        	AppTrafficInfo appItem = (AppTrafficInfo) apps.get(position); //保存应用流量信息
        	// A null entry only raises a short toast and leaves the row's views unchanged.
        	if (appItem == null) {
        		Toast.makeText(activity.getBaseContext(), "appItem is null", Toast.LENGTH_SHORT).show();
        	} else {
        		// totalText, uploadText and downloadText receive the total, sent and received byte
        		// counts, in that order.
        		String totalText = Formatter.formatFileSize(activity, appItem.getTotalBytes());	//格式化总流量
        		String uploadText = Formatter.formatFileSize(activity, appItem.getTxBytes());		//格式化上传流量
        		String downloadText = Formatter.formatFileSize(activity, appItem.getRxBytes());	//格式化下载流量
        		//将应用流量信息显示到holder的各个组件中
        		holder.icon.setImageDrawable(appItem.getIcon());
        		holder.nameText.setText(appItem.getLabel());
        		holder.totalText.setText(totalText);
        		holder.uploadText.setText(uploadText);
        		holder.downloadText.setText(downloadText);
        	}
        }
		return rowView;
	}
}
