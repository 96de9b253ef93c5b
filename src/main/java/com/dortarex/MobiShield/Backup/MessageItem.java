package com.dortarex.MobiShield.Backup;

public final class MessageItem
{
  private String mailBox = "";
  private String phone = "";
  private String from = "";
  private String readFlag = "";
  private String dateTime = "";
  private String content = "";
  
  public final String getContent()
  {
    return this.content;
  }
  
  public final void setContent(String content)
  {
    this.content = content;
  }
  
  public final String getDateTime()
  {
    return this.dateTime;
  }
  
  public final void setDateTime(String dateTime)
  {
    this.dateTime = dateTime;
  }
  
  public final String getReadFlag()
  {
    return this.readFlag;
  }
  
  public final void setReadFlag(String readFlag)
  {
    this.readFlag = readFlag;
  }
  
  public final String getPhone()
  {
    return this.phone;
  }
  
  public final void setPhone(String phone)
  {
    this.phone = phone;
  }
  
  public final String getMailBox()
  {
    return this.mailBox;
  }
  
  public final void setFrom(String from)
  {
    this.from = from;
  }
  
  public final void setMailBox(String mailBox)
  {
    this.mailBox = mailBox;
  }
}
