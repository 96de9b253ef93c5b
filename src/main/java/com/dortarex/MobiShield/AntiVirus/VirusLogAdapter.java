/*
 * Binds each VirusLogItem to a viruslog_row view, reusing the recycled view when one is given. The
 * text and the remove button are both tagged with the row position. This adapter's onClick and the
 * activity's deleteClickListener read that tag back to find the item.
 */
package com.dortarex.MobiShield.AntiVirus;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.dortarex.MobiShield.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Rows of the virus log: name, virus (or risk) and scan time, with a remove button. A risky app's
 * row opens its details.
 */
final class VirusLogAdapter extends ArrayAdapter implements View.OnClickListener {
	final ActivityVirusLog log;
	private List items;

	VirusLogAdapter(ActivityVirusLog log, Context context, List items) {
		super(context, R.layout.viruslog_row, items);
		this.log = log;
		this.items = items;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = this.log.getLayoutInflater().inflate(R.layout.viruslog_row, parent, false);
		}
		VirusLogItem item = (VirusLogItem) this.items.get(position);
		TextView text = (TextView) view.findViewById(R.id.txtVirusLogItem);
		String time = new SimpleDateFormat("yyyy-MM-dd H:mm", Locale.SIMPLIFIED_CHINESE).format(new Date(item.getScanTime()));
		// An IntSave1 of 0 marks a virus row, which shows the virus name; any other value shows
		// the risky-app label instead.
		String virus = item.getIntSave1() == 0 ? item.getVirusName() : this.log.getString(R.string.RISKY_APP);
		// A removed row (IsDelete 1) gets the removed label in parentheses after its file name,
		// and its remove button is disabled below.
		String state = item.getIsDelete() == 1 ? " (" + this.log.getString(R.string.REMOVED) + ")" : "";
		text.setText(item.getFileName() + state + "\n" + virus + "\n" + time);
		// The tag is a boxed Integer, and both click handlers cast it back, so it has to stay an
		// Integer.
		text.setTag(Integer.valueOf(position));
		text.setOnClickListener(this);
		Button remove = (Button) view.findViewById(R.id.btnVirusLogDelete);
		remove.setTag(Integer.valueOf(position));
		remove.setEnabled(item.getIsDelete() != 1);
		remove.setOnClickListener(this.log.deleteClickListener);
		return view;
	}

	// A risky app's row opens ActivityDangerAppDetails
	@Override
	public final void onClick(View view) {
		// The position tag set in getView picks the item, and clicks on virus rows (IntSave1 0) do
		// nothing.
		VirusLogItem item = (VirusLogItem) this.items.get(((Integer) view.getTag()).intValue());
		if (item.getIntSave1() != 0) {
			Intent intent = new Intent(this.log, ActivityDangerAppDetails.class);
			intent.putExtra("PkgName", item.getPackageName());
			intent.putExtra("IsDelete", item.getIsDelete());
			intent.putExtra("RowID", item.getId());
			intent.putExtra("FileName", item.getFileName());
			this.log.startActivity(intent);
		}
	}
}
