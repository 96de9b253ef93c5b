package com.dortarex.MobiShield.Backup;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortarex.MobiShield.R;

final class BackupMenuAdapter15
  extends BaseAdapter
{
  private int[] descriptions;
  private int[] titles;
  private int[] icons;
  final ActivityBack activity;
  
  BackupMenuAdapter15(ActivityBack activity)
  {
    this.icons = new int[] { R.drawable.backup_bk_contacts, R.drawable.backup_bk_sms, R.drawable.backup_bk_all };
    this.titles = new int[] { R.string.BACK_UP_CONT, R.string.BACK_UP_SMS, R.string.BACK_UP_ALL };
    
    this.descriptions = new int[] { R.string.BACK_UP_CONT_TEXT, R.string.BACK_UP_SMS_TEXT, R.string.BACK_UP_ALL_TEXT };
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
    BackupMenuViewHolder15 holder;
    if (view == null)
    {
      view = this.activity.getLayoutInflater().inflate(R.layout.mainlistitem, parent, false);
      holder = new BackupMenuViewHolder15();
      holder.functionText = ((TextView)view.findViewById(R.id.txtFunc));
      holder.captionText = ((TextView)view.findViewById(R.id.txtCaption));
      holder.imageView = ((ImageView)view.findViewById(R.id.imgFunc));
      view.setTag(holder);
    }
    else
    {
      holder = (BackupMenuViewHolder15)view.getTag();
    }
    holder.imageView.setImageResource(this.icons[position]);
    holder.functionText.setText(this.titles[position]);
    holder.captionText.setText(this.descriptions[position]);
    return view;
  }
}
