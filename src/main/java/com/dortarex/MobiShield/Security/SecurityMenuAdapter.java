/*
 * Supplies the three rows of the security menu, each with an icon, a title and a caption. Icons
 * and titles come from parallel arrays indexed by position, and getView picks the caption by
 * position. Row views are recycled through a MenuItemHolder stored as the view's tag.
 */
package com.dortarex.MobiShield.Security;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortarex.MobiShield.R;

final class SecurityMenuAdapter extends BaseAdapter
{
  private int[] icons = { R.drawable.gyroscope_alarm, R.drawable.hidden, R.drawable.lock };
  private int[] titles = { R.string.FANFDIUSHI, R.string.FANGXIELOU, R.string.ZHAOHUI };

  SecurityMenuAdapter(ActivitySecurity activity)
  {
    this.activity = activity;
  }

  @Override
  public final int getCount()
  {
    // The count comes from the icon array, so the titles and captions must keep the same length
    // and order, matching the positions SecurityItemClickListener handles.
    return this.icons.length;
  }

  @Override
  public final Object getItem(int position)
  {
    return Integer.valueOf(position);
  }

  @Override
  public final long getItemId(int position)
  {
    return position;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    View view = convertView;
    MenuItemHolder holder;
    if (convertView == null)
    {
      view = activity.getLayoutInflater().inflate(R.layout.mainlistitem, parent, 
        false);
      holder = new MenuItemHolder();
      holder.titleText = ((TextView)view.findViewById(R.id.txtFunc));

      holder.captionText = ((TextView)view.findViewById(R.id.txtCaption));

      holder.iconImage = ((ImageView)view.findViewById(R.id.imgFunc));
      view.setTag(holder);
    }
    // Read back for both fresh and recycled views; a recycled view still carries the holder set
    // when it was inflated.
    holder = (MenuItemHolder)view.getTag();
    holder.iconImage.setImageResource(this.icons[position]);
    holder.titleText.setText(this.titles[position]);

    if (position == 0) {
      holder.captionText.setText(R.string.FANFDIUSHIINFO);
    }
    if (position == 1) {
      holder.captionText.setText(R.string.FANGXIELOUINFO);
    }
    if (position == 2) {
      holder.captionText.setText(R.string.ZHAOHUIINFO);
    }
    return view;
  }
  final ActivitySecurity activity;
}
