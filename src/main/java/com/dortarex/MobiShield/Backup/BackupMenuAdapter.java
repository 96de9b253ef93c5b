package com.dortarex.MobiShield.Backup;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortarex.MobiShield.R;

final class BackupMenuAdapter
  extends BaseAdapter
{
  private int[] descriptions;
  private int[] titles;
  private int[] icons;
  final ActivityBackup activity;
  
  BackupMenuAdapter(ActivityBackup activity)
  {
    this.icons = new int[] { R.drawable.backup, R.drawable.restory };
    this.titles = new int[] { R.string.BUCK_UP_DATA, R.string.RESTORE_DATA };
    
    this.descriptions = new int[] { R.string.BUCK_UP_DATA_TEXT, R.string.RESTORE_DATA_TEXT };
    this.activity = activity;
  }
  
  @Override
  public final int getCount()
  {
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
  public final View getView(int position, View view, ViewGroup parent)
  {
    BackupMenuViewHolder holder;
    if (view == null)
    {
      view = this.activity.getLayoutInflater().inflate(R.layout.mainlistitem, parent, false);
      holder = new BackupMenuViewHolder();
      holder.functionText = ((TextView)view.findViewById(R.id.txtFunc));
      holder.captionText = ((TextView)view.findViewById(R.id.txtCaption));
      holder.imageView = ((ImageView)view.findViewById(R.id.imgFunc));
      view.setTag(holder);
    }
    else
    {
      holder = (BackupMenuViewHolder)view.getTag();
    }
    holder.imageView.setImageResource(this.icons[position]);
    holder.functionText.setText(this.titles[position]);
    holder.captionText.setText(this.descriptions[position]);
    return view;
  }
}
