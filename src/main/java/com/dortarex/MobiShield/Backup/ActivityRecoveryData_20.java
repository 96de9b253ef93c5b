/*
 * Restores a backup onto the phone and shows the backup's date and item counts, read from the
 * launching intent's extras. The buttons hand control to separate listener classes, which are all
 * built with this activity. SMS restore parses an XML file with a SAX handler, deletes every
 * existing message, and then reinserts each parsed message. Contact restore reads a file, strips
 * its XML markup, parses the remaining vCard text, deletes existing contacts, and sorts each
 * record's properties into per-kind lists for insertContact. Each item restored bumps a static
 * counter and sends message 10 to the handler; downloadFile is a separate static helper that
 * copies a URL's body into a local file.
 */
package com.dortarex.MobiShield.Backup;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dortarex.MobiShield.R;
import com.dortarex.MobiShield.core.AppUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import vcard.lib.data.model.VCardDocument;
import vcard.lib.data.model.VCardProperty;
import vcard.lib.data.model.VCardRecord;
import vcard.lib.data.model.parser.VCardParser;

/**
 * The handler and the click listeners all receive this instance, so the fields below are the state
 * they share with the restore methods.
 */
public class ActivityRecoveryData_20 extends Activity {
	
	/**
	 * Views and buttons are looked up in onCreate; they are null until it has run.
	 */
	TextView descView;
	TextView countView;
	private TextView infoView;

	Button startButton;
	Button quitButton;
	Button deleteButton;
	Button exitButton;

	String userEmail;
	
	/**
	 * Raw extras from the launching intent; the two count texts are parsed into contactCount and
	 * smsCount in onCreate.
	 */
	private String smsCountText = "";
	private String contactCountText = "";
	String attachmentName = "";
	private String backupDate = "";
	
	String serviceUrl = "";
	String userPassword = "";
	/**
	 * Charset name passed to QuotedPrintable.decode when a vCard value is marked as
	 * quoted-printable.
	 */
	private String charset = "utf8";

	ProgressBar progressBar;
	
	/**
	 * Both counters are static, so their values outlive one activity instance; this class only
	 * ever increments them, each time right after a successful insert.
	 */
	static int contactsRestored = 0; //恢复联系人个数.
	static int smsRestored = 0;//恢复短信个数.
	
	/**
	 * Set from the intent extras in onCreate and used there to choose which counts appear in the
	 * info text.
	 */
	static int contactCount = 0;
	static int smsCount = 0;
	String recoveryId = "";
	
	/**
	 * Receives an empty message with what = 10 after each contact or SMS is restored.
	 */
	Handler handler = new RecoveryRestoreHandler20(this);	

	DialogInterface.OnClickListener dialogListener = new DeleteBackupClickListener(this);

	/**
	 * Returns true only after the whole body has been copied; every exception is swallowed and
	 * turns into false.
	 */
	public static boolean downloadFile(String downloadUrl, String outputFileName) {
		try {
			URL url = new URL(downloadUrl);
			URLConnection conn = url.openConnection();
			conn.connect();
			InputStream inStream = conn.getInputStream();

			// The file is written only when the server reports a positive length, so a response of
			// unknown length (getContentLength returns -1) or an empty one leaves the target
			// untouched and returns false.
			if (inStream != null && conn.getContentLength() > 0) {
				File myFile = new File(outputFileName);
				// Any old file is removed and a new empty one is created, so the copy never
				// appends to earlier content.
				if (myFile.exists())
					myFile.delete();

				myFile.createNewFile();
				FileOutputStream out = new FileOutputStream(myFile);

				byte buffer[] = new byte[1024];
				int count = 0;
				// read returns -1 at end of stream, which ends the loop; each pass writes only the
				// count bytes actually read, never the whole 1024-byte buffer.
				while ((count = inStream.read(buffer)) > 0) {
					out.write(buffer, 0, count);
				}

				out.close();
				return true;
			}

		} catch (MalformedURLException e) {

		} catch (FileNotFoundException e) {

		} catch (IOException e) {

		}
		return false;
	}

	/**
	 * Returns false if parsing or setup throws; otherwise returns true only when every parsed
	 * message was inserted. Existing messages are deleted before any insert, so a failure part-way
	 * leaves only what was reinserted so far.
	 */
	final boolean restoreSms(String xmlFile) {

		List<MessageItem> messages = new ArrayList<MessageItem>();
		String phone = "";
		String dateTime = "";
		String readFlag = "";
		String type = "";
		String content = "";
		MessageItem item;
		boolean restored = true;

		try {

			SAXParserFactory spf = SAXParserFactory.newInstance();
			// Namespace awareness is switched on because the content handler matches elements by
			// local name.
			spf.setNamespaceAware(true); // MessageItemXmlHandler reads local names
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			// The backup file must not pull in external entities.
			try {
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception e) {
				// The parser does not offer these features.
			}
			MessageItemXmlHandler xmlHandler = new MessageItemXmlHandler();
			xr.setContentHandler(xmlHandler);

			File fXmlFile = new File(xmlFile);
			FileInputStream inputStream = new FileInputStream(fXmlFile);
			InputSource is = new InputSource(inputStream);

			// Parsing must finish before getMessages is called, because the handler collects the
			// messages while it parses.
			xr.parse(is);

			messages = xmlHandler.getMessages();

			//Remove all messages.
			ContentResolver cr = getContentResolver();
			cr.delete(Uri.parse("content://sms"), null, null);

			// Add messages again.
			for (int i = 0; i < messages.size(); i++) {
				cr = getContentResolver();
				item = messages.get(i);

				phone = item.getPhone();
				dateTime = item.getDateTime();
				// The stored date is passed to AppUtils.parseDate with the pattern
				// yyyyMMdd:HHmmss, and its result is what gets written to the date column.
				dateTime = AppUtils.parseDate(dateTime,"yyyyMMdd:HHmmss");
				
				readFlag = item.getReadFlag();
				type = item.getMailBox();
				String box = "";
				// Only the mailbox code "4098" maps to type 1 and the inbox; any other code maps
				// to type 2 and the sent folder. A null mailbox throws here, outside the inner
				// try, so the whole restore returns false.
				if (type.equals("4098"))
					box = "1";
				else
					box = "2";

				content = item.getContent();
				// Entity references still left in the text after SAX decoding are replaced; for
				// example a stored "&amp;lt;" reaches this point as "&lt;" and is written as "<".
				content=unescapeXml(content);

				// add sms message
				Uri inserted = null;
				// Insert failures are caught here so that one bad message does not stop the loop;
				// inserted then stays null and the method's result becomes false.
				try {

					if (!phone.equals(null)) {
						cr = getContentResolver();
						ContentValues values = new ContentValues();
						values.put("address", phone);
						values.put("date", dateTime);
						values.put("body", content);
						values.put("read", readFlag);
						values.put("type", box);
						if (box.equalsIgnoreCase("1")) {
							inserted = cr.insert(Uri.parse("content://sms/inbox"), values);
						} else {
							inserted = cr.insert(Uri.parse("content://sms/sent"),
									values);
						}

					}
				} catch (Exception e) {
				}
				// The counter and the progress message move only when the provider returned a row
				// Uri.
				if (inserted != null) {
					smsRestored++;
					handler.sendEmptyMessage(10);
				} else {
					restored = false;
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return restored;
	}
	
	/**
	 * Decodes the five predefined XML entities in a single pass. Because "&amp;" is replaced after
	 * "&lt;" and "&gt;", the input "&amp;lt;" becomes "&lt;" rather than "<". A null argument
	 * throws.
	 */
	private static String unescapeXml(String s)
	{
		String text = s.replace("&lt;", "<");
		text = text.replace("&gt;", ">");
		text = text.replace("&amp;", "&");
		text = text.replace("&apos;", "'");
		text = text.replace("&quot;", "\"");
		return text;
	}

	
	/**
	 * Builds one batch for a single contact: first a raw-contact insert with no account, then one
	 * Data row for each element of each list, all tied to that raw contact. Empty lists add no
	 * rows. Returns true only when applyBatch succeeds; any exception, including a failed String
	 * cast of a list element, gives false.
	 */
	private boolean insertContact(String contactName, ArrayList homePhones, ArrayList mobilePhones,
			ArrayList workPhones, ArrayList workFaxes, ArrayList homeFaxes, ArrayList pagers, ArrayList otherPhones,
			ArrayList homeEmails, ArrayList workEmails, ArrayList mobileEmails, ArrayList otherEmails, ArrayList imAim,
			ArrayList imWindowsLive, ArrayList imYahoo, ArrayList imSkype, ArrayList imQq,
			ArrayList imGtalk, ArrayList imIcq, ArrayList imJabber, ArrayList imOther, ArrayList homeAddresses,
			ArrayList workAddresses, ArrayList otherAddresses, ArrayList organizations, ArrayList notes,
			ArrayList nicknames, ArrayList websites) {

		try{
			
			ArrayList<ContentProviderOperation> op = new ArrayList<ContentProviderOperation>();
			// op is still empty here, so this is 0, the batch index of the RawContacts insert;
			// every back-reference below resolves to the id that insert produces.
			int rawContactID = op.size();
	
			op.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
					.withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
					.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null).build());
	
			// The name is decoded first and then every ';' is removed, so a structured value such
			// as "Doe;John;;;" is stored as the display name "DoeJohn".
			contactName=decodeQuotedPrintable(contactName);
			contactName=contactName.replaceAll( ";","");
			
			op.add(ContentProviderOperation
					.newInsert(android.provider.ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(
							ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID,
							rawContactID)
					.withValue(
							ContactsContract.Data.MIMETYPE,
							ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
					.withValue(
							ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, contactName)
					.build());
			
			
			// Phone numbers are stored exactly as given, without quoted-printable decoding; each
			// list decides the TYPE constant, and all phone rows carry the LABEL "data3".
			if(!homePhones.isEmpty()){
				for (int i = 0; i < homePhones.size(); i++) {
					op.add(ContentProviderOperation
							.newInsert(android.provider.ContactsContract.Data.CONTENT_URI)
							.withValueBackReference(
									ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
									rawContactID)
							.withValue(
									ContactsContract.Data.MIMETYPE,
									ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
							.withValue(
									ContactsContract.CommonDataKinds.Phone.NUMBER,
									homePhones.get(i)).withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_HOME).withValue(ContactsContract.CommonDataKinds.Phone.LABEL, "data3").build());
					
				}
			}
	
			if(!mobilePhones.isEmpty()){			
				for (int i = 0; i < mobilePhones.size(); i++) {
					op.add(ContentProviderOperation
							.newInsert(android.provider.ContactsContract.Data.CONTENT_URI)
							.withValueBackReference(
									ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
									rawContactID)
							.withValue(
									ContactsContract.Data.MIMETYPE,
									ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
							.withValue(
									ContactsContract.CommonDataKinds.Phone.NUMBER,
									mobilePhones.get(i)).withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE).withValue(ContactsContract.CommonDataKinds.Phone.LABEL, "data3").build());
					
				}
			}

			if(!workPhones.isEmpty()){			
				for (int i = 0; i < workPhones.size(); i++) {
					op.add(ContentProviderOperation
							.newInsert(android.provider.ContactsContract.Data.CONTENT_URI)
							.withValueBackReference(
									ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
									rawContactID)
							.withValue(
									ContactsContract.Data.MIMETYPE,
									ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
							.withValue(
									ContactsContract.CommonDataKinds.Phone.NUMBER,
									workPhones.get(i)).withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK).withValue(ContactsContract.CommonDataKinds.Phone.LABEL, "data3").build());
					
				}
			}

			if(!workFaxes.isEmpty()){			
				for (int i = 0; i < workFaxes.size(); i++) {
					op.add(ContentProviderOperation
							.newInsert(android.provider.ContactsContract.Data.CONTENT_URI)
							.withValueBackReference(
									ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
									rawContactID)
							.withValue(
									ContactsContract.Data.MIMETYPE,
									ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
							.withValue(
									ContactsContract.CommonDataKinds.Phone.NUMBER,
									workFaxes.get(i)).withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK).withValue(ContactsContract.CommonDataKinds.Phone.LABEL, "data3").build());
					
				}
			}

			if(!homeFaxes.isEmpty()){			
				for (int i = 0; i < homeFaxes.size(); i++) {
					op.add(ContentProviderOperation
							.newInsert(android.provider.ContactsContract.Data.CONTENT_URI)
							.withValueBackReference(
									ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
									rawContactID)
							.withValue(
									ContactsContract.Data.MIMETYPE,
									ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
							.withValue(
									ContactsContract.CommonDataKinds.Phone.NUMBER,
									homeFaxes.get(i)).withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME).withValue(ContactsContract.CommonDataKinds.Phone.LABEL, "data3").build());
					
				}
			}

			if(!pagers.isEmpty()){			
				for (int i = 0; i < pagers.size(); i++) {
					op.add(ContentProviderOperation
							.newInsert(android.provider.ContactsContract.Data.CONTENT_URI)
							.withValueBackReference(
									ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
									rawContactID)
							.withValue(
									ContactsContract.Data.MIMETYPE,
									ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
							.withValue(
									ContactsContract.CommonDataKinds.Phone.NUMBER,
									pagers.get(i)).withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_PAGER).withValue(ContactsContract.CommonDataKinds.Phone.LABEL, "data3").build());
					
				}
			}

			if(!otherPhones.isEmpty()){				
				for (int i = 0; i < otherPhones.size(); i++) {
					op.add(ContentProviderOperation
							.newInsert(android.provider.ContactsContract.Data.CONTENT_URI)
							.withValueBackReference(
									ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
									rawContactID)
							.withValue(
									ContactsContract.Data.MIMETYPE,
									ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
							.withValue(
									ContactsContract.CommonDataKinds.Phone.NUMBER,
									otherPhones.get(i)).withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_OTHER).withValue(ContactsContract.CommonDataKinds.Phone.LABEL, "data3").build());
					
				}
			}

			
			// Email rows follow the same pattern as phone rows: the address is stored as given,
			// TYPE comes from the list, and LABEL is "data3".
			if(!homeEmails.isEmpty()){			
				for (int i = 0; i < homeEmails.size(); i++) {
					op.add(ContentProviderOperation
							.newInsert(android.provider.ContactsContract.Data.CONTENT_URI)
							.withValueBackReference(
									ContactsContract.CommonDataKinds.Email.RAW_CONTACT_ID,
									rawContactID)
							.withValue(
									ContactsContract.Data.MIMETYPE,
									ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
							.withValue(
									ContactsContract.CommonDataKinds.Email.DATA,
									homeEmails.get(i)).withValue(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_HOME).withValue(ContactsContract.CommonDataKinds.Email.LABEL, "data3").build());
	
				}
			}
			if(!workEmails.isEmpty()){			
				for (int i = 0; i < workEmails.size(); i++) {
					op.add(ContentProviderOperation
							.newInsert(android.provider.ContactsContract.Data.CONTENT_URI)
							.withValueBackReference(
									ContactsContract.CommonDataKinds.Email.RAW_CONTACT_ID,
									rawContactID)
							.withValue(
									ContactsContract.Data.MIMETYPE,
									ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
							.withValue(
									ContactsContract.CommonDataKinds.Email.DATA,
									workEmails.get(i)).withValue(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_WORK).withValue(ContactsContract.CommonDataKinds.Email.LABEL, "data3").build());

				}
			}
			if(!mobileEmails.isEmpty()){			
				for (int i = 0; i < mobileEmails.size(); i++) {
					op.add(ContentProviderOperation
							.newInsert(android.provider.ContactsContract.Data.CONTENT_URI)
							.withValueBackReference(
									ContactsContract.CommonDataKinds.Email.RAW_CONTACT_ID,
									rawContactID)
							.withValue(
									ContactsContract.Data.MIMETYPE,
									ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
							.withValue(
									ContactsContract.CommonDataKinds.Email.DATA,
									mobileEmails.get(i)).withValue(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_MOBILE).withValue(ContactsContract.CommonDataKinds.Email.LABEL, "data3").build());

				}
			}
			if(!otherEmails.isEmpty()){			
				for (int i = 0; i < otherEmails.size(); i++) {
					op.add(ContentProviderOperation
							.newInsert(android.provider.ContactsContract.Data.CONTENT_URI)
							.withValueBackReference(
									ContactsContract.CommonDataKinds.Email.RAW_CONTACT_ID,
									rawContactID)
							.withValue(
									ContactsContract.Data.MIMETYPE,
									ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
							.withValue(
									ContactsContract.CommonDataKinds.Email.DATA,
									otherEmails.get(i)).withValue(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_OTHER).withValue(ContactsContract.CommonDataKinds.Email.LABEL, "data3").build());

				}
			}

			// Each IM handle is decoded if it is marked quoted-printable, and the list it came
			// from fixes the PROTOCOL constant.
			if(!imAim.isEmpty()){				
				for (int i = 0; i < imAim.size(); i++) {
					op.add(ContentProviderOperation
							.newInsert(android.provider.ContactsContract.Data.CONTENT_URI)
							.withValueBackReference(
									ContactsContract.CommonDataKinds.Im.RAW_CONTACT_ID,
									rawContactID)
							.withValue(
									ContactsContract.Data.MIMETYPE,
									ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE)
							.withValue(
									ContactsContract.CommonDataKinds.Im.DATA,
									decodeQuotedPrintable((String) imAim.get(i))).withValue(ContactsContract.CommonDataKinds.Im.PROTOCOL, ContactsContract.CommonDataKinds.Im.PROTOCOL_AIM).build());

				}
			}

			if(!imWindowsLive.isEmpty()){				
				for (int i = 0; i < imWindowsLive.size(); i++) {
					op.add(ContentProviderOperation
							.newInsert(android.provider.ContactsContract.Data.CONTENT_URI)
							.withValueBackReference(
									ContactsContract.CommonDataKinds.Im.RAW_CONTACT_ID,
									rawContactID)
							.withValue(
									ContactsContract.Data.MIMETYPE,
									ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE)
							.withValue(
									ContactsContract.CommonDataKinds.Im.DATA,
									decodeQuotedPrintable((String) imWindowsLive
											.get(i))).withValue(ContactsContract.CommonDataKinds.Im.PROTOCOL, ContactsContract.CommonDataKinds.Im.PROTOCOL_MSN).build());

				}
			}			

			if(!imYahoo.isEmpty()){				
				for (int i = 0; i < imYahoo.size(); i++) {
					op.add(ContentProviderOperation
							.newInsert(android.provider.ContactsContract.Data.CONTENT_URI)
							.withValueBackReference(
									ContactsContract.CommonDataKinds.Im.RAW_CONTACT_ID,
									rawContactID)
							.withValue(
									ContactsContract.Data.MIMETYPE,
									ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE)
							.withValue(
									ContactsContract.CommonDataKinds.Im.DATA,
									decodeQuotedPrintable((String) imYahoo.get(i))).withValue(ContactsContract.CommonDataKinds.Im.PROTOCOL, ContactsContract.CommonDataKinds.Im.PROTOCOL_YAHOO).build());

				}
			}

			if(!imSkype.isEmpty()){				
				for (int i = 0; i < imSkype.size(); i++) {
					op.add(ContentProviderOperation
							.newInsert(android.provider.ContactsContract.Data.CONTENT_URI)
							.withValueBackReference(
									ContactsContract.CommonDataKinds.Im.RAW_CONTACT_ID,
									rawContactID)
							.withValue(
									ContactsContract.Data.MIMETYPE,
									ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE)
							.withValue(
									ContactsContract.CommonDataKinds.Im.DATA,
									decodeQuotedPrintable((String) imSkype.get(i))).withValue(ContactsContract.CommonDataKinds.Im.PROTOCOL, ContactsContract.CommonDataKinds.Im.PROTOCOL_SKYPE).build());

				}
			}

			if(!imQq.isEmpty()){				
				for (int i = 0; i < imQq.size(); i++) {
					op.add(ContentProviderOperation
							.newInsert(android.provider.ContactsContract.Data.CONTENT_URI)
							.withValueBackReference(
									ContactsContract.CommonDataKinds.Im.RAW_CONTACT_ID,
									rawContactID)
							.withValue(
									ContactsContract.Data.MIMETYPE,
									ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE)
							.withValue(
									ContactsContract.CommonDataKinds.Im.DATA,
									decodeQuotedPrintable((String) imQq.get(i))).withValue(ContactsContract.CommonDataKinds.Im.PROTOCOL, ContactsContract.CommonDataKinds.Im.PROTOCOL_QQ).build());

				}
			}

			if(!imGtalk.isEmpty()){				
				for (int i = 0; i < imGtalk.size(); i++) {
					op.add(ContentProviderOperation
							.newInsert(android.provider.ContactsContract.Data.CONTENT_URI)
							.withValueBackReference(
									ContactsContract.CommonDataKinds.Im.RAW_CONTACT_ID,
									rawContactID)
							.withValue(
									ContactsContract.Data.MIMETYPE,
									ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE)
							.withValue(
									ContactsContract.CommonDataKinds.Im.DATA,
									decodeQuotedPrintable((String) imGtalk.get(i))).withValue(ContactsContract.CommonDataKinds.Im.PROTOCOL, ContactsContract.CommonDataKinds.Im.PROTOCOL_GOOGLE_TALK).build());

				}
			}

			if(!imIcq.isEmpty()){				
				for (int i = 0; i < imIcq.size(); i++) {
					op.add(ContentProviderOperation
							.newInsert(android.provider.ContactsContract.Data.CONTENT_URI)
							.withValueBackReference(
									ContactsContract.CommonDataKinds.Im.RAW_CONTACT_ID,
									rawContactID)
							.withValue(
									ContactsContract.Data.MIMETYPE,
									ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE)
							.withValue(
									ContactsContract.CommonDataKinds.Im.DATA,
									decodeQuotedPrintable((String) imIcq.get(i))).withValue(ContactsContract.CommonDataKinds.Im.PROTOCOL, ContactsContract.CommonDataKinds.Im.PROTOCOL_ICQ).build());

				}
			}

			if(!imJabber.isEmpty()){				
				for (int i = 0; i < imJabber.size(); i++) {
					op.add(ContentProviderOperation
							.newInsert(android.provider.ContactsContract.Data.CONTENT_URI)
							.withValueBackReference(
									ContactsContract.CommonDataKinds.Im.RAW_CONTACT_ID,
									rawContactID)
							.withValue(
									ContactsContract.Data.MIMETYPE,
									ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE)
							.withValue(
									ContactsContract.CommonDataKinds.Im.DATA,
									decodeQuotedPrintable((String) imJabber
											.get(i)))
							.withValue(ContactsContract.CommonDataKinds.Im.PROTOCOL,ContactsContract.CommonDataKinds.Im.PROTOCOL_JABBER).build());

				}
			}

			// Handles that matched no known service are stored with the custom protocol, the
			// custom type and the label "X-OTHER".
			if(!imOther.isEmpty()){				
				for (int i = 0; i < imOther.size(); i++) {
					op.add(ContentProviderOperation
							.newInsert(android.provider.ContactsContract.Data.CONTENT_URI)
							.withValueBackReference(
									ContactsContract.CommonDataKinds.Im.RAW_CONTACT_ID,
									rawContactID)
							.withValue(
									ContactsContract.Data.MIMETYPE,
									ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE)
							.withValue(
									ContactsContract.CommonDataKinds.Im.DATA,
									decodeQuotedPrintable((String) imOther
											.get(i)))
							.withValue(
									ContactsContract.CommonDataKinds.Im.PROTOCOL,
									ContactsContract.CommonDataKinds.Im.PROTOCOL_CUSTOM)
							.withValue(
									ContactsContract.CommonDataKinds.Im.TYPE,
									ContactsContract.CommonDataKinds.BaseTypes.TYPE_CUSTOM)
									.withValue(ContactsContract.CommonDataKinds.Im.LABEL, "X-OTHER")

							.build());
	
				}
			}

			// Each address is decoded and then split on ';' into at most 7 parts, which map in
			// order to street, PO box, neighborhood, city, region, postcode and country. A value
			// with fewer than 7 parts makes arrayValue[6] throw, and the whole contact then fails.
			if(!homeAddresses.isEmpty()){				
				for (int i = 0; i < homeAddresses.size(); i++) {
					String arrayValue[] = null;
					String normalAddress = (String) homeAddresses.get(i);
					String results = "";
	
					normalAddress = decodeQuotedPrintable(normalAddress);
	
					arrayValue = normalAddress.split(";", 7);
	
					results = arrayValue[6];
					// The last part keeps any remaining ';' characters because of the split limit.
					// It is kept only when it ends in ';' and is not just ";", with that trailing
					// ';' dropped; for example "a;b;c;d;e;f;Spain;" gives the country "Spain",
					// while "a;b;c;d;e;f;Spain" gives an empty country.
					if ((!arrayValue[6].equals(";")) && (arrayValue[6].endsWith(";"))) {
						results = results.substring(0,
								results.length() - 1);
						arrayValue[6] = results;
					} else {
						arrayValue[6] = "";
					}
	
					op.add(ContentProviderOperation
							.newInsert(
									android.provider.ContactsContract.Data.CONTENT_URI)
							.withValueBackReference(
									ContactsContract.CommonDataKinds.StructuredPostal.RAW_CONTACT_ID,
									rawContactID)
							.withValue(
									ContactsContract.Data.MIMETYPE,
									ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)
							.withValue(
									ContactsContract.CommonDataKinds.StructuredPostal.STREET,
									arrayValue[0])
							.withValue(
									ContactsContract.CommonDataKinds.StructuredPostal.POBOX,
									arrayValue[1])
							.withValue(
									ContactsContract.CommonDataKinds.StructuredPostal.NEIGHBORHOOD,
									arrayValue[2])
							.withValue(
									ContactsContract.CommonDataKinds.StructuredPostal.CITY,
									arrayValue[3])
							.withValue(
									ContactsContract.CommonDataKinds.StructuredPostal.REGION,
									arrayValue[4])
							.withValue(
									ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE,
									arrayValue[5])
							.withValue(
									ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY,
									arrayValue[6])
							.withValue(
									ContactsContract.CommonDataKinds.StructuredPostal.TYPE,
									ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME)
							.withValue(
									ContactsContract.CommonDataKinds.StructuredPostal.LABEL,
									"data3").build());
	
				}
			}
			
			
			// Same parsing as for home addresses, but stored with TYPE_WORK.
			if(!workAddresses.isEmpty()){				
				for (int i = 0; i < workAddresses.size(); i++) {
					String arrayValue[] = null;
					String normalAddress = (String) workAddresses.get(i);
					String results = "";
	
					normalAddress = decodeQuotedPrintable(normalAddress);
	
					arrayValue = normalAddress.split(";", 7);
	
					results = arrayValue[6];
					if ((!arrayValue[6].equals(";")) && (arrayValue[6].endsWith(";"))) {
						results = results.substring(0,
								results.length() - 1);
						arrayValue[6] = results;
					} else {
						arrayValue[6] = "";
					}
	
					op.add(ContentProviderOperation
							.newInsert(
									android.provider.ContactsContract.Data.CONTENT_URI)
							.withValueBackReference(
									ContactsContract.CommonDataKinds.StructuredPostal.RAW_CONTACT_ID,
									rawContactID)
							.withValue(
									ContactsContract.Data.MIMETYPE,
									ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)
							.withValue(
									ContactsContract.CommonDataKinds.StructuredPostal.STREET,
									arrayValue[0])
							.withValue(
									ContactsContract.CommonDataKinds.StructuredPostal.POBOX,
									arrayValue[1])
							.withValue(
									ContactsContract.CommonDataKinds.StructuredPostal.NEIGHBORHOOD,
									arrayValue[2])
							.withValue(
									ContactsContract.CommonDataKinds.StructuredPostal.CITY,
									arrayValue[3])
							.withValue(
									ContactsContract.CommonDataKinds.StructuredPostal.REGION,
									arrayValue[4])
							.withValue(
									ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE,
									arrayValue[5])
							.withValue(
									ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY,
									arrayValue[6])
							.withValue(
									ContactsContract.CommonDataKinds.StructuredPostal.TYPE,
									ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK)
							.withValue(
									ContactsContract.CommonDataKinds.StructuredPostal.LABEL,
									"data3").build());
	
				}
			}
	
			
			// Same parsing again, for addresses that were tagged neither HOME nor WORK, stored
			// with TYPE_OTHER.
			if(!otherAddresses.isEmpty()){				
				for (int i = 0; i < otherAddresses.size(); i++) {
					String arrayValue[] = null;
					String normalAddress = (String) otherAddresses.get(i);
					String results = "";
	
					normalAddress = decodeQuotedPrintable(normalAddress);
	
					arrayValue = normalAddress.split(";", 7);
	
					results = arrayValue[6];
					if ((!arrayValue[6].equals(";")) && (arrayValue[6].endsWith(";"))) {
						results = results.substring(0,
								results.length() - 1);
						arrayValue[6] = results;
					} else {
						arrayValue[6] = "";
					}
	
					op.add(ContentProviderOperation
							.newInsert(
									android.provider.ContactsContract.Data.CONTENT_URI)
							.withValueBackReference(
									ContactsContract.CommonDataKinds.StructuredPostal.RAW_CONTACT_ID,
									rawContactID)
							.withValue(
									ContactsContract.Data.MIMETYPE,
									ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)
							.withValue(
									ContactsContract.CommonDataKinds.StructuredPostal.STREET,
									arrayValue[0])
							.withValue(
									ContactsContract.CommonDataKinds.StructuredPostal.POBOX,
									arrayValue[1])
							.withValue(
									ContactsContract.CommonDataKinds.StructuredPostal.NEIGHBORHOOD,
									arrayValue[2])
							.withValue(
									ContactsContract.CommonDataKinds.StructuredPostal.CITY,
									arrayValue[3])
							.withValue(
									ContactsContract.CommonDataKinds.StructuredPostal.REGION,
									arrayValue[4])
							.withValue(
									ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE,
									arrayValue[5])
							.withValue(
									ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY,
									arrayValue[6])
							.withValue(
									ContactsContract.CommonDataKinds.StructuredPostal.TYPE,
									ContactsContract.CommonDataKinds.StructuredPostal.TYPE_OTHER)
									.withValue(
										ContactsContract.CommonDataKinds.StructuredPostal.LABEL,
										"data3").build());

				}
			}
	
			// Notes, nicknames and websites each become one decoded Data row per element.
			if (!notes.isEmpty()){
				for (int i = 0; i < notes.size(); i++) {
					op.add(ContentProviderOperation
							.newInsert(android.provider.ContactsContract.Data.CONTENT_URI)
							.withValueBackReference(
									ContactsContract.CommonDataKinds.Note.RAW_CONTACT_ID,
									rawContactID)
							.withValue(
									ContactsContract.Data.MIMETYPE,
									ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE)
							.withValue(
									ContactsContract.CommonDataKinds.Note.NOTE,
									decodeQuotedPrintable((String) notes.get(i))).build());
				}
			}
			
			if (!nicknames.isEmpty()){
				for (int i = 0; i < nicknames.size(); i++) {
					op.add(ContentProviderOperation
							.newInsert(android.provider.ContactsContract.Data.CONTENT_URI)
							.withValueBackReference(
									ContactsContract.CommonDataKinds.Nickname.RAW_CONTACT_ID,
									rawContactID)
							.withValue(
									ContactsContract.Data.MIMETYPE,
									ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE)
							.withValue(
									ContactsContract.CommonDataKinds.Nickname.NAME,
									decodeQuotedPrintable((String) nicknames.get(i))).build());
				}
			}			

			if (!websites.isEmpty()){
				for (int i = 0; i < websites.size(); i++) {
					op.add(ContentProviderOperation
							.newInsert(android.provider.ContactsContract.Data.CONTENT_URI)
							.withValueBackReference(
									ContactsContract.CommonDataKinds.Website.RAW_CONTACT_ID,
									rawContactID)
							.withValue(
									ContactsContract.Data.MIMETYPE,
									ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE)
							.withValue(
									ContactsContract.CommonDataKinds.Website.URL,
									decodeQuotedPrintable((String) websites.get(i))).build());
				}
			}			

			// This list holds both the ORG and the TITLE values, so each one becomes its own
			// Organization row in the DATA column.
			if(!organizations.isEmpty()){				
				for (int i = 0; i < organizations.size(); i++) {
					op.add(ContentProviderOperation
							.newInsert(android.provider.ContactsContract.Data.CONTENT_URI)
							.withValueBackReference(
									ContactsContract.CommonDataKinds.Organization.RAW_CONTACT_ID,
									rawContactID)
							.withValue(
									ContactsContract.Data.MIMETYPE,
									ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
							.withValue(
									ContactsContract.CommonDataKinds.Organization.DATA,
									decodeQuotedPrintable((String) organizations
											.get(i))).build());
	
				}
			}
			
			// Every operation is sent in one applyBatch call; if it throws, the exception is
			// printed and the method falls through to return false.
			try {
				getContentResolver()
						.applyBatch(ContactsContract.AUTHORITY, op);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}	
	
	/**
	 * Decodes only values that contain the marker "ENCODING=QUOTED-PRINTABLE"; any other value is
	 * returned unchanged. A null value throws.
	 */
	private String decodeQuotedPrintable(String value)
	{
  	  String out = value;  	
  	  
  	  
  	     if( value.indexOf("ENCODING=QUOTED-PRINTABLE") >= 0 )
  	   {
  	    // Soft line breaks written as "=" followed by CRLF and a space are removed before
  	    // decoding, so a folded value joins back into one line.
  	    value = value.replaceAll("=\r\n ","");
  	    // The bytes come from the platform's default charset and are then decoded with the charset
  	    // field.
  	    byte[] bytes = value.getBytes();
  	 
  	    out = QuotedPrintable.decode(bytes, charset);  	  
  	   }
  	     
  
  	  return out;
	}		

	/**
	 * Returns false when the file cannot be read, holds no vCard text, or fails before the record
	 * loop starts. Inside the loop, a failure on any record sets the result to false, but the
	 * remaining records are still processed.
	 */
	public final boolean restoreContactsFromFile(String xmlFile) {
		boolean restored = true;
		try{
			
			BufferedReader br=new BufferedReader(new InputStreamReader(new FileInputStream(xmlFile),"UTF-8"));      
			
			String line="";
			String vCard="";
			
			while ((line=br.readLine())!=null)
			{
				// Lines made only of line breaks are skipped.
				if(!(line.equals("\n") || line.equals("\r") || line.equals("\r\n") || line.equals("\r\r") || line.equals("\n\n")))
				{
					// readLine has already stripped the line terminators, so every kept line,
					// blank lines included, is joined back with a single "\n".
					vCard=vCard+line+"\n";
				}
				
			}
			br.close();				
			
			// The greedy match removes everything from the first opening MobiMessages tag to the
			// last closing one, so an SMS section stored in the same file is left out of the vCard
			// text.
			vCard=vCard.replaceAll("<MobiMessages>[\\s\\S]+</MobiMessages>", "");
			
			// All remaining tags are then stripped; if nothing is left, the method returns before
			// any contact is deleted.
			vCard=vCard.replaceAll("<[^>]+>", "");	
			
			if(vCard.equals(""))
			{
				return false;
			}
			
			VCardParser parser=new VCardParser();			
						
			VCardDocument doc=new VCardDocument();			
			
			// Parsing happens before the deletes, so a file the parser rejects leaves the existing
			// contacts in place.
			parser.parse(vCard, "UTF-8", doc);		
			
			//删除联系人
			   ContentResolver resolver = getContentResolver();
			   // Deletion runs before any insert, so a failure after this point leaves the address
			   // book holding only the contacts inserted so far. Each id found by the
			   // ContactsContract query is then deleted through the People URI as well.
			   resolver.delete(Contacts.People.CONTENT_URI, null, null);
			   Cursor cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI,
			     null, null, null, null);
			   if (cursor.moveToFirst()) {
			    do {
			     String contactId = cursor.getString(cursor
			       .getColumnIndex(ContactsContract.Contacts._ID));


			     resolver.delete(ContentUris.withAppendedId(Contacts.People.CONTENT_URI,Long.parseLong(contactId)), null, null);
			    } while (cursor.moveToNext());
			   }			
			
			
			// Each record gets its own try block, so one malformed record marks the restore as
			// failed without stopping the others.
			for (VCardRecord rec : (List<VCardRecord>) doc.records) {
				
				try {
				
					ArrayList<VCardProperty> props = rec.properties;				
					
					// Fresh lists are made for each record, so values never carry over from one
					// contact to the next.
					String contactName = "";			
					
					ArrayList homePhones = new ArrayList();
					ArrayList mobilePhones = new ArrayList();
					ArrayList workPhones = new ArrayList();
					ArrayList workFaxes = new ArrayList();
					ArrayList homeFaxes = new ArrayList();
					ArrayList pagers = new ArrayList();
					ArrayList otherPhones = new ArrayList();			
					
					ArrayList homeEmails = new ArrayList();
					ArrayList workEmails = new ArrayList();
					ArrayList mobileEmails = new ArrayList(); 
					ArrayList otherEmails = new ArrayList();
					
					ArrayList imAim = new ArrayList();
					ArrayList imWindowsLive = new ArrayList();
					ArrayList imYahoo = new ArrayList();
					ArrayList imSkype = new ArrayList();
					ArrayList imQq = new ArrayList();
					ArrayList imGtalk = new ArrayList();
					ArrayList imIcq = new ArrayList();
					ArrayList imJabber = new ArrayList();
					ArrayList imOther = new ArrayList();		
					
					ArrayList homeAddresses = new ArrayList();
					ArrayList workAddresses = new ArrayList();
					ArrayList otherAddresses = new ArrayList();
					
					ArrayList organizations = new ArrayList();
					ArrayList notes = new ArrayList();
					ArrayList nicknames = new ArrayList();
					ArrayList websites = new ArrayList();
					
					for (VCardProperty prop : props) {
						
						String name = prop.name;
						String value = prop.value;
						
						// Property parameters are stored here in upper case, so the HOME, WORK and
						// similar checks below ignore case.
						Set<String> types = new HashSet<String>();
						
						// N always sets the name. FN is used only while the name is still empty,
						// so an FN that comes before N is later overwritten by N, and an FN after
						// a non-empty N is ignored.
						if ("N".equals(name)){
							contactName=unescapeXml(value);
						}
					
						if( ( contactName.equals("") || contactName.equals(null) ) && "FN".equals(name)){
							contactName=unescapeXml(value);
						}
						
						if ("ORG".equals(name)){
							organizations.add(unescapeXml(value));
						}
						
						if ("TITLE".equals(name)){
							organizations.add(unescapeXml(value));
						}						
	
						if ("NICKNAME".equals(name)){
							nicknames.add(unescapeXml(value));
						}						
						
						if ("NOTE".equals(name)){
							notes.add(unescapeXml(value));
						}

						if ("URL".equals(name)){
							websites.add(unescapeXml(value));
						}
						
						// The checks use first-match order: an address tagged both HOME and WORK
						// goes only to the home list, and anything without either goes to the
						// other list.
						if ("ADR".equals(name)){							
							types.clear();
							for (String t : (Set<String>) prop.parameters) {
								types.add(t.toUpperCase());	
								
							}						
							
							if (types.contains("HOME")) {
								homeAddresses.add(unescapeXml(value));
								types.remove("HOME");
							}
							else if(types.contains("WORK")){
								workAddresses.add(unescapeXml(value));
								types.remove("WORK");								
							}
							else{
								otherAddresses.add(unescapeXml(value));
								types.remove("X-OTHER");								
							}
						}
						
						if ("EMAIL".equals(name)){							
							types.clear();
							for (String t : (Set<String>) prop.parameters) {
								types.add(t.toUpperCase());	
						
							}
							
							// Email checks run in the order HOME, WORK, CELL; anything else is
							// stored as other.
							if (types.contains("HOME")) {
								homeEmails.add(unescapeXml(value));
								types.remove("HOME");
							}
							else if(types.contains("WORK")){								
								workEmails.add(unescapeXml(value));
								types.remove("WORK");								
							}
							else if(types.contains("CELL")){
								mobileEmails.add(unescapeXml(value));
								types.remove("CELL");
							}							
							else{
								otherEmails.add(unescapeXml(value));
								types.remove("X-OTHER");								
							}							
						}

						if ("IM".equals(name)){							
							types.clear();
							for (String t : (Set<String>) prop.parameters) {
								types.add(t.toUpperCase());	
						
							}
							
							// IM services are matched in a fixed order and the first parameter
							// found wins; unknown services go to imOther. AIM handles are added as
							// given, while every other kind goes through unescapeXml first.
							if (types.contains("AIM")) {
								imAim.add(value);
								types.remove("AIM");
							}
							else if(types.contains("WINDOWSLIVE")){
								imWindowsLive.add(unescapeXml(value));
								types.remove("WINDOWSLIVE");								
							}
							else if(types.contains("YAHOO")){
								imYahoo.add(unescapeXml(value));
								types.remove("YAHOO");
							}							
							else if(types.contains("SKYPE")){
								imSkype.add(unescapeXml(value));
								types.remove("SKYPE");
							}	
							else if(types.contains("QQ")){
								imQq.add(unescapeXml(value));
								types.remove("QQ");
							}	
							else if(types.contains("GTALK")){
								imGtalk.add(unescapeXml(value));
								types.remove("GTALK");
							}
							else if(types.contains("ICQ")){
								imIcq.add(unescapeXml(value));
								types.remove("ICQ");
							}	
							else if(types.contains("JABBER")){
								imJabber.add(unescapeXml(value));
								types.remove("JABBER");
							}														
							else{
								imOther.add(unescapeXml(value));
								types.remove("X-OTHER");								
							}							
						}						
						
						// HOME is checked before the fax entries, so separate HOME and FAX
						// parameters land in homePhones; the fax lists match only a parameter that
						// is literally "HOME;FAX" or "WORK;FAX" after upper-casing.
						if ("TEL".equals(name)){
							types.clear();
							for (String t : (Set<String>) prop.parameters) {
								types.add(t.toUpperCase());	
							}
														
							if (types.contains("HOME")) {
								homePhones.add(unescapeXml(value));
								types.remove("HOME");
							}
							else if (types.contains("WORK")) {
								workPhones.add(unescapeXml(value));
								types.remove("WORK");								
							}
							else if(types.contains("CELL")){
								mobilePhones.add(unescapeXml(value));
								types.remove("CELL");								
							}
							else if(types.contains("HOME;FAX")){
								homeFaxes.add(unescapeXml(value));
								types.remove("HOME;FAX");
							}							
							else if(types.contains("WORK;FAX")){
								workFaxes.add(unescapeXml(value));
								types.remove("WORK;FAX");
							}
							else if(types.contains("PAGER")){
								pagers.add(unescapeXml(value));
								types.remove("PAGER");
							}							
							else{
								otherPhones.add(unescapeXml(value));
								types.remove("CELL");
							}
							
						}						
					}
					
					// Each record is inserted as its own batch; a success bumps the static counter
					// and posts message 10 to the handler.
					if (insertContact(contactName, homePhones, mobilePhones, workPhones, workFaxes, homeFaxes, pagers, otherPhones, homeEmails, workEmails, mobileEmails, otherEmails, imAim, imWindowsLive, imYahoo, imSkype, imQq, imGtalk, imIcq, imJabber, imOther, homeAddresses, workAddresses, otherAddresses, organizations, notes, nicknames,websites)) {
						contactsRestored++;
						handler.sendEmptyMessage(10);
					} else {
						restored = false;
					}
				}
				catch(Exception e){
					e.printStackTrace();
					restored = false;
					
				} 				
			}
			

		}
		catch(Exception e){
			e.printStackTrace();
			return false;
		}		
		
		return restored;
	}
	
	
	/**
	 * Reads the stored credentials, builds the layout and the info text, and wires the buttons;
	 * the actual restore work starts from the click listeners.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.recoverydata);

		userPassword = AppUtils.getPreferenceString(this, "UserPWD",
				"DortaRex_MobiShield", "");		
		serviceUrl = "http://backup-service.example/backup/bk_getfileurl.php";
		userEmail = AppUtils.getPreferenceString(this, "UserEMail",
				"DortaRex_MobiShield", "");
		
      
		descView = (TextView) findViewById(R.id.recoverydata_desc);
		countView = (TextView) findViewById(R.id.recoverydata_count);		
		descView.setVisibility(View.VISIBLE);
		descView.setText(getText(R.string.RECOVERY_DESC));

		progressBar = (ProgressBar) findViewById(R.id.progbarScan);

		
		Bundle bundle = this.getIntent().getExtras();

		if (!bundle.equals(null)) {
			recoveryId = bundle.getString("ID");
			smsCountText = bundle.getString("smscount");
			contactCountText = bundle.getString("concount");
			attachmentName = bundle.getString("attachmentname");
			backupDate = bundle.getString("date");
			// Integer.parseInt needs both count extras to be decimal integer strings; a missing or
			// non-numeric count throws here and onCreate fails.
			contactCount = Integer.parseInt(contactCountText);
			smsCount = Integer.parseInt(smsCountText);

		}
            
		String info;
		// The info line shows only SMS when there are no contacts, only contacts when there are no
		// messages, and both otherwise; for example contactCount 0 and smsCount 5 gives "[date]",
		// a newline, then SMS:5. When both counts are 0, the first branch shows SMS:0.
		if (contactCount == 0) {

			info = "[" + backupDate + "]\n"
					+ getText(R.string.SMS) + ":" + smsCount;
		} else if (smsCount == 0) {

			info = "[" + backupDate + "]\n"
					+ getText(R.string.CONTENT) + ":" + contactCount;
		} else {
			info = "[" + backupDate + "]\n"
					+ getText(R.string.CONTENT) + ":" + contactCount + ","
					+ getText(R.string.SMS) + ":" + smsCount;
		}

		infoView = (TextView) findViewById(R.id.recoverydata_info);
		// append keeps whatever text the layout already gives this view and adds the info after
		// it.
		infoView.append(info);

	      startButton = (Button) findViewById(R.id.btnRecoveryStart);
	      quitButton = (Button) findViewById(R.id.btnRecoveryQuit);	      
	      deleteButton = (Button) findViewById(R.id.btnRecoveryDelete);
	      exitButton = (Button) findViewById(R.id.button_recoverydataexit);
	      
	      // Each listener gets this activity, which is how the restore methods, the handler and
	      // the fields above are reached from a button press.
	      exitButton.setOnClickListener(new FinishClickListener(this));
	      quitButton.setOnClickListener(new BackFinishClickListener(this));
	      deleteButton.setOnClickListener(new RecoveryDeleteListener20(this));
	      startButton.setOnClickListener(new RecoveryRestoreListener20(this));
	      
	}
	
	/**
	 * The back key is consumed by returning true, so it never closes the screen; all other keys
	 * get the default handling, and the user leaves through the quit or exit buttons.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
			return keyCode == KeyEvent.KEYCODE_BACK ? true : super.onKeyDown(keyCode, event);
	}	
}
