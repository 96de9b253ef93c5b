package com.dortarex.MobiShield.Backup;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class BackupXmlHandler extends DefaultHandler
{
  private BackupEntry currentEntry;
  private List items;
  private StringBuilder textBuffer;
  
  public final List getItems()
  {
    return this.items;
  }
  
  @Override
  public final void characters(char[] ch, int start, int length)
    throws SAXException
  {
    super.characters(ch, start, length);
    this.textBuffer.append(ch, start, length);
  }
  
  @Override
  public final void endElement(String uri, String localName, String qName)
    throws SAXException
  {
    super.endElement(uri, localName, qName);
    if (this.currentEntry != null)
    {
      if (localName.equalsIgnoreCase("FileName")) {
        this.currentEntry.setAttachmentName(this.textBuffer.toString());
      } else if (localName.equalsIgnoreCase("ID")) {
        this.currentEntry.setId(this.textBuffer.toString());
      } else if (localName.equalsIgnoreCase("Size")) {
        this.currentEntry.setSize(this.textBuffer.toString());
      } else if (localName.equalsIgnoreCase("SMSCount")) {
        this.currentEntry.setSmsCount(this.textBuffer.toString());
      } else if (localName.equalsIgnoreCase("ContactCount")) {
        this.currentEntry.setContactCount(this.textBuffer.toString());
      } else if (localName.equalsIgnoreCase("TIMESTAMP")) {
        this.currentEntry.setDate(this.textBuffer.toString());
      } else if (localName.equalsIgnoreCase("Item")) {
        this.items.add(this.currentEntry);
      }
      this.textBuffer.setLength(0);
    }
  }
  
  @Override
  public final void startDocument()
    throws SAXException
  {
    super.startDocument();
    this.items = new ArrayList();
    this.textBuffer = new StringBuilder();
  }
  
  @Override
  public final void startElement(String uri, String localName, String qName, Attributes attributes)
    throws SAXException
  {
    super.startElement(uri, localName, qName, attributes);
    if (localName.equalsIgnoreCase("Item")) {
      this.currentEntry = new BackupEntry();
    }
  }
}
