/*
 * Restores a backup of text messages and contacts into the device's message and contact providers.
 * onCreate reads the backup's id, counts, attachment name and date from the launching intent,
 * shows a summary, and hands the buttons to listener classes built against this activity.
 * importSms parses an XML message file and importVCard parses vCard text; each parses first, then
 * deletes the existing provider rows, then inserts the entries one at a time. After each
 * successful insert it raises a static counter and posts message 10 to the handler. insertContact
 * writes one contact and its phones, emails, IM ids, organizations, addresses and notes through
 * the legacy Contacts API. downloadFile copies a URL's content into a local file.
 */
package com.dortarex.MobiShield.Backup;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Contacts;
import android.provider.Contacts.People;
import android.view.KeyEvent;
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
import java.util.Iterator;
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
 * Screen for restoring one backup entry. It keeps the back key from closing it, so the user leaves
 * through the exit or quit buttons.
 */
public class ActivityRecoveryData_15 extends Activity {
   /**
    * Progress bar from the layout, looked up in onCreate.
    */
   ProgressBar progressBar;
   /**
    * Backup identifiers taken from the intent extras "ID" and "attachmentname"; both stay empty
    * when no extras are read.
    */
   String id="", attachmentName="";
   Button startButton, quitButton, deleteButton, exitButton;
   /**
    * Static, so the progress counts and totals are shared by every instance and survive after the
    * activity ends. The reset methods exist so a new restore can start counting from zero.
    */
   static int processedContacts=0, processedSms=0, contactTotal=0, smsTotal=0;
   /**
    * Raw extras as received. The two counts are parsed into contactTotal and smsTotal, and date
    * appears only in the summary text.
    */
   private String smsCount = "", contactCount = "", date = "";
   private TextView infoView;
   TextView descView, countView;
   /**
    * Service endpoint and the stored account email and password, all filled in onCreate.
    */
   String serviceUrl="", userEmail, userPassword="";
   /**
    * Charset name passed to the quoted-printable decoder in decodeQuotedPrintable.
    */
   private String charset = "utf8";  
   /**
    * Created with this activity; importSms and importVCard send it message 10 after each restored
    * item.
    */
   Handler handler=new RecoveryDataHandler(this);

   @Override
   public void onCreate(Bundle savedInstanceState) {
      // The title bar can only be removed before setContentView, so requestWindowFeature must stay
      // ahead of the layout call.
      super.onCreate(savedInstanceState);
      this.requestWindowFeature(Window.FEATURE_NO_TITLE);
      setContentView(R.layout.recoverydata);
      // Both credentials come from the same preference store, with an empty string as the default
      // when nothing is saved.
      userPassword = AppUtils.getPreference(ActivityRecoveryData_15.this, "UserPWD", 
                                  "DortaRex_MobiShield", "");
      // Fixed service address, set here and not used again in the code shown.
      serviceUrl = "http://backup-server.example/backup/bk_getfileurl.php";
      userEmail = AppUtils.getPreference(ActivityRecoveryData_15.this, "UserEMail", 
                                  "DortaRex_MobiShield", "");
      descView = (TextView) findViewById(R.id.recoverydata_desc);
      countView = (TextView) findViewById(R.id.recoverydata_count);
      descView.setVisibility(TextView.VISIBLE);
      descView.setText(getText(R.string.RECOVERY_DESC));
      progressBar = (ProgressBar) findViewById(R.id.progbarScan);
      Bundle bundle = this.getIntent().getExtras();
      if(!bundle.equals(null))
      {
        id = bundle.getString("ID");
        smsCount = bundle.getString("smscount");
        contactCount = bundle.getString("concount");
        attachmentName = bundle.getString("attachmentname");
        date = bundle.getString("date");
        // Integer.parseInt throws NumberFormatException when an extra is missing or not numeric,
        // so the caller must pass both counts as decimal strings.
        contactTotal = Integer.parseInt(contactCount);
        smsTotal = Integer.parseInt(smsCount);
      }    
      String info = "";
      // Builds the summary from the totals. A zero contact total shows only the SMS count, and a
      // zero SMS total shows only the contact count. For example, contactTotal 5 and smsTotal 0
      // gives "[date]", a newline, then the CONTENT label and ":5". When both totals are zero the
      // first branch wins and shows SMS:0.
      if( contactTotal==0)
      {
         info = "["+date+"]" + "\n" + getText(R.string.SMS)+":"+smsTotal;
      }
      else if (smsTotal==0)
      {
         info = "["+date+"]" + "\n" + getText(R.string.CONTENT)+":"+contactTotal;
      }
      else {
        info = "["+date+"]" + "\n" + getText(R.string.CONTENT) +":" + contactTotal+","+
                 getText(R.string.SMS)+":" + smsTotal;
      }
      infoView = (TextView) findViewById(R.id.recoverydata_info);
      // append rather than setText keeps whatever text the layout already put in the view and adds
      // the summary after it.
      infoView.append(info);
      startButton = (Button)findViewById(R.id.btnRecoveryStart);
      quitButton = (Button)findViewById(R.id.btnRecoveryQuit);
      deleteButton = (Button)findViewById(R.id.btnRecoveryDelete);
      exitButton = (Button)findViewById(R.id.button_recoverydataexit);
      // Each button gets a listener that receives this activity. The listeners drive the rest of
      // the screen, including the restore and delete actions.
      exitButton.setOnClickListener(new FinishClickListener(ActivityRecoveryData_15.this));
      quitButton.setOnClickListener(new BackFinishClickListener(ActivityRecoveryData_15.this));
      deleteButton.setOnClickListener(new RecoveryDeleteListener15(ActivityRecoveryData_15.this));
      startButton.setOnClickListener(new RecoveryRestoreListener15(ActivityRecoveryData_15.this));
   } 

   /**
    * Resets the shared contact counter. Because the counter is static, without a reset a second
    * restore would keep counting on from the first one.
    */
   static void resetProcessedContacts() {
      processedContacts = 0;
   }

   /**
    * Resets the shared SMS counter for the same reason as resetProcessedContacts.
    */
   static void resetProcessedSms() {
      processedSms = 0;
   }

        /**
         * Dialog listener built when the activity is constructed; it takes this activity so it can
         * act on the screen when a dialog button is pressed.
         */
        DialogInterface.OnClickListener dialogClickListener = new DeleteBackupClickListener(ActivityRecoveryData_15.this);

   	/**
   	 * Copies the body of _url into filename and returns true once the copy completes. It returns
   	 * false when there is no stream or the reported length is zero or negative, which includes -1
   	 * for an unknown length. Malformed URLs, missing files and I/O errors are caught and also give
   	 * false.
   	 */
   	public static boolean downloadFile(String _url, String filename)
   	{
   		try
   	    {
   			URL url =new URL(_url);
   	        URLConnection con = url.openConnection(); 
   	        con.connect();
   	              
   	        InputStream is = con.getInputStream();
   	        if (is == null || con.getContentLength() <= 0)
   	            return false;
   	              
   	        File file = new File(filename);
   	        // Deleting and recreating the file makes the copy start from an empty file instead of
   	        // overwriting only the front of an older, longer one.
   	        if(file.exists()) file.delete();
   	        file.createNewFile();
   	        FileOutputStream fos =new FileOutputStream(file);
   	              
   	        byte[] buf= new byte[1024];
   	        int len;
   	        // Reads in 1024-byte chunks until read returns -1 at end of stream. Each chunk writes
   	        // only len bytes, so a short last read adds no stale bytes from the buffer.
   	        while ((len = is.read(buf))>0) {
   	            fos.write(buf, 0, len);
   	        }

   	        fos.close();
   	        return true;
   	    }
   	    catch(MalformedURLException mue){
   	    }
   	    catch(FileNotFoundException fe){
   	    }
   	    catch(IOException ioe){
   	    }
   		return false;
   	}

  /**
   * Restores messages from the XML file at msgFile and returns true only if every message was
   * inserted. An exception during parsing returns false before anything is deleted. An exception
   * after the delete returns false too, but the old messages are already gone by then.
   */
  final boolean importSms(String msgFile) { 
   List<MessageItem> retVal = new ArrayList<MessageItem>();
   boolean restored = true;
   try { 
            SAXParserFactory spf = SAXParserFactory.newInstance();
         spf.setNamespaceAware(true); // MessageItemXmlHandler reads local names
         SAXParser sp = spf.newSAXParser();
         XMLReader xr = sp.getXMLReader();
         MessageItemXmlHandler mhandler = new MessageItemXmlHandler();
         xr.setContentHandler(mhandler);
         FileInputStream fis = new FileInputStream(msgFile);
         xr.parse(new InputSource(fis));
      // The handler collects the MessageItem objects during parse, so getMessages is only
      // meaningful after xr.parse has returned.
      List<MessageItem> items = mhandler.getMessages();
     // Removes every existing message before the backup is written back, so the result holds only
     // the backup's messages and not duplicates.
     getContentResolver().delete(Uri.parse("content://sms"), null, null);     
           int size = items.size();
       for(int i=0; i<size ; i++) {

                 MessageItem msg = items.get(i);
                 String number = msg.getPhone(); 
                 // Converts the stored date and time, in the yyyyMMdd:HHmmss pattern, through
                 // AppUtils.parseDate into the value stored in the provider's date column.
                 String millis = AppUtils.parseDate(msg.getDateTime(),"yyyyMMdd:HHmmss");
                 String receivedConfirm = msg.getReadFlag();
                 String messageType = "";
                 // Mailbox code 4098 is mapped to type "1" and inserted into the inbox; every
                 // other code is mapped to "2" and inserted into sent.
                 if((msg.getMailBox()).equals("4098")) { //Inbox
                    messageType = "1";
                  }
                 else 
                    messageType = "2";

                 String messageBody = unescapeXml(msg.getContent());
                 Uri inserted = null;
                 if(!number.equals(null)){
                      // Insert failures are swallowed here and leave inserted null. The check
                      // below then marks the restore as incomplete but lets the loop go on with
                      // the next message.
                      try {
                       ContentValues values = new ContentValues();  
                       ContentResolver resolver = getContentResolver();
                       values.put("address", number);
                       values.put("date", millis);
                       values.put("body", messageBody);
                       values.put("read", receivedConfirm);
                       values.put("type", messageType);
                       if(messageType.equalsIgnoreCase("1")) {  //Inbox
                          inserted = resolver.insert(Uri.parse("content://sms/inbox"), values);
                       }
                       else {  //Sent
                          inserted = resolver.insert(Uri.parse("content://sms/sent"), values);
                       }
                    }
                      catch(Exception ignored) {
                    }
                 } 
                 // Only a row that was really inserted raises the counter and notifies the
                 // handler, so the progress count matches the number of messages written.
                 if(inserted != null) {
                    processedSms = processedSms + 1;
                    handler.sendEmptyMessage(10);
                 }
                 else
                    restored = false;
            }
           return restored;
     } catch(Exception ignored) { 
          return false;
     }
 }
    /**
     * Replaces the five predefined XML entities with their characters. &amp; is handled after &lt;
     * and &gt;, so "&amp;lt;" becomes "&lt;" and not "<". A null text throws NullPointerException.
     */
    private static String unescapeXml( String text ) 
    { 
             text = text.replace("&lt;", "<"); 
             text = text.replace("&gt;", ">"); 
             text = text.replace("&amp;", "&"); 
             text = text.replace("&apos;", "'"); 
             text = text.replace("&quot;", "\""); 
             return text; 
    } 

    /**
     * Leaves a value unchanged unless it contains the ENCODING=QUOTED-PRINTABLE marker. When the
     * marker is present, everything up to and including the first colon is dropped and the rest
     * goes to QuotedPrintable with the charset field. For example,
     * "X;ENCODING=QUOTED-PRINTABLE:abc" passes "abc" to the decoder.
     */
    private String decodeQuotedPrintable(String s) {
      if (s.indexOf("ENCODING=QUOTED-PRINTABLE")>=0) {
        s = s.substring(s.indexOf(":")+1);
        return QuotedPrintable.decodeQuotedPrintable(s.getBytes(),charset);
      }

      else return s; 
    }
	

    /**
     * Restores contacts from the backup file fn and returns true only if every record was
     * inserted. An empty file, or a failure before the record loop, returns false. A failure
     * inside one record marks the restore incomplete but lets the other records go on.
     */
    public final boolean importVCard(String fn) {
    	    boolean restored = true;
    	    try {
    	      BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(fn),"UTF-8"));

    	      String vCard="", currentline;
    	      while ((currentline = reader.readLine()) != null) {
    	        // Re-joining the lines with "\n" gives the vCard parser one line ending
    	        // throughout, whatever the file used.
    	        vCard += currentline+"\n";
    	      }
    	      reader.close();
    	      // Drop the SMS section and any remaining tags, leaving only the vCard text
    	      vCard=vCard.replaceAll("<MobiMessages>[\\s\\S]+</MobiMessages>", "");
    	      vCard=vCard.replaceAll("<[^>]+>", "");

    	      // Returns false when nothing is left once tags are removed. Nothing has been deleted
    	      // at this point, so existing contacts stay.
    	      if (vCard.equals("")) return false;
    	      VCardParser parser = new VCardParser();
    	      VCardDocument doc = new VCardDocument();
    	      parser.parse(vCard,"UTF-8", doc);
    	      ContentResolver cr = getContentResolver();  
    	      String id; 
    	      // Existing people rows are cleared before the backup's records are inserted. The
    	      // query and per-row deletes below then remove rows by their person id.
    	      cr.delete(People.CONTENT_URI, null, null);
    	      Cursor people = cr.query(People.CONTENT_URI,  null, null, null, null);

    	      if (people.moveToFirst()) {
    			while (people.moveToNext()) {
    			  id = people.getString(people.getColumnIndex("person"));
    			  cr.delete(ContentUris.withAppendedId(People.CONTENT_URI, Long.parseLong(id)), null, null);
    			}
    	      }
                      

    	      // Each record is handled alone. Its fields are sorted into fresh lists and then
    	      // handed together to insertContact.
    	      for (VCardRecord r : (List<VCardRecord>) doc.records) {
    	        try {
			  Iterator<VCardProperty> iter = r.properties.iterator();
    	          ArrayList<String> homePhones = new ArrayList<String>();
    	          ArrayList<String> mobilePhones = new ArrayList<String>();
    	          ArrayList<String> workPhones = new ArrayList<String>();
    	          ArrayList<String> homeFaxPhones = new ArrayList<String>();
    	          ArrayList<String> workFaxPhones = new ArrayList<String>();
    	          ArrayList<String> pagerPhones = new ArrayList<String>();
    	          ArrayList<String> otherPhones = new ArrayList<String>();
    	          ArrayList<String> homeEmails = new ArrayList<String>();
    	          ArrayList<String> workEmails = new ArrayList<String>();
    	          ArrayList<String> mobileEmails = new ArrayList<String>();
    	          ArrayList<String> otherEmails = new ArrayList<String>();
    	          ArrayList<String> aimIds = new ArrayList<String>();
    	          ArrayList<String> windowsLiveIds = new ArrayList<String>();
    	          ArrayList<String> yahooIds = new ArrayList<String>();
    	          ArrayList<String> skypeIds = new ArrayList<String>();
    	          ArrayList<String> qqIds = new ArrayList<String>();
    	          ArrayList<String> googleTalkIds = new ArrayList<String>();
    	          ArrayList<String> icqIds = new ArrayList<String>();
    	          ArrayList<String> jabberIds = new ArrayList<String>();
    	          ArrayList<String> otherImIds = new ArrayList<String>();
    	          ArrayList<String> homeAddresses = new ArrayList<String>();
    	          ArrayList<String> workAddresses = new ArrayList<String>();
    	          ArrayList<String> otherAddresses = new ArrayList<String>();
    	          ArrayList<String> organizations = new ArrayList<String>();
    	          ArrayList<String> notes = new ArrayList<String>();
    	          ArrayList<String> nicknames = new ArrayList<String>();
    	          ArrayList<String> urls = new ArrayList<String>();
    	          // Holds the upper-cased parameters of the current property, so matching on HOME,
    	          // WORK and the rest ignores case.
    	          Set<String> params = new HashSet<String>();
    	          String name = "";
    	          
    	          while (iter.hasNext()) {
    	            VCardProperty prop = iter.next();
    	            String key = prop.name;
    	            String value = prop.value;
    	            params.clear();

    	            // N is checked before FN, and FN is used only while the name is still empty.
    	            // So a record with both keeps the N value whichever comes first: an earlier FN
    	            // is overwritten by N, and a later FN is skipped.
    	            if ("N".equals(key)) {
    	              name = unescapeXml(value);
    	            }
    	            if("".equals(name)||null==name) {
    	              if ("FN".equals(key)) {
    	                name = unescapeXml(value);
    	              }
    	            }
    	   
    	            if ("ORG".equals(key)) {
    	              organizations.add(unescapeXml(value));
    	            }                    
    	            
    	            // Titles go into the same list as organizations, without unescaping, and each
    	            // is later stored as a separate company row.
    	            if ("TITLE".equals(key)) {
    	              organizations.add(value);
    	            }
    	            
    	            if ("NICKNAME".equals(key)) {
    	              nicknames.add(unescapeXml(value));
    	            }
    	            
    	            if ("NOTE".equals(key)) {
    	              notes.add(unescapeXml(value));
    	            }
    	            
    	            if ("URL".equals(key)) {
    	              urls.add(unescapeXml(value));
    	            }
    	            
    	            if ("ADR".equals(key)) {
    	              Iterator<String> iterParam=prop.parameters.iterator();
    	              params.clear();
    	              while(iterParam.hasNext()) {
    	                params.add(iterParam.next().toUpperCase());                                        
    	              }
    	              // The first matching parameter wins. A property tagged both HOME and WORK is
    	              // filed only as a home address, and one with neither goes to the other list.
    	              if(params.contains("HOME")) {
    	                homeAddresses.add(unescapeXml(value));
    	                params.remove("HOME");
    	              }
    	              else if(params.contains("WORK")){
    	                workAddresses.add(unescapeXml(value));
    	                params.remove("WORK");
    	              }
    	              else{
    	                otherAddresses.add(unescapeXml(value));
    	                params.remove("X-OTHER");
    	              }
    	            }
    	            
    	            if ("EMAIL".equals(key)) {
    	              Iterator<String> iterParam=prop.parameters.iterator();
    	              params.clear();
    	              while(iterParam.hasNext()) {
    	                params.add(iterParam.next().toUpperCase());                                        
    	              }
    	              // Email addresses follow the same first-match order: HOME, then WORK, then
    	              // CELL, then other.
    	              if(params.contains("HOME")) {
    	                homeEmails.add(unescapeXml(value));
    	                params.remove("HOME");
    	              }
    	              else if(params.contains("WORK")){
    	                workEmails.add(unescapeXml(value));
    	                params.remove("WORK");
    	              }
    	              else if(params.contains("CELL")){
    	                mobileEmails.add(unescapeXml(value));
    	                params.remove("CELL");
    	              }
    	              else{
    	                otherEmails.add(unescapeXml(value));
    	                params.remove("X-OTHER");
    	              }
    	            }
    	            
    	            if ("IM".equals(key)) {
    	              Iterator<String> iterParam=prop.parameters.iterator();
    	              params.clear();
    	              while(iterParam.hasNext()) {
    	                params.add(iterParam.next().toUpperCase());                                        
    	              }
    	              // The service is picked from the first parameter found in the order AIM,
    	              // WINDOWSLIVE, YAHOO, SKYPE, QQ, GTALK, ICQ, JABBER. An id with none of
    	              // these goes to otherImIds.
    	              if(params.contains("AIM")) {
    	                aimIds.add(unescapeXml(value));
    	                params.remove("AIM");
    	              }
    	              else if(params.contains("WINDOWSLIVE")){
    	                windowsLiveIds.add(unescapeXml(value));
    	                params.remove("WINDOWSLIVE");
    	              }
    	              else if(params.contains("YAHOO")){
    	                yahooIds.add(unescapeXml(value));
    	                params.remove("YAHOO");
    	              }
    	              else if(params.contains("SKYPE")){
    	                skypeIds.add(unescapeXml(value));
    	                params.remove("SKYPE");
    	              }
    	              else if(params.contains("QQ")){
    	                qqIds.add(unescapeXml(value));
    	                params.remove("QQ");
    	              }
    	              else if(params.contains("GTALK")){
    	                googleTalkIds.add(unescapeXml(value));
    	                params.remove("GTALK");
    	              }
    	              else if(params.contains("ICQ")){
    	                icqIds.add(unescapeXml(value));
    	                params.remove("ICQ");
    	              }
    	              else if(params.contains("JABBER")){
    	                jabberIds.add(unescapeXml(value));
    	                params.remove("JABBER");
    	              }
    	              else {
    	                otherImIds.add(unescapeXml(value));
    	                params.remove("X-OTHER");
    	              }
    	            }
    	            
    	            if ("TEL".equals(key)) {
    	              Iterator<String> iterParam=prop.parameters.iterator();
    	              params.clear();
    	              while(iterParam.hasNext()) {
    	                params.add(iterParam.next().toUpperCase());                                        
    	              }
    	              // Phone numbers are sorted in the order HOME, WORK, CELL, HOME;FAX,
    	              // WORK;FAX, PAGER. A set holding both HOME and HOME;FAX therefore lands in
    	              // homePhones, because the HOME test runs first.
    	              if(params.contains("HOME")) {
    	                homePhones.add(unescapeXml(value));
    	                params.remove("HOME");
    	              }
    	              else if(params.contains("WORK")){
    	                workPhones.add(unescapeXml(value));
    	                params.remove("WORK");
    	              }
    	              else if(params.contains("CELL")){
    	                mobilePhones.add(unescapeXml(value));
    	                params.remove("CELL");
    	              }
    	              else if(params.contains("HOME;FAX")) {
    	                homeFaxPhones.add(unescapeXml(value));
    	                params.remove("HOME;FAX");
    	              }
    	              else if(params.contains("WORK;FAX")){
    	                workFaxPhones.add(unescapeXml(value));
    	                params.remove("WORK;FAX");
    	              }
    	              else if(params.contains("PAGER")){
    	                pagerPhones.add(unescapeXml(value));
    	                params.remove("PAGER");
    	              }
    	              else {
    	                otherPhones.add(unescapeXml(value));
    	                params.remove("CELL");                                        
    	              }
    	            }
    	            
    	           }
						         
    	           // One call per record writes the contact and all its gathered fields. Only a
    	           // true result counts the contact and posts progress.
    	           if (insertContact(name, homePhones, mobilePhones, workPhones, homeFaxPhones,
    	        		    workFaxPhones, pagerPhones, otherPhones, homeEmails, workEmails, mobileEmails,
    	        		    otherEmails, aimIds, windowsLiveIds, yahooIds, skypeIds, qqIds,
    	        		    googleTalkIds, icqIds, jabberIds, otherImIds, homeAddresses,
    	        		    workAddresses, otherAddresses, organizations, notes)) {
                            processedContacts = processedContacts + 1;

        	           handler.sendEmptyMessage(10);
                   }
                   else
                       restored = false;
		         } 
    	         catch (Exception e) {
    	           // Catching per record lets a malformed vCard entry fail alone while the
    	           // remaining records are still restored.
    	           e.printStackTrace();
    	           restored = false;
                 }
    		   } 
                return restored;
            } catch (Exception e) { 
                e.printStackTrace();
        		return false;
    		}
	   }
	    
    
  	/**
  	 * Creates one person and attaches every gathered field as a child row under that person's URI.
  	 * It returns true when the person row was created. Any exception while writing is printed and
  	 * gives false, but rows written before it stay.
  	 */
  	private boolean insertContact(String name, ArrayList<String> homePhones, 
  		      ArrayList<String> mobilePhones, ArrayList<String> workPhones,
  		      ArrayList<String> homeFaxPhones, ArrayList<String> workFaxPhones, 
  		      ArrayList<String> pagerPhones, ArrayList<String> otherPhones, ArrayList<String> homeEmails, 
  		      ArrayList<String> workEmails, ArrayList<String> mobileEmails, ArrayList<String> otherEmails,
  		      ArrayList<String> aimIds, ArrayList<String> windowsLiveIds, 
  		      ArrayList<String> yahooIds, ArrayList<String> skypeIds, ArrayList<String> qqIds, 
  		      ArrayList<String> googleTalkIds, ArrayList<String> icqIds, ArrayList<String> jabberIds, 
  		      ArrayList<String> otherImIds, ArrayList<String> homeAddresses, ArrayList<String> workAddresses, 
  		      ArrayList<String> otherAddresses, ArrayList<String> organizations, ArrayList<String> notes) {
    	        
  		  try {
    	      ContentResolver cr = getContentResolver();
    	      ContentValues cv = new ContentValues();

    	      // The name is decoded if marked, and then all semicolons are stripped, so the
    	      // structured value "Last;First;;;" is stored as "LastFirst".
    	      cv.put(People.NAME, decodeQuotedPrintable(name).replaceAll(";", ""));
    	      cv.put(People.STARRED, 0);
    	      Uri newContact;
    	      // Build.VERSION.SDK is a string, so it is parsed before the comparison. Releases
    	      // below ECLAIR_0_1 create the person through createPersonInMyContactsGroup; later
    	      // ones insert directly into People.
    	      if(Integer.parseInt(Build.VERSION.SDK)<Build.VERSION_CODES.ECLAIR_0_1) {
    	    	  newContact = People.createPersonInMyContactsGroup(cr, cv);
    	      }
    	      else {
    	    	  newContact = cr.insert(People.CONTENT_URI, cv);
    	      }
    	      if(!homePhones.isEmpty()) {
    	    	  for(int i=0; i<homePhones.size(); i++) {
    	    		  // The ContentValues object is reused for every row. Clearing it first keeps
    	    		  // keys from the previous row, such as a different TYPE or AUX_DATA, out of
    	    		  // this insert.
    	    		  cv.clear();
    	    		  // Phone rows go into the phones subdirectory of the new person's URI, which
    	    		  // ties each number to that person without a separate person id column.
    	    		  Uri homePhoneUri = Uri.withAppendedPath(newContact,Contacts.People.Phones.CONTENT_DIRECTORY);
    	    		  cv.put(Contacts.People.Phones.TYPE, Contacts.People.Phones.TYPE_HOME);
    	    		  cv.put(Contacts.People.Phones.NUMBER, homePhones.get(i));
    	    		  cr.insert(homePhoneUri, cv);
    	    	  }
    	      }
    	      if(!mobilePhones.isEmpty()) {
    	    	  for(int i=0; i<mobilePhones.size(); i++) {
    	    		  cv.clear();
    	    		  Uri mobilePhoneUri = Uri.withAppendedPath(newContact,Contacts.People.Phones.CONTENT_DIRECTORY);
    	    		  cv.put(Contacts.People.Phones.TYPE, Contacts.People.Phones.TYPE_MOBILE);
    	    		  cv.put(Contacts.People.Phones.NUMBER, mobilePhones.get(i));
    	    		  cr.insert(mobilePhoneUri, cv);
    	    	  }
    	      }
    	      if(!workPhones.isEmpty()) {
    	    	  for(int i=0; i<workPhones.size(); i++) {
    	    		  cv.clear();
    	    		  Uri workPhoneUri = Uri.withAppendedPath(newContact,Contacts.People.Phones.CONTENT_DIRECTORY);
    	    		  cv.put(Contacts.People.Phones.TYPE, Contacts.People.Phones.TYPE_WORK);
    	    		  cv.put(Contacts.People.Phones.NUMBER, workPhones.get(i));
    	    		  cr.insert(workPhoneUri, cv);
    	    	  }
    	      }
    	      if(!workFaxPhones.isEmpty()) {
    	    	  for(int i=0; i<workFaxPhones.size(); i++) {
    	    		  cv.clear();
    	    		  Uri workFaxUri = Uri.withAppendedPath(newContact,Contacts.People.Phones.CONTENT_DIRECTORY);
    	    		  cv.put(Contacts.People.Phones.TYPE, Contacts.People.Phones.TYPE_FAX_WORK);
    	    		  cv.put(Contacts.People.Phones.NUMBER, workFaxPhones.get(i));
    	    		  cr.insert(workFaxUri, cv);
    	    	  }
    	      }
    	      if(!homeFaxPhones.isEmpty()) {
    	    	  for(int i=0; i<homeFaxPhones.size(); i++) {
    	    		  cv.clear();
    	    		  Uri homeFaxUri = Uri.withAppendedPath(newContact,Contacts.People.Phones.CONTENT_DIRECTORY);
    	    		  cv.put(Contacts.People.Phones.TYPE, Contacts.People.Phones.TYPE_FAX_HOME);
    	    		  cv.put(Contacts.People.Phones.NUMBER, homeFaxPhones.get(i));
    	    		  cr.insert(homeFaxUri, cv);
    	    	  }
    	      }
    	      if(!pagerPhones.isEmpty()) {
    	    	  for(int i=0; i<pagerPhones.size(); i++) {
    	    		  cv.clear();
    	    		  Uri pagerUri = Uri.withAppendedPath(newContact,Contacts.People.Phones.CONTENT_DIRECTORY);
    	    		  cv.put(Contacts.People.Phones.TYPE, Contacts.People.Phones.TYPE_PAGER);
    	    		  cv.put(Contacts.People.Phones.NUMBER, pagerPhones.get(i));
    	    		  cr.insert(pagerUri, cv);
    	    	  }
    	      }
    	      if(!otherPhones.isEmpty()) {
    	    	  for(int i=0; i<otherPhones.size(); i++) {
    	    		  cv.clear();
    	    		  Uri otherPhoneUri = Uri.withAppendedPath(newContact,Contacts.People.Phones.CONTENT_DIRECTORY);
    	    		  cv.put(Contacts.People.Phones.TYPE, Contacts.People.Phones.TYPE_OTHER);
    	    		  cv.put(Contacts.People.Phones.NUMBER, otherPhones.get(i));
    	    		  cr.insert(otherPhoneUri, cv);
    	    	  }
    	      }
    	      if(!homeEmails.isEmpty()) {
    	    	  for(int i=0; i<homeEmails.size(); i++) {
    	    		  cv.clear();
    	    		  Uri homeEmailUri = Uri.withAppendedPath(newContact,Contacts.People.ContactMethods.CONTENT_DIRECTORY);
    	    		  cv.put(Contacts.ContactMethods.KIND, Contacts.KIND_EMAIL);
    	    		  cv.put(Contacts.ContactMethods.DATA, homeEmails.get(i));
    	    		  cv.put(Contacts.ContactMethods.TYPE, Contacts.ContactMethods.TYPE_HOME);
    	    		  cr.insert(homeEmailUri, cv);
    	    	  }
    	      }
    	      if(!workEmails.isEmpty()) {
    	    	  for(int i=0; i<workEmails.size(); i++) {
    	    		  cv.clear();
    	    		  Uri workEmailUri = Uri.withAppendedPath(newContact,Contacts.People.ContactMethods.CONTENT_DIRECTORY);
    	    		  cv.put(Contacts.ContactMethods.KIND, Contacts.KIND_EMAIL);
    	    		  cv.put(Contacts.ContactMethods.DATA, workEmails.get(i));
    	    		  cv.put(Contacts.ContactMethods.TYPE, Contacts.ContactMethods.TYPE_WORK);
    	    		  cr.insert(workEmailUri, cv);
    	    	  }
    	      }
    	      // Mobile emails are stored with TYPE_OTHER, the same type used for other emails, so
    	      // the two lists end up alike in the provider.
    	      if(!mobileEmails.isEmpty()) {
    	    	  for(int i=0; i<mobileEmails.size(); i++) {
    	    		  cv.clear();
    	    		  Uri mobileEmailUri = Uri.withAppendedPath(newContact,Contacts.People.ContactMethods.CONTENT_DIRECTORY);
    	    		  cv.put(Contacts.ContactMethods.KIND, Contacts.KIND_EMAIL);
    	    		  cv.put(Contacts.ContactMethods.DATA, mobileEmails.get(i));
    	    		  cv.put(Contacts.ContactMethods.TYPE, Contacts.ContactMethods.TYPE_OTHER);
    	    		  cr.insert(mobileEmailUri, cv);
    	    	  }
    	      }
    	      if(!otherEmails.isEmpty()) {
    	    	  for(int i=0; i<otherEmails.size(); i++) {
    	    		  cv.clear();
    	    		  Uri otherEmailUri = Uri.withAppendedPath(newContact,Contacts.People.ContactMethods.CONTENT_DIRECTORY);
    	    		  cv.put(Contacts.ContactMethods.KIND, Contacts.KIND_EMAIL);
    	    		  cv.put(Contacts.ContactMethods.DATA, otherEmails.get(i));
    	    		  cv.put(Contacts.ContactMethods.TYPE, Contacts.ContactMethods.TYPE_OTHER);
    	    		  cr.insert(otherEmailUri, cv);
    	    	  }
    	      }
    	      // Each IM id is stored as a KIND_IM contact method with TYPE_OTHER and not primary.
    	      // AUX_DATA carries the encoded predefined protocol, AIM in this block.
    	      if(!aimIds.isEmpty()) {
    	    	  for(int i=0; i<aimIds.size(); i++) {
   	    		     cv.clear();
   	    		     cv.put(Contacts.ContactMethods.KIND, Contacts.KIND_IM);
    	    		 cv.put(Contacts.ContactMethods.TYPE, Contacts.ContactMethods.TYPE_OTHER);
    	    		 cv.put(Contacts.ContactMethods.DATA, decodeQuotedPrintable(aimIds.get(i)));
    	    		 cv.put(Contacts.ContactMethods.ISPRIMARY, 0);
    	    		 Uri aimIdUri = Uri.withAppendedPath(newContact,Contacts.People.ContactMethods.CONTENT_DIRECTORY);
    	    		 cv.put(Contacts.ContactMethods.AUX_DATA, Contacts.ContactMethods.encodePredefinedImProtocol(Contacts.ContactMethods.PROTOCOL_AIM));
    	    		 cr.insert(aimIdUri, cv);
    	    	  }
    	      }
    	      if(!windowsLiveIds.isEmpty()) {
    	    	  for(int i=0; i<windowsLiveIds.size(); i++) {
   	    		     cv.clear();
   	    		     cv.put(Contacts.ContactMethods.KIND, Contacts.KIND_IM);
    	    		 cv.put(Contacts.ContactMethods.TYPE, Contacts.ContactMethods.TYPE_OTHER);
    	    		 cv.put(Contacts.ContactMethods.DATA, decodeQuotedPrintable(windowsLiveIds.get(i)));
    	    		 cv.put(Contacts.ContactMethods.ISPRIMARY, 0);
    	    		 Uri windowsLiveIdUri = Uri.withAppendedPath(newContact,Contacts.People.ContactMethods.CONTENT_DIRECTORY);
    	    		 cv.put(Contacts.ContactMethods.AUX_DATA, Contacts.ContactMethods.encodePredefinedImProtocol(Contacts.ContactMethods.PROTOCOL_MSN));
    	    		 cr.insert(windowsLiveIdUri, cv);
    	    	  }
    	      }
    	      if(!yahooIds.isEmpty()) {
    	    	  for(int i=0; i<yahooIds.size(); i++) {
   	    		     cv.clear();
   	    		     cv.put(Contacts.ContactMethods.KIND, Contacts.KIND_IM);
    	    		 cv.put(Contacts.ContactMethods.TYPE, Contacts.ContactMethods.TYPE_OTHER);
    	    		 cv.put(Contacts.ContactMethods.DATA, decodeQuotedPrintable(yahooIds.get(i)));
    	    		 cv.put(Contacts.ContactMethods.ISPRIMARY, 0);
    	    		 Uri yahooIdUri = Uri.withAppendedPath(newContact,Contacts.People.ContactMethods.CONTENT_DIRECTORY);
    	    		 cv.put(Contacts.ContactMethods.AUX_DATA, Contacts.ContactMethods.encodePredefinedImProtocol(Contacts.ContactMethods.PROTOCOL_YAHOO));
    	    		 cr.insert(yahooIdUri, cv);
    	    	  }
    	      }
    	      if(!skypeIds.isEmpty()) {
    	    	  for(int i=0; i<skypeIds.size(); i++) {
   	    		     cv.clear();
   	    		     cv.put(Contacts.ContactMethods.KIND, Contacts.KIND_IM);
    	    		 cv.put(Contacts.ContactMethods.TYPE, Contacts.ContactMethods.TYPE_OTHER);
    	    		 cv.put(Contacts.ContactMethods.DATA, decodeQuotedPrintable(skypeIds.get(i)));
    	    		 cv.put(Contacts.ContactMethods.ISPRIMARY, 0);
    	    		 Uri skypeIdUri = Uri.withAppendedPath(newContact,Contacts.People.ContactMethods.CONTENT_DIRECTORY);
    	    		 cv.put(Contacts.ContactMethods.AUX_DATA, Contacts.ContactMethods.encodePredefinedImProtocol(Contacts.ContactMethods.PROTOCOL_SKYPE));
    	    		 cr.insert(skypeIdUri, cv);
    	    	  }
    	      }
    	      if(!qqIds.isEmpty()) {
    	    	  for(int i=0; i<qqIds.size(); i++) {
   	    		     cv.clear();
   	    		     cv.put(Contacts.ContactMethods.KIND, Contacts.KIND_IM);
    	    		 cv.put(Contacts.ContactMethods.TYPE, Contacts.ContactMethods.TYPE_OTHER);
    	    		 cv.put(Contacts.ContactMethods.DATA, decodeQuotedPrintable(qqIds.get(i)));
    	    		 cv.put(Contacts.ContactMethods.ISPRIMARY, 0);
    	    		 Uri qqIdUri = Uri.withAppendedPath(newContact,Contacts.People.ContactMethods.CONTENT_DIRECTORY);
    	    		 cv.put(Contacts.ContactMethods.AUX_DATA, Contacts.ContactMethods.encodePredefinedImProtocol(Contacts.ContactMethods.PROTOCOL_QQ));
    	    		 cr.insert(qqIdUri, cv);
    	    	  }
    	      }
    	      if(!googleTalkIds.isEmpty()) {
    	    	  for(int i=0; i<googleTalkIds.size(); i++) {
   	    		     cv.clear();
   	    		     cv.put(Contacts.ContactMethods.KIND, Contacts.KIND_IM);
    	    		 cv.put(Contacts.ContactMethods.TYPE, Contacts.ContactMethods.TYPE_OTHER);
    	    		 cv.put(Contacts.ContactMethods.DATA, decodeQuotedPrintable(googleTalkIds.get(i)));
    	    		 cv.put(Contacts.ContactMethods.ISPRIMARY, 0);
    	    		 Uri googleTalkIdUri = Uri.withAppendedPath(newContact,Contacts.People.ContactMethods.CONTENT_DIRECTORY);
    	    		 cv.put(Contacts.ContactMethods.AUX_DATA, Contacts.ContactMethods.encodePredefinedImProtocol(Contacts.ContactMethods.PROTOCOL_GOOGLE_TALK));
    	    		 cr.insert(googleTalkIdUri, cv);
    	    	  }
    	      }
    	      if(!icqIds.isEmpty()) {
    	    	  for(int i=0; i<icqIds.size(); i++) {
   	    		     cv.clear();
   	    		     cv.put(Contacts.ContactMethods.KIND, Contacts.KIND_IM);
    	    		 cv.put(Contacts.ContactMethods.TYPE, Contacts.ContactMethods.TYPE_OTHER);
    	    		 cv.put(Contacts.ContactMethods.DATA, decodeQuotedPrintable(icqIds.get(i)));
    	    		 cv.put(Contacts.ContactMethods.ISPRIMARY, 0);
    	    		 Uri icqIdUri = Uri.withAppendedPath(newContact,Contacts.People.ContactMethods.CONTENT_DIRECTORY);
    	    		 cv.put(Contacts.ContactMethods.AUX_DATA, Contacts.ContactMethods.encodePredefinedImProtocol(Contacts.ContactMethods.PROTOCOL_ICQ));
    	    		 cr.insert(icqIdUri, cv);
    	    	  }
    	      }
    	      if(!jabberIds.isEmpty()) {
    	    	  for(int i=0; i<jabberIds.size(); i++) {
   	    		     cv.clear();
   	    		     cv.put(Contacts.ContactMethods.KIND, Contacts.KIND_IM);
    	    		 cv.put(Contacts.ContactMethods.TYPE, Contacts.ContactMethods.TYPE_OTHER);
    	    		 cv.put(Contacts.ContactMethods.DATA, decodeQuotedPrintable(jabberIds.get(i)));
    	    		 cv.put(Contacts.ContactMethods.ISPRIMARY, 0);
    	    		 Uri jabberIdUri = Uri.withAppendedPath(newContact,Contacts.People.ContactMethods.CONTENT_DIRECTORY);
    	    		 cv.put(Contacts.ContactMethods.AUX_DATA, Contacts.ContactMethods.encodePredefinedImProtocol(Contacts.ContactMethods.PROTOCOL_JABBER));
    	    		 cr.insert(jabberIdUri, cv);
    	    	  }
    	      }
    	      // Ids with no recognized service are written the same way as the others and tagged
    	      // with the AIM protocol in AUX_DATA.
    	      if(!otherImIds.isEmpty()) {
    	    	  for(int i=0; i<otherImIds.size(); i++) {
   	    		     cv.clear();
    	    		 Uri otherImIdUri = Uri.withAppendedPath(newContact,Contacts.People.ContactMethods.CONTENT_DIRECTORY);
    	    		 cv.put(Contacts.ContactMethods.KIND, Contacts.KIND_IM);
   	    		     cv.put(Contacts.ContactMethods.DATA, decodeQuotedPrintable(otherImIds.get(i)));
    	    		 cv.put(Contacts.ContactMethods.ISPRIMARY, 0);
    	    		 cv.put(Contacts.ContactMethods.TYPE, Contacts.ContactMethods.TYPE_OTHER);
    	    		 cv.put(Contacts.ContactMethods.AUX_DATA, Contacts.ContactMethods.encodePredefinedImProtocol(Contacts.ContactMethods
    	    		            .PROTOCOL_AIM));
    	    		 cr.insert(otherImIdUri, cv);

    	    	  }
    	      }
    	      // Each list entry, whether from ORG or TITLE, becomes its own organization row of
    	      // TYPE_WORK with the value in COMPANY.
    	      if(!organizations.isEmpty()){
    	    	  for(int i=0; i<organizations.size(); i++) {
    	    		  cv.clear();
    	    		  Uri orgUri = Uri.withAppendedPath(newContact,Contacts.Organizations.CONTENT_DIRECTORY);
                      if(!organizations.isEmpty()) {
    	    		      cv.put(Contacts.Organizations.COMPANY, decodeQuotedPrintable(organizations.get(i)));
                      }
    	    		  cv.put(Contacts.Organizations.TYPE, Contacts.Organizations.TYPE_WORK);
    	    		  cr.insert(orgUri, cv);
    	    	  }
    	      }
    	      if(!homeAddresses.isEmpty()) {
    	    	  for(int i=0; i<homeAddresses.size(); i++) {

    	        	  String tempVal="";
    	        	  // The decoded value is written back into the list, then its
    	        	  // semicolon-separated parts are joined with commas, skipping empty parts.
    	        	  // For example, ";;1 Main St;Town;;12345" becomes "1 Main St,Town,12345,"
    	        	  // with a trailing comma.
    	        	  homeAddresses.set(i, decodeQuotedPrintable(homeAddresses.get(i)));
                      String[] homeAdress = homeAddresses.get(i).split(";");
                      for(int j=0;j<homeAdress.length;j++) {
    	            		  if(homeAdress[j]!=null && !homeAdress[j].equals("")) {
    	            		      tempVal += homeAdress[j] + ",";
    	            		  }
                      }
    	    		  cv.clear();
    	    		  Uri homeAddresUri = Uri.withAppendedPath(newContact,Contacts.People.ContactMethods.CONTENT_DIRECTORY);
    	    		  cv.put(Contacts.ContactMethods.KIND, Contacts.KIND_POSTAL);
    	    		  cv.put(Contacts.ContactMethods.TYPE, Contacts.ContactMethods.TYPE_HOME);
    	    		  cv.put(Contacts.ContactMethods.DATA, tempVal);
    	    		  cr.insert(homeAddresUri, cv);
    	    	  }
    	      }
    	      if(!workAddresses.isEmpty()) {
    	    	  for(int i=0; i<workAddresses.size(); i++) {
    	        	  String tempVal="";
    	        	  // Work addresses use the same decode, split and comma-join steps as home
    	        	  // addresses, stored as postal TYPE_WORK.
    	        	  workAddresses.set(i, decodeQuotedPrintable(workAddresses.get(i)));
                      String[] workAdress = workAddresses.get(i).split(";");
                      for(int j=0;j<workAdress.length;j++) {
    	            		  if(workAdress[j]!=null && !workAdress[j].equals("")) {
    	            		     tempVal += workAdress[j] + ",";
    	            		  }
                      }
    	    		  cv.clear();
    	    		  Uri workAddresUri = Uri.withAppendedPath(newContact,Contacts.People.ContactMethods.CONTENT_DIRECTORY);
    	    		  cv.put(Contacts.ContactMethods.KIND, Contacts.KIND_POSTAL);
    	    		  cv.put(Contacts.ContactMethods.TYPE, Contacts.ContactMethods.TYPE_WORK);
    	    		  cv.put(Contacts.ContactMethods.DATA, tempVal);
    	    		  cr.insert(workAddresUri, cv);
    	    	  }
    	      }
    	      if(!otherAddresses.isEmpty()) {
    	    	  for(int i=0; i<otherAddresses.size(); i++) {
    	        	  String tempVal="";
    	        	  // Other addresses use the same decode, split and comma-join steps, stored as
    	        	  // postal TYPE_OTHER.
    	        	  otherAddresses.set(i, decodeQuotedPrintable(otherAddresses.get(i)));
                      String[] otherAdress = otherAddresses.get(i).split(";");
                      for(int j=0;j<otherAdress.length;j++) {
    	            		  if(otherAdress[j]!=null && !otherAdress[j].equals("")) {
    	            		     tempVal += otherAdress[j] + ",";
    	            		  }
                      }
    	    		  cv.clear();
    	    		  Uri otherAddresUri = Uri.withAppendedPath(newContact,Contacts.People.ContactMethods.CONTENT_DIRECTORY);
    	    		  cv.put(Contacts.ContactMethods.KIND, Contacts.KIND_POSTAL);
    	    		  cv.put(Contacts.ContactMethods.TYPE, Contacts.ContactMethods.TYPE_OTHER);
    	    		  cv.put(Contacts.ContactMethods.DATA, tempVal);
    	    		  cr.insert(otherAddresUri, cv);
    	    	  }  	    		  
    	      }
    	      // Each note updates the single NOTES column of the person row. With several notes,
    	      // each update replaces the last, so only the final note remains.
    	      if(!notes.isEmpty()) {
    	    	  for(int i=0; i<notes.size(); i++) {
    	    		  cv.clear();
    	    		  cv.put(Contacts.People.NOTES, decodeQuotedPrintable(notes.get(i)));
    	    		  cr.update(newContact, cv, null, null);
    	    	  }
    	      }
    	      // Success depends only on the person row being created. Child inserts that return
    	      // null do not change the result.
    	      return newContact != null;
   		  } 
  		  catch (Exception e) { 
    	        e.printStackTrace();
    	  }
    	  return false;
  	}

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event)  {
       // Returning true consumes the back key so the activity is not finished by it. Every other
       // key is passed to the default handling.
       if (keyCode == KeyEvent.KEYCODE_BACK)
       {
          return true;
       }
       return super.onKeyDown(keyCode, event);
   }

  }
