/*
 * Shows the stored SIM rows, each held as "simtype : imsi" text, displaying only the ID part
 * beside a delete icon. Row views are inflated once and recycled with their SimItemHolder tag.
 */
package com.dortarex.MobiShield.Security;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortarex.MobiShield.R;

import java.util.List;

final class SimListAdapter extends BaseAdapter {
  final ActivitySIMList activity;
  private List items;

  public SimListAdapter(ActivitySIMList activity, List items) {
    this.activity = activity;
    this.items = items;
  }

  @Override
  public final int getCount() {
    return items.size();
  }

  @Override
  public final Object getItem(int position) {
    return items.get(position);
  }

  @Override
  public final long getItemId(int position) {
    return position;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    View view = convertView;
    String row;
    SimItemHolder holder;
    if (convertView == null) {
      view = activity.getLayoutInflater().inflate(R.layout.simlistitem, parent, false);
      holder = new SimItemHolder();

      holder.imsiText = ((TextView)view.findViewById(R.id.txtIMSI));

      holder.deleteImage = ((ImageView)view.findViewById(R.id.imgDELETE));
      view.setTag(holder);
    } else {
      holder = (SimItemHolder)view.getTag();
    }
    row = (String)items.get(position);
    // The text after the first " : " is shown, so "Op : 12345" displays "12345"; a row without the
    // separator gives indexOf -1, so the text is shown from index 2.
    String imsi = row.substring(row.indexOf(" : ") + 3);
    holder.imsiText.setText(imsi);
    holder.deleteImage.setImageResource(R.drawable.yes);
    return view;
  }
}
