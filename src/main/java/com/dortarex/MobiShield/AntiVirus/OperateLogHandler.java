package com.dortarex.MobiShield.AntiVirus;

import android.os.Handler;
import android.os.Message;

final class OperateLogHandler extends Handler
{
final ActivityOperateLog log;

OperateLogHandler(ActivityOperateLog log)
{
this.log = log;
}

public final void handleMessage(Message message)
{
// Message 0 is sent when log loading ends; other codes are ignored.
switch (message.what)
{
default:
break;
case 0:
try
{
this.log.progressDialog.dismiss();
}
catch (Exception e)
{
e.printStackTrace();
}
// Empty text is GONE (8) when there are items and VISIBLE (0) otherwise.
if (this.log.logList.size() > 0)
{
this.log.emptyText.setVisibility(8);
}
else
{
this.log.emptyText.setVisibility(0);
}
this.log.adapter.notifyDataSetChanged();
this.log.listView.setVisibility(0);
break;
}
}
}
