package com.dortarex.MobiShield.Backup;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class MessageItemXmlHandler
  extends DefaultHandler
{
  private boolean inMessageItem = false;
  private StringBuffer textBuffer = new StringBuffer();
  private MessageItem currentMessage;
  private List messages;
  
  public final List getMessages()
  {
    return this.messages;
  }
  
  @Override
  public final void characters(char[] ch, int start, int length)
  {
    if (this.inMessageItem) {
      this.textBuffer.append(ch, start, length);
    }
  }
  
  @Override
  public final void endDocument() {}
  
  @Override
  public final void endElement(String uri, String localName, String qName)
  {
    if (localName.equals("MessageItem"))
    {
      this.inMessageItem = false;
      this.messages.add(this.currentMessage);
    }
    else if (localName.equals("MsgMailBox"))
    {
      if (this.inMessageItem)
      {
        this.currentMessage.setMailBox(this.textBuffer.toString().trim());
        this.textBuffer.setLength(0);
      }
    }
    else if (localName.equals("MessageFrom"))
    {
      if (this.inMessageItem)
      {
        this.currentMessage.setFrom(this.textBuffer.toString().trim());
        this.textBuffer.setLength(0);
      }
    }
    else if (localName.equalsIgnoreCase("MessagePhone"))
    {
      if (this.inMessageItem)
      {
        this.currentMessage.setPhone(this.textBuffer.toString().trim());
        this.textBuffer.setLength(0);
      }
    }
    else if (localName.equalsIgnoreCase("MsgReadFlag"))
    {
      if (this.inMessageItem)
      {
        this.currentMessage.setReadFlag(this.textBuffer.toString().trim());
        this.textBuffer.setLength(0);
      }
    }
    else if (localName.equalsIgnoreCase("MsgDataTime"))
    {
      if (this.inMessageItem)
      {
        this.currentMessage.setDateTime(this.textBuffer.toString().trim());
        this.textBuffer.setLength(0);
      }
    }
    else if ((localName.equalsIgnoreCase("SMSContent")) && (this.inMessageItem))
    {
      this.currentMessage.setContent(this.textBuffer.toString().trim());
      this.textBuffer.setLength(0);
    }
  }
  
  @Override
  public final void startDocument()
  {
    this.messages = new ArrayList();
  }
  
  @Override
  public final void startElement(String uri, String localName, String qName, Attributes attributes)
  {
    if (localName.equalsIgnoreCase("MessageItem"))
    {
      this.inMessageItem = true;
      this.currentMessage = new MessageItem();
      return;
    }
  }
}
