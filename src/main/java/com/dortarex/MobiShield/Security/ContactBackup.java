/*
 * Backs up the device address book as vCard text wrapped in simple XML tags, and restores it from
 * such a backup file. Export walks every contact, runs one query per kind of data (phones, emails,
 * IM, postal addresses, organizations, notes, nicknames, websites), collects the rows in a
 * VCardEntry and appends the composed vCard inside ContactItem tags. Import reads the file, strips
 * the tags, parses the vCards and deletes all existing contacts. It then sorts each record's
 * properties into per-kind lists and hands them to insertContact, which writes one contact per
 * batch. Text values are quoted-printable encoded and then XML-escaped on export, and unescaped
 * and then decoded on import, so both sides must keep that order.
 */
package com.dortarex.MobiShield.Security;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.database.Cursor;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.dortarex.MobiShield.Backup.QuotedPrintable;

import lib.pim.vcard.contact.compose.VCardComposer;
import lib.pim.vcard.contact.compose.VCardEntry;
import vcard.lib.data.model.VCardDocument;
import vcard.lib.data.model.VCardProperty;
import vcard.lib.data.model.VCardRecord;
import vcard.lib.data.model.parser.VCardParser;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 通讯录备份恢复类
 */
public final class ContactBackup {

	/**
	 * Column list for the legacy android.provider.Contacts people table, selecting each person's
	 * row ID and name.
	 */
	public static final String[] PEOPLE_PROJECTION = new String[] {
			Contacts.People._ID, Contacts.People.NAME };

	/**
	 * Column list for the legacy phones table, selecting each phone row's ID, owning person ID,
	 * number and type code.
	 */
	public static final String[] PHONES_PROJECTION = new String[] {
			Contacts.Phones._ID, Contacts.Phones.PERSON_ID,
			Contacts.Phones.NUMBER, Contacts.Phones.TYPE };

	/**
	 * Column list for the legacy contact-methods table, where emails, postal addresses and IM
	 * handles share one table and KIND tells them apart.
	 */
	public static final String[] METHODS_PROJECTION = new String[] {
			Contacts.ContactMethods.KIND, Contacts.ContactMethods.DATA,
			Contacts.ContactMethods.TYPE, Contacts.ContactMethods.PERSON_ID,
			Contacts.ContactMethods.LABEL };

	/**
	 * 导出通讯录为包裹在XML标签中的vCard字符串
	 * @param context 上下文
	 * @return 通讯录字符串，没有联系人时返回空字符串
	 */
	public static String exportContacts(Context context) {
		// The whole backup is built in memory, so its size grows with the number of contacts and
		// the amount of data each one holds.
		StringBuilder result = new StringBuilder();
		// Queries every aggregated contact, sorted by display name with the device locale's
		// collation, so the backup lists contacts in the user's alphabetical order. Each row then
		// drives the group of per-kind sub-queries below.
		Cursor cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
				null, null, null, ContactsContract.Contacts.DISPLAY_NAME
				+ " COLLATE LOCALIZED ASC");

		// One composer serves all contacts, while each contact gets a fresh VCardEntry that is
		// composed into text at the end of its own loop pass.
		VCardComposer composer = new VCardComposer();

		// A null cursor or zero rows returns an empty string with no MobiContacts wrapper at all,
		// which importContacts later treats as an empty backup and answers with false.
		if (cursor == null || cursor.getCount() <= 0) {
			return result.toString();
		}
		result = new StringBuilder();
		// Root tag that opens the backup. Every exported contact becomes a ContactItem holding one
		// vCard element, and the root is closed after the loop.
		result.append("<MobiContacts>\n");
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
				.moveToNext()) {
			// An exception from one contact is caught at the bottom of this loop body, so the loop
			// goes on with the next contact.
			try {
				int idColumn = cursor.getColumnIndex(Contacts.People._ID);
				int displayNameColumn = cursor
						.getColumnIndex(Contacts.People.DISPLAY_NAME);
				// A contact whose display name is null is skipped, so no ContactItem is written
				// for it.
				String displayName = cursor.getString(displayNameColumn);
				if (displayName != null) {
					// The contact ID, read as text, selects this contact's rows in every per-kind
					// query that follows.
					String contactId = cursor.getString(idColumn);
					String contactName = new String();

					VCardEntry vcardEntry = new VCardEntry();
					result.append("<ContactItem>\n");
					result.append("<vCard>\n");

					// Encoding comes first and XML escaping second. importContacts undoes them in
					// the reverse order, with unescapeXml while reading properties and decodeField
					// inside insertContact.
					contactName = QuotedPrintable.encodeQuotedPrintable(cursor
							.getString(displayNameColumn), "utf8");

					contactName = BackupManager.escapeXml(contactName);

					vcardEntry.displayName = contactName;

					// Only the phone query is gated on HAS_PHONE_NUMBER; every other data kind is
					// queried for each contact regardless.
					int hasPhone = cursor
							.getInt(cursor
									.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

					if (hasPhone > 0) {

						// Phone rows whose CONTACT_ID equals this contact. The ID is placed
						// directly into the selection text rather than bound as an argument.
						Cursor pCursor = context
								.getContentResolver()
								.query(
										ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
										null,
										ContactsContract.CommonDataKinds.Phone.CONTACT_ID
												+ " = " + contactId, null, null);
						// moveToFirst returns false on an empty result, so the do-while body runs
						// only when at least one row exists, and the cursor is closed either way.
						if (pCursor.moveToFirst())
							try {
								do {
									String contactPhoneNumber = pCursor
											.getString(pCursor
													.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
									int contactPhoneType = pCursor
											.getInt(pCursor
													.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
									String label = pCursor
											.getString(pCursor
													.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LABEL));
									// Phones keep their platform TYPE code and custom LABEL as
									// read. Unlike most other kinds, the number is neither
									// quoted-printable encoded nor given a trailing newline.
									vcardEntry.addPhone(contactPhoneType,
											contactPhoneNumber, label, false);
								} while (pCursor.moveToNext());

							} catch (Exception e) {
								// An exception here ends the remaining phone rows for this contact
								// only. The email, IM and later queries still run for it.
								e.printStackTrace();
							}
						;
						pCursor.close();
					}

					// Email rows for this contact, matched on CONTACT_ID in the same way as the
					// phone query.
					Cursor emailCur = context
							.getContentResolver()
							.query(
									ContactsContract.CommonDataKinds.Email.CONTENT_URI,
									null,
									ContactsContract.CommonDataKinds.Email.CONTACT_ID
											+ " = " + contactId, null, null);
					if (emailCur.moveToFirst()) {
						try {
							do {
								String label = emailCur
										.getString(emailCur
												.getColumnIndex(ContactsContract.CommonDataKinds.Email.LABEL));
								int type = emailCur
										.getInt(emailCur
												.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE));
								String contactEmailAddress = emailCur
										.getString(emailCur
												.getColumnIndex(ContactsContract.CommonDataKinds.Email.ADDRESS));
								// Type 0 is the platform's custom type (BaseTypes.TYPE_CUSTOM) and
								// is saved as 3, Email.TYPE_OTHER. The custom label still travels
								// separately in the label argument. Addresses are passed without
								// encoding or escaping.
								if (type == 0) {
									type = 3;
								}
								// 1 表示电子邮件
								vcardEntry.addContactMethod(1, type,
										contactEmailAddress, label);
							} while (emailCur.moveToNext());
						} catch (Exception e) {
						}
					}
					emailCur.close();

					// IM rows come from the generic Data table, filtered by this contact and the
					// IM mime type, with the contact ID bound as a selection argument.
					Cursor imCursor = context
							.getContentResolver()
							.query(
									ContactsContract.Data.CONTENT_URI,
									new String[] { Data._ID, Im.PROTOCOL,
											Im.DATA, Im.TYPE, Im.LABEL },
									Data.CONTACT_ID
											+ "=? AND mimetype='"
											+ Im.CONTENT_ITEM_TYPE + "'",
									new String[] { contactId }, null);
					if (imCursor.moveToFirst()) {
						try {
							do {
								// DATA5 is the Im.PROTOCOL column, read as text and parsed to an
								// int below.
								String protocol = imCursor
										.getString(imCursor
												.getColumnIndex(ContactsContract.Data.DATA5));
								String contactIm = QuotedPrintable
										.encodeQuotedPrintable(imCursor
												.getString(imCursor
														.getColumnIndex(ContactsContract.Data.DATA1)),
														"utf8");

								contactIm = BackupManager.escapeXml(contactIm);
								// DATA3 is the Im.LABEL column, so this variable holds the custom
								// label and is passed as the label argument, not as a type code.
								String type = imCursor
										.getString(imCursor
												.getColumnIndex(ContactsContract.Data.DATA3));
								// A null or non-numeric protocol makes parseInt throw. The silent
								// catch below then ends IM handling for this contact, and any
								// later IM rows are skipped.
								int imProtocol = Integer.parseInt(protocol);
								// 自定义协议(-1)按 8 保存
								if (-1 == imProtocol) {
									imProtocol = 8;
								}

								// The newline is added only when missing, so a value that already
								// ends in "\n" is not given a second one.
								if (!contactIm.endsWith("\n")) {
									contactIm += "\n";
								}
								// 3 表示即时通讯
								vcardEntry.addContactMethod(3, imProtocol, contactIm, type);
							} while (imCursor.moveToNext());
						} catch (Exception e) {
						}
					}
					
					imCursor.close();

					// Postal rows. Each address component is encoded, passed through
					// appendSemicolon and XML-escaped on its own before the components are joined.
					Cursor addrCur = context
							.getContentResolver()
							.query(
									ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI,
									null,
									ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID
											+ " = " + contactId, null, null);
					if (addrCur.moveToFirst()) {

						try {
							do {
								// encodeQuotedPrintableRaw is used here instead of
								// encodeQuotedPrintable, which the single-value kinds use.
								String street = BackupManager
										.escapeXml(BackupManager
												.appendSemicolon(QuotedPrintable
														.encodeQuotedPrintableRaw(addrCur.getString(addrCur
																.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.STREET)),
																"utf8")));
								String city = BackupManager
										.escapeXml(BackupManager
												.appendSemicolon(QuotedPrintable
														.encodeQuotedPrintableRaw(addrCur.getString(addrCur
																.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.CITY)),
																"utf8")));
								String region = BackupManager
										.escapeXml(BackupManager
												.appendSemicolon(QuotedPrintable
														.encodeQuotedPrintableRaw(addrCur.getString(addrCur
																.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.REGION)),
																"utf8")));
								String postcode = BackupManager
										.escapeXml(BackupManager
												.appendSemicolon(QuotedPrintable
														.encodeQuotedPrintableRaw(addrCur.getString(addrCur
																.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE)),
																"utf8")));
								String pobox = BackupManager
										.escapeXml(BackupManager
												.appendSemicolon(QuotedPrintable
														.encodeQuotedPrintableRaw(addrCur.getString(addrCur
																.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.POBOX)),
																"utf8")));
								String country = BackupManager
										.escapeXml(BackupManager
												.appendSemicolon(QuotedPrintable
														.encodeQuotedPrintableRaw(addrCur.getString(addrCur
																.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY)),
																"utf8")));
								String neighborhood = BackupManager
										.escapeXml(BackupManager
												.appendSemicolon(QuotedPrintable
														.encodeQuotedPrintableRaw(addrCur.getString(addrCur
																.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.NEIGHBORHOOD)),
																"utf8")));

								// The same custom-to-other rule as for emails applies: type 0
								// becomes 3, which is StructuredPostal.TYPE_OTHER.
								int type = addrCur
										.getInt(addrCur
												.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.TYPE));
								String label = addrCur
										.getString(addrCur
												.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.LABEL));
								if (type == 0) {
									type = 3;
								}
								// The join order is street, P.O. box, neighborhood, city, region,
								// postcode, country. insertContact splits the text back into seven
								// fields in exactly this order, so both places must change
								// together.
								String addr=street + pobox + neighborhood + city
								+ region + postcode + country;
								// 2 表示地址
								if (addr.contains("=")) {
									String encodedAddr="ENCODING=QUOTED-PRINTABLE;CHARSET=UTF-8:"
										+ addr;
									if (!encodedAddr.endsWith("\n")) {
										encodedAddr += "\n";
									}
									vcardEntry.addContactMethod(2, type, encodedAddr, label);
								}else{
									if (!addr.endsWith("\n")) {
										addr += "\n";
									}
									vcardEntry.addContactMethod(2, type, addr, label);
									
								}
								
							} while (addrCur.moveToNext());
						} catch (Exception e) {
							// Unlike most of the silent catches in this method, address failures
							// are printed. The failing row and any later address rows for this
							// contact are still dropped.
							e.printStackTrace();
						}
					}
					addrCur.close();

					// Organization rows from the Data table, again filtered by mime type and a
					// bound contact ID.
					Cursor organizationCur = context
							.getContentResolver()
							.query(
									ContactsContract.Data.CONTENT_URI,
									new String[] { Data._ID,
											Organization.COMPANY,
											Organization.TYPE,
											Organization.LABEL,
											Organization.TITLE },
									Data.CONTACT_ID
											+ "=? AND mimetype='"
											+ Organization.CONTENT_ITEM_TYPE
											+ "'", new String[] { contactId },
									null);
					if (organizationCur.moveToFirst()) {
						try {
							do {
								// DATA1 is Organization.COMPANY and DATA4 is Organization.TITLE.
								// Both are encoded and then escaped in the same way as the display
								// name.
								String Company = QuotedPrintable
										.encodeQuotedPrintable(
												organizationCur
														.getString(organizationCur
																.getColumnIndex(ContactsContract.Data.DATA1)),
												"utf8");
								Company = BackupManager.escapeXml(Company);
								String Title = QuotedPrintable
										.encodeQuotedPrintable(
												organizationCur
														.getString(organizationCur
																.getColumnIndex(ContactsContract.Data.DATA4)),
												"utf8");
								Title = BackupManager.escapeXml(Title);

								// Only the title is forced to end with a newline; the company
								// string is passed as encoded.
								if (!Title.endsWith("\n"))
									Title += "\n";
								// DATA2 is Organization.TYPE and is passed through as the
								// organization's type code.
								vcardEntry.addOrganization(organizationCur
										.getInt(organizationCur
												.getColumnIndex(ContactsContract.Data.DATA2)),
										Company, Title);

							} while (organizationCur.moveToNext());
						} catch (Exception e) {
						}
					}
					organizationCur.close();

					// Each note row becomes a contact method with type 1 and a null label. The
					// nickname and website blocks below follow the same pattern, each with its own
					// kind number.
					Cursor noteCur = context.getContentResolver().query(
							ContactsContract.Data.CONTENT_URI,
							new String[] { Data._ID, Note.NOTE },
							Data.CONTACT_ID
									+ "=? AND mimetype='" + Note.CONTENT_ITEM_TYPE
									+ "'", new String[] { contactId }, null);
					if (noteCur.moveToFirst()) {
						try {
							do {
								// DATA1 here is Note.NOTE, the note text.
								String note = QuotedPrintable
										.encodeQuotedPrintable(noteCur
												.getString(noteCur
														.getColumnIndex(ContactsContract.Data.DATA1)),
												"utf8");
								note = BackupManager.escapeXml(note);

								if (!note.endsWith("\n"))
									note += "\n";
								// 6 表示备注
								vcardEntry.addContactMethod(6, 1, note, null);

							} while (noteCur.moveToNext());
						} catch (Exception e) {
						}
					}
					noteCur.close();

					Cursor nickNameCur = context.getContentResolver().query(
							ContactsContract.Data.CONTENT_URI,
							new String[] { Data._ID, Nickname.NAME },
							Data.CONTACT_ID
									+ "=? AND mimetype='"
									+ Nickname.CONTENT_ITEM_TYPE + "'",
							new String[] { contactId }, null);
					if (nickNameCur.moveToFirst()) {
						try {
							do {
								// DATA1 here is Nickname.NAME.
								String nickname = QuotedPrintable
										.encodeQuotedPrintable(nickNameCur
												.getString(nickNameCur
														.getColumnIndex(ContactsContract.Data.DATA1)),
												"utf8");
								nickname = BackupManager.escapeXml(nickname);

								if (!nickname.endsWith("\n"))
									nickname += "\n";
								// 7 表示昵称
								vcardEntry.addContactMethod(7, 1, nickname, null);

							} while (nickNameCur.moveToNext());
						} catch (Exception e) {
						}
					}
					nickNameCur.close();

					Cursor webSiteCur = context.getContentResolver().query(
							ContactsContract.Data.CONTENT_URI,
							new String[] { Data._ID, Website.URL },
							Data.CONTACT_ID
									+ "=? AND mimetype='"
									+ Website.CONTENT_ITEM_TYPE + "'",
							new String[] { contactId }, null);
					if (webSiteCur.moveToFirst()) {
						try {
							do {
								// DATA1 here is Website.URL.
								String webSite = QuotedPrintable
										.encodeQuotedPrintable(webSiteCur
												.getString(webSiteCur
														.getColumnIndex(ContactsContract.Data.DATA1)),
												"utf8");
								webSite = BackupManager.escapeXml(webSite);
								if (!webSite.endsWith("\n"))
									webSite += "\n";
								// 8 表示网址
								vcardEntry.addContactMethod(8, 1, webSite, null);

							} while (webSiteCur.moveToNext());
						} catch (Exception e) {

						}
					}
					webSiteCur.close();

					// The value starts empty so that, if compose throws, an empty vCard element is
					// still written and the closing tags below stay balanced.
					String vcard = "";

					try {
						vcard = composer.compose(vcardEntry);
					} catch (Exception e) {
						e.printStackTrace();
					}

					// The composed text is appended between the vCard tags without any further
					// escaping; the field values were escaped one by one above.
					result.append(vcard);
					result.append("</vCard>\n");
					result.append("</ContactItem>\n");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		// The contact cursor is closed only after every contact has been processed, and the root
		// tag is closed after it.
		cursor.close();
		result.append("</MobiContacts>\n");
		return result.toString();
	}

	/** 将一个联系人的各项信息批量插入通讯录 */
	private static void insertContact(Context context,String name,
			ArrayList homePhones, ArrayList cellPhones, ArrayList workPhones,
			ArrayList workFaxPhones, ArrayList homeFaxPhones,
			ArrayList pagerPhones, ArrayList otherPhones, ArrayList homeEmails,
			ArrayList workEmails, ArrayList cellEmails,
			ArrayList otherEmails, ArrayList aimIds,
			ArrayList windowsLiveIds, ArrayList yahooIds, ArrayList skypeIds,
			ArrayList qqIds, ArrayList gtalkIds, ArrayList icqIds,
			ArrayList jabberIds, ArrayList otherImIds,
			ArrayList homeAddresses, ArrayList workAddresses,
			ArrayList otherAddresses,
			ArrayList organizations, ArrayList notes, ArrayList nicknames,
			ArrayList websites) {
		// Used only by the address blocks to detect and strip a trailing semicolon from the
		// country field.
		String separator = ";";
		try {
			// Every insert for one contact collects here and is applied in a single applyBatch
			// call at the end, so nothing reaches the provider until all operations have been
			// built.
			ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
			// The raw-contact insert is added first, so this index is 0. Each later Data insert
			// uses withValueBackReference on it, because the new raw contact's ID exists only once
			// the batch runs.
			int rawContactInsertIndex = operationList.size();
			// Null account type and name create the raw contact with no account. The name insert
			// that follows runs the value through decodeField and removes every ";", so a decoded
			// N value such as "Doe;John;;;" becomes "DoeJohn".
			operationList.add(ContentProviderOperation
					.newInsert(RawContacts.CONTENT_URI).withValue(
							RawContacts.ACCOUNT_TYPE, null).withValue(
							RawContacts.ACCOUNT_NAME, null).build());
			//联系人名
			String strName = BackupManager.decodeField(name)
					.replaceAll(";", "");
			// 插入数据库
			operationList.add(ContentProviderOperation
					.newInsert(Data.CONTENT_URI).withValueBackReference(
							StructuredName.RAW_CONTACT_ID,
							rawContactInsertIndex).withValue(Data.MIMETYPE,
							StructuredName.CONTENT_ITEM_TYPE).withValue(
							StructuredName.DISPLAY_NAME, strName).build());
			//添加住宅电话
			if (!homePhones.isEmpty()) {
				// Each home number becomes its own Phone row with TYPE_HOME. Numbers are inserted
				// as given, without decodeField, and each list's loop runs zero times when it is
				// empty.
				for (int i = 0; i < homePhones.size(); i++) {
					operationList.add(ContentProviderOperation
							.newInsert(Data.CONTENT_URI).withValueBackReference(
									StructuredName.RAW_CONTACT_ID,
									rawContactInsertIndex).withValue(
									Data.MIMETYPE,
									Phone.CONTENT_ITEM_TYPE).withValue(
									Phone.NUMBER, homePhones.get(i))
							// 数据号码   
							.withValue(Phone.TYPE, Phone.TYPE_HOME)
							.withValue(Phone.LABEL, "data3").build());
				}
			}
			//添加移动电话 		
			if (!cellPhones.isEmpty()) {
				// Same pattern as home phones, typed TYPE_MOBILE.
				for (int i = 0; i < cellPhones.size(); i++) {
					operationList.add(ContentProviderOperation
							.newInsert(Data.CONTENT_URI).withValueBackReference(
									StructuredName.RAW_CONTACT_ID,
									rawContactInsertIndex).withValue(
									Data.MIMETYPE,
									Phone.CONTENT_ITEM_TYPE).withValue(
									Phone.NUMBER, cellPhones.get(i))
							// 数据号码    
							.withValue(Phone.TYPE, Phone.TYPE_MOBILE)
							.withValue(Phone.LABEL, "data3").build());
				}
			}
			//添加公司电话 	
			if (!workPhones.isEmpty()) {
				// Same pattern, typed TYPE_WORK.
				for (int i = 0; i < workPhones.size(); i++) {
					operationList.add(ContentProviderOperation
							.newInsert(Data.CONTENT_URI).withValueBackReference(
									StructuredName.RAW_CONTACT_ID,
									rawContactInsertIndex).withValue(
									Data.MIMETYPE,
									Phone.CONTENT_ITEM_TYPE).withValue(
									Phone.NUMBER, workPhones.get(i))
							// 数据号码  
							.withValue(Phone.TYPE, Phone.TYPE_WORK).withValue(
									Phone.LABEL, "data3").build());
				}
			}
			//添加公司传真
			if (!workFaxPhones.isEmpty()) {
				// Work fax numbers, typed TYPE_FAX_WORK.
				for (int i = 0; i < workFaxPhones.size(); i++) {
					operationList.add(ContentProviderOperation
							.newInsert(Data.CONTENT_URI).withValueBackReference(
									StructuredName.RAW_CONTACT_ID,
									rawContactInsertIndex).withValue(
									Data.MIMETYPE,
									Phone.CONTENT_ITEM_TYPE).withValue(
									Phone.NUMBER, workFaxPhones.get(i))
							// 数据号码   
							.withValue(Phone.TYPE, Phone.TYPE_FAX_WORK)
							.withValue(Phone.LABEL, "data3").build());
				}
			}
			//添加住宅传真
			if (!homeFaxPhones.isEmpty()) {
				// Home fax numbers, typed TYPE_FAX_HOME.
				for (int i = 0; i < homeFaxPhones.size(); i++) {
					operationList.add(ContentProviderOperation
							.newInsert(Data.CONTENT_URI).withValueBackReference(
									StructuredName.RAW_CONTACT_ID,
									rawContactInsertIndex).withValue(
									Data.MIMETYPE,
									Phone.CONTENT_ITEM_TYPE).withValue(
									Phone.NUMBER, homeFaxPhones.get(i))
							// 数据号码   
							.withValue(Phone.TYPE,
									Phone.TYPE_FAX_HOME)
							.withValue(Phone.LABEL, "data3").build());
				}
			}
			//添加传呼机
			if (!pagerPhones.isEmpty()) {
				// Pager numbers, typed TYPE_PAGER.
				for (int i = 0; i < pagerPhones.size(); i++) {
					operationList.add(ContentProviderOperation
							.newInsert(Data.CONTENT_URI).withValueBackReference(
									StructuredName.RAW_CONTACT_ID,
									rawContactInsertIndex).withValue(
									Data.MIMETYPE,
									Phone.CONTENT_ITEM_TYPE).withValue(
									Phone.NUMBER, pagerPhones.get(i))
							// 数据号码  
							.withValue(Phone.TYPE, Phone.TYPE_PAGER).withValue(
									Phone.LABEL, "data3").build());
				}
			}
			//添加其他电话
			if (!otherPhones.isEmpty()) {
				// Numbers that matched no specific TEL type in importContacts, typed TYPE_OTHER.
				for (int i = 0; i < otherPhones.size(); i++) {
					operationList.add(ContentProviderOperation
							.newInsert(Data.CONTENT_URI).withValueBackReference(
									StructuredName.RAW_CONTACT_ID,
									rawContactInsertIndex).withValue(
									Data.MIMETYPE,
									Phone.CONTENT_ITEM_TYPE).withValue(
									Phone.NUMBER, otherPhones.get(i))
							// 数据号码  
							.withValue(Phone.TYPE, Phone.TYPE_OTHER).withValue(
									Phone.LABEL, "data3").build());
				}
			}
			//添加住宅Email 
			if (!homeEmails.isEmpty()) {
				// Email rows store the address in Email.DATA and, like phones, skip decodeField.
				// Work, mobile and other emails below differ only in their TYPE constant.
				for (int i = 0; i < homeEmails.size(); i++) {
					operationList.add(ContentProviderOperation
							.newInsert(Data.CONTENT_URI).withValueBackReference(
									StructuredName.RAW_CONTACT_ID,
									rawContactInsertIndex).withValue(
									Data.MIMETYPE,
									Email.CONTENT_ITEM_TYPE).withValue(
									Email.DATA, homeEmails.get(i))
							// 电子邮件  
							.withValue(Email.TYPE, Email.TYPE_HOME).withValue(
									Email.LABEL, "data3").build());
				}
			}
			//添加工作Email 
			if (!workEmails.isEmpty()) {
				for (int i = 0; i < workEmails.size(); i++) {
					operationList.add(ContentProviderOperation
							.newInsert(Data.CONTENT_URI).withValueBackReference(
									StructuredName.RAW_CONTACT_ID,
									rawContactInsertIndex).withValue(
									Data.MIMETYPE,
									Email.CONTENT_ITEM_TYPE).withValue(
									Email.DATA, workEmails.get(i))
							// 电子邮件  
							.withValue(Email.TYPE, Email.TYPE_WORK).withValue(
									Email.LABEL, "data3").build());
				}
			}
			//添加移动Email 
			if (!cellEmails.isEmpty()) {
				for (int i = 0; i < cellEmails.size(); i++) {
					operationList.add(ContentProviderOperation
							.newInsert(Data.CONTENT_URI).withValueBackReference(
									StructuredName.RAW_CONTACT_ID,
									rawContactInsertIndex).withValue(
									Data.MIMETYPE,
									Email.CONTENT_ITEM_TYPE).withValue(
									Email.DATA, cellEmails.get(i))
							// 电子邮件   
							.withValue(Email.TYPE, Email.TYPE_MOBILE)
							.withValue(Email.LABEL, "data3").build());
				}
			}
			//添加其他Email 
			if (!otherEmails.isEmpty()) {
				for (int i = 0; i < otherEmails.size(); i++) {
					operationList.add(ContentProviderOperation.newInsert(
							Data.CONTENT_URI).withValueBackReference(
							StructuredName.RAW_CONTACT_ID,
							rawContactInsertIndex).withValue(Data.MIMETYPE,
							Email.CONTENT_ITEM_TYPE).withValue(Email.DATA,
							otherEmails.get(i)) // 电子邮件    
							.withValue(Email.TYPE, Email.TYPE_OTHER)
							.withValue(Email.LABEL, "data3").build());
				}
			}
			//插入AIMids。     
			if (!aimIds.isEmpty()) {
				// IM values, unlike phones and emails, pass through decodeField. The protocol
				// constant is fixed by the list the value came from, here PROTOCOL_AIM.
				for (int i = 0; i < aimIds.size(); i++) {
					operationList.add(ContentProviderOperation.newInsert(
							Data.CONTENT_URI).withValueBackReference(
							StructuredName.RAW_CONTACT_ID,
							rawContactInsertIndex).withValue(Data.MIMETYPE,
							Im.CONTENT_ITEM_TYPE).withValue(Im.DATA,
							BackupManager.decodeField(
									(String) aimIds.get(i))).withValue(Im.PROTOCOL, Im.PROTOCOL_AIM)
							.build());
				}
			}  //插入WindowsLiveids。     
			// Values tagged WINDOWSLIVE on import are stored under Im.PROTOCOL_MSN.
			if (!windowsLiveIds.isEmpty()) {
				for (int i = 0; i < windowsLiveIds.size(); i++) {
					operationList.add(ContentProviderOperation.newInsert(
							Data.CONTENT_URI).withValueBackReference(
							StructuredName.RAW_CONTACT_ID,
							rawContactInsertIndex).withValue(Data.MIMETYPE,
							Im.CONTENT_ITEM_TYPE).withValue(Im.DATA,
							BackupManager.decodeField(
									(String) windowsLiveIds.get(i))).withValue(Im.PROTOCOL, Im.PROTOCOL_MSN)
							.build());
				}
			}
			//插入Yahooids。     
			if (!yahooIds.isEmpty()) {
				for (int i = 0; i < yahooIds.size(); i++) {
					operationList.add(ContentProviderOperation.newInsert(
							Data.CONTENT_URI).withValueBackReference(
							StructuredName.RAW_CONTACT_ID,
							rawContactInsertIndex).withValue(Data.MIMETYPE,
							Im.CONTENT_ITEM_TYPE).withValue(Im.DATA,
							BackupManager.decodeField(
									(String) yahooIds.get(i))).withValue(Im.PROTOCOL, Im.PROTOCOL_YAHOO)
							.build());
				}
			}
			//插入Skypeids。     
			if (!skypeIds.isEmpty()) {
				for (int i = 0; i < skypeIds.size(); i++) {
					operationList.add(ContentProviderOperation.newInsert(
							Data.CONTENT_URI).withValueBackReference(
							StructuredName.RAW_CONTACT_ID,
							rawContactInsertIndex).withValue(Data.MIMETYPE,
							Im.CONTENT_ITEM_TYPE).withValue(Im.DATA,
							BackupManager.decodeField(
									(String) skypeIds.get(i))).withValue(Im.PROTOCOL, Im.PROTOCOL_SKYPE)
							.build());
				}
			}
			//插入QQids。     
			if (!qqIds.isEmpty()) {
				for (int i = 0; i < qqIds.size(); i++) {
					operationList.add(ContentProviderOperation.newInsert(
							Data.CONTENT_URI).withValueBackReference(
							StructuredName.RAW_CONTACT_ID,
							rawContactInsertIndex).withValue(Data.MIMETYPE,
							Im.CONTENT_ITEM_TYPE).withValue(Im.DATA,
							BackupManager.decodeField(
									(String) qqIds.get(i))).withValue(Im.PROTOCOL, Im.PROTOCOL_QQ)
							.build());
				}
			}
			//插入Gtalkids。     
			if (!gtalkIds.isEmpty()) {
				// Values tagged GTALK are stored under Im.PROTOCOL_GOOGLE_TALK.
				for (int i = 0; i < gtalkIds.size(); i++) {
					operationList.add(ContentProviderOperation.newInsert(
							Data.CONTENT_URI).withValueBackReference(
							StructuredName.RAW_CONTACT_ID,
							rawContactInsertIndex).withValue(Data.MIMETYPE,
							Im.CONTENT_ITEM_TYPE).withValue(Im.DATA,
							BackupManager.decodeField(
									(String) gtalkIds.get(i))).withValue(Im.PROTOCOL,Im.PROTOCOL_GOOGLE_TALK)
							.build());
				}
			}
			//插入ICQids。     
			if (!icqIds.isEmpty()) {
				for (int i = 0; i < icqIds.size(); i++) {
					operationList.add(ContentProviderOperation.newInsert(
							Data.CONTENT_URI).withValueBackReference(
							StructuredName.RAW_CONTACT_ID,
							rawContactInsertIndex).withValue(Data.MIMETYPE,
							Im.CONTENT_ITEM_TYPE).withValue(Im.DATA,
							BackupManager.decodeField(
									(String) icqIds.get(i))).withValue(Im.PROTOCOL, Im.PROTOCOL_ICQ)
							.build());
				}
			}
			//插入Jabberids。     
			if (!jabberIds.isEmpty()) {
				for (int i = 0; i < jabberIds.size(); i++) {
					operationList.add(ContentProviderOperation.newInsert(
							Data.CONTENT_URI).withValueBackReference(
							StructuredName.RAW_CONTACT_ID,
							rawContactInsertIndex).withValue(Data.MIMETYPE,
							Im.CONTENT_ITEM_TYPE).withValue(Im.DATA,
							BackupManager.decodeField(
									(String) jabberIds.get(i))).withValue(Im.PROTOCOL, Im.PROTOCOL_JABBER)
							.build());
				}
			}
			//插入OtherImids。     
			if (!otherImIds.isEmpty()) {
				// IM values with no recognised protocol parameter get protocol -1
				// (Im.PROTOCOL_CUSTOM), type TYPE_CUSTOM and the literal label "X-OTHER".
				for (int i = 0; i < otherImIds.size(); i++) {
					operationList.add(ContentProviderOperation.newInsert(
							Data.CONTENT_URI).withValueBackReference(
							StructuredName.RAW_CONTACT_ID,
							rawContactInsertIndex).withValue(Data.MIMETYPE,
							Im.CONTENT_ITEM_TYPE).withValue(Im.DATA,
							BackupManager.decodeField(
									(String) otherImIds.get(i))).withValue(Im.PROTOCOL, -1).withValue(
							Im.TYPE,
							Im.TYPE_CUSTOM).withValue(
							Im.LABEL, "X-OTHER")
							.build());
				}
			}
			// 地址字段依次为：街道;邮政信箱;街区;城市;地区;邮编;国家
			//插入住宅地址
			if (!homeAddresses.isEmpty()) {
				// With a limit of 7, the split returns at most seven parts and leaves any further
				// semicolons inside the last one. For example, "Main;;;Town;ST;12345;Land;" gives
				// address[6] = "Land;".
				for (int i = 0; i < homeAddresses.size(); i++) {
					String[] address = BackupManager.decodeField(
							(String) homeAddresses.get(i)).split(";", 7);
					// If the decoded text has fewer than seven fields, this index throws. The
					// outer catch then skips applyBatch, so none of this contact's data is
					// inserted.
					String strTemp = address[6];
					String country = "";
					// The country is kept only when the seventh field ends with ";" and is not
					// exactly ";". "Land;" becomes "Land", while both ";" and a seventh field with
					// no trailing ";", such as "Land", leave the country empty.
					if (!address[6]
							.equals(separator)
							&& address[6]
									.endsWith(separator)) {
						country = strTemp.substring(0, strTemp.length() - 1);
					}
					// The remaining six fields are stored as split, so any ";" they contained has
					// already been consumed as a separator.
					operationList.add(ContentProviderOperation
							.newInsert(Data.CONTENT_URI)
							.withValueBackReference(
									StructuredName.RAW_CONTACT_ID,
									rawContactInsertIndex)
							.withValue(
									Data.MIMETYPE,
									StructuredPostal.CONTENT_ITEM_TYPE)
							.withValue(
									StructuredPostal.STREET,
									address[0])
							.withValue(
									StructuredPostal.POBOX,
									address[1])
							.withValue(
									StructuredPostal.NEIGHBORHOOD,
									address[2])
							.withValue(
									StructuredPostal.CITY,
									address[3])
							.withValue(
									StructuredPostal.REGION,
									address[4])
							.withValue(
									StructuredPostal.POSTCODE,
									address[5])
							.withValue(
									StructuredPostal.COUNTRY,
									country)
							.withValue(StructuredPostal.TYPE,
									StructuredPostal.TYPE_HOME).withValue(
									StructuredPostal.LABEL, "data3").build());
				}
			}
			//插入工作地址
			if (!workAddresses.isEmpty()) {
				// Work addresses follow the same split and country rule as home addresses, typed
				// TYPE_WORK.
				for (int i = 0; i < workAddresses.size(); i++) {
					String[] address = BackupManager.decodeField(
							(String) workAddresses.get(i)).split(";", 7);
					String strTemp = address[6];
					String country = "";
					if (!address[6]
							.equals(separator)
							&& address[6]
									.endsWith(separator)) {
						country = strTemp.substring(0, strTemp.length() - 1);
					}
					operationList.add(ContentProviderOperation.newInsert(
							Data.CONTENT_URI).withValueBackReference(
							StructuredName.RAW_CONTACT_ID,
							rawContactInsertIndex).withValue(Data.MIMETYPE,
							StructuredPostal.CONTENT_ITEM_TYPE).withValue(
							StructuredPostal.STREET,
							address[0])
							.withValue(StructuredPostal.POBOX,
									address[1])
							.withValue(StructuredPostal.NEIGHBORHOOD,
									address[2])
							.withValue(StructuredPostal.CITY,
									address[3])
							.withValue(StructuredPostal.REGION,
									address[4])
							.withValue(StructuredPostal.POSTCODE,
									address[5])
							.withValue(StructuredPostal.COUNTRY,country)
							.withValue(StructuredPostal.TYPE,
													StructuredPostal.TYPE_WORK).withValue(
									StructuredPostal.LABEL, "data3")
							.build());
				}
			}
			//插入其他地址
			if (!otherAddresses.isEmpty()) {
				// Addresses typed neither HOME nor WORK on import follow the same rule, typed
				// TYPE_OTHER.
				for (int i = 0; i < otherAddresses.size(); i++) {
					String[] address = BackupManager.decodeField(
							(String) otherAddresses.get(i)).split(";", 7);
					String strTemp = address[6];
					String country = "";
					if (!address[6]
							.equals(separator)
							&& address[6]
									.endsWith(separator)) {
						country = strTemp.substring(0, strTemp.length() - 1);
					}
					operationList.add(ContentProviderOperation.newInsert(
							Data.CONTENT_URI).withValueBackReference(
							StructuredName.RAW_CONTACT_ID,
							rawContactInsertIndex).withValue(Data.MIMETYPE,
							StructuredPostal.CONTENT_ITEM_TYPE).withValue(
							StructuredPostal.STREET,
							address[0])
							.withValue(StructuredPostal.POBOX,
									address[1])
							.withValue(StructuredPostal.NEIGHBORHOOD,
									address[2])
							.withValue(StructuredPostal.CITY,
									address[3])
							.withValue(StructuredPostal.REGION,
									address[4])
							.withValue(StructuredPostal.POSTCODE,
									address[5])
							.withValue(StructuredPostal.COUNTRY,
									country).withValue(StructuredPostal.TYPE,
													StructuredPostal.TYPE_OTHER).withValue(
									StructuredPostal.LABEL, "data3")
							.build());
				}
			}
			// 插入备注。
			if (!notes.isEmpty()) {
				// Notes, nicknames and websites are each decoded and inserted as one Data row per
				// value, with no type or label set.
				for (int i = 0; i < notes.size(); i++) {
					operationList.add(ContentProviderOperation.newInsert(
							Data.CONTENT_URI).withValueBackReference(
							StructuredName.RAW_CONTACT_ID,
							rawContactInsertIndex).withValue(Data.MIMETYPE,
							Note.CONTENT_ITEM_TYPE).withValue(Note.NOTE,
							BackupManager.decodeField((String) notes.get(i))).build());
 					}
			}
			//插入昵称
			if (!nicknames.isEmpty()) {
				for (int i = 0; i < nicknames.size(); i++) {
					operationList.add(ContentProviderOperation.newInsert(
							Data.CONTENT_URI).withValueBackReference(
							StructuredName.RAW_CONTACT_ID,
							rawContactInsertIndex).withValue(Data.MIMETYPE,
							Nickname.CONTENT_ITEM_TYPE).withValue(
							Nickname.NAME,
							BackupManager.decodeField(
									(String) nicknames.get(i))).build());
 				}
			}
			//插入Website
			if (!websites.isEmpty()) {
				for (int i = 0; i < websites.size(); i++) {
					operationList.add(ContentProviderOperation.newInsert(
							Data.CONTENT_URI).withValueBackReference(
							StructuredName.RAW_CONTACT_ID,
							rawContactInsertIndex).withValue(Data.MIMETYPE,
							Website.CONTENT_ITEM_TYPE).withValue(
							Website.URL,
							BackupManager.decodeField((String) websites.get(i))).build());
 				}
			}
			//插入公司信息
			
			if (!organizations.isEmpty()) {
				// Each value, whether it came from an ORG or a TITLE property in importContacts,
				// becomes its own Organization row with only COMPANY set.
				for (int i = 0; i < organizations.size(); i++) {
					operationList.add(ContentProviderOperation.newInsert(
							Data.CONTENT_URI).withValueBackReference(
							StructuredName.RAW_CONTACT_ID,
							rawContactInsertIndex).withValue(Data.MIMETYPE,
							Organization.CONTENT_ITEM_TYPE).withValue(
							Organization.COMPANY,
							BackupManager.decodeField(
									(String) organizations.get(i))).build());
				}
			}
			// 应用这些批量操作
			try {
				// A failed batch is printed and not reported. importContacts still goes on to the
				// next record and can still return true.
				context.getContentResolver().applyBatch(ContactsContract.AUTHORITY,
						operationList);				
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} catch (Exception e) {
			// Reached when building the operations throws, for example on a short address.
			// applyBatch is then never called, so no part of this contact is inserted.
			e.printStackTrace();
		}
	}

	/**
	 * 从备份文件导入通讯录
	 * @param context 上下文
	 * @param backupPath 备份文件路径
	 * @return 导入成功返回true，失败返回false
	 */
	public static boolean importContacts(Context context, String backupPath) {
		// Stays false unless the whole read, parse and insert loop completes.
		boolean result = false;
		try {
       		String backUpString = "";
			// The file is read as UTF-8, and every line is re-joined with "\n", so the parser sees
			// uniform line endings whatever the file used.
			BufferedReader fin = new BufferedReader(new InputStreamReader(
					new FileInputStream(backupPath), "UTF-8"));
			String s = "";
			while ((s = fin.readLine()) != null) {
				backUpString += s + "\n";
			}
			fin.close();

			// 首先去掉信息记录
			backUpString = backUpString.replaceAll(
					"<MobiMessages>[\\s\\S]+</MobiMessages>", "");
 			// The message section was removed first, matching greedily from the first opening to
 			// the last closing MobiMessages tag. Every remaining tag is now stripped, leaving only
 			// the concatenated vCard text. XML entities are kept and undone per value with
 			// unescapeXml.
 			backUpString = backUpString.replaceAll("<[^>]+>", "");
			// 如果备份字符串不存在
			if (backUpString.equals("")) {
				return false;
			}
			
 			// Parsing happens before the delete below, so a parse exception is caught at the
 			// bottom, returns false and leaves the existing contacts in place.
 			VCardParser vcardParser = new VCardParser();
			VCardDocument vcardDoc = new VCardDocument();
			vcardParser.parse(backUpString, "UTF-8", vcardDoc);
			// Removes every existing contact through the legacy People URI before restoring. From
			// here on, records already inserted stay in place even if later ones fail.
			context.getContentResolver().delete(Contacts.People.CONTENT_URI,
					null, null);
			// Each record is handled inside its own try, so one failing record is printed and
			// skipped while the rest still import.
			for (VCardRecord vcardRecord : (List<VCardRecord>) vcardDoc.records) {
				try {
					// The record's parsed properties, each holding a name, a value and a set of
					// type parameters.
					ArrayList entries = vcardRecord.properties;

					// Fresh lists are made for every record, so no values carry over between
					// contacts. Empty lists simply produce no inserts.
					String contactName = "";
					ArrayList homePhones = new ArrayList();
					ArrayList cellPhones = new ArrayList();
					ArrayList workPhones = new ArrayList();
					ArrayList workFaxPhones = new ArrayList();
					ArrayList homeFaxPhones = new ArrayList();
					ArrayList pagerPhones = new ArrayList();
					ArrayList otherPhones = new ArrayList();
					ArrayList homeEmails = new ArrayList();
					ArrayList workEmails = new ArrayList();
					ArrayList cellEmails = new ArrayList();
					ArrayList otherEmails = new ArrayList();
					ArrayList aimIds = new ArrayList();
					ArrayList windowsLiveIds = new ArrayList();
					ArrayList yahooIds = new ArrayList();
					ArrayList skypeIds = new ArrayList();
					ArrayList qqIds = new ArrayList();
					ArrayList gtalkIds = new ArrayList();
					ArrayList icqIds = new ArrayList();
					ArrayList jabberIds = new ArrayList();
					ArrayList otherImIds = new ArrayList();
					ArrayList homeAddresses = new ArrayList();
					ArrayList workAddresses = new ArrayList();
					ArrayList otherAddresses = new ArrayList();
					ArrayList organizations = new ArrayList();
					ArrayList notes = new ArrayList();
					ArrayList nicknames = new ArrayList();
					ArrayList websites = new ArrayList();

					// Each property is checked against every known name in turn. A property whose
					// name matches none of them is ignored.
					for (VCardProperty entry : (ArrayList<VCardProperty>) entries) {
						String name = entry.name;
						String value = entry.value;
 						// A new parameter set is made for each property, so types never leak from
 						// one property to the next.
 						Set<String> vcardType = new HashSet<String>();

						// An N value always overwrites the name, so N wins over FN whichever comes
						// first.
						if ("N".equals(name)) {
							contactName = BackupManager.unescapeXml(value);
						}
						// FN is used only while no name has been set yet, that is when N is absent
						// or came later in the record.
						if ((contactName.equals("") || contactName == null)
								&& "FN".equals(name)) {
							contactName = BackupManager.unescapeXml(value);
						}
						// ORG and TITLE values both land in the organizations list, and
						// insertContact stores each as a separate company row.
						if ("ORG".equals(name)) {
							organizations.add(BackupManager.unescapeXml(value));
						}
						if ("TITLE".equals(name)) {
							organizations.add(BackupManager.unescapeXml(value));
						}
						if ("NICKNAME".equals(name)) {
							nicknames.add(BackupManager.unescapeXml(value));
						}
						if ("NOTE".equals(name)) {
							notes.add(BackupManager.unescapeXml(value));
						}
						if ("URL".equals(name)) {
							websites.add(BackupManager.unescapeXml(value));

						}
						// ADR type parameters are uppercased so matching ignores case. HOME is
						// tested before WORK, so an address typed both counts as home, and
						// anything else counts as other.
						if ("ADR".equals(name)) {

							vcardType.clear();

							for (String str : (Set<String>) entry.parameters) {
								vcardType.add(str.toUpperCase());
							}
 							if (vcardType.contains("HOME")) {
								homeAddresses.add(BackupManager.unescapeXml(value));
								vcardType.remove("HOME");
							} else if (vcardType.contains("WORK")) {
								workAddresses.add(BackupManager.unescapeXml(value));
								vcardType.remove("WORK");
							} else {
								otherAddresses.add(BackupManager.unescapeXml(value));
								vcardType
										.remove("X-OTHER");
							}
 							

						}
						// EMAIL types are tried in the order HOME, WORK, CELL. The first match
						// wins, and untyped or other-typed addresses go to otherEmails.
						if ("EMAIL".equals(name)) {

							vcardType.clear();
							for (String str : (Set<String>) entry.parameters) {
								vcardType.add(str.toUpperCase());
							}
 							if (vcardType.contains("HOME")) {
								homeEmails.add(BackupManager.unescapeXml(value));
								vcardType.remove("HOME");
							} else if (vcardType.contains("WORK")) {
								workEmails.add(BackupManager.unescapeXml(value));
								vcardType.remove("WORK");
							} else if (vcardType.contains("CELL")) {
								cellEmails.add(BackupManager.unescapeXml(value));
								vcardType.remove("CELL");
							} else {
								otherEmails.add(BackupManager.unescapeXml(value));
								vcardType
										.remove("X-OTHER");
							}
						}

						// The first matching protocol parameter, in the order AIM, WINDOWSLIVE,
						// YAHOO, SKYPE, QQ, GTALK, ICQ, JABBER, decides the list. An AIM value is
						// added as read, without unescapeXml.
						if ("IM".equals(name)) {

							vcardType.clear();
							for (String str : (Set<String>) entry.parameters) {
								vcardType.add(str.toUpperCase());
							}
							if (vcardType.contains("AIM")) {
								aimIds.add(value);
								vcardType.remove("AIM");
							} else if (vcardType.contains("WINDOWSLIVE")) {
								windowsLiveIds.add(BackupManager.unescapeXml(value));
								vcardType
										.remove("WINDOWSLIVE");
							} else if (vcardType.contains("YAHOO")) {
								yahooIds.add(BackupManager.unescapeXml(value));
								vcardType.remove("YAHOO");
							} else if (vcardType
									.contains("SKYPE")) {
								skypeIds.add(BackupManager.unescapeXml(value));
								vcardType.remove("SKYPE");
							} else if (vcardType.contains("QQ")) {
								qqIds.add(BackupManager.unescapeXml(value));
								vcardType.remove("QQ");
							} else if (vcardType
									.contains("GTALK")) {
								gtalkIds.add(BackupManager.unescapeXml(value));
								vcardType.remove("GTALK");
							} else if (vcardType.contains("ICQ")) {
								icqIds.add(BackupManager.unescapeXml(value));
								vcardType.remove("ICQ");
							} else if (vcardType
									.contains("JABBER")) {
								jabberIds.add(BackupManager.unescapeXml(value));
								vcardType
										.remove("JABBER");
							} else {
								otherImIds.add(BackupManager.unescapeXml(value));
								vcardType
										.remove("X-OTHER");
							}
						}
						if ("TEL".equals(name)) {

							vcardType.clear();
							for (String str : (Set<String>) entry.parameters) {
								vcardType.add(str.toUpperCase());
							}
							// HOME and WORK (without FAX) and CELL are tested before the fax and
							// pager types. A number typed both WORK and PAGER therefore goes to
							// workPhones. A fax arrives as two types, such as HOME and FAX.
							if (vcardType.contains("HOME") && !vcardType.contains("FAX")) {
								homePhones.add(BackupManager.unescapeXml(value));
								vcardType.remove("HOME");
							} else if (vcardType.contains("WORK") && !vcardType.contains("FAX")) {
								workPhones.add(BackupManager.unescapeXml(value));
								vcardType.remove("WORK");
							} else if (vcardType.contains("CELL")) {
								cellPhones.add(BackupManager.unescapeXml(value));
								vcardType.remove("CELL");
							} else if (vcardType.contains("HOME")
									&& vcardType.contains("FAX")) {
								homeFaxPhones.add(BackupManager.unescapeXml(value));
								vcardType
										.remove("HOME;FAX");
							} else if (vcardType.contains("WORK")
									&& vcardType.contains("FAX")) {
								workFaxPhones.add(BackupManager.unescapeXml(value));
								vcardType
										.remove("WORK;FAX");
							} else if (vcardType
									.contains("PAGER")) {
								pagerPhones.add(BackupManager.unescapeXml(value));
								vcardType.remove("PAGER");
							} else {
								// Reached when no earlier test matches. For example {FAX} alone
								// fails the HOME, WORK, CELL, both fax tests and PAGER checks and
								// lands here, as does {VOICE}.
								otherPhones.add(BackupManager.unescapeXml(value));
								vcardType.remove("CELL");
							}
						}
					}

					// Called once per record even when every list is empty. A record with neither
					// N nor FN is inserted with an empty name.
					insertContact(context, contactName, homePhones, cellPhones, workPhones,
							workFaxPhones, homeFaxPhones, pagerPhones,
							otherPhones, homeEmails, workEmails, cellEmails,
							otherEmails, aimIds, windowsLiveIds, yahooIds, skypeIds,
							qqIds, gtalkIds, icqIds, jabberIds, otherImIds,
							homeAddresses, workAddresses, otherAddresses,
							organizations, notes, nicknames, websites);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// True means the loop finished, not that every record was inserted. Per-record and
			// per-batch failures are only printed.
			result = true;
		} catch (Exception e) {
			// Any failure in reading, parsing or deleting ends here and returns false.
			e.printStackTrace();
			result = false;
		}
		return result;
	}
}
