/*
 * Parses the message section of a backup into a list of SmsRecord objects with SAX. startDocument
 * creates the list and each MessageItem start tag opens a new record. Character data inside an
 * item collects in a shared buffer, and the end tag of each known child stores the trimmed buffer
 * in the record and empties it. The MessageItem end tag appends the record to the list.
 */
package com.dortarex.MobiShield.Security;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class SmsXmlHandler extends DefaultHandler
{
  private List messages;
  private SmsRecord currentMessage;
  /**
   * True between a MessageItem's start and end tags; it gates both buffering and the storing of
   * fields.
   */
  private boolean inMessage = false;

  private StringBuffer textBuffer = new StringBuffer();

  /**
   * Null until startDocument runs, so read it only after parsing.
   */
  public final List getMessages()
  {
    return this.messages;
  }

  @Override
  public final void characters(char[] ch, int start, int length)
  {
    // Text outside message items, such as the contact section of the backup, is not buffered.
    if (this.inMessage)
      this.textBuffer.append(ch, start, length);
  }

  @Override
  public final void endDocument()
  {
  }

  @Override
  public final void endElement(String namespaceURI, String localName, String qName)
  {
    if (localName.equals("MessageItem")) {
      this.inMessage = false;
      this.messages.add(this.currentMessage);
    } else if (localName.equals("MsgMailBox")) {
      if (this.inMessage) {
        this.currentMessage.setMailbox(this.textBuffer.toString().trim());
        this.textBuffer.setLength(0);
      }
    } else if (localName.equals("MessageFrom")) {
      if (this.inMessage) {
        this.currentMessage.setSender(this.textBuffer.toString().trim());
        this.textBuffer.setLength(0);
      }
    } else if (localName.equalsIgnoreCase("MessagePhone")) {
      if (this.inMessage) {
        this.currentMessage.setAddress(this.textBuffer.toString().trim());
        this.textBuffer.setLength(0);
      }
    } else if (localName.equalsIgnoreCase("MsgReadFlag")) {
      if (this.inMessage) {
        this.currentMessage.setReadFlag(this.textBuffer.toString().trim());
        this.textBuffer.setLength(0);
      }
    } else if (localName.equalsIgnoreCase("MsgDataTime")) {
      if (this.inMessage) {
        this.currentMessage.setDate(this.textBuffer.toString().trim());
        this.textBuffer.setLength(0);
      }
    } else if ((localName.equalsIgnoreCase("SMSContent")) && 
      (this.inMessage)) {
      this.currentMessage.setBody(this.textBuffer.toString().trim());
      this.textBuffer.setLength(0);
    }
  }

  @Override
  public final void startDocument()
  {
    this.messages = new ArrayList();
  }

  @Override
  public final void startElement(String namespaceURI, String localName, String qName, Attributes atts)
  {
    // Start tags match without regard to case; each one replaces currentMessage, and the earlier
    // record is already in the list if its end tag was seen.
    if (localName.equalsIgnoreCase("MessageItem")) {
      this.inMessage = true;
      this.currentMessage = new SmsRecord();
    }
  }
}
