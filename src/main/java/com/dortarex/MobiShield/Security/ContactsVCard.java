/*
 * Converts contacts between Android's legacy Contacts provider and vCard text wrapped in
 * MobiContacts, ContactItem and vCard tags. exportContacts walks every People row, gathers that
 * person's phone and contact-method rows into a VCardEntry, and appends the text composed from it.
 * importVCard reads such a file, strips the tags and parses the vCard records. It then deletes
 * every existing person and rebuilds each record, sorting its properties into typed lists for
 * insertContact, which inserts the person row first and then adds child rows under the returned
 * URI. Text is quoted-printable encoded and escaped on export, and unescaped and decoded on
 * import.
 */
package com.dortarex.MobiShield.Security;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.Contacts;
import android.provider.Contacts.ContactMethods;
import android.provider.Contacts.Organizations;
import android.provider.Contacts.People;
import android.provider.Contacts.Phones;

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
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 通讯录VCard格式导入导出处理类
 */
@SuppressWarnings("deprecation")
public final class ContactsVCard {

	/** 通讯录表模型 */
	public static final String[] personProjection = new String[] { People._ID,
			People.NAME };

	/** 手机电话表模型 */
	public static final String[] phoneProjection = new String[] { Phones._ID,
			Phones.PERSON_ID, Phones.NUMBER, Phones.TYPE };

	/** 联系人方式表模型 */
	public static final String[] methodProjection = new String[] {
			ContactMethods.KIND, ContactMethods.DATA, ContactMethods.TYPE,
			ContactMethods.PERSON_ID, ContactMethods.LABEL };

	/**
	 * 导出通讯录
	 * 
	 * @param context
	 *            应用上下文
	 * @return 联系人资料
	 */
	public static String exportContacts(Context context) {
		// vCard导出器
		VCardComposer composer = new VCardComposer();
		// Stays empty unless the People query yields at least one row, so a phone with no contacts
		// exports an empty string with no wrapper tags; an empty file read back by importVCard
		// returns false.
		StringBuilder result = new StringBuilder();
		// 取出人员信息
		Cursor cur = context.getContentResolver().query(People.CONTENT_URI,
				personProjection, null, null, null);
		// 当联系人不为空，并且记录条数大于0的时候
		if (cur != null && cur.getCount() > 0) {
			// The root tag is opened only inside the non-empty branch and closed after the loop,
			// so every ContactItem block sits between one opening and one closing MobiContacts
			// tag.
			result.append("<MobiContacts>\n");
			// Column positions come from personProjection: index 0 is the person _ID and index 1
			// is NAME, so reordering that array changes what getString(0) and getString(1) return
			// below.
			cur.moveToFirst();
			// 处理全部联系人
			while (!cur.isAfterLast()) {
				// Per-person guard: an exception while building one contact is printed, and the
				// loop still reaches cur.moveToNext, so the export continues with the next person.
				try {
					// 如果联系人姓名不为空的话，即导出
					if (!cur.getString(1).equals(null)) {
						// 用户唯一号
						String personId = cur.getString(0);
						// VCard实体类
						VCardEntry card = new VCardEntry();
						// Each person is wrapped in ContactItem and vCard tags. Field text goes
						// through BackupManager.escapeXml here, and import reverses it with
						// unescapeXml.
						result.append("<ContactItem>\n");
						// vCard Item开始标记
						result.append("<vCard>\n");

						// 联系人姓名
						card.displayName = BackupManager.escapeXml(
								QuotedPrintable.encodeQuotedPrintable(
										cur.getString(1), "utf8"));

						// 联系人电话
						Cursor phoneCursor = context.getContentResolver()
								.query(Phones.CONTENT_URI, phoneProjection,
										Phones.PERSON_ID + "=?",
										new String[] { personId }, null);
						// Phone rows are filtered by PERSON_ID with the id bound as a selection
						// argument; phoneProjection puts NUMBER at index 2 and TYPE at index 3,
						// which is what getString(2) and getInt(3) read.
						if (!phoneCursor.equals(null)
								&& phoneCursor.getCount() > 0) {
							phoneCursor.moveToFirst();
							while (!phoneCursor.isAfterLast()) {
								String phoneNumber = phoneCursor.getString(2);
								try {
									// Maps the provider's phone type to the numeric code handed to
									// VCardEntry.addPhone; home fax, pager and mobile all pass
									// code 2, and only mobile differs from the other two by
									// passing true as the last argument.
									switch (phoneCursor.getInt(3)) {
									case Phones.TYPE_FAX_HOME:
										card.addPhone(2, phoneNumber, null,
												false);
										break;
									case Phones.TYPE_FAX_WORK:
										card.addPhone(4, phoneNumber, null,
												false);
										break;
									case Phones.TYPE_HOME:
										card.addPhone(1, phoneNumber, null,
												false);
										break;
									case Phones.TYPE_PAGER:
										card.addPhone(2, phoneNumber, null,
												false);
										break;
									case Phones.TYPE_WORK:
										card.addPhone(3, phoneNumber, null,
												false);
										break;
									case Phones.TYPE_MOBILE:
										card.addPhone(2, phoneNumber, null,
												true);
										break;
									default:
										// Types not listed above, such as TYPE_OTHER or
										// TYPE_CUSTOM, fall back to passing the provider constant
										// Phones.TYPE_MOBILE as the code, with false as the last
										// argument.
										card.addPhone(Phones.TYPE_MOBILE,
												phoneNumber, null, false);
										break;
									}
								} catch (Exception e) {
								}
								// Advancing sits outside the try, so a row whose addPhone call
								// throws is skipped rather than retried forever.
								phoneCursor.moveToNext();
							}
						}
						phoneCursor.close();

						// 联系人邮件地址、QQ、IM等
						Cursor contactMethodCursor = context
								.getContentResolver().query(
										ContactMethods.CONTENT_URI, null,
										ContactMethods.PERSON_ID + "=?",
										new String[] { personId }, null);
						// The contact-method query passes a null projection, so all columns come
						// back and each one is located by name with getColumnIndex instead of by
						// position.
						if (!contactMethodCursor.equals(null)
								&& contactMethodCursor.getCount() > 0) {
							contactMethodCursor.moveToFirst();
							while (!contactMethodCursor.isAfterLast()) {
								try {
									String data = contactMethodCursor
											.getString(contactMethodCursor
													.getColumnIndex(ContactMethods.DATA));
									int kind = contactMethodCursor
											.getInt(contactMethodCursor
													.getColumnIndex(ContactMethods.KIND));
									int type = contactMethodCursor
											.getInt(contactMethodCursor
													.getColumnIndex(ContactMethods.TYPE));
									// AUX_DATA is read for every row but used only by the IM
									// branch; if it is null there, substring throws, the catch
									// below swallows it and only that row is dropped.
									String auxData = contactMethodCursor
											.getString(contactMethodCursor
													.getColumnIndex(ContactMethods.AUX_DATA));
									switch (kind) {
									case Contacts.KIND_POSTAL:
										// Postal data written by insertContact ends with a comma
										// because every non-empty part is followed by one;
										// removing a single trailing comma turns
										// "Street,City,Zip," into "Street,City,Zip".
										if (data.endsWith(",")) {
											data = data
													.substring(
															0,
															data.length() - 1);
											// Both postal branches add the same thing after the
											// optional trim: the value quoted-printable encoded as
											// UTF-8, escaped, and ended with a newline.
											card.addContactMethod(
													Contacts.KIND_POSTAL,
													type,
													BackupManager.escapeXml(
															QuotedPrintable
																	.encodeQuotedPrintable(
																			data,
																			"utf8"))
															+ "\n", null);
											break;
										} else {
											card.addContactMethod(
													Contacts.KIND_POSTAL,
													type,
													BackupManager.escapeXml(
															QuotedPrintable
																	.encodeQuotedPrintable(
																			data,
																			"utf8"))
															+ "\n", null);
											break;
										}
									// Email addresses are passed as stored, without the
									// quoted-printable encoding and escaping applied to names,
									// addresses and IM handles.
									case Contacts.KIND_EMAIL:
										card.addContactMethod(
												Contacts.KIND_EMAIL, type,
												data, null);
										break;
									case Contacts.KIND_IM:
										// The IM protocol number is taken from AUX_DATA by
										// dropping its first four characters and parsing the rest
										// as an integer, and that number is passed as the type
										// instead of the TYPE column; a remainder that is not
										// numeric throws and the row is skipped.
										card.addContactMethod(
												Contacts.KIND_IM,
												Integer.valueOf(
														auxData.substring(4))
														.intValue(),
												BackupManager.escapeXml(
														QuotedPrintable
																.encodeQuotedPrintable(
																		data,
																		"utf8"))
														+ "\n", null);
										break;
									default:
										// Any other kind keeps both its kind and TYPE and gets the
										// same encoding, escaping and trailing newline as postal
										// data.
										card.addContactMethod(
												kind, type,
												BackupManager.escapeXml(
														QuotedPrintable
																.encodeQuotedPrintable(
																		data,
																		"utf8"))
														+ "\n", null);
										break;
									}
								} catch (Exception e) {
								}
								// As with phones, the cursor moves on after the try, so one
								// failing row does not stop the loop.
								contactMethodCursor.moveToNext();
							}
						}
						contactMethodCursor.close();
						// Defaults to empty so that a compose failure still yields a ContactItem
						// with an empty vCard body instead of aborting the person.
						String vCardData = "";
						// 将VCard格式转换为字符串并追加到字符串中
						try {
							// One VCardComposer instance, created before the loop, is reused for
							// every person in this export.
							vCardData = composer.compose(card);
						} catch (Exception e) {
							e.printStackTrace();
						}
						result.append(vCardData);
						// vCard Item结束标记
						result.append("</vCard>\n");
						result.append("</ContactItem>\n");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Reached even when the per-person try threw, which keeps the outer loop advancing
				// to the end of the cursor.
				cur.moveToNext();
			}
			cur.close();
			result.append("</MobiContacts>\n");
		}
		// Either the full tagged document or an empty string when the query returned null or no
		// rows.
		return result.toString();
	}

	/**
	 * 将vCard格式的通讯录数据导入到手机中
	 * 
	 * @param context
	 *            应用上下文
	 * @param filePath
	 *            vCard文件路径
	 * @return 导入成功与否，成功true，失败false
	 */
	public static boolean importVCard(Context context, String filePath) {
		// vCard解析器
		VCardParser parser = new VCardParser();
		// VCard临时文档
		VCardDocument tmpDocument = new VCardDocument();
		// 操作结果
		boolean result;
		// Any failure in this block returns false, whether a missing file, a decoding error or a
		// parse exception; because parsing runs before the delete, such failures leave the
		// existing contacts untouched.
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					new FileInputStream(filePath), "UTF-8"));
			String vCardStr = "";
			String line = null;
			// readLine strips line terminators, so a newline is appended after each line to keep
			// one vCard property per line for the parser; a file with no lines leaves the string
			// empty.
			while ((line = reader.readLine()) != null) {
				vCardStr = vCardStr + line + "\n";
			}
			reader.close();
			// 获取需导入的vCard内容并执行解析过程
			vCardStr = vCardStr.replaceAll("<MobiMessages>[\\s\\S]+</MobiMessages>", ""); 
			// Every remaining tag is then removed, leaving bare vCard text: a ContactItem tag, a
			// newline, a vCard tag, a newline and BEGIN:VCARD become two newlines followed by
			// BEGIN:VCARD.
			vCardStr = vCardStr.replaceAll("<[^>]+>", "");
			// Only an exactly empty string is rejected here; text made only of newlines left over
			// from the stripped tags still goes on to the parser.
			if(vCardStr.equals("")){
				return false;
			}
			// Parsing fills tmpDocument.records, which the loop below reads; the delete of every
			// person from People.CONTENT_URI comes after it, so existing contacts are removed only
			// once the text has parsed.
			parser.parse(vCardStr, "UTF-8", tmpDocument);
			// 删除联系人手机数据库的所有内容
			context.getContentResolver().delete(People.CONTENT_URI, null, null);
			// 将指定内容插入到手机数据库中
			List<VCardRecord> records = (List<VCardRecord>) tmpDocument.records;
			// The People table is empty at this point, so each record becomes a brand-new person;
			// records are not matched against earlier contacts, and two identical records produce
			// two people.
			for (int i = 0; i < records.size(); i++) {
				VCardRecord tmpRecord = records.get(i);
				// Per-record guard: a record that throws is printed and skipped, and the remaining
				// records are still imported.
				try {
					// vCard其中一条联系人记录
					ArrayList<VCardProperty> entries = (ArrayList<VCardProperty>) tmpRecord.properties;
					// 联系人姓名
					String name = "";
					// 联系人电话 家庭、移动、公司、公司传真、家庭传真、寻呼机、其他
					ArrayList<String> phoneHome = new ArrayList<String>();
					ArrayList<String> phoneMobile = new ArrayList<String>();
					ArrayList<String> phoneWork = new ArrayList<String>();
					ArrayList<String> phoneWorkFax = new ArrayList<String>();
					ArrayList<String> phoneHomeFax = new ArrayList<String>();
					ArrayList<String> phonePager = new ArrayList<String>();
					ArrayList<String> phoneOther = new ArrayList<String>();
					// 联系人邮箱 家庭、公司、移动、其他
					ArrayList<String> emailHome = new ArrayList<String>();
					ArrayList<String> emailWork = new ArrayList<String>();
					ArrayList<String> emailMobile = new ArrayList<String>();
					ArrayList<String> emailOther = new ArrayList<String>();
					// 联系人IM AIM、Windows Live、Yahoo、Skype、QQ、Gtalk、ICQ、Jabber、其他
					ArrayList<String> imAim = new ArrayList<String>();
					ArrayList<String> imWindowsLive = new ArrayList<String>();
					ArrayList<String> imYahoo = new ArrayList<String>();
					ArrayList<String> imSkype = new ArrayList<String>();
					ArrayList<String> imQq = new ArrayList<String>();
					ArrayList<String> imGtalk = new ArrayList<String>();
					ArrayList<String> imIcq = new ArrayList<String>();
					ArrayList<String> imJabber = new ArrayList<String>();
					ArrayList<String> imOther = new ArrayList<String>();
					// 联系人通信地址 家庭、公司、其他
					ArrayList<String> addressHome = new ArrayList<String>();
					ArrayList<String> addressWork = new ArrayList<String>();
					ArrayList<String> addressOther = new ArrayList<String>();
					// 联系人组织或公司，即公司名或职称
					ArrayList<String> organizations = new ArrayList<String>();
					// 联系人备注
					ArrayList<String> notes = new ArrayList<String>();
					// 联系人昵称
					ArrayList<String> nicknames = new ArrayList<String>();
					// 联系人网址
					ArrayList<String> urls = new ArrayList<String>();
					// 处理联系人各项属性
					for (Iterator<VCardProperty> itV = entries.iterator(); itV
							.hasNext();) {
						VCardProperty property = itV.next();
						// 数据名
						String propName = property.name;
						// 数据
						String propValue = property.value;
						// Collects the upper-cased parameter names of the current property, so a
						// parameter written as home or HOME passes the same checks below.
						HashSet<String> typeCheckTmp = new HashSet<String>();
						// 取得姓名
						if ("N".equals(propName)) {
							// N always overwrites the name, while FN is taken only while the name
							// is still empty, so N wins in either order and FN acts as a fallback
							// for records without N.
							name = BackupManager.unescapeXml(propValue);
						}
						if (name.equals("") || name.equals(null)) {
							if ("FN".equals(propName)) {
								name = BackupManager.unescapeXml(propValue);
							}
						}
						// 组织或公司
						if ("ORG".equals(propName)) {
							// ORG and TITLE feed the same list, so a job title is later inserted
							// as its own organization row, with the title stored as the company.
							organizations.add(BackupManager.unescapeXml(propValue));
						}
						// 职称
						if ("TITLE".equals(propName)) {
							organizations.add(BackupManager.unescapeXml(propValue));
						}
						// 昵称
						if ("NICKNAME".equals(propName)) {
							nicknames.add(BackupManager.unescapeXml(propValue));
						}
						// 备注
						if ("NOTE".equals(propName)) {
							notes.add(BackupManager.unescapeXml(propValue));
						}
						// 网址
						if ("URL".equals(propName)) {
							urls.add(BackupManager.unescapeXml(propValue));
						}
						// 通信地址
						if ("ADR".equals(propName)) {
							// HOME is tested before WORK, so an ADR tagged with both is filed as a
							// home address, and one with neither goes to addressOther.
							typeCheckTmp.clear();
							Set<String> params = (Set<String>) property.parameters;
							Iterator<String> pItor = params.iterator();
							while (pItor.hasNext()) {
								String p = pItor.next();
								typeCheckTmp.add(p.toUpperCase());
							}
							// 家庭
							if (typeCheckTmp.contains("HOME")) {
								addressHome.add(BackupManager.unescapeXml(propValue));
								typeCheckTmp.remove("HOME");
							}
							// 公司
							else if (typeCheckTmp.contains("WORK")) {
								addressWork.add(BackupManager.unescapeXml(propValue));
								typeCheckTmp.remove("WORK");
							}
							// 其他
							else {
								addressOther.add(BackupManager.unescapeXml(propValue));
								typeCheckTmp.remove("X-OTHER");
							}
						}
						// 电子邮件
						if ("EMAIL".equals(propName)) {
							typeCheckTmp.clear();
							Set<String> params = (Set<String>) property.parameters;
							Iterator<String> pItor = params.iterator();
							while (pItor.hasNext()) {
								String p = pItor.next();
								typeCheckTmp.add(p.toUpperCase());
							}
							// 家庭
							if (typeCheckTmp.contains("HOME")) {
								emailHome.add(BackupManager.unescapeXml(propValue));
								typeCheckTmp.remove("HOME");
							}
							// 公司
							else if (typeCheckTmp.contains("WORK")) {
								emailWork.add(BackupManager.unescapeXml(propValue));
								typeCheckTmp.remove("WORK");
							}
							// 移动
							else if (typeCheckTmp.contains("CELL")) {
								emailMobile.add(BackupManager.unescapeXml(propValue));
								typeCheckTmp.remove("CELL");
							}
							// 其他
							else {
								emailOther.add(BackupManager.unescapeXml(propValue));
								typeCheckTmp.remove("X-OTHER");
							}
						}
						// MSN、QQ、SKYPE 等
						if ("IM".equals(propName)) {
							typeCheckTmp.clear();
							Set<String> params = (Set<String>) property.parameters;
							Iterator<String> pItor = params.iterator();
							while (pItor.hasNext()) {
								String p = pItor.next();
								typeCheckTmp.add(p.toUpperCase());
							}
							// AIM
							if (typeCheckTmp.contains("AIM")) {
								imAim.add(propValue);
								typeCheckTmp.remove("AIM");
							}
							// Windows Live Messenger
							else if (typeCheckTmp.contains("WINDOWSLIVE")) {
								imWindowsLive.add(BackupManager.unescapeXml(propValue));
								typeCheckTmp.remove("WINDOWSLIVE");
							}
							// Yahoo!
							else if (typeCheckTmp.contains("YAHOO")) {
								imYahoo.add(BackupManager.unescapeXml(propValue));
								typeCheckTmp.remove("YAHOO");
							}
							// Skype
							else if (typeCheckTmp.contains("SKYPE")) {
								imSkype.add(BackupManager.unescapeXml(propValue));
								typeCheckTmp.remove("SKYPE");
							}
							// QQ
							else if (typeCheckTmp.contains("QQ")) {
								imQq.add(BackupManager.unescapeXml(propValue));
								typeCheckTmp.remove("QQ");
							}
							// Gtalk
							else if (typeCheckTmp.contains("GTALK")) {
								imGtalk.add(BackupManager.unescapeXml(propValue));
								typeCheckTmp.remove("GTALK");
							}
							// ICQ
							else if (typeCheckTmp.contains("ICQ")) {
								imIcq.add(BackupManager.unescapeXml(propValue));
								typeCheckTmp.remove("ICQ");
							}
							// Jabber
							else if (typeCheckTmp.contains("JABBER")) {
								imJabber.add(BackupManager.unescapeXml(propValue));
								typeCheckTmp.remove("JABBER");
							}
							// 其他
							else {
								imOther.add(BackupManager.unescapeXml(propValue));
								typeCheckTmp.remove("X-OTHER");
							}
						}
						// 处理电话
						if ("TEL".equals(propName)) {
							typeCheckTmp.clear();
							Set<String> params = (Set<String>) property.parameters;
							Iterator<String> pItor = params.iterator();
							while (pItor.hasNext()) {
								String p = pItor.next();
								typeCheckTmp.add(p.toUpperCase());
							}
							// 家庭电话
							if (typeCheckTmp.contains("HOME") && !typeCheckTmp.contains("FAX")) {
								phoneHome.add(propValue);
								typeCheckTmp.remove("HOME");
							}
							// 公司电话
							else if (typeCheckTmp.contains("WORK") && !typeCheckTmp.contains("FAX")) {
								phoneWork.add(BackupManager.unescapeXml(propValue));
								typeCheckTmp.remove("WORK");
							}
							// 移动电话
							else if (typeCheckTmp.contains("CELL")) {
								phoneMobile.add(BackupManager.unescapeXml(propValue));
								typeCheckTmp.remove("CELL");
							}
							// 家庭传真
							else if (typeCheckTmp.contains("HOME") && typeCheckTmp.contains("FAX")) {
								phoneHomeFax.add(BackupManager.unescapeXml(propValue));
								typeCheckTmp.remove("HOME;FAX");
							}
							// 公司传真
							else if (typeCheckTmp.contains("WORK") && typeCheckTmp.contains("FAX")) {
								phoneWorkFax.add(BackupManager.unescapeXml(propValue));
								typeCheckTmp.remove("WORK;FAX");
							}
							// 寻呼机
							else if (typeCheckTmp.contains("PAGER")) {
								phonePager.add(BackupManager.unescapeXml(propValue));
								typeCheckTmp.remove("PAGER");
							}
							// 其他
							else {
								phoneOther.add(BackupManager.unescapeXml(propValue));
								typeCheckTmp.remove("CELL");
							}
						}
					}
					// 插入联系人
					insertContact(context, name, phoneHome, phoneMobile,
							phoneWork, phoneWorkFax, phoneHomeFax, phonePager,
							phoneOther, emailHome, emailWork, emailMobile,
							emailOther, imAim, imWindowsLive, imYahoo,
							imSkype, imQq, imGtalk, imIcq, imJabber, imOther,
							addressHome, addressWork, addressOther,
							organizations, notes);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Reported as success once the loop finishes, even when some records were skipped by
			// the per-record catch.
			result = true;
		} catch (Exception e) {
			// 导入失败则返回false
			e.printStackTrace();
			return false;
		}
		// 导入成功则返回true
		return result;
	}

	/**
	 * Writes one person and all of its child rows through the legacy Contacts provider; any list
	 * may be empty, and the entries of each list are inserted in list order.
	 */
	private static void insertContact(Context context, String name,
			ArrayList<String> phoneHome, ArrayList<String> phoneMobile,
			ArrayList<String> phoneWork, ArrayList<String> phoneWorkFax,
			ArrayList<String> phoneHomeFax, ArrayList<String> phonePager,
			ArrayList<String> phoneOther, ArrayList<String> emailHome,
			ArrayList<String> emailWork, ArrayList<String> emailMobile,
			ArrayList<String> emailOther, ArrayList<String> imAim,
			ArrayList<String> imWindowsLive, ArrayList<String> imYahoo,
			ArrayList<String> imSkype, ArrayList<String> imQq,
			ArrayList<String> imGtalk, ArrayList<String> imIcq,
			ArrayList<String> imJabber, ArrayList<String> imOther,
			ArrayList<String> addressHome, ArrayList<String> addressWork,
			ArrayList<String> addressOther, ArrayList<String> organizations,
			ArrayList<String> notes) {
		try {
			Uri uri = null;
			Uri phonesUri = null;
			Uri methodsUri = null;

			// 插入通讯录联系人
			ContentValues values = new ContentValues();
			// After decodeField, every semicolon separating the parts of N is removed, so a
			// decoded Family;Given;;; is stored as FamilyGiven; the new person is not starred.
			values.put(People.NAME, BackupManager.decodeField(name).replaceAll(";", ""));
			values.put(People.STARRED, 0);
			ContentResolver cr = context.getContentResolver();
			// Build.VERSION.SDK is parsed as an integer; below 6 the person is created with
			// createPersonInMyContactsGroup, otherwise with a plain insert, and the returned URI
			// is the parent of every child row below.
			if (Integer.parseInt(Build.VERSION.SDK) < 6) {
				uri = People.createPersonInMyContactsGroup(cr, values);
			} else {
				uri = cr.insert(People.CONTENT_URI, values);
			}

			// 插入电话信息
			if (!phoneHome.isEmpty()) {
				// values is reused for every row, so it is cleared first to keep columns of the
				// previous row out; each number becomes a row under the person's phones directory,
				// typed by the list it came from.
				for (int i = 0; i < phoneHome.size(); i++) {
					values.clear();
					phonesUri = Uri.withAppendedPath(uri, Contacts.People.Phones.CONTENT_DIRECTORY);
					values.put(Phones.TYPE, Phones.TYPE_HOME);
					values.put(Phones.NUMBER, (String) phoneHome.get(i));
					cr.insert(phonesUri, values);
				}
			}
			if (!phoneMobile.isEmpty()) {
				for (int i = 0; i < phoneMobile.size(); i++) {
					values.clear();
					phonesUri = Uri.withAppendedPath(uri, Contacts.People.Phones.CONTENT_DIRECTORY);
					values.put(Phones.TYPE, Phones.TYPE_MOBILE);
					values.put(Phones.NUMBER, (String) phoneMobile.get(i));
					cr.insert(phonesUri, values);
				}
			}
			if (!phoneWork.isEmpty()) {
				for (int i = 0; i < phoneWork.size(); i++) {
					values.clear();
					phonesUri = Uri.withAppendedPath(uri, Contacts.People.Phones.CONTENT_DIRECTORY);
					values.put(Phones.TYPE, Phones.TYPE_WORK);
					values.put(Phones.NUMBER, (String) phoneWork.get(i));
					cr.insert(phonesUri, values);
				}
			}
			if (!phoneWorkFax.isEmpty()) {
				for (int i = 0; i < phoneWorkFax.size(); i++) {
					values.clear();
					phonesUri = Uri.withAppendedPath(uri, Contacts.People.Phones.CONTENT_DIRECTORY);
					values.put(Phones.TYPE, Phones.TYPE_FAX_WORK);
					values.put(Phones.NUMBER, (String) phoneWorkFax.get(i));
					cr.insert(phonesUri, values);
				}
			}
			if (!phoneHomeFax.isEmpty()) {
				for (int i = 0; i < phoneHomeFax.size(); i++) {
					values.clear();
					phonesUri = Uri.withAppendedPath(uri, Contacts.People.Phones.CONTENT_DIRECTORY);
					values.put(Phones.TYPE, Phones.TYPE_FAX_HOME);
					values.put(Phones.NUMBER, (String) phoneHomeFax.get(i));
					cr.insert(phonesUri, values);
				}
			}
			if (!phonePager.isEmpty()) {
				for (int i = 0; i < phonePager.size(); i++) {
					values.clear();
					phonesUri = Uri.withAppendedPath(uri, Contacts.People.Phones.CONTENT_DIRECTORY);
					values.put(Phones.TYPE, Phones.TYPE_PAGER);
					values.put(Phones.NUMBER, (String) phonePager.get(i));
					cr.insert(phonesUri, values);
				}
			}
			if (!phoneOther.isEmpty()) {
				for (int i = 0; i < phoneOther.size(); i++) {
					values.clear();
					phonesUri = Uri.withAppendedPath(uri, Contacts.People.Phones.CONTENT_DIRECTORY);
					values.put(Phones.TYPE, Phones.TYPE_OTHER);
					values.put(Phones.NUMBER, (String) phoneOther.get(i));
					cr.insert(phonesUri, values);
				}
			}
			// 插入邮箱信息
			if (!emailHome.isEmpty()) {
				for (int i = 0; i < emailHome.size(); i++) {
					values.clear();
					methodsUri = Uri.withAppendedPath(uri, Contacts.People.ContactMethods.CONTENT_DIRECTORY);
					// Emails become KIND_EMAIL rows under the person's contact-methods directory,
					// with TYPE taken from the list: home, work, or other.
					values.put(ContactMethods.KIND, Contacts.KIND_EMAIL);
					values.put(ContactMethods.DATA, (String) emailHome.get(i));
					values.put(ContactMethods.TYPE, Contacts.ContactMethodsColumns.TYPE_HOME);
					cr.insert(methodsUri, values);
				}
			}
			if (!emailWork.isEmpty()) {
				for (int i = 0; i < emailWork.size(); i++) {
					values.clear();
					methodsUri = Uri.withAppendedPath(uri, Contacts.People.ContactMethods.CONTENT_DIRECTORY);
					values.put(ContactMethods.KIND, Contacts.KIND_EMAIL);
					values.put(ContactMethods.DATA, (String) emailWork.get(i));
					values.put(ContactMethods.TYPE, Contacts.ContactMethodsColumns.TYPE_WORK);
					cr.insert(methodsUri, values);
				}
			}
			if (!emailMobile.isEmpty()) {
				for (int i = 0; i < emailMobile.size(); i++) {
					values.clear();
					methodsUri = Uri.withAppendedPath(uri, Contacts.People.ContactMethods.CONTENT_DIRECTORY);
					values.put(ContactMethods.KIND, Contacts.KIND_EMAIL);
					values.put(ContactMethods.DATA, (String) emailMobile.get(i));
					// Mobile emails have no type of their own here and are stored with TYPE_OTHER,
					// the same as emailOther.
					values.put(ContactMethods.TYPE, Contacts.ContactMethodsColumns.TYPE_OTHER);
					cr.insert(methodsUri, values);
				}
			}
			if (!emailOther.isEmpty()) {
				for (int i = 0; i < emailOther.size(); i++) {
					values.clear();
					methodsUri = Uri.withAppendedPath(uri, Contacts.People.ContactMethods.CONTENT_DIRECTORY);
					values.put(ContactMethods.KIND, Contacts.KIND_EMAIL);
					values.put(ContactMethods.DATA, (String) emailOther.get(i));
					values.put(ContactMethods.TYPE, Contacts.ContactMethodsColumns.TYPE_OTHER);
					cr.insert(methodsUri, values);
				}
			}
			// 插入IM信息
			if (!imAim.isEmpty()) {
				for (int i = 0; i < imAim.size(); i++) {
					values.clear();
					// Every IM row is KIND_IM with TYPE_OTHER and ISPRIMARY 0; the protocol is
					// kept only in AUX_DATA through encodePredefinedImProtocol, which
					// exportContacts reads back by dropping the first four characters.
					values.put(ContactMethods.KIND, Contacts.KIND_IM);
					values.put(ContactMethods.TYPE, Contacts.ContactMethodsColumns.TYPE_OTHER);
					values.put(ContactMethods.DATA, BackupManager.decodeField((String) imAim.get(i)));
					values.put(ContactMethods.ISPRIMARY, 0);
					methodsUri = Uri.withAppendedPath(uri, Contacts.People.ContactMethods.CONTENT_DIRECTORY);
					values.put(ContactMethods.AUX_DATA, Contacts.ContactMethods.encodePredefinedImProtocol(Contacts.ContactMethods.PROTOCOL_AIM));
					cr.insert(methodsUri, values);
				}
			}
			if (!imWindowsLive.isEmpty()) {
				for (int i = 0; i < imWindowsLive.size(); i++) {
					values.clear();
					values.put(ContactMethods.KIND, Contacts.KIND_IM);
					values.put(ContactMethods.TYPE, Contacts.ContactMethodsColumns.TYPE_OTHER);
					values.put(ContactMethods.DATA, BackupManager.decodeField((String) imWindowsLive.get(i)));
					values.put(ContactMethods.ISPRIMARY, 0);
					methodsUri = Uri.withAppendedPath(uri, Contacts.People.ContactMethods.CONTENT_DIRECTORY);
					// WINDOWSLIVE entries are written with the MSN protocol marker.
					values.put(ContactMethods.AUX_DATA,Contacts.ContactMethods.encodePredefinedImProtocol(Contacts.ContactMethods.PROTOCOL_MSN));
					cr.insert(methodsUri, values);
				}
			}
			if (!imYahoo.isEmpty()) {
				for (int i = 0; i < imYahoo.size(); i++) {
					values.clear();
					values.put(ContactMethods.KIND, Contacts.KIND_IM);
					values.put(ContactMethods.TYPE, Contacts.ContactMethodsColumns.TYPE_OTHER);
					values.put(ContactMethods.DATA, BackupManager.decodeField((String) imYahoo.get(i)));
					values.put(ContactMethods.ISPRIMARY, 0);
					methodsUri = Uri.withAppendedPath(uri, Contacts.People.ContactMethods.CONTENT_DIRECTORY);
					values.put(ContactMethods.AUX_DATA,
							Contacts.ContactMethods.encodePredefinedImProtocol(Contacts.ContactMethods.PROTOCOL_YAHOO));
					cr.insert(methodsUri, values);
				}
			}
			if (!imSkype.isEmpty()) {
				for (int i = 0; i < imSkype.size(); i++) {
					values.clear();
					values.put(ContactMethods.KIND, Contacts.KIND_IM);
					values.put(ContactMethods.TYPE, Contacts.ContactMethodsColumns.TYPE_OTHER);
					values.put(ContactMethods.DATA, BackupManager.decodeField((String) imSkype.get(i)));
					values.put(ContactMethods.ISPRIMARY, 0);
					methodsUri = Uri.withAppendedPath(uri, Contacts.People.ContactMethods.CONTENT_DIRECTORY);
					values.put(ContactMethods.AUX_DATA,
							Contacts.ContactMethods.encodePredefinedImProtocol(Contacts.ContactMethods.PROTOCOL_SKYPE));
					cr.insert(methodsUri, values);
				}
			}
			if (!imQq.isEmpty()) {
				for (int i = 0; i < imQq.size(); i++) {
					values.clear();
					values.put(ContactMethods.KIND, Contacts.KIND_IM);
					values.put(ContactMethods.TYPE, Contacts.ContactMethodsColumns.TYPE_OTHER);
					values.put(ContactMethods.DATA, BackupManager.decodeField((String) imQq.get(i)));
					values.put(ContactMethods.ISPRIMARY, 0);
					methodsUri = Uri.withAppendedPath(uri, Contacts.People.ContactMethods.CONTENT_DIRECTORY);
					values.put(ContactMethods.AUX_DATA,
							Contacts.ContactMethods.encodePredefinedImProtocol(Contacts.ContactMethods.PROTOCOL_QQ));
					cr.insert(methodsUri, values);
				}
			}
			if (!imGtalk.isEmpty()) {
				for (int i = 0; i < imGtalk.size(); i++) {
					values.clear();
					values.put(ContactMethods.KIND, Contacts.KIND_IM);
					values.put(ContactMethods.TYPE, Contacts.ContactMethodsColumns.TYPE_OTHER);
					values.put(ContactMethods.DATA, BackupManager.decodeField((String) imGtalk.get(i)));
					values.put(ContactMethods.ISPRIMARY, 0);
					methodsUri = Uri.withAppendedPath(uri, Contacts.People.ContactMethods.CONTENT_DIRECTORY);
					values.put(ContactMethods.AUX_DATA,
							Contacts.ContactMethods.encodePredefinedImProtocol(Contacts.ContactMethods.PROTOCOL_GOOGLE_TALK));
					cr.insert(methodsUri, values);
				}
			}
			if (!imIcq.isEmpty()) {
				for (int i = 0; i < imIcq.size(); i++) {
					values.clear();
					values.put(ContactMethods.KIND, Contacts.KIND_IM);
					values.put(ContactMethods.TYPE, Contacts.ContactMethodsColumns.TYPE_OTHER);
					values.put(ContactMethods.DATA, BackupManager.decodeField((String) imIcq.get(i)));
					values.put(ContactMethods.ISPRIMARY, 0);
					methodsUri = Uri.withAppendedPath(uri, Contacts.People.ContactMethods.CONTENT_DIRECTORY);
					values.put(ContactMethods.AUX_DATA,
							Contacts.ContactMethods.encodePredefinedImProtocol(Contacts.ContactMethods.PROTOCOL_ICQ));
					cr.insert(methodsUri, values);
				}
			}
			if (!imJabber.isEmpty()) {
				for (int i = 0; i < imJabber.size(); i++) {
					values.clear();
					values.put(ContactMethods.KIND, Contacts.KIND_IM);
					values.put(ContactMethods.TYPE, Contacts.ContactMethodsColumns.TYPE_OTHER);
					values.put(ContactMethods.DATA, BackupManager.decodeField((String) imJabber.get(i)));
					values.put(ContactMethods.ISPRIMARY, 0);
					methodsUri = Uri.withAppendedPath(uri, Contacts.People.ContactMethods.CONTENT_DIRECTORY);
					values.put(ContactMethods.AUX_DATA,
							Contacts.ContactMethods.encodePredefinedImProtocol(Contacts.ContactMethods.PROTOCOL_JABBER));
					cr.insert(methodsUri, values);
				}
			}
			if (!imOther.isEmpty()) {
				for (int i = 0; i < imOther.size(); i++) {
					values.clear();
					methodsUri = Uri.withAppendedPath(uri, Contacts.People.ContactMethods.CONTENT_DIRECTORY);
					values.put(ContactMethods.KIND, Contacts.KIND_IM);
					values.put(ContactMethods.DATA, BackupManager.decodeField((String) imOther.get(i)));
					values.put(ContactMethods.ISPRIMARY, 0);
					values.put(ContactMethods.TYPE, Contacts.ContactMethodsColumns.TYPE_OTHER);
					// Entries that matched no known protocol are written with the AIM protocol
					// marker.
					values.put(ContactMethods.AUX_DATA,
							Contacts.ContactMethods.encodePredefinedImProtocol(Contacts.ContactMethods.PROTOCOL_AIM));
					cr.insert(methodsUri, values);
				}
			}
			// 插入公司或组织信息
			if (!organizations.isEmpty()) {
				for (int i = 0; i < organizations.size(); i++) {
					values.clear();
					// Organization rows go under the person's organizations path; each ORG or
					// TITLE value becomes its own company row typed TYPE_WORK.
					methodsUri = Uri.withAppendedPath(uri, "organizations");
					if (!organizations.isEmpty()) {
						values.put(Organizations.COMPANY,
								BackupManager.decodeField((String) organizations.get(i)));
					}
					values.put(Organizations.TYPE, Organizations.TYPE_WORK);
					cr.insert(methodsUri, values);
				}
			}
			// 插入通信地址
			if (!addressHome.isEmpty()) {
				for (int i = 0; i < addressHome.size(); i++) {
					// The decoded ADR value is split on semicolons and non-empty parts are joined
					// with a comma after each, so ;;Street;City;;Zip;Country yields
					// Street,City,Zip,Country, whose trailing comma exportContacts later removes.
					String[] address = BackupManager.decodeField((String) addressHome.get(i)).split(";");
					String addressTmp = "";
					for (int j = 0; j < address.length; j++) {
						if (null != address[j] && !address[j].equals("")) {
							addressTmp = addressTmp + address[j] + ",";
						}
					}
					values.clear();
					methodsUri = Uri.withAppendedPath(uri, Contacts.People.ContactMethods.CONTENT_DIRECTORY);
					values.put(ContactMethods.KIND, Contacts.KIND_POSTAL);
					values.put(ContactMethods.TYPE, Contacts.ContactMethodsColumns.TYPE_HOME);
					values.put(ContactMethods.DATA, addressTmp);
					cr.insert(methodsUri, values);
				}
			}
			// Work and other addresses are joined the same way and differ only in TYPE_WORK or
			// TYPE_OTHER.
			if (!addressWork.isEmpty()) {
				for (int i = 0; i < addressWork.size(); i++) {
					String[] address = BackupManager.decodeField((String) addressWork.get(i)).split(";");
					String addressTmp = "";
					for (int j = 0; j < address.length; j++) {
						if (null != address[j] && !address[j].equals("")) {
							addressTmp = addressTmp + address[j] + ",";
						}
					}
					values.clear();
					methodsUri = Uri.withAppendedPath(uri,Contacts.People.ContactMethods.CONTENT_DIRECTORY);
					values.put(ContactMethods.KIND, Contacts.KIND_POSTAL);
					values.put(ContactMethods.TYPE, Contacts.ContactMethodsColumns.TYPE_WORK);
					values.put(ContactMethods.DATA, addressTmp);
					cr.insert(methodsUri, values);
				}
			}
			if (!addressOther.isEmpty()) {
				for (int i = 0; i < addressOther.size(); i++) {
					String[] address = BackupManager.decodeField((String) addressOther.get(i)).split(";");
					String addressTmp = "";
					for (int j = 0; j < address.length; j++) {
						if (null != address[j] && !address[j].equals("")) {
							addressTmp = addressTmp + address[j] + ",";
						}
					}
					values.clear();
					methodsUri = Uri.withAppendedPath(uri, Contacts.People.ContactMethods.CONTENT_DIRECTORY);
					values.put(ContactMethods.KIND, Contacts.KIND_POSTAL);
					values.put(ContactMethods.TYPE, Contacts.ContactMethodsColumns.TYPE_OTHER);
					values.put(ContactMethods.DATA, addressTmp);
					cr.insert(methodsUri, values);
				}
			}
			// 插入备注
			if (!notes.isEmpty()) {
				for (int i = 0; i < notes.size(); i++) {
					values.clear();
					// NOTES is a column of the person row itself, so the note is written there; a
					// later note replaces an earlier one.
					values.put(People.NOTES,
							BackupManager.decodeField((String) notes.get(i)));
					cr.update(uri, values, null, null);
				}
			}
		} catch (Exception e) {
			// An exception stops the remaining inserts for this contact: the person row and any
			// child rows already inserted stay, the rest are not written, and importVCard still
			// counts the record as imported.
			e.printStackTrace();
		}
	}

}
