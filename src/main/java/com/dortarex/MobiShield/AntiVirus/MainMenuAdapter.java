/*
 * Supplies the seven rows of the main menu, pairing icon and title by position and filling each
 * caption from stored preferences or activity state. Row views are recycled through a
 * MenuItemHolder kept in the view tag, so findViewById runs only when a row is first inflated.
 * Captions are recomputed on every getView, so notifyDataSetChanged picks up new scan times,
 * monitor state or database version.
 */
package com.dortarex.MobiShield.AntiVirus;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortarex.MobiShield.R;
import com.dortarex.MobiShield.core.AppUtils;

final class MainMenuAdapter extends BaseAdapter {
	final ActivityMobiShield activity;
	/**
	 * Parallel to titleIds and to the positions handled in MainItemClickListener. getCount uses
	 * this array's length, so both arrays must stay the same size.
	 */
	private int[] iconIds = { R.drawable.fullscan, R.drawable.fastscan,
			R.drawable.monitor, R.drawable.viewlog, R.drawable.operatelog,
			R.drawable.update, R.drawable.cloudscan };
	private int[] titleIds = { R.string.FULL_SCAN, R.string.FAST_SCAN,
			R.string.REALTIME_MONITOR, R.string.VIEW_LOG,
			R.string.VIEW_OPERATE_LOG, R.string.UPDATE_VIRUSDB, R.string.CLOUD_SCAN };

	MainMenuAdapter(final ActivityMobiShield activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		return this.iconIds.length;
	}

	@Override
	public final Object getItem(final int position) {
		// The item is just its position; callers identify rows by index.
		return position;
	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}

	@Override
	public final View getView(final int position, View view,
			final ViewGroup parent) {
		MenuItemHolder holder = null;
		if (view == null) {
			view = this.activity.getLayoutInflater().inflate(
					R.layout.mainlistitem, parent, false);
			holder = new MenuItemHolder();

			holder.functionText = (TextView) view.findViewById(R.id.txtFunc);
			holder.captionText = (TextView) view.findViewById(R.id.txtCaption);
			holder.iconView = (ImageView) view.findViewById(R.id.imgFunc);
			view.setTag(holder);
		} else {
			holder = (MenuItemHolder) view.getTag();
		}

		holder.iconView.setImageResource(this.iconIds[position]);
		holder.functionText.setText(this.titleIds[position]);

		// Rows 0, 1 and 6 show the last full, fast or cloud scan time. A missing or empty stored
		// time shows the not-scanned text; otherwise the caption is the LAST_SCAN_TIME prefix
		// followed by the stored string.
		if (position == 0 || position == 1 || position == 6) {
			String time = "";
			if (position == 6) {
				time = AppUtils.getStringPref(this.activity, "LastCloudScanTime", "DortaRex_MobiShield", "");
			} else if (position == 0) {
				time = AppUtils.getStringPref(this.activity, "LastFullScanTime",
						"DortaRex_MobiShield", "");
			} else {
				if (1 == position) {
					time = AppUtils.getStringPref(this.activity, "LastFastScanTime",
							"DortaRex_MobiShield", "");
				}
			}
			if (time == null || time.equals("")) {
				holder.captionText.setText(R.string.HAVENT_SCAN);
			} else {
				time = this.activity.getString(R.string.LAST_SCAN_TIME) + time;
				holder.captionText.setText(time);
			}
		}

		// Row 2 reflects the activity's monitorEnabled flag as it stands when the row is drawn.
		if (position == 2) {
			if (this.activity.monitorEnabled) {
				holder.captionText.setText(R.string.MONITOR_ENABLED);
			} else {
				holder.captionText.setText(R.string.MONITOR_DISABLED);
			}
		}

		if (position == 3) {
			holder.captionText.setText(R.string.VIEW_LOG_INFO);
		}

		if (position == 4) {
			holder.captionText.setText(R.string.VIEW_OPERATE_LOG_INFO);
		}

		// Row 5 shows the stored DBVersion, falling back to the bundled default when none is
		// stored. This is a different key from DBVersionToCmp, which update checks use.
		if (position == 5) {
			final String dbVersion = AppUtils.getStringPref(this.activity, "DBVersion",
					"DortaRex_MobiShield", this.activity
							.getString(R.string.DEFAULT_VIRUSDB_VERSION));
			final String captionText = this.activity
					.getString(R.string.VIRUSDB_VERSION) + dbVersion;

			holder.captionText.setText(captionText);
		}

		return view;
	}   

}
