/*
 * Builds, encrypts and restores a backup of the phone's contacts and text messages, and starts the
 * threads that wipe or restore them. writeBackup puts contacts (from one of two exporters, chosen
 * by SDK level) and an XML list of messages into one file, then encrypts that file in place. On
 * restore, restoreSms parses the message items with SmsXmlHandler, deletes the stored messages and
 * inserts the parsed ones into the inbox or sent folder. Small helpers escape and unescape XML
 * text, append semicolons, decode quoted-printable fields and send a text message.
 */
package com.dortarex.MobiShield.Security;

import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.telephony.gsm.SmsManager;

import com.dortarex.MobiShield.Backup.QuotedPrintable;
import com.dortarex.MobiShield.core.AppUtils;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public final class BackupManager {
	public static final String[] CALL_LOG_COLUMNS = { "_id", "person", "number",
			"type" };
	public static final String[] DATA_COLUMNS = { "kind", "data", "type",
			"person", "label" };
	public static final String[] NAME_COLUMNS = { "_id", "name" };
	/**
	 * Platform SDK level, parsed once from the string Build.VERSION.SDK; writeBackup and
	 * RestoreThread both branch on it, so export and import pick the same contact format on one
	 * device.
	 */
	int sdkVersion;

	public BackupManager() {
		sdkVersion = Integer.parseInt(Build.VERSION.SDK);
	}

	/**
	 * "&" is replaced first so the "&" inside entities made later is not escaped again: "a<b"
	 * becomes "a&lt;b", not "a&amp;lt;b".
	 */
	public static String escapeXml(String str) {
		String[] specialChars = { "&", "<", ">", "'", "\"" };
		String[] entities = { "&amp;", "&lt;", "&gt;", "&apos;",
				"&quot;" };
		// Null becomes an empty string, so a null column never makes the replace calls throw.
		String message = str == null ? "" : str;
		// The loop has no condition and ends only through the return, after all five pairs have
		// been applied.
		for (int i = 0;; i++) {
			if (i >= specialChars.length)
				return message;
			message = message.replace(specialChars[i], entities[i]);
		}
	}

	/**
	 * Sends one text through the default SmsManager, with broadcasts for the SMS_SENT and
	 * SMS_DELIVERED actions as the sent and delivery callbacks; any failure is printed and
	 * swallowed, so callers get no signal.
	 */
	public static void sendSms(String mobileNum, String contentSms,
			Context context) {
		try {
			SmsManager smsMgr = SmsManager.getDefault();
			PendingIntent sentPI = PendingIntent.getBroadcast(context, 0,
					new Intent("SMS_SENT"), 0);
			PendingIntent deliveredPI = PendingIntent.getBroadcast(context,
					0, new Intent("SMS_DELIVERED"), 0);
			smsMgr.sendTextMessage(mobileNum, null, contentSms, sentPI,
					deliveredPI);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns an empty string when the query gives no cursor or no rows, so the backup then has no
	 * message section at all; otherwise it returns one MessageItem per row, newest first.
	 */
	private static String buildSmsXml(Context context) {
		final String smsProjection[] = { "_id", "address", "body", "date",
				"type", "read" };
		final String smsProjection_ex[] = new String[] { "mid", "address",
				"text_body", "date", "folder_id", "read" };
		Cursor cursor = null;
		String sXML = "";
		boolean bContentSms = false;
		// When AppUtils reports summary support, messages come from another provider with other
		// column names in the same positions, so the index-based reads below work for both
		// projections.
		bContentSms = AppUtils.isSummarySupported(context);
		if (bContentSms)
			cursor = context.getContentResolver().query(
					Uri.parse("content://message_summary"), smsProjection_ex,
					"type = 0", null, "date DESC");
		else
			cursor = context.getContentResolver().query(
					Uri.parse("content://sms"), smsProjection, null, null,
					"date DESC");
		if ((cursor == null) || (cursor.getCount() <= 0)) {
			if (cursor != null) cursor.close();
			return sXML;
		} else {
			StringBuilder sXMLBuilder = new StringBuilder();
			sXMLBuilder.append("<MobiMessages>\n");
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
					.moveToNext()) {
				sXMLBuilder.append("<MessageItem>\n");
				String sMailBox = "4098";
				// Column 4 is the type (or folder_id): "1" is written as mailbox 4098 and any
				// other value as 4101; restoreSms maps 4098 back to type "1" and every other value
				// to "2".
				if (cursor.getString(4).equals("1"))
					sMailBox = "4098";
				else
					sMailBox = "4101";
				sXMLBuilder.append("<MsgMailBox>").append(sMailBox)
						.append("</MsgMailBox>\n");
				sXMLBuilder.append("<MessageType>")
						.append(cursor.getString(4)).append("</MessageType>\n");
				// The address column is written twice; restoreSms takes the address from
				// MessagePhone.
				sXMLBuilder.append("<MessageFrom>")
						.append(escapeXml(cursor.getString(1))).append("</MessageFrom>\n");
				sXMLBuilder.append("<MessagePhone>")
						.append(escapeXml(cursor.getString(1))).append("</MessagePhone>\n");
				sXMLBuilder.append("<MsgReadFlag>")
						.append(cursor.getString(5)).append("</MsgReadFlag>\n");
				// The date is written with the pattern yyyyMMdd:HHmmss, the same pattern
				// restoreSms passes to parseDate to read it back.
				sXMLBuilder.append("<MsgDataTime>")
						.append(AppUtils.formatDate(cursor.getString(3),
								"yyyyMMdd:HHmmss")).append("</MsgDataTime>\n");
				// The address and the body are escaped (a missing body as empty text). restoreSms
				// unescapes the body after parsing.
				sXMLBuilder.append("<SMSContent>")
						.append(escapeXml(cursor.getString(2)))
						.append("</SMSContent>\n");
				sXMLBuilder.append("</MessageItem>\n");
			}

			sXMLBuilder.append("</MobiMessages>\n");

			cursor.close();
			return sXMLBuilder.toString();
		}
	}

	/**
	 * "&lt;" and "&gt;" are decoded before "&amp;", so the text "&amp;lt;" comes back as "&lt;"
	 * rather than "<".
	 */
	public static String unescapeXml(String str) {
		// Unlike escapeXml, the argument must not be null.
		return str.replace("&lt;", "<").replace("&gt;", ">")
				.replace("&amp;", "&").replace("&apos;", "'")
				.replace("&quot;", "\"");
	}

	/**
	 * Returns the value followed by ";", or just ";" for null; for example "abc" gives "abc;".
	 */
	public static String appendSemicolon(String value) {
		if (value != null)
			value = new StringBuilder(String.valueOf(value)).append(";")
					.toString();
		else
			value = ";";
		return value;
	}

	/**
	 * Returns false if opening or parsing the file fails; nothing has been deleted at that point,
	 * because the stored messages are deleted only after a successful parse. A failed single
	 * insert is skipped and the result stays true.
	 */
	static boolean restoreSms(Context context, String szSmsXml_File_Path) {
		boolean isSuccess = false;
		List sms_List = new ArrayList();
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// SmsXmlHandler matches local names, which the parser reports only when namespace-aware
			spf.setNamespaceAware(true);
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			// external entities are never needed in the backup file
			try {
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception e) {
			}
			SmsXmlHandler mySmsHandler = new SmsXmlHandler();
			xr.setContentHandler(mySmsHandler);
			FileInputStream fs = new FileInputStream(szSmsXml_File_Path);
			xr.parse(new InputSource(fs));
			sms_List = mySmsHandler.getMessages();
			context.getContentResolver().delete(Uri.parse("content://sms"),
					null, null);
			for (int i = 0; i < sms_List.size(); i++) {
				SmsRecord smsRecord = (SmsRecord) sms_List.get(i);
				String phoneNum = smsRecord.getAddress();
				String date_time = smsRecord.getDate();
				String date = AppUtils.parseDate(date_time, "yyyyMMdd:HHmmss");
				String sReadFlag = smsRecord.getReadFlag();
				String mailboxType = "";
				String mailbox = smsRecord.getMailbox();
				// Mailbox 4098 restores to the inbox as type "1"; any other value, including the
				// empty default from SmsRecord, goes to the sent folder as type "2".
				if (mailbox.equals("4098"))
					mailboxType = "1";
				else
					mailboxType = "2";
				String content = smsRecord.getBody();
				content = BackupManager.unescapeXml(content);
				if (!phoneNum.equals(null)) {
					try {
						ContentResolver cmrContentResolver = context
								.getContentResolver();
						ContentValues inValues = new ContentValues();
						inValues.put("address", phoneNum);
						inValues.put("date", date);
						inValues.put("body", content);
						inValues.put("read", sReadFlag);
						inValues.put("type", mailboxType);
						if (mailboxType.equalsIgnoreCase("1"))
							cmrContentResolver.insert(
									Uri.parse("content://sms/inbox"), inValues);
						else
							cmrContentResolver.insert(
									Uri.parse("content://sms/sent"), inValues);
					} catch (Exception e) {
						continue;
					}
				}
			}
			isSuccess = true;
		} catch (Exception ex2) {
			isSuccess = false;
		}
		return isSuccess;
	}

	/**
	 * Only a line containing ENCODING=QUOTED-PRINTABLE is decoded, and only the text after its
	 * first colon: for "NOTE;ENCODING=QUOTED-PRINTABLE:=41" just "=41" goes to the decoder, with
	 * the charset name "utf8". Any other line is returned unchanged.
	 */
	public static String decodeField(String s) {
		String newValue = s;
		int idx = s.indexOf("ENCODING=QUOTED-PRINTABLE");
		if (idx >= 0) {
			int ix = s.indexOf(":");
			s = s.substring(ix + 1);
			newValue = QuotedPrintable.decodeQuotedPrintable(s.getBytes(),
					"utf8");
		}
		return newValue;
	}

	/**
	 * An export error, or a file that cannot be written or encrypted, returns false, and the caller
	 * then wipes nothing. RestoreThread decrypts with the same key string.
	 */
	public final boolean writeBackup(Context context, String szCardFile_Path) {
		StringBuilder actBackupBuilder = new StringBuilder();
		actBackupBuilder.append("<MobiBackupContent>").append("\n");
		try {
			// The contact section comes first and the message XML follows, both inside one
			// MobiBackupContent root; restore reads the same file for contacts and messages.
			if (this.sdkVersion < 5) {
				actBackupBuilder.append(ContactsVCard.exportContacts(context));
			} else {
				actBackupBuilder.append(ContactBackup.exportContacts(context));
			}
			actBackupBuilder.append(buildSmsXml(context));
		} catch (Exception ex) {
			return false;
		} catch (Throwable ex) {
			return false;
		}
		actBackupBuilder.append("</MobiBackupContent>");
		if (!AppUtils.writeFile(actBackupBuilder.toString(), szCardFile_Path))
			return false;
		// The file is written in plain form and then encrypted in place; a false from either step
		// becomes the result.
		return AppUtils.encryptFile(szCardFile_Path,
				AppUtils.getKey("qz3.7w"));
	}

	/**
	 * Both start methods run their work on a new thread and return at once, telling the caller
	 * nothing about the outcome.
	 */
	public final void startRestore(Context context) {
		new RestoreThread(this, context).start();
	}

	public final void startClearData(Context context, boolean bHide) {
		new ClearDataThread(this, bHide, context).start();
	}

}
