/*
 * Receives incoming SMS and runs a remote command when a message carries a known command code and
 * the right password. Nothing is done unless SecurityDatabase holds a last login password and
 * "RemotePower" is on, which it is when never set. An accepted command starts ServiceRemote with a
 * "smsReceive" action, starts ServiceLock, or calls AppUtils.runRemoteCommand. A message with a
 * recognised code is aborted so that later receivers of the ordered broadcast do not get it.
 */
package com.dortarex.MobiShield.Security;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.gsm.SmsMessage;

import com.dortarex.MobiShield.R;
import com.dortarex.MobiShield.core.AppUtils;
import com.dortarex.MobiShield.core.SecurityDatabase;

public class SMSReceive extends BroadcastReceiver {

	Context context;

	@Override
	public void onReceive(Context _context, Intent _intent) {
		context=_context;
		SmsMessage[] msgs = null;
		// 广播类型判断
		String action = _intent.getAction();
		if (action.equals("android.provider.Telephony.SMS_RECEIVED")) {
			//获取上次登录密码
	        final SecurityDatabase pinStore=new SecurityDatabase(context);
	        pinStore.open();
	        String pin = pinStore.getLastLoginPassword();
	        pinStore.close();
	        // With no stored password, or with remote control switched off, every message is
	        // ignored before its PDUs are even parsed.
	        if(pin==null || pin.equals("")) return;
	        if(!AppUtils.getBooleanPref(context,"RemotePower","DortaRex_MobiShield",true)) return;
			Bundle bundle = _intent.getExtras();
			if (bundle != null) {
				Object[] pdus = (Object[]) bundle.get("pdus");
				msgs = new SmsMessage[pdus.length];
				for (int i = 0; i < pdus.length; i++) {
					byte[] pdu = (byte[]) pdus[i];
					msgs[i] = SmsMessage.createFromPdu(pdu);
				}
			}
			try {
				// Most paths end during the first message: a body shorter than six characters, a
				// prefix other than "rc", or a matched code all return. Only an "rc" message with
				// an unknown code moves on to the next message.
				for (int i = 0; i < msgs.length; i++) {
					if (msgs[i].getMessageBody() != null
							&& msgs[i].getMessageBody().replaceAll(" ", "").length() >= 6) {
						// Spaces are removed first. The first four characters form the command
						// code and everything from index 5 on is the password, so the character at
						// index 4 is skipped. For example "rc AB # secret" becomes "rcAB#secret",
						// giving code "rcAB" and password "secret". The six-character minimum
						// leaves at least one password character.
						String strFixedCode = msgs[i].getMessageBody().replaceAll(" ", "").substring(0, 4);
						String strPhoneNo = msgs[i].getOriginatingAddress();
						String strAccess=msgs[i].getMessageBody().replaceAll(" ", "").substring(5);
						if (!(strFixedCode.substring(0, 2)).equalsIgnoreCase("rc"))
							return;
						// 删除联系人
						if (strFixedCode.equalsIgnoreCase(context
								.getString(R.string.command1))
								|| strFixedCode.equalsIgnoreCase(context
										.getString(R.string.command11))) {
							strAccess=AppUtils.encodePassword(strAccess);
							if (strAccess.equals(pin)) {
								Intent service = new Intent(context,ServiceRemote.class);
								service.putExtra("smsReceive", "deletePeople");
								context.startService(service);
							}
							// abortBroadcast runs whether or not the password matched, so a
							// message with a valid code but a wrong password is still withheld
							// from later receivers.
							abortBroadcast();
							return;
						}
						// 获取坐标
						else if (strFixedCode.equalsIgnoreCase(context
								.getString(R.string.command2))
								|| strFixedCode.equalsIgnoreCase(context
										.getString(R.string.command12))) {
							strAccess=AppUtils.encodePassword(strAccess);
							if (strAccess.equals(pin)) {
								Intent service = new Intent(context,ServiceRemote.class);
								service.putExtra("smsReceive", "getLngLat");
								service.putExtra("phoneNo", strPhoneNo);
								context.startService(service);
							}
							abortBroadcast();
							return;
						}
						// 锁机
						else if (strFixedCode.equalsIgnoreCase(context
								.getString(R.string.command3))
								|| strFixedCode.equalsIgnoreCase(context
										.getString(R.string.command13))) {
							// Below API level 5 the lock command is neither acted on nor aborted,
							// so the message goes on to other receivers.
							int sdkVersion = new Integer(Build.VERSION.SDK).intValue();
							if (sdkVersion >= 5) {
								strAccess=AppUtils.encodePassword(strAccess);
								if (strAccess.equals(pin)) {
									Intent service = new Intent(context,ServiceLock.class);
									context.startService(service);
								}
								abortBroadcast();
							}
							return;
						}
						else if (strFixedCode.equalsIgnoreCase(context
								.getString(R.string.command4))
								|| strFixedCode.equalsIgnoreCase(context
										.getString(R.string.command14))) {
							strAccess=AppUtils.encodePassword(strAccess);
							if (strAccess.equals(pin)) {
								AppUtils.runRemoteCommand(12,context,"");
							}
							abortBroadcast();
							return;
						}
						else if (strFixedCode.equalsIgnoreCase(context
								.getString(R.string.command5))
								|| strFixedCode.equalsIgnoreCase(context
										.getString(R.string.command15))) {
							strAccess=AppUtils.encodePassword(strAccess);
							if (strAccess.equals(pin)) {
								AppUtils.runRemoteCommand(13,context,"");
							}
							abortBroadcast();
							return;
						}
						else if (strFixedCode.equalsIgnoreCase(context
								.getString(R.string.command6))
								|| strFixedCode.equalsIgnoreCase(context
										.getString(R.string.command16))) {
							strAccess=AppUtils.encodePassword(strAccess);
							if (strAccess.equals(pin)) {
								AppUtils.runRemoteCommand(14,context,"");
							}
							abortBroadcast();
							return;
						}
					} else
						return;
				}
				return;
			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		}
	}
}
