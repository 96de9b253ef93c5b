/*
 * Supplies the rows of the backup list in ActivityRecovery, one per entry in activity.items. Each
 * row shows the date, the message and contact counts, and an icon chosen from those counts, and
 * row views are recycled through a view holder kept as the view tag.
 */
package com.dortarex.MobiShield.Backup;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortarex.MobiShield.R;

final class RecoveryListAdapter extends BaseAdapter {

	final ActivityRecovery activity;

	RecoveryListAdapter(ActivityRecovery activity) {
		this.activity = activity;
	}

	public final int getCount() {
		return activity.items.size();
	}

	/**
	 * Returns the position itself rather than the entry, so callers that need the entry read
	 * activity.items.
	 */
	public final Object getItem(int position) {
		return Integer.valueOf(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View view, ViewGroup parent) {
		BackupMenuViewHolder15 viewholder;
		int j;
		if (view == null) {
			view = activity.getLayoutInflater().inflate(
					R.layout.recoverylistitem, parent, false);
			viewholder = new BackupMenuViewHolder15();
			viewholder.functionText = (TextView) view
					.findViewById(R.id.txtFunc);
			viewholder.captionText = (TextView) view
					.findViewById(R.id.txtCaption);
			viewholder.imageView = (ImageView) view.findViewById(R.id.imgFunc);
			view.setTag(viewholder);
		} else {
			viewholder = (BackupMenuViewHolder15) view.getTag();
		}
		// Only the entry whose index equals position is written into the holder.
		for (j = 0; j < activity.items.size(); j++)
			if (position == j) {
				viewholder.functionText.setText(activity.getText(
						R.string.BACKUPTIME).toString()
						+ ":"
						+ activity.items.get(j).getDate());
				viewholder.captionText.setText(activity.getText(
						R.string.SMS).toString()
						+ ":"
						+ activity.items.get(j).getSmsCount()
						+ ","
						+ activity.getText(R.string.CONTENT).toString()
						+ ":"
						+ activity.items.get(j).getContactCount());
				// Counts are strings compared with "0". No messages shows the contacts icon,
				// otherwise no contacts shows the messages icon, otherwise the combined icon, so
				// "0" and "12" give backup_re_contacts.
				if (activity.items.get(j).getSmsCount().equals("0"))
					viewholder.imageView
							.setImageResource(R.drawable.backup_re_contacts);
				else if (activity.items.get(j).getContactCount().equals("0"))
					viewholder.imageView
							.setImageResource(R.drawable.backup_re_sms);
				else
					viewholder.imageView
							.setImageResource(R.drawable.backup_re_all);
			}
		return view;
	}
}
