/*
 * Builds each row of the operation log list from a ScanRecord. The record's size field selects a
 * format string, and for sizes 3 and 7 the flags field picks one of two variants. In this way one
 * record type covers every kind of logged operation. Rows reuse a ViewHolder kept in the view's
 * tag.
 */
package com.dortarex.MobiShield.AntiVirus;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.dortarex.MobiShield.R;

import java.util.List;

final class OperateLogAdapter extends ArrayAdapter
{
final ActivityOperateLog log;
private List items;

OperateLogAdapter(ActivityOperateLog log, Context context, List items)
{
super(context, R.layout.operatelog_row, items);
this.log = log;
this.items = items;
}

public final View getView(int position, View view, ViewGroup parent)
{
ViewHolder holder;
// A recycled view already carries its ViewHolder in its tag, so only a freshly inflated view needs
// findViewById.
if (view == null)
{
view = this.log.getLayoutInflater().inflate(R.layout.operatelog_row, parent, false);
holder = new ViewHolder();
holder.text = ((TextView)view.findViewById(R.id.textOperate));
view.setTag(holder);
}
else
{
holder = (ViewHolder)view.getTag();
}
// Positions at or beyond the list size skip binding and return the view unchanged.
if (this.items.size() - 1 >= position)
{
ScanRecord record = ((ScanRecord)this.items.get(position));
String where = "";
if (record == null)
{
Toast.makeText(this.log.getBaseContext(), "appItem is null", Toast.LENGTH_SHORT).show();
}
else
{
String name = record.getName();
int size = record.getSize();
int count = record.getCount();
int time = record.getTime();
String hash = record.getHash();
int flags = record.getFlags();

// A size outside 0 to 8 leaves where empty, which clears the row's text. For example, size 7 with
// flags 0 formats OPERATE_LOG_DETAIL11 with name and hash, while any non-zero flag uses
// OPERATE_LOG_DETAIL9.
if (0 == size)
{
where = String.format(this.log.getString(R.string.OPERATE_LOG_DETAIL2), name, Integer.valueOf(count), Integer.valueOf(time));
}
if (1 == size)
{
where = String.format(this.log.getString(R.string.OPERATE_LOG_DETAIL1), name, Integer.valueOf(count), Integer.valueOf(time));
}
if (2 == size)
{
where = String.format(this.log.getString(R.string.OPERATE_LOG_DETAIL10), name, Integer.valueOf(count), Integer.valueOf(time));
}
if (3 == size)
{
if (flags == 0)
where = String.format(this.log.getString(R.string.OPERATE_LOG_DETAIL4), name);
else
where = String.format(this.log.getString(R.string.OPERATE_LOG_DETAIL3), name);

}

if (4 == size)
{
where = String.format(this.log.getString(R.string.OPERATE_LOG_DETAIL5), name);
}
if (5 == size)
{
where = String.format(this.log.getString(R.string.OPERATE_LOG_DETAIL6), name, hash);
}
if (6 == size)
{
where = String.format(this.log.getString(R.string.OPERATE_LOG_DETAIL8), name, hash);
}
if (7 == size)
{
if (flags == 0)
where = String.format(this.log.getString(R.string.OPERATE_LOG_DETAIL11), name, hash);
else
where = String.format(this.log.getString(R.string.OPERATE_LOG_DETAIL9), name, hash);
}
if (8 == size)
{
where = String.format(this.log.getString(R.string.OPERATE_LOG_DETAIL12), name);
}
holder.text.setText(where);
}
}
return view;
}
}
