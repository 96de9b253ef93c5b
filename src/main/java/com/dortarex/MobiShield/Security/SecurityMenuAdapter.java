package com.dortarex.MobiShield.Security;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortarex.MobiShield.R;

/**
 * Fixed three-row menu. Icons, titles and the captions in getView must stay in the same order, and
 * SecurityItemClickListener switches on that order.
 */
final class SecurityMenuAdapter extends BaseAdapter
{
  private int[] icons = { R.drawable.gyroscope_alarm, R.drawable.hidden, R.drawable.lock };
  private int[] titles = { R.string.FANFDIUSHI, R.string.FANGXIELOU, R.string.ZHAOHUI };

  SecurityMenuAdapter(ActivitySecurity paramActivitySecurity)
  {
    activity = paramActivitySecurity;
  }

  @Override
  public final int getCount()
  {
    // The row count comes from icons, so titles needs at least as many entries.
    return this.icons.length;
  }

  @Override
  public final Object getItem(int paramInt)
  {
    // Each item is just its position; no data object stands behind a row.
    return Integer.valueOf(paramInt);
  }

  @Override
  public final long getItemId(int paramInt)
  {
    return paramInt;
  }

  @Override
  public final View getView(int position, View paramView, ViewGroup paramViewGroup)
  {
    View localView = paramView;
    MenuItemHolder localMenuItemHolder;
    if (paramView == null)
    {
      localView = activity.getLayoutInflater().inflate(R.layout.mainlistitem, paramViewGroup, 
        false);
      localMenuItemHolder = new MenuItemHolder();
      localMenuItemHolder.titleText = ((TextView)localView.findViewById(R.id.txtFunc));

      localMenuItemHolder.captionText = ((TextView)localView.findViewById(R.id.txtCaption));

      localMenuItemHolder.iconImage = ((ImageView)localView.findViewById(R.id.imgFunc));
      localView.setTag(localMenuItemHolder);
    }
    // Reads the holder back for fresh and recycled views alike.
    localMenuItemHolder = (MenuItemHolder)localView.getTag();
    localMenuItemHolder.iconImage.setImageResource(this.icons[position]);
    localMenuItemHolder.titleText.setText(this.titles[position]);

    // Each caption pairs with the title at the same index.
    if (position == 0) {
      localMenuItemHolder.captionText.setText(R.string.FANFDIUSHIINFO);
    }
    if (position == 1) {
      localMenuItemHolder.captionText.setText(R.string.FANGXIELOUINFO);
    }
    if (position == 2) {
      localMenuItemHolder.captionText.setText(R.string.ZHAOHUIINFO);
    }
    return localView;
  }
  final ActivitySecurity activity;
}
