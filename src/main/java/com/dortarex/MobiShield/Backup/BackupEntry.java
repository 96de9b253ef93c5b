/*
 * Plain holder for one server backup as its list gives it: attachment name, id, size, SMS and
 * contact counts, and date. All of these are kept as strings with no parsing or checks, and each
 * stays null until it is set. Size has a setter but no getter in this class.
 */
package com.dortarex.MobiShield.Backup;

/**
 * One backup on the server, as its list describes it: the values are the list's text.
 */
public final class BackupEntry
{
  private String attachmentName;
  private String id;
  private String size;
  private String smsCount;
  private String contactCount;
  private String date;
  
  public final String getAttachmentName()
  {
    return this.attachmentName;
  }
  
  public final void setAttachmentName(String attachmentName)
  {
    this.attachmentName = attachmentName;
  }
  
  public final String getId()
  {
    return this.id;
  }
  
  public final void setId(String id)
  {
    this.id = id;
  }
  
  public final void setSize(String size)
  {
    this.size = size;
  }
  
  public final String getSmsCount()
  {
    return this.smsCount;
  }
  
  public final void setSmsCount(String smsCount)
  {
    this.smsCount = smsCount;
  }
  
  public final String getContactCount()
  {
    return this.contactCount;
  }
  
  public final void setContactCount(String contactCount)
  {
    this.contactCount = contactCount;
  }
  
  public final String getDate()
  {
    return this.date;
  }
  
  public final void setDate(String date)
  {
    this.date = date;
  }
}
