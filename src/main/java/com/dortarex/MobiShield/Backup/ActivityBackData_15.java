/*
 * Backs up contacts, SMS or both into one XML document, writes it to the given path and then
 * passes that path to AppUtils.encryptFile. onCreate counts the items in each source to set the
 * totals and wires up the buttons. backup calls getContactsXml and getMessagesXml, which raise the
 * done counters and send message 10 to Data15Handler after each item; a builder that throws makes
 * backup send message 1. backupWay, read from the intent, chooses the sources: 1 for contacts, 2
 * for messages, 3 for both.
 */
package com.dortarex.MobiShield.Backup;

import android.app.Activity;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Contacts;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortarex.MobiShield.R;
import com.dortarex.MobiShield.core.AppUtils;

import lib.pim.vcard.contact.compose.VCardComposer;
import lib.pim.vcard.contact.compose.VCardEntry;

public class ActivityBackData_15 extends Activity {
	/**
	 * Columns are read by index, so their order matters: CONTACT_PROJECTION puts the id at 0 and
	 * the name at 1, and PHONE_PROJECTION puts the number at 2 and its type at 3.
	 */
	public static final String[] CONTACT_METHOD_PROJECTION = { "kind", "data", "type", "person", "label" };

	public static final String[] CONTACT_PROJECTION = { "_id", "name" };

	public static final String[] PHONE_PROJECTION = { "_id", "person", "number", "type" };

	int backupWay;
	String backupContent;
	TextView backingUpText;
	private Button startButton;
	Button exitButton;
	private Button quitButton;
	LinearLayout buttonLayout;
	TextView contentCountView;
	TextView smsCountView;
	/**
	 * The done counters grow by one for each item written, measured against totals fixed in
	 * onCreate; the count views show both as done/total.
	 */
	int contactsDone = 0;
	int smsDone = 0;
	int contactsTotal = 0;
	int smsTotal = 0;


	DialogInterface.OnClickListener dialogClickListener = new Data15ExitDialogListener(this);

	Handler handler = new Data15Handler(this);

	//get all contacts from system
	private String getContactsXml() {
		// 创建一个StringBuilder来装备备份数据
		StringBuilder strXml = new StringBuilder();
		// 获取SQL数据的列，数组中第一个是获得着ID，第二个是获得着姓名
		Cursor personCursor = getContentResolver().query(Uri.parse("content://contacts/people"), CONTACT_PROJECTION, null, null, null);
		// One composer turns each VCardEntry into text, while the loop below walks every person
		// row and fills an entry from that person's phones and contact methods.
		VCardComposer composer = new VCardComposer();

		// A null or empty people cursor returns an empty string with no MobiContacts element.
		if (personCursor != null && personCursor.getCount() > 0) {
			// 创建一个StringBuilder来装备备份数据
			strXml = new StringBuilder();
			strXml.append("<MobiContacts>\n");
			personCursor.moveToFirst(); // 将光标移动到第一行
			// The do/while(true) with an isAfterLast check works as a plain loop over all rows and
			// breaks after the last moveToNext.
			do {
				if (personCursor.isAfterLast()) {// 判断是否到了这一列的末尾
					break;
				}
				// An exception anywhere in one contact skips the rest of that contact, including
				// its count, and the loop moves on to the next one.
				try {
					if (!personCursor.getString(1).equals(null)) {
						// 读取用户ID
						String strContactId = personCursor.getString(0);
						VCardEntry contact = new VCardEntry();

						strXml.append("<ContactItem>\n");
						strXml.append("<vCard>\n");

						contact.displayName = escapeXml(QuotedPrintable.encodeQuotedPrintable(
										personCursor.getString(1), "utf8"));

						// Phones are looked up for each contact by matching the person column to
						// this row's id.
						Cursor phoneCursor = getContentResolver().query(Contacts.Phones.CONTENT_URI,
								PHONE_PROJECTION, "person=?",
								new String[] { strContactId }, null);

						if (!phoneCursor.equals(null) && phoneCursor.getCount() > 0) {
							phoneCursor.moveToFirst();
							do {// 通过ID获取用户所有的电话号码
								if (phoneCursor.isAfterLast()) {
									break;
								}

								String strPhoneNumber = phoneCursor.getString(2);
								try {
									// Each phone type maps to a code passed to addPhone, and only
									// a mobile number passes true. For example, a TYPE_OTHER
									// number falls to the default case and is added as 2 with
									// false.
									switch (phoneCursor.getInt(3)) {
									case Contacts.Phones.TYPE_HOME:
										contact.addPhone(1, strPhoneNumber, null,
												false);
										break;
									case Contacts.Phones.TYPE_MOBILE:
										contact.addPhone(2, strPhoneNumber, null, true);
										break;
									case Contacts.Phones.TYPE_WORK:
										contact.addPhone(3, strPhoneNumber, null, false);
										break;
									case Contacts.Phones.TYPE_FAX_WORK:
										contact.addPhone(4, strPhoneNumber, null, false);
										break;
									default:
										contact.addPhone(2, strPhoneNumber, null,
												false);
										break;
									}
								} catch (Exception e) {
								}
								phoneCursor.moveToNext();
							} while (true);
						}

						phoneCursor.close();

						// A null projection returns every column, so the fields below are found by
						// name with getColumnIndex.
						Cursor methodCursor = getContentResolver()
								.query(Contacts.ContactMethods.CONTENT_URI,
										null, "person=?",
										new String[] { strContactId }, null);

						// 判断该用户是否存在数据，个人资料（电话、邮件等）
						if (!methodCursor.equals(null)
								&& methodCursor.getCount() > 0) {
							methodCursor.moveToFirst();
							do {
								// 判断最后一行
								if (methodCursor.isAfterLast()) {
									break;
								}
								try {
									// 通过个人资料ID来获取该ID中具体的相关数据
									String strData = methodCursor
											.getString(methodCursor
													.getColumnIndex("data"));
									int nKind = methodCursor
											.getInt(methodCursor
													.getColumnIndex("kind"));
									int nType = methodCursor
											.getInt(methodCursor
													.getColumnIndex("type"));
									String strAuxData = methodCursor
											.getString(methodCursor
													.getColumnIndex("aux_data"));
									// For a postal address one trailing comma is dropped, so
									// "abc," becomes "abc", before the text is encoded, escaped
									// and given a trailing newline.
									if (nKind == Contacts.KIND_POSTAL
											&& strData.endsWith(",")) {
										strData = strData.substring(0, strData
												.length() - 1);
										contact.addContactMethod(
												nKind,
												nType,
												escapeXml(QuotedPrintable
														.encodeQuotedPrintable(
																strData,
																"utf8"))
														+ "\n", null);
									} else {
										// Email data goes in as read, without the encoding,
										// escaping or added newline used for the other kinds.
										if (nKind == Contacts.KIND_EMAIL) {
											contact.addContactMethod(nKind, nType, strData,
													null);
										} else {
											if (nKind == Contacts.KIND_IM) {
												// The IM type is parsed from aux_data after its
												// first four characters, so "abcd3" gives 3. If the
												// rest is not a number, parsing throws and the catch
												// below drops only that row.
												int auxType = Integer.valueOf(
														strAuxData
																.substring(4))
														.intValue();
												contact
														.addContactMethod(
																nKind,
																auxType,
																escapeXml(QuotedPrintable
																		.encodeQuotedPrintable(
																				strData,
																				"utf8"))
																		+ "\n",
																null);
											} else {
												contact
														.addContactMethod(
																nKind,
																nType,
																escapeXml(QuotedPrintable
																		.encodeQuotedPrintable(
																				strData,
																				"utf8"))
																		+ "\n",
																null);
											}
										}
									}
								} catch (Exception e) {
								}

								// 读取下一行的个人资料内容
								methodCursor.moveToNext();
							} while (true);
						}
						methodCursor.close();

						// If compose fails, an empty string is appended and this contact gets an
						// empty vCard element.
						String strVal = "";
						try {
							strVal = composer.compose(contact);
						} catch (Exception e) {
							e.printStackTrace();
						}

						strXml.append(strVal);
						strXml.append("</vCard>\n");
						strXml.append("</ContactItem>\n");
					}

					// 出错的联系人不计数
					this.contactsDone++;
					// Message 10 is sent once for each counted contact, the same code that
					// getMessagesXml sends for each message.
					this.handler.sendEmptyMessage(10);
				} catch (Exception e) {
					e.printStackTrace();
				}//end of try

				// 读取下一行（也就是下一个用户）的数据
				personCursor.moveToNext();
			} while (true);
			
			personCursor.close();
			strXml.append("</MobiContacts>\n");
		}
		return strXml.toString();
	}

	//change symbol 
	private static String escapeXml(String text) {
		// & must be replaced first, or entities added later get escaped again; for example "<"
		// would end up as "&amp;lt;".
		return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&apos;").replace("\"", "&quot;");
	}
	//get all messages from system
	private String getMessagesXml() {
		Cursor messageCursor = null;
		//默认用户短信表列名
		String[] SMS_PROJECTION = { "_id", "address", "body", "date", "type", "read" };
		//message_summary 短信表列名
		String[] MOTOROLA_SMS_PROJECTION = { "mid", "address", "text_body", "date", "folder_id", "read" };
		StringBuilder msgXml = new StringBuilder();
		if(AppUtils.isSummarySupported(this)) {
			messageCursor = getContentResolver().query(Uri.parse("content://message_summary"),
					MOTOROLA_SMS_PROJECTION, "type = 0",
					null, "date DESC");
		} else {
			messageCursor = getContentResolver().query(Uri.parse("content://sms"),
					SMS_PROJECTION, null,
					null, "date DESC");
		}
		// This method catches no exceptions; one that reaches backup throws away the whole message
		// list and makes backup send message 1.
		if (messageCursor != null && messageCursor.getCount() > 0) {
			// 创建一个StringBuilder来装备备份数据
			msgXml = new StringBuilder();
			msgXml.append("<MobiMessages>\n");
			messageCursor.moveToFirst(); // 将光标移动到第一行
			do {
				if (messageCursor.isAfterLast()) { // 判断是否到了最后一列
					break;
				}
				msgXml.append("<MessageItem>\n");
				// A column 4 value of "1" selects the first mailbox code and any other value the
				// second, and the raw column value is also written as MessageType.
				String strType = messageCursor.getString(4).equals("1") ? "4098"
						: "4101";
				msgXml.append("<MsgMailBox>");
				msgXml.append(strType);//mail box
				msgXml.append("</MsgMailBox>\n");
				msgXml.append("<MessageType>");
				msgXml.append(messageCursor.getString(4));//msg type
				msgXml.append("</MessageType>\n");
				msgXml.append("<MessageFrom>");
				msgXml.append(escapeXml(messageCursor.getString(1)));//msg from
				msgXml.append("</MessageFrom>\n");
				msgXml.append("<MessagePhone>");
				// The address is written twice, once as the sender and once as the phone number.
				msgXml.append(escapeXml(messageCursor.getString(1)));//msg phone number
				msgXml.append("</MessagePhone>\n");
				msgXml.append("<MsgReadFlag>");
				msgXml.append(messageCursor.getString(5));//read flag
				msgXml.append("</MsgReadFlag>\n");
				msgXml.append("<MsgDataTime>");
				// The stored date column passes through AppUtils.formatDate with the
				// yyyyMMdd:HHmmss pattern.
				msgXml.append(AppUtils.formatDate(messageCursor.getString(3), "yyyyMMdd:HHmmss"));//sms datetime
				msgXml.append("</MsgDataTime>\n");
				msgXml.append("<SMSContent>");
				// Only the address and the body are escaped; the other fields go in as read.
				msgXml.append(escapeXml(messageCursor.getString(2)));//sms content
				msgXml.append("</SMSContent>\n");
				msgXml.append("</MessageItem>\n");
				
				this.smsDone++;
				this.handler.sendEmptyMessage(10);
				
				messageCursor.moveToNext();
			} while (true);
			msgXml.append("</MobiMessages>\n");
		}
		// The close sits outside the if, so an empty cursor is released too.
		if (messageCursor != null) {
			messageCursor.close();
		}
		return msgXml.toString();
	}

	/**
	 * Sets contactsDone back to zero; getContactsXml only ever adds to it.
	 */
	static void resetContactsDone(ActivityBackData_15 activity) {
		activity.contactsDone = 0;
	}

	/**
	 * Sets smsDone back to zero; getMessagesXml only ever adds to it.
	 */
	static void resetSmsDone(ActivityBackData_15 activity) {
		activity.smsDone = 0;
	}

	/**
	 * Wraps the output in MobiBackupContent and returns true once the file steps finish. A builder
	 * that throws sends message 1 and adds nothing, because its string is never returned. With way
	 * 3 a failure in contacts also skips the messages, since both calls share one try. Any way
	 * other than 1 to 3 writes only the empty root element.
	 */
	public final boolean backup(int backupWay, String backupPath) {
		StringBuilder contentToBackup = new StringBuilder();
		contentToBackup.append("<MobiBackupContent>\n");
		switch (backupWay) {
		case 1:
			try {
				contentToBackup.append(getContactsXml());
			} catch (Exception e) {
				this.handler.sendEmptyMessage(1);
			}
			break;
		case 2:
			try {
				contentToBackup.append(getMessagesXml());
			} catch (Exception e) {
				this.handler.sendEmptyMessage(1);
			}
			break;
		case 3:
			try {
				contentToBackup.append(getContactsXml());
				contentToBackup.append(getMessagesXml());
			} catch (Exception e) {
				this.handler.sendEmptyMessage(1);
			}
		default:
			break;
		}
		contentToBackup.append("</MobiBackupContent>");
		// The plain XML is written to backupPath first, because encryptFile works on that same
		// path.
		AppUtils.writeFile(contentToBackup.toString(), backupPath);
		// The password comes from the UserPWD preference in the DortaRex_MobiShield store.
		AppUtils.encryptFile(backupPath, AppUtils.getPreference(this, "UserPWD",
				"DortaRex_MobiShield", ""));
		return true;
	}

	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activitybackupdata);

		// getExtras returns null when the intent carries no extras, so the caller must supply
		// BACKUPWAY.
		this.backupWay = getIntent().getExtras().getInt("BACKUPWAY");
		this.backingUpText = ((TextView) findViewById(R.id.backingup));
		this.backingUpText.setText(R.string.CLICK_BUTTON_TO_BACK_UP);
		boolean hasData = false;
		// The totals use the same URIs, projections and selection as the builders, so they count
		// the same items that get written.
		Cursor personCursor = getContentResolver().query(Uri.parse("content://contacts/people"), CONTACT_PROJECTION, null, null,
				null);
		if (personCursor != null && personCursor.getCount() > 0) {
			this.contactsTotal = personCursor.getCount();
		}
		if (personCursor != null) {
			personCursor.close();
		}
		
		//默认用户短信表列名
		String[] SMS_PROJECTION = { "_id", "address", "body", "date", "type", "read" };
		//message_summary 短信表列名
		String[] MOTOROLA_SMS_PROJECTION = { "mid", "address", "text_body", "date", "folder_id", "read" };
		Cursor smsCursor = null;
		if(AppUtils.isSummarySupported(this)) {
			smsCursor = getContentResolver().query(Uri.parse("content://message_summary"),
					MOTOROLA_SMS_PROJECTION, "type = 0",
					null, "date DESC");
		} else {
			smsCursor = getContentResolver().query(Uri.parse("content://sms"),
					SMS_PROJECTION, null,
					null, "date DESC");
		}
		if (smsCursor != null && smsCursor.getCount() > 0) {
			this.smsTotal = smsCursor.getCount();
		}
		if (smsCursor != null) {
			smsCursor.close();
		}
		
		this.contentCountView = ((TextView) findViewById(R.id.backup_cont_count));
		this.contentCountView.setText(getText(R.string.CONTENT) + ": " + this.contactsDone + "/" + this.contactsTotal);
		this.smsCountView = ((TextView) findViewById(R.id.backup_sms_count));
		this.smsCountView.setText(getText(R.string.SMS) + ": " + this.smsDone + "/" + this.smsTotal);
		// Way 1 hides the SMS counter and way 2 hides the contacts counter. hasData checks only
		// the sources shown, so way 3 with no contacts and 4 messages gives true.
		if (1 == this.backupWay) {
			this.smsCountView.setVisibility(View.GONE);
			hasData = this.contactsTotal > 0;
		} else if (2 == this.backupWay) {
			this.contentCountView.setVisibility(View.GONE);
			hasData = this.smsTotal > 0;
		} else {
			hasData = this.contactsTotal > 0 || this.smsTotal > 0;
		}
		this.buttonLayout = ((LinearLayout) findViewById(R.id.backup_linearlayout));
		this.startButton = ((Button) findViewById(R.id.BackupStart));
		this.quitButton = ((Button) findViewById(R.id.BackupQuit));
		this.quitButton.setOnClickListener(new Data15FinishListener(this));
		this.exitButton = ((Button) findViewById(R.id.button_backupexit));
		this.exitButton.setOnClickListener(new Data15CloseListener(this));
		// hasData is passed to the start listener as computed here, so it reflects the counts
		// taken when the screen was created.
		this.startButton.setOnClickListener(new Data15BackupListener(this, hasData));
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the Back key, so Back does not close this screen and the buttons
		// must be used instead.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
