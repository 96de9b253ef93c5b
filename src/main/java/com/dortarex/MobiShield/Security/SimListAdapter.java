package com.dortarex.MobiShield.Security;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortarex.MobiShield.R;

import java.util.List;

/**
 * Adapter over the registered SIM strings, each in the form "simtype : imsi".
 */
final class SimListAdapter extends BaseAdapter {
  final ActivitySIMList activity;
  private List items;

  public SimListAdapter(ActivitySIMList paramActivitySIMList, List paramList) {
    activity = paramActivitySIMList;
    items = paramList;
  }

  @Override
  public final int getCount() {
    return items.size();
  }

  @Override
  public final Object getItem(int paramInt) {
    return items.get(paramInt);
  }

  @Override
  public final long getItemId(int paramInt) {
    return paramInt;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    View view = convertView;
    String str1;
    SimItemHolder localSimItemHolder;
    // Rows are inflated once and then recycled. The holder kept as the view tag avoids repeating
    // the findViewById lookups.
    if (convertView == null) {
      view = activity.getLayoutInflater().inflate(R.layout.simlistitem, parent, false);
      localSimItemHolder = new SimItemHolder();

      localSimItemHolder.imsiText = ((TextView)view.findViewById(R.id.txtIMSI));

      localSimItemHolder.deleteImage = ((ImageView)view.findViewById(R.id.imgDELETE));
      view.setTag(localSimItemHolder);
    } else {
      localSimItemHolder = (SimItemHolder)view.getTag();
    }
    str1 = (String)items.get(position);
    // Only the text after " : " is shown, so "A : 123" displays "123". Without the separator,
    // indexOf returns -1 and the text starting at index 2 is shown.
    String str2 = str1.substring(str1.indexOf(" : ") + 3);
    localSimItemHolder.imsiText.setText(str2);
    localSimItemHolder.deleteImage.setImageResource(R.drawable.yes);
    return view;
  }
}
