/*
 * Updates the operation log screen on the handler's thread once loading ends. Message 0 closes the
 * progress dialog, shows the empty text only when logList has no entries, refreshes the adapter
 * and reveals the list.
 */
package com.dortarex.MobiShield.AntiVirus;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class OperateLogHandler extends Handler
{
final ActivityOperateLog log;

OperateLogHandler(ActivityOperateLog log)
{
this.log = log;
}

public final void handleMessage(Message message)
{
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
if (this.log.logList.size() > 0)
{
this.log.emptyText.setVisibility(View.GONE);
}
else
{
this.log.emptyText.setVisibility(View.VISIBLE);
}
this.log.adapter.notifyDataSetChanged();
this.log.listView.setVisibility(View.VISIBLE);
break;
}
}
}
