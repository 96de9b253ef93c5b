/*
 * Builds an XML backup of the device's contacts, SMS messages or both, writes it to a file and
 * then encrypts that file with a key read from shared preferences. onCreate counts the rows of the
 * same contact and message queries that the builders later walk, stores them in contactsTotal and
 * smsTotal, and shows "done/total" counters and the start, quit and exit buttons. backup() picks
 * the sections by backupWay and wraps them in a MobiBackupContent root. While building, the
 * contact and SMS builders raise contactsDone and smsDone and send what 10 to progressHandler
 * after each row, so the builders and the handler share those counters.
 */
package com.dortarex.MobiShield.Backup;

import android.app.Activity;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortarex.MobiShield.R;
import com.dortarex.MobiShield.core.AppUtils;
import lib.pim.vcard.contact.compose.VCardComposer;
import lib.pim.vcard.contact.compose.VCardEntry;

public class ActivityBackData_20 extends Activity {
	TextView backingupText,contentCountText,smsCountText;
	Button exitButton;
	LinearLayout buttonLayout;
	private Button startButton,quitButton; 
	
	/**
	 * Value of the "BACKUPWAY" intent extra: 1 backs up contacts, 2 backs up SMS and 3 backs up
	 * both; any other value leaves only the empty root element.
	 */
	int backupWay;
	String backupContent; 
    /**
     * The Done counters are raised only by the builders and zeroed by the static reset helpers.
     * The Total values are set once in onCreate and stay 0 when a query returns nothing.
     */
    int contactsDone=0,smsDone=0,contactsTotal=0,smsTotal=0;
    
    DialogInterface.OnClickListener cancelListener = new Data20ExitDialogListener(this);
    /**
     * Receives what 10 after each counted contact or message, and what 1 when building a section
     * throws an Exception.
     */
    Handler progressHandler = new Data20Handler(this);	

	/**
	 * Each contact, sorted by localized display name, gets one VCardEntry filled from separate
	 * queries for phones, emails, IM, postal addresses, organizations, notes, nicknames and
	 * websites. The entry is composed to vCard text and wrapped in ContactItem and vCard elements
	 * inside MobiContacts. When the query returns null or no rows the result is the empty string,
	 * with no MobiContacts element at all.
	 */
	private String buildContactsXml() {

		StringBuilder xmlContentBuilder = new StringBuilder();
		
   		Cursor cursor = ActivityBackData_20.this.getContentResolver().query(
   				 					ContactsContract.Contacts.CONTENT_URI, null,null,null,"display_name COLLATE LOCALIZED ASC"); 
   		
   		VCardComposer composer = new VCardComposer();
 		
		if (cursor != null && cursor.getCount() > 0)
		{
			xmlContentBuilder = new StringBuilder();
	        xmlContentBuilder.append("<MobiContacts>\n"); 

			// Each pass handles one contact, and an exception anywhere in the try below moves on
			// to the next contact without counting it.
			for(cursor.moveToFirst();!cursor.isAfterLast();cursor.moveToNext())
			{
			try
			{
				int idColumn = cursor.getColumnIndex(ContactsContract.Contacts._ID);
				int displayNameColumn = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
		
				// contacts without a display name are counted but not exported
				if(cursor.getString(displayNameColumn)==null)
				{
					contactsDone++;
					progressHandler.sendEmptyMessage(10);
					continue;
				}
				
				// The contact _ID selects this contact's rows: it is concatenated into the
				// selection for phones, emails and postal addresses, and passed as a bound
				// argument for the Data-table queries.
				String id = cursor.getString(idColumn);
				
				VCardEntry contact = new VCardEntry();	
				
				xmlContentBuilder.append("<ContactItem>\n");
	            xmlContentBuilder.append("<vCard>\n");				
			
				// The name is quoted-printable encoded as UTF-8 first and XML-escaped second, so
				// entities apply to the encoded text. IM, organization, note, nickname and website
				// values use the same order.
				contact.displayName = escapeXml(QuotedPrintable.encodeQuotedPrintable(cursor.getString(displayNameColumn),"utf8"));
	            
				//获取联系人电话
				int hasPhoneNumber = cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
						
				// The phone table is queried only when the contact row reports at least one
				// number.
				if (hasPhoneNumber > 0) 
				{															
					Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, 
																	null,ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null); 
					
					// Adds every phone row with its TYPE, NUMBER and LABEL, passing the number
					// unencoded and unescaped. An exception ends the remaining phones of this
					// contact but keeps those already added.
					if(phones.moveToFirst()) {
						try {		
							do 
							{
								String telnum = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
	                            contact.addPhone(phones.getInt(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE)),
			                    					telnum,phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LABEL)),false);	
							}while(phones.moveToNext());
														
						}catch(Exception ignore){}
					} 
					
					phones.close();
				}

				//获取联系人email地址	
				Cursor emails = getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,null,ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = " + id, null, null);  
				// Email TYPE 0 is mapped to the legacy Contacts TYPE_OTHER and other types pass
				// through. As with phones, an exception ends only this contact's email loop.
				if(emails.moveToFirst()) {
					try{
						do
						{		  
							
							String emailLabel = emails.getString(emails.getColumnIndex(ContactsContract.CommonDataKinds.Email.LABEL));
							int emailType = emails.getInt(emails.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE));
							String email_address = emails.getString(emails.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));						
														
							
							if(emailType==0) //没有找到
							{
								contact.addContactMethod(Contacts.KIND_EMAIL, Contacts.ContactMethodsColumns.TYPE_OTHER, email_address, emailLabel);
							}
							else
							{				
								contact.addContactMethod(Contacts.KIND_EMAIL, emailType, email_address, emailLabel);
							}									
		                       
						} while(emails.moveToNext());
					
					}catch(Exception ignore){}
				} 
				
				emails.close(); 
				
				// IM rows come from the generic Data table, filtered by contact id as a bound
				// argument and by the IM MIME type.
				Cursor im = getContentResolver().query(ContactsContract.Data.CONTENT_URI, 
						   new String[] { ContactsContract.Data._ID, ContactsContract.CommonDataKinds.Im.PROTOCOL, ContactsContract.CommonDataKinds.Im.DATA,
								   	ContactsContract.CommonDataKinds.Im.TYPE, ContactsContract.CommonDataKinds.Im.LABEL },
						   ContactsContract.Data.CONTACT_ID + "=?" + " AND " + ContactsContract.Data.MIMETYPE + "='"
								   				+ ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE + "'",
						   new String[] { id }, null);
				
				if (im.moveToFirst()) {
					
					try {
						do {
							String imProtocol = im.getString(im.getColumnIndex(ContactsContract.CommonDataKinds.Im.PROTOCOL));
							String imData = escapeXml(QuotedPrintable.encodeQuotedPrintable(im.getString(im.getColumnIndex(ContactsContract.CommonDataKinds.Im.DATA)),"utf8"));
							String imLabel = im.getString(im.getColumnIndex(ContactsContract.CommonDataKinds.Im.LABEL));
								
							int type;
								
							// PROTOCOL is parsed as an integer. A null or non-numeric value throws
							// NumberFormatException, which is caught below and ends the IM loop
							// for this contact.
							type = Integer.parseInt(imProtocol);
								
							// custom protocol
							if(-1 == type){
									
								 type = 8;
							}
								
	            			// Here and in the kinds below, values handed to the entry are given a
	            			// trailing newline if they lack one.
	            			if (!imData.endsWith("\n")) imData += "\n";

							contact.addContactMethod(Contacts.KIND_IM, type, imData ,imLabel );
							
						} while (im.moveToNext());
					
					} catch(Exception ignore){}
				}
				
				im.close();
								
				Cursor address= getContentResolver().query(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI,	null, 
						ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID + " = " + id , null, null); 
				
				if (address.moveToFirst()) {
					
					try {
						do {
															
							// Each address part is raw quoted-printable encoded, terminated by ';'
							// by appendSemicolon and then XML-escaped. A null column becomes just
							// ";", so all seven parts are present in the joined value; with only
							// street and city set it reads "street;;;city;;;;".
							String street = escapeXml(appendSemicolon(
	       							QuotedPrintable.encodeQuotedPrintableRaw(address.getString(address.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.STREET)), "utf8")));
						         
							String city = escapeXml(appendSemicolon(
	       							QuotedPrintable.encodeQuotedPrintableRaw(address.getString(address.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.CITY)), "utf8")));
						         
							String region = escapeXml(appendSemicolon(
	       							QuotedPrintable.encodeQuotedPrintableRaw(address.getString(address.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.REGION)), "utf8")));
						         
							String post = escapeXml(appendSemicolon(
	       							QuotedPrintable.encodeQuotedPrintableRaw(address.getString(address.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE)), "utf8")));
						         
							String pobox = escapeXml(appendSemicolon(
	       							QuotedPrintable.encodeQuotedPrintableRaw(address.getString(address.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.POBOX)), "utf8")));
						         
						    String country = escapeXml(appendSemicolon(
		       							QuotedPrintable.encodeQuotedPrintableRaw(address.getString(address.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY)), "utf8")));
						         
							String neighborhood = escapeXml(appendSemicolon(
	       							QuotedPrintable.encodeQuotedPrintableRaw(address.getString(address.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.NEIGHBORHOOD)), "utf8")));
							
							int type=address.getInt(address.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.TYPE));
							String label = address.getString(address.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.LABEL));
							
							int addr_type;
							
							addr_type=type;
							
							// Type 0 becomes TYPE_OTHER, the same mapping used for emails.
							if(type==0)
							{
								addr_type=Contacts.ContactMethodsColumns.TYPE_OTHER;
							}
							
							// vCard ADR field order, each part already terminated by ';'
							String fulladdress = street + pobox + neighborhood + city + region + post + country;
							
			                 // Any '=' in the joined text, whether it comes from the encoding or
			                 // from the data itself, adds the quoted-printable parameter prefix to
			                 // the whole value.
			                 if (fulladdress.contains("=")) 
			             	     fulladdress = "ENCODING=QUOTED-PRINTABLE;CHARSET=UTF-8:" + fulladdress;
							 
			             	if (!fulladdress.endsWith("\n")) 
		             	        	 fulladdress += "\n";  
			             	
							contact.addContactMethod(Contacts.KIND_POSTAL, addr_type, fulladdress, label);

						} while (address.moveToNext());
					
					} catch(Exception e){e.printStackTrace();}
				}
				address.close();
	            
	            // The address cursor variable is reused for organization rows read from the Data
	            // table.
	            address= getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[] { ContactsContract.Data._ID, ContactsContract.CommonDataKinds.Organization.COMPANY,
				   	       ContactsContract.CommonDataKinds.Organization.TYPE,ContactsContract.CommonDataKinds.Organization.LABEL, ContactsContract.CommonDataKinds.Organization.TITLE },
							ContactsContract.Data.CONTACT_ID + "=?" + " AND " + ContactsContract.Data.MIMETYPE + "='"
									   + ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE + "'",
									   new String[] { id }, null);						
	            
				if (address.moveToFirst()) {
					
					try {
						do {
							
							String company = escapeXml(QuotedPrintable.encodeQuotedPrintable(address.getString(address.getColumnIndex(ContactsContract.CommonDataKinds.Organization.COMPANY)),"utf8"));
							
							// post holds the TITLE column. Only the title gets a trailing newline
							// before addOrganization receives type, company and title.
							String post = escapeXml(QuotedPrintable.encodeQuotedPrintable(address.getString(address.getColumnIndex(ContactsContract.CommonDataKinds.Organization.TITLE)),"utf8"));
							
			                 if (!post.endsWith("\n")) post += "\n"; 
			                 
							int type_company = address.getInt(address.getColumnIndex(ContactsContract.CommonDataKinds.Organization.TYPE));
			                 contact.addOrganization(type_company, company, post); 							 
							
						} while (address.moveToNext());
					
					} catch(Exception ignore){}
				}
								
				address.close();
				
        		// Notes, nicknames and websites follow one pattern. Each is a Data-table query by
        		// contact id and MIME type, then encode, escape and newline-terminate, then
        		// addContactMethod with kinds 6, 7 and 8 respectively.
        		Cursor memoCursor = ActivityBackData_20.this.getContentResolver().query( 
       						ContactsContract.Data.CONTENT_URI, new String[] { ContactsContract.Data._ID, ContactsContract.CommonDataKinds.Note.NOTE },
       									ContactsContract.Data.CONTACT_ID + "=?" + " AND " + ContactsContract.Data.MIMETYPE + "='"
       											+ ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE + "'", new String[] { id }, null);			           		 
        					          		 
        		if (memoCursor.moveToFirst()) 
        		{
        			try {
        			do {
        				//该联系人备注信息 
        				
        				String content=escapeXml(QuotedPrintable.encodeQuotedPrintable(memoCursor.getString(memoCursor.getColumnIndex(ContactsContract.CommonDataKinds.Note.NOTE)),"utf8"));

	                   if (!content.endsWith("\n")) content += "\n"; 
        				
        				contact.addContactMethod(6, 1,  content, null);	
        				
        			} while (memoCursor.moveToNext());
        			} catch(Exception ignore){}
        		}
        		memoCursor.close();
        		
        		Cursor nicknameCursor = ActivityBackData_20.this.getContentResolver().query( 
           						ContactsContract.Data.CONTENT_URI, new String[] { ContactsContract.Data._ID, ContactsContract.CommonDataKinds.Nickname.NAME },
           						ContactsContract.Data.CONTACT_ID + "=?" + " AND " + ContactsContract.Data.MIMETYPE + "='"
             											+ ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE + "'", new String[] { id }, null);			           		 
           					          		 
            	if (nicknameCursor.moveToFirst()) 
            	{
            	try {
            	do {
            			String content=escapeXml(QuotedPrintable.encodeQuotedPrintable(nicknameCursor.getString(nicknameCursor.getColumnIndex(ContactsContract.CommonDataKinds.Nickname.NAME)),"utf8")); 	    
    		        		    
    	                   if (!content.endsWith("\n")) content += "\n"; 
    	        				
    	                   contact.addContactMethod(7, ContactsContract.CommonDataKinds.Nickname.TYPE_DEFAULT, content, null); 	    
            	} while (nicknameCursor.moveToNext());
            	} catch(Exception ignore){}
            	}
            		
            	nicknameCursor.close();
            		
            		Cursor websiteCursor = ActivityBackData_20.this.getContentResolver().query( 
               						ContactsContract.Data.CONTENT_URI, new String[] { ContactsContract.Data._ID, ContactsContract.CommonDataKinds.Website.URL },
               						ContactsContract.Data.CONTACT_ID + "=?" + " AND " + ContactsContract.Data.MIMETYPE + "='"
                 											+ ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE + "'", new String[] { id }, null);			           		 
               					          		 
                if (websiteCursor.moveToFirst()) 
                {
                try {
                do {
                			String content=escapeXml(QuotedPrintable.encodeQuotedPrintable(websiteCursor.getString(websiteCursor.getColumnIndex(ContactsContract.CommonDataKinds.Website.URL)),"utf8")); 
        		        		    
	                               if (!content.endsWith("\n")) content += "\n"; 
        		        			
	                               contact.addContactMethod(8, ContactsContract.CommonDataKinds.Website.TYPE_HOMEPAGE, content, null); 	
        	} while (websiteCursor.moveToNext());
        	} catch(Exception ignore){}
        	}
        		
        	websiteCursor.close();
				
				String vCardText = "";
				
				// If compose throws, vCardText stays empty, so an empty vCard element is still
				// written and the contact is still counted.
				try {
					vCardText = composer.compose(contact);
				} catch (Exception e) {
						e.printStackTrace();
				}
				
	            xmlContentBuilder.append(vCardText); 
	            
	            xmlContentBuilder.append("</vCard>\n");	             
	          
	            xmlContentBuilder.append("</ContactItem>\n");           
			}
			catch(Exception e)
			{
				e.printStackTrace();
				// a failed contact is not counted
				continue;
			}
	            // The contact is counted and reported only after its closing tags have been
	            // appended.
	            contactsDone++;
	            progressHandler.sendEmptyMessage(10);
   				
   			}
		
			cursor.close();
	 		
		 	xmlContentBuilder.append("</MobiContacts>\n");  
		}  
		 	
		return xmlContentBuilder.toString();
	}
	
    /**
     * Null becomes the empty string. '&' is replaced first so the ampersands added by the later
     * entities are not escaped again; "a<b&c" becomes "a&lt;b&amp;c".
     */
    private static String escapeXml(String input){
		String rtn = input == null ? "" : input;
		rtn = rtn.replace("&", "&amp;");
		rtn = rtn.replace("<", "&lt;");
		rtn = rtn.replace(">", "&gt;");
		rtn = rtn.replace("'", "&apos;");
		rtn = rtn.replace("\"", "&quot;");
		return rtn;
	}
	
    /**
     * Writes each message as a MessageItem under MobiMessages, newest first. It returns the empty
     * string when the query yields null or no rows.
     */
    private String buildSmsXml() {
    	StringBuilder xmlContentBuilder = new StringBuilder();

    	Cursor cursor=null;
        
        String[] SMSProjection = new String[] { 
                "_id",
                "address",
                "body",
                "date",
                "type",
                "read" };

        // These columns line up position by position with SMSProjection, so the loop reads
        // address, body, date, type or folder, and read at indexes 1 to 5 from either source.
        String[] summaryProjection = new String[] { 
                "mid",
                "address",
                "text_body",
                "date",
                "folder_id",
                "read" }; 
    	
        // When AppUtils reports summary support, the summary provider is read with a "type = 0"
        // filter; otherwise the SMS provider is read unfiltered. onCreate repeats this choice, so
        // smsTotal counts the same rows.
        if(AppUtils.isSummarySupported(ActivityBackData_20.this))
        {
             cursor = ActivityBackData_20.this.getContentResolver().query(Uri.parse("content://message_summary"), summaryProjection, "type = 0", null, "date DESC");
        }
        else
        {
           cursor = ActivityBackData_20.this.getContentResolver().query(Uri.parse("content://sms"), SMSProjection, 
        	                                                          null, null, "date DESC");
        }
  
    	  if (cursor != null
      		&& cursor.getCount() > 0) {
      	
    		  xmlContentBuilder = new StringBuilder();
    	      xmlContentBuilder.append("<MobiMessages>\n");  
      	
      	 for(cursor.moveToFirst();!cursor.isAfterLast();cursor.moveToNext())
      	{
      	
   			xmlContentBuilder.append("<MessageItem>\n");
   		
   			// Column 4 ("type" or "folder_id") equal to "1" selects mailbox 4098 and any other
   			// value selects 4101. The raw value is also written as MessageType.
   			String mailbox = (cursor.getString(4).equals("1")) ? "4098" : "4101";
   			xmlContentBuilder.append("<MsgMailBox>").append(mailbox).append("</MsgMailBox>\n");
   			
   			xmlContentBuilder.append("<MessageType>").append(cursor.getString(4)).append("</MessageType>\n");
   				
   			// The address column fills both MessageFrom and MessagePhone. Address and body are
   			// XML-escaped, while type and read flag are appended as read.
   			xmlContentBuilder.append("<MessageFrom>").append(escapeXml(cursor.getString(1))).append("</MessageFrom>\n");
   			
   			xmlContentBuilder.append("<MessagePhone>").append(escapeXml(cursor.getString(1))).append("</MessagePhone>\n");
   			
   			xmlContentBuilder.append("<MsgReadFlag>").append(cursor.getString(5)).append("</MsgReadFlag>\n");
   			
   			// AppUtils.formatDate converts the date column to the yyyyMMdd:HHmmss pattern.
   			xmlContentBuilder.append("<MsgDataTime>").append(AppUtils.formatDate(cursor.getString(3), "yyyyMMdd:HHmmss")).append("</MsgDataTime>\n");
	   	
   			xmlContentBuilder.append("<SMSContent>").append(escapeXml(cursor.getString(2))).append("</SMSContent>\n");
   		 	xmlContentBuilder.append("</MessageItem>\n"); 
   		 	
   		    // Every message row is counted, and what 10 is sent after each one.
   		    smsDone++;
	        progressHandler.sendEmptyMessage(10);
   		}
      		  
	      	xmlContentBuilder.append("</MobiMessages>\n");
      	}
        
		if (cursor != null) cursor.close();
		return xmlContentBuilder.toString();
	}
    
    /**
     * Ends one vCard address part: "X" becomes "X;" and null becomes ";".
     */
    private static String appendSemicolon(String input) {
		return input != null ? input + ";" : ";";
	}

    /**
     * Zeroes contactsDone on the given activity. The builders only increment it, so a second run
     * without a reset continues from the previous count.
     */
    static void resetContactsDone(ActivityBackData_20 activity) {
		activity.contactsDone = 0;
	}

    /**
     * Same as resetContactsDone, for the SMS counter.
     */
    static void resetSmsDone(ActivityBackData_20 activity) {
		activity.smsDone = 0;
	}
	
	/**
	 * Builds the whole document in memory and writes it to backupPath. It then passes that path
	 * and the "UserPWD" preference from "DortaRex_MobiShield" to AppUtils.encryptFile, and returns
	 * true whenever those calls return.
	 */
	public final boolean backup(int backupWay, String backupPath)
	{
		StringBuilder xmlBuilder = new StringBuilder();
		
		xmlBuilder.append("<MobiBackupContent>\n");

		try
		{
			try
			{
				// A builder's text is appended only if the builder returns, so a throw drops that
				// whole section. With way 3, a contacts section already appended stays if the SMS
				// section throws.
				switch(backupWay)
				{
					case 1:  //contacts only				
						xmlBuilder.append(buildContactsXml());
						break;
					case 2:  //sms only
						xmlBuilder.append(buildSmsXml());
						break;
					case 3:	 //contacts + sms
						xmlBuilder.append(buildContactsXml());
						xmlBuilder.append(buildSmsXml());												
						break;
					default:
						break;
				}
			}
			catch(Exception e)
			{
				// Only an Exception sends what 1. Other Throwables reach the outer catch and send
				// nothing.
				progressHandler.sendEmptyMessage(1);
			}
		}
		catch(Throwable ignore)
		{
			// whatever was collected is still written below
		}

		xmlBuilder.append("</MobiBackupContent>");
		
		// Runs after a failure too, so the written file holds at least the root element.
		AppUtils.writeFile(xmlBuilder.toString(), backupPath);
		
		String enKey = AppUtils.getPrefString(ActivityBackData_20.this, "UserPWD", "DortaRex_MobiShield", "");
		
		AppUtils.encryptFile(backupPath,enKey);		
	
		return true;
	}
	
	@Override
	public void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	
		setContentView(R.layout.activitybackupdata);
	
	    // The launching intent must carry extras; if getExtras() returns null, this line throws.
	    backupWay = getIntent().getExtras().getInt("BACKUPWAY");
		
    	backingupText = (TextView)findViewById(R.id.backingup);
		backingupText.setText(R.string.CLICK_BUTTON_TO_BACK_UP);
	
		// Uses the same URI and sort as buildContactsXml, so contactsTotal matches the rows the
		// builder walks, including unnamed contacts it counts but skips.
		Cursor cursor = ActivityBackData_20.this.getContentResolver().query(
				 					ContactsContract.Contacts.CONTENT_URI, null,null,null,"display_name COLLATE LOCALIZED ASC"); 
	
		if(cursor != null && cursor.getCount() > 0)
		{
			contactsTotal = cursor.getCount();
		}
	
		if (cursor != null) cursor.close();

        String[] SMSProjection = new String[] { 
                "_id",
                "address",
                "body",
                "date",
                "type",
                "read" };

        String[] summaryProjection = new String[] { 
                "mid",
                "address",
                "text_body",
                "date",
                "folder_id",
                "read" }; 
        
        Cursor msgcursor=null;
        
        // Picks the message source the same way as buildSmsXml, so smsTotal matches the rows that
        // builder walks.
        if(AppUtils.isSummarySupported(ActivityBackData_20.this))
        {
        	msgcursor =  ActivityBackData_20.this.getContentResolver().query(Uri.parse("content://message_summary"), summaryProjection, "type = 0", null, "date DESC");
        }
        else
        {
        	msgcursor = ActivityBackData_20.this.getContentResolver().query(Uri.parse("content://sms"), SMSProjection, 
	                                                          null, null, "date DESC");
        }
        
	    if (msgcursor != null
	    		&& msgcursor.getCount() > 0) {
	    	smsTotal = msgcursor.getCount();
	    }
	
	    if (msgcursor != null) msgcursor.close();
	    
	    contentCountText = (TextView)findViewById(R.id.backup_cont_count);
		// The Done counters are still 0 here, so the labels start as "0/total".
		String title1 = getText(R.string.CONTENT)+": " +contactsDone+"/"+contactsTotal;	
		contentCountText.setText(title1);
 			
		smsCountText = (TextView)findViewById(R.id.backup_sms_count);
		String title2 =  getText(R.string.SMS)+": " +smsDone+"/"+smsTotal;	    	        	
		smsCountText.setText(title2);
	         
		boolean hasData;
	    // Ways 1 and 2 hide the counter of the section that is not backed up and need rows only in
	    // their own section. Any other way needs rows in either section.
	    if(1==backupWay)
	    {
	    	smsCountText.setVisibility(View.GONE);
	    	hasData = (contactsTotal > 0);
	    }
	    else if(2==backupWay)
	    {
	    	contentCountText.setVisibility(View.GONE); 
	        hasData = (smsTotal> 0);
	    }
	else
	{
		hasData = ((contactsTotal > 0) || (smsTotal > 0));	
	}

        buttonLayout = (LinearLayout) findViewById(R.id.backup_linearlayout);
  
		startButton = (Button) findViewById(R.id.BackupStart);
		quitButton = (Button) findViewById(R.id.BackupQuit);   
		quitButton.setOnClickListener(new Data20FinishListener(this));     
      
		exitButton = (Button) findViewById(R.id.button_backupexit);
		exitButton.setOnClickListener(new Data20CloseListener(this));
    
		// hasData is fixed at creation and handed to the start listener along with the activity.
		startButton.setOnClickListener(new Data20BackupListener(this, hasData));
	}
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
 		// Back is reported as handled, so the default back action never runs on this screen. Other
 		// keys get the default handling.
 		switch (keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
				return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
